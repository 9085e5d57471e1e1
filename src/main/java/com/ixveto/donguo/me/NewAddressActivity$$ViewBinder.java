/*
 * Connects a NewAddressActivity instance to its layout. bind looks up each required view by
 * resource id, casts it to the field's type and stores it on the target, then wires the add button
 * and the region row to the target's onClickView. unbind clears the stored view fields. Each
 * lookup carries a description naming the field or method, and findRequiredView reports that
 * description when the view is missing.
 */
package com.ixveto.donguo.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class NewAddressActivity$$ViewBinder<T extends com.ixveto.donguo.me.NewAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are looked up in. The single view variable is reused for every
   * lookup, so each cast and listener must use it before the next findRequiredView overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root view is stored as a plain View, so no cast is needed; the activity later anchors
    // the region popup to it.
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.txt_contact_name, "field 'mNameEdt'");
    target.mNameEdt = finder.castView(view, R.id.txt_contact_name, "field 'mNameEdt'");
    view = finder.findRequiredView(source, R.id.img_delete_contact_name, "field 'mDeleteNameImg'");
    target.mDeleteNameImg = finder.castView(view, R.id.img_delete_contact_name, "field 'mDeleteNameImg'");
    view = finder.findRequiredView(source, R.id.txt_contact_mobile, "field 'mMobileEdt'");
    target.mMobileEdt = finder.castView(view, R.id.txt_contact_mobile, "field 'mMobileEdt'");
    view = finder.findRequiredView(source, R.id.img_delete_contact_mobile, "field 'mDeleteMobileImg'");
    target.mDeleteMobileImg = finder.castView(view, R.id.img_delete_contact_mobile, "field 'mDeleteMobileImg'");
    view = finder.findRequiredView(source, R.id.txt_region, "field 'mRegionTxt'");
    target.mRegionTxt = finder.castView(view, R.id.txt_region, "field 'mRegionTxt'");
    view = finder.findRequiredView(source, R.id.edt_contact_address_detail, "field 'mDetailAddressEdt'");
    target.mDetailAddressEdt = finder.castView(view, R.id.edt_contact_address_detail, "field 'mDetailAddressEdt'");
    view = finder.findRequiredView(source, R.id.img_delete_contact_address, "field 'mDeleteAddressImg'");
    target.mDeleteAddressImg = finder.castView(view, R.id.img_delete_contact_address, "field 'mDeleteAddressImg'");
    // One lookup serves both the mAddBtn field and its click handler, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mAddBtn' and method 'onClickView'");
    target.mAddBtn = finder.castView(view, R.id.btn_add, "field 'mAddBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // produces one onClickView call rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickView(p0);
        }
      });
    // The region row has no field. It is looked up only to attach the same onClickView handler,
    // which tells the two views apart by id.
    view = finder.findRequiredView(source, R.id.layout_address, "method 'onClickView'");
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
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mNameEdt = null;
    target.mDeleteNameImg = null;
    target.mMobileEdt = null;
    target.mDeleteMobileImg = null;
    target.mRegionTxt = null;
    target.mDetailAddressEdt = null;
    target.mDeleteAddressImg = null;
    target.mAddBtn = null;
  }
}
