/*
 * Connects ChooseAddressActivity's views for ButterKnife. bind looks up the empty-state view and
 * the list view in source and stores them in the target's fields, then gives the new-address
 * button a debounced click listener that forwards to onClickView. unbind clears both fields.
 */
package com.ixveto.donguo.order;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class ChooseAddressActivity$$ViewBinder<T extends ChooseAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_no_data, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    // The button is kept in no field; only its listener refers to target.
    view = finder.findRequiredView(source, R.id.btn_new_address, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mEmptyView = null;
    target.mListView = null;
  }
}
