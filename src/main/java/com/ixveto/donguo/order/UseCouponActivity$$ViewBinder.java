/*
 * Connects UseCouponActivity to its inflated layout: bind looks up each required view by id in the
 * source, casts it into the matching target field, and attaches debounced click listeners that
 * send both the OK and No buttons to the single onClickView handler, which then tells them apart
 * by id. unbind clears the stored fields so the activity stops holding the views.
 */
package com.ixveto.donguo.order;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class UseCouponActivity$$ViewBinder<T extends UseCouponActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_empty, "field 'mEmptyTxt'");
    target.mEmptyTxt = finder.castView(view, R.id.txt_empty, "field 'mEmptyTxt'");
    view = finder.findRequiredView(source, R.id.txt_count, "field 'mCouponQtyTxt'");
    target.mCouponQtyTxt = finder.castView(view, R.id.txt_count, "field 'mCouponQtyTxt'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    // The OK button's view does double duty: it is stored in mOkBtn and also receives the click
    // listener.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mOkBtn' and method 'onClickView'");
    target.mOkBtn = finder.castView(view, R.id.btn_ok, "field 'mOkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // btn_no is only wired for clicks and never stored in a field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_no, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEmptyTxt = null;
    target.mCouponQtyTxt = null;
    target.mListView = null;
    target.mOkBtn = null;
  }
}
