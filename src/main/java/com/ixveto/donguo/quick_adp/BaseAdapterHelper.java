/*
 * Caches the child views of one list row, so each id goes through findViewById only the first
 * time, and offers chained setters that fill those views. A new helper inflates the row layout and
 * stores itself as the row's tag. When the list hands back a recycled row, get returns that tag,
 * so the row and its cached views are reused.
 */
package com.ixveto.donguo.quick_adp;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds the views of one QuickAdapter row, found once by id and kept with the row when it is
 * recycled.
 */
public class BaseAdapterHelper {
    /**
     * Maps view id to view; an id not found in the row stores null and is searched again on the
     * next call.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final Context context;
    private final View convertView;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        // attachToRoot is false because the list adds the row itself; parent only supplies the
        // layout params.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * A recycled convertView must have been made here, since its tag is cast back; it keeps the
     * layout it was inflated with, and layoutId is then ignored.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId);
        }
        return (BaseAdapterHelper) convertView.getTag();
    }

    public View getView() {
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The first lookup searches the row and caches the result; later calls for the same id skip
     * findViewById.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * The view must be a TextView, or the cast throws; the other typed setters work the same way
     * with their own types.
     */
    public BaseAdapterHelper setText(int viewId, String value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
        return this;
    }

    public BaseAdapterHelper setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }

    public BaseAdapterHelper setImageUrl(int viewId, String imageUrl) {
        // Uses the ImageLoader singleton, which must be initialised before any row is bound.
        ImageLoader.getInstance().displayImage(imageUrl, (ImageView) getView(viewId));
        return this;
    }

    /** visibility is View.VISIBLE, INVISIBLE or GONE. */
    public BaseAdapterHelper setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseAdapterHelper setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public BaseAdapterHelper setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** Shows adapter in the row's RecyclerView, as a horizontal list unless it has a layout manager. */
    public BaseAdapterHelper setRecyclerAdapter(int viewId, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = (RecyclerView) getView(viewId);
        // An existing layout manager is kept, so a recycled row isn't given a new one each time it
        // is bound.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        recyclerView.setAdapter(adapter);
        return this;
    }
}
