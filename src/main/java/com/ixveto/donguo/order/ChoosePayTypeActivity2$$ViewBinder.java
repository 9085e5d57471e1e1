/*
 * Connects ChoosePayTypeActivity2's bound members to its layout. bind stores the two list views
 * found by id in the target's fields and sends btn_ok clicks to onClickView. unbind clears only
 * the two list fields.
 */
package com.ixveto.donguo.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.MaxListView;

public class ChoosePayTypeActivity2$$ViewBinder<T extends ChoosePayTypeActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_online, "field 'mOnlineListView'");
    target.mOnlineListView = finder.castView(view, R.id.list_view_online, "field 'mOnlineListView'");
    view = finder.findRequiredView(source, R.id.list_view_other, "field 'mOtherListView'");
    target.mOtherListView = finder.castView(view, R.id.list_view_other, "field 'mOtherListView'");
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClickView'");
    // The debouncing listener filters rapid repeat clicks, so one quick double tap does not start
    // payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickView(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mOnlineListView = null;
    target.mOtherListView = null;
  }
}
