/*
 * Binds GetCouponActivity's coupon ListView from its layout into the activity's mListView field
 * when the screen is bound, and sets that field back to null on unbind.
 */
package com.ixveto.donguo.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;

public class GetCouponActivity$$ViewBinder<T extends com.ixveto.donguo.home.GetCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks lv_coupon, so the
    // field is never left null after bind returns.
    view = finder.findRequiredView(source, R.id.lv_coupon, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_coupon, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
