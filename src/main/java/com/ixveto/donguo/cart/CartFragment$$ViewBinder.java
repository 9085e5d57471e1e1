/*
 * Binds six views of a CartFragment's layout into the fragment's fields and routes taps on the
 * checkout text to its onClickView through a debouncing listener. unbind sets the same six fields
 * back to null, so fragment code that runs later sees null views.
 */
package com.ixveto.donguo.cart;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class CartFragment$$ViewBinder<T extends CartFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView fails with the given description if the id is missing from the layout,
   * and castView then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_empty, "field 'mEmptyTxt'");
    target.mEmptyTxt = finder.castView(view, R.id.txt_empty, "field 'mEmptyTxt'");
    view = finder.findRequiredView(source, R.id.rl_null_cart, "field 'mNullCart'");
    target.mNullCart = finder.castView(view, R.id.rl_null_cart, "field 'mNullCart'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.txt_total_amount, "field 'mTotalAmountTxt'");
    target.mTotalAmountTxt = finder.castView(view, R.id.txt_total_amount, "field 'mTotalAmountTxt'");
    // One lookup serves both the field and the click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.txt_checkout, "field 'mCheckoutTxt' and method 'onClickView'");
    target.mCheckoutTxt = finder.castView(view, R.id.txt_checkout, "field 'mCheckoutTxt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_checkout, "field 'mCheckoutLayout'");
    // No cast is needed because mCheckoutLayout is declared as a plain View.
    target.mCheckoutLayout = view;
  }

  @Override public void unbind(T target) {
    target.mEmptyTxt = null;
    target.mNullCart = null;
    target.mListView = null;
    target.mTotalAmountTxt = null;
    target.mCheckoutTxt = null;
    target.mCheckoutLayout = null;
  }
}
