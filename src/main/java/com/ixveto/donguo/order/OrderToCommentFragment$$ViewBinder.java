/*
 * Binds OrderToCommentFragment's two views. bind looks up the empty-state text and the
 * pull-to-refresh list by id in source, casts them and assigns the fragment's fields; a missing
 * view fails with the quoted field name. unbind nulls both fields so the fragment stops holding
 * the views.
 */
package com.ixveto.donguo.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class OrderToCommentFragment$$ViewBinder<T extends OrderToCommentFragment> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.txt_empty, "field 'mEmptyTxt'");
        target.mEmptyTxt = finder.castView(view, R.id.txt_empty, "field 'mEmptyTxt'");

        view = finder.findRequiredView(source, R.id.pull_list_view, "field 'mPListView'");
        target.mPListView = finder.castView(view, R.id.pull_list_view, "field 'mPListView'");

    }

    @Override
    public void unbind(T target) {
        target.mEmptyTxt = null;
        target.mPListView = null;
    }
}
