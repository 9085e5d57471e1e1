/*
 * Binds GoodsListOfBillActivity's list view from R.id.list_view as a required view, and clears it
 * on unbind.
 */
package com.ixveto.donguo.common;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;

public class GoodsListOfBillActivity$$ViewBinder<T extends GoodsListOfBillActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
