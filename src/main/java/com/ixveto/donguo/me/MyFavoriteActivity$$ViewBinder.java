/*
 * Binds the favorites screen's two views. bind looks up the empty-state text and the goods grid by
 * id in the given source, stops with an error if either is missing, casts each and stores it on
 * the activity. unbind sets both fields back to null so the activity drops its hold on them.
 */
package com.ixveto.donguo.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;

public class MyFavoriteActivity$$ViewBinder<T extends MyFavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_empty, "field 'mEmptyTxt'");
    target.mEmptyTxt = finder.castView(view, R.id.txt_empty, "field 'mEmptyTxt'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mEmptyTxt = null;
    target.mRecyclerView = null;
  }
}
