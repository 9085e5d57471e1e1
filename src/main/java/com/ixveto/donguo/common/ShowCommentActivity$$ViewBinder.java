/*
 * Binds ShowCommentActivity's empty placeholder view and its pull-to-refresh list by resource id.
 * Both views are required. Unbind clears both fields so the views can be released.
 */
package com.ixveto.donguo.common;

import android.view.View;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ShowCommentActivity$$ViewBinder<T extends ShowCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_empty, "field 'mEmptyView'");
    // The field is declared as a plain View, so it is assigned without a cast.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.pull_list_view, "field 'mPListView'");
    target.mPListView = finder.castView(view, R.id.pull_list_view, "field 'mPListView'");
  }

  @Override public void unbind(T target) {
    target.mEmptyView = null;
    target.mPListView = null;
  }
}
