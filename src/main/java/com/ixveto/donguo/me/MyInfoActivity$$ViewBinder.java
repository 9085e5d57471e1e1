/*
 * Wires MyInfoActivity's views for ButterKnife. bind looks up five display views by id and stores
 * them in the activity's fields, then gives seven layout rows a debounced click listener that
 * passes the clicked view to onClickView. unbind clears only the view fields, and the click
 * listeners stay attached to their views.
 */
package com.ixveto.donguo.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class MyInfoActivity$$ViewBinder<T extends com.ixveto.donguo.me.MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field or method
   * description when the id is absent from source, so every id here must exist in the layout being
   * bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_profile, "field 'mProfileImg'");
    // castView casts the found view to the field's type, ImageView here and TextView for the text
    // fields, and fails with the same description if the types differ.
    target.mProfileImg = (ImageView) finder.castView(view, R.id.img_profile, "field 'mProfileImg'");
    view = (View) finder.findRequiredView(source, R.id.txt_mobile, "field 'mMobileTxt'");
    target.mMobileTxt = (TextView) finder.castView(view, R.id.txt_mobile, "field 'mMobileTxt'");
    view = (View) finder.findRequiredView(source, R.id.txt_nick_name, "field 'mNickNameTxt'");
    target.mNickNameTxt = (TextView) finder.castView(view, R.id.txt_nick_name, "field 'mNickNameTxt'");
    view = (View) finder.findRequiredView(source, R.id.txt_birthday, "field 'mBirthTxt'");
    target.mBirthTxt = (TextView) finder.castView(view, R.id.txt_birthday, "field 'mBirthTxt'");
    view = (View) finder.findRequiredView(source, R.id.txt_sex, "field 'mSexTxt'");
    target.mSexTxt = (TextView) finder.castView(view, R.id.txt_sex, "field 'mSexTxt'");
    view = (View) finder.findRequiredView(source, R.id.layout_photo, "method 'onClickView'");
    // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, until the
    // next main-loop pass, so a quick double tap opens only one dialog or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // All seven rows share this one target method, which switches on the view id to choose the
        // action.
        target.onClickView(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_mobile, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_nickname, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_sex, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_birthday, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_address, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_password, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Nulling the fields lets the views be released, so target must not touch these fields after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mProfileImg = null;
    target.mMobileTxt = null;
    target.mNickNameTxt = null;
    target.mBirthTxt = null;
    target.mSexTxt = null;
  }
}
