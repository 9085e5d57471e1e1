/*
 * Connects ResetPasswordActivity to its layout: bind looks up each view by id through the Finder,
 * casts it into the matching activity field, and attaches a click listener to the four clickable
 * views that forwards to onClickView. unbind later clears those field references. bind must run
 * before the activity reads its fields, and after unbind those fields are null until bind runs
 * again.
 */
package com.ixveto.donguo.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class ResetPasswordActivity$$ViewBinder<T extends com.ixveto.donguo.login.ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method, so the finder can report which binding
    // failed when the id is not in the layout.
    view = (View) finder.findRequiredView(source, R.id.edt_phone, "field 'mPhoneEdt'");
    target.mPhoneEdt = (EditText) finder.castView(view, R.id.edt_phone, "field 'mPhoneEdt'");
    view = (View) finder.findRequiredView(source, R.id.edt_verify_code, "field 'mSmsCodeEdt'");
    target.mSmsCodeEdt = (EditText) finder.castView(view, R.id.edt_verify_code, "field 'mSmsCodeEdt'");
    view = (View) finder.findRequiredView(source, R.id.edt_new_password, "field 'mPasswordEdt'");
    target.mPasswordEdt = (EditText) finder.castView(view, R.id.edt_new_password, "field 'mPasswordEdt'");
    view = (View) finder.findRequiredView(source, R.id.img_delete_phone, "field 'mDeletePhoneImg' and method 'onClickView'");
    target.mDeletePhoneImg = (ImageView) finder.castView(view, R.id.img_delete_phone, "field 'mDeletePhoneImg'");
    // DebouncingOnClickListener drops rapid repeated taps. Each accepted click goes to the one
    // shared onClickView, which tells the views apart by their id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.img_delete_new_password, "field 'mDeletePasswordImg' and method 'onClickView'");
    target.mDeletePasswordImg = (ImageView) finder.castView(view, R.id.img_delete_new_password, "field 'mDeletePasswordImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClickView'");
    target.btnGetCode = (Button) finder.castView(view, R.id.btn_get_code, "field 'btnGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    // The submit button has only a click listener and no field, so unbind has no reference to
    // clear for it.
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
  }

  /**
   * Only the six field references are nulled. The listeners set in bind stay attached to the
   * views.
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
