/*
 * Binds LoginActivity's views by resource ID. The phone and password inputs and their two delete
 * icons are stored in fields. Five views send clicks to target.onClickView through
 * DebouncingOnClickListener: the two icons plus the login, register and forgot-password views.
 * findRequiredView fails with the quoted description if a view is missing from the layout. unbind
 * clears only the four fields and leaves the click listeners on the views.
 */
package com.ixveto.donguo.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class LoginActivity$$ViewBinder<T extends com.ixveto.donguo.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'mPhoneTxt'");
    target.mPhoneTxt = finder.castView(view, R.id.edt_phone, "field 'mPhoneTxt'");
    // The description names both the field and the click method, because this view fills a field
    // and also receives clicks.
    view = finder.findRequiredView(source, R.id.img_delete_phone, "field 'mDeletePhoneImg' and method 'onClickView'");
    target.mDeletePhoneImg = finder.castView(view, R.id.img_delete_phone, "field 'mDeletePhoneImg'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap triggers onClickView only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edt_password, "field 'mPasswordTxt'");
    target.mPasswordTxt = finder.castView(view, R.id.edt_password, "field 'mPasswordTxt'");
    view = finder.findRequiredView(source, R.id.img_delete_password, "field 'mDeletePasswordImg' and method 'onClickView'");
    target.mDeletePasswordImg = finder.castView(view, R.id.img_delete_password, "field 'mDeletePasswordImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    // The login, register and forgot-password views have no field; they are looked up only to
    // attach a click listener.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_regist, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_forget, "method 'onClickView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickView(p0);
        }
      });
  }

  /**
   * Only the field references are released; listeners set during bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.mPhoneTxt = null;
    target.mDeletePhoneImg = null;
    target.mPasswordTxt = null;
    target.mDeletePasswordImg = null;
  }
}
