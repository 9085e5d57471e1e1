/*
 * Connects the view fields and click handler of InvoiceActivity to views found in a layout source,
 * and clears those fields again. bind looks up each view by id through the ButterKnife Finder,
 * converts it to the field's type and stores it on the target. Four clickable views get listeners
 * that all forward to target.onClickView, which tells them apart by view id. unbind releases the
 * nine stored view references.
 */
package com.ixveto.donguo.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class InvoiceActivity$$ViewBinder<T extends InvoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the description string
    // names the field or method so the failure says which binding broke.
    view = finder.findRequiredView(source, R.id.cbx_no, "field 'mNoCbx'");
    // castView converts the found view to the declared type of the receiving field, here CheckBox.
    target.mNoCbx = finder.castView(view, R.id.cbx_no, "field 'mNoCbx'");
    view = finder.findRequiredView(source, R.id.cbx_yes, "field 'mYesCbx'");
    target.mYesCbx = finder.castView(view, R.id.cbx_yes, "field 'mYesCbx'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.rbtn_personal, "field 'mPersonalRbtn'");
    target.mPersonalRbtn = finder.castView(view, R.id.rbtn_personal, "field 'mPersonalRbtn'");
    view = finder.findRequiredView(source, R.id.rbtn_enterprise, "field 'mEnterpriseRbtn'");
    target.mEnterpriseRbtn = finder.castView(view, R.id.rbtn_enterprise, "field 'mEnterpriseRbtn'");
    view = finder.findRequiredView(source, R.id.edt_name, "field 'mNameEdt'");
    target.mNameEdt = finder.castView(view, R.id.edt_name, "field 'mNameEdt'");
    view = finder.findRequiredView(source, R.id.txt_type, "field 'mTypeTxt'");
    target.mTypeTxt = finder.castView(view, R.id.txt_type, "field 'mTypeTxt'");
    view = finder.findRequiredView(source, R.id.layout_name, "field 'mNameLayout'");
    // The two layout containers are kept as plain View, so no cast is needed.
    target.mNameLayout = view;
    view = finder.findRequiredView(source, R.id.layout_info, "field 'mInfoLayout'");
    target.mInfoLayout = view;
    view = finder.findRequiredView(source, R.id.layout_no, "method 'onClickView'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has just handled,
    // so a quick double tap runs onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the clicked view, and onClickView uses its id to pick the action.
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_yes, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_type, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here, and the click listeners attached in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mNoCbx = null;
    target.mYesCbx = null;
    target.mRadioGroup = null;
    target.mPersonalRbtn = null;
    target.mEnterpriseRbtn = null;
    target.mNameEdt = null;
    target.mTypeTxt = null;
    target.mNameLayout = null;
    target.mInfoLayout = null;
  }
}
