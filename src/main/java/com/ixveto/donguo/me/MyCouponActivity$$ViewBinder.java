/*
 * Binds the six coupon views of MyCouponActivity by resource id and later clears them. bind looks
 * up each required view in the source, casts it to the field's declared type and stores it on the
 * target. If an id is not found, findRequiredView raises an error that quotes the field name.
 * unbind nulls the same six fields so the target stops holding the views.
 */
package com.ixveto.donguo.me;

import android.view.View;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;

public class MyCouponActivity$$ViewBinder<T extends com.ixveto.donguo.me.MyCouponActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds the view first and then casts it. The description string names the
   * field in any error raised for that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_empty_usable, "field 'mUsableEmptyView'");
    target.mUsableEmptyView = finder.castView(view, R.id.txt_empty_usable, "field 'mUsableEmptyView'");
    view = finder.findRequiredView(source, R.id.txt_empty_expired, "field 'mExpiredEmptyView'");
    target.mExpiredEmptyView = finder.castView(view, R.id.txt_empty_expired, "field 'mExpiredEmptyView'");
    view = finder.findRequiredView(source, R.id.txt_empty_used, "field 'mUsedEmptyView'");
    target.mUsedEmptyView = finder.castView(view, R.id.txt_empty_used, "field 'mUsedEmptyView'");
    view = finder.findRequiredView(source, R.id.list_view_usable, "field 'mUsableListView'");
    target.mUsableListView = finder.castView(view, R.id.list_view_usable, "field 'mUsableListView'");
    view = finder.findRequiredView(source, R.id.list_view_expired, "field 'mExpiredListView'");
    target.mExpiredListView = finder.castView(view, R.id.list_view_expired, "field 'mExpiredListView'");
    view = finder.findRequiredView(source, R.id.list_view_used, "field 'mUsedListView'");
    target.mUsedListView = finder.castView(view, R.id.list_view_used, "field 'mUsedListView'");
  }

  /**
   * Only drops the target's references to the views. Views bound by bind are released here.
   */
  @Override public void unbind(T target) {
    target.mUsableEmptyView = null;
    target.mExpiredEmptyView = null;
    target.mUsedEmptyView = null;
    target.mUsableListView = null;
    target.mExpiredListView = null;
    target.mUsedListView = null;
  }
}
