/*
 * Binds the registration screen's views to the activity's fields and routes five clickable views
 * to one click handler. bind must run after the layout is inflated, because each lookup requires
 * the view to exist. unbind then clears the stored references but leaves the click listeners in
 * place.
 */
package com.ixveto.donguo.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class RegistActivity$$ViewBinder<T extends com.ixveto.donguo.login.RegistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a missing view
    // stops binding at that point instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'mPhoneEdt'");
    target.mPhoneEdt = finder.castView(view, R.id.edt_phone, "field 'mPhoneEdt'");
    view = finder.findRequiredView(source, R.id.edt_verify_code, "field 'mSmsCodeEdt'");
    target.mSmsCodeEdt = finder.castView(view, R.id.edt_verify_code, "field 'mSmsCodeEdt'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'mPasswordEdt'");
    target.mPasswordEdt = finder.castView(view, R.id.edt_password, "field 'mPasswordEdt'");
    view = finder.findRequiredView(source, R.id.img_delete_phone, "field 'mDeletePhoneImg' and method 'onClickView'");
    target.mDeletePhoneImg = finder.castView(view, R.id.img_delete_phone, "field 'mDeletePhoneImg'");
    // Every listener forwards to onClickView, which tells the views apart by id. The debouncing
    // base class drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_delete_password, "field 'mDeletePasswordImg' and method 'onClickView'");
    target.mDeletePasswordImg = finder.castView(view, R.id.img_delete_password, "field 'mDeletePasswordImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClickView'");
    target.btnGetCode = finder.castView(view, R.id.btn_get_code, "field 'btnGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    // The register and back buttons get only a listener and no field, so unbind has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.btn_regist, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
  }

  /**
   * Nulls the six stored view fields and does not remove the click listeners set in bind.
   */
  @Override public void unbind(T target) {
    target.mPhoneEdt = null;
    target.mSmsCodeEdt = null;
    target.mPasswordEdt = null;
    target.mDeletePhoneImg = null;
    target.mDeletePasswordImg = null;
    target.btnGetCode = null;
  }
}
