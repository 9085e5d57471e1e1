/*
 * Binds TopicFragment's empty-state text and pull-to-refresh list by id. bind finds each required
 * view in the source and casts it into its target field, and unbind nulls both fields so the
 * fragment drops its view references.
 */
package com.ixveto.donguo.topic;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ixveto.donguo.R;

public class TopicFragment$$ViewBinder<T extends TopicFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_empty, "field 'mEmptyTxt'");
    target.mEmptyTxt = finder.castView(view, R.id.txt_empty, "field 'mEmptyTxt'");
    view = finder.findRequiredView(source, R.id.pull_list_view, "field 'mPListView'");
    target.mPListView = finder.castView(view, R.id.pull_list_view, "field 'mPListView'");
  }

  @Override public void unbind(T target) {
    target.mEmptyTxt = null;
    target.mPListView = null;
  }
}
