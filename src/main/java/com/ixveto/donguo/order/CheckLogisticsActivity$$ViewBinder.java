/*
 * Links the logistics screen's annotated fields to views in its inflated layout, and releases them
 * again. bind looks up five view ids in source through the Finder, casts each view to the field's
 * declared widget type and stores it on the target. unbind sets the same five fields to null. bind
 * must run once the layout exists and before any of these fields is read.
 */
package com.ixveto.donguo.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.MaxGridView;
import com.ixveto.donguo.views.MaxListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CheckLogisticsActivity$$ViewBinder<T extends com.ixveto.donguo.order.CheckLogisticsActivity>
		implements butterknife.ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target,
			Object source) {
		View view;
		// Each lookup and cast passes the field's description, so a missing id or a wrong widget
		// type reports which field failed; the id and the cast type here must match the activity's
		// field declaration.
		view = (View) finder.findRequiredView(source, R.id.mlv_logistics,
				"field 'mLogistics'");
		target.mLogistics = (MaxListView) finder.castView(view, R.id.mlv_logistics,
				"field 'mLogistics'");
		view = (View) finder.findRequiredView(source, R.id.mgv_guess_like,
				"field 'mGuessLike'");
		target.mGuessLike = (MaxGridView) finder.castView(view, R.id.mgv_guess_like,
				"field 'mGuessLike'");
		view = (View) finder.findRequiredView(source, R.id.pull_scrollview,
				"field 'mScrollview'");
		target.mScrollview = (PullToRefreshScrollView) finder.castView(view, R.id.pull_scrollview,
				"field 'mScrollview'");
		view = (View) finder.findRequiredView(source, R.id.layout_logistics,
				"field 'layoutLogistics'");
		target.layoutLogistics = (LinearLayout) finder.castView(view, R.id.layout_logistics,
				"field 'layoutLogistics'");
		view = (View) finder.findRequiredView(source, R.id.layout_likes,
				"field 'mLikesLayout'");
		target.mLikesLayout = (RelativeLayout) finder.castView(view, R.id.layout_likes,
				"field 'mLikesLayout'");
	}

	@Override
	public void unbind(T target) {
		// Clears exactly the fields that bind assigned, so the activity stops holding its views
		// after unbind.
		target.mLogistics = null;
		target.mGuessLike = null;
		target.mScrollview = null;
		target.layoutLogistics = null;
		target.mLikesLayout = null;
	}
}
