/*
 * Binds the balance text, amount input and OK button of the balance screen by resource id, sends
 * OK clicks to onClickView, and on unbind sets the three fields back to null.
 */
package com.ixveto.donguo.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class UseBalanceActivity$$ViewBinder<T extends com.ixveto.donguo.order.UseBalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_usable_balance, "field 'mUsableBalanceTxt'");
    target.mUsableBalanceTxt = (TextView) finder.castView(view, R.id.txt_usable_balance, "field 'mUsableBalanceTxt'");
    view = (View) finder.findRequiredView(source, R.id.edt_use_balance, "field 'mUseBalanceEdt'");
    target.mUseBalanceEdt = (EditText) finder.castView(view, R.id.edt_use_balance, "field 'mUseBalanceEdt'");
    view = (View) finder.findRequiredView(source, R.id.btn_ok, "field 'mOkBtn' and method 'onClickView'");
    target.mOkBtn = (Button) finder.castView(view, R.id.btn_ok, "field 'mOkBtn'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable step runs,
    // so a fast double tap reaches onClickView only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is final so the listener can reach it; onClickView receives the clicked view,
          // which is the OK button.
          target.onClickView(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mUsableBalanceTxt = null;
    target.mUseBalanceEdt = null;
    target.mOkBtn = null;
  }
}
