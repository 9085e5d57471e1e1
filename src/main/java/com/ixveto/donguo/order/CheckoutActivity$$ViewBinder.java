/*
 * Wires the checkout screen's layout to CheckoutActivity by ButterKnife convention: bind looks up
 * each view by resource id, casts it where the field has a narrower type, and writes it straight
 * into the activity's fields. Seven tappable areas get debouncing click listeners that all call
 * the one onClickView handler on the activity. unbind nulls the same 24 fields so the activity
 * stops holding the views. Because fields are assigned directly, they must stay non-private and
 * keep the names and types used here.
 */
package com.ixveto.donguo.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

/**
 * T may be CheckoutActivity or a subclass, so the same binder serves both.
 */
public class CheckoutActivity$$ViewBinder<T extends CheckoutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused scratch reference: each lookup overwrites it before it is cast or given a
        // listener.
        View view;
        // findRequiredView throws if the id is missing from source, and the quoted text names the
        // field in that error. The root view needs no cast because the field is a plain View.
        view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mRootView = view;
        view = finder.findRequiredView(source, R.id.txt_name, "field 'mNameTxt'");
        // castView checks the found view against the field type and throws with the same
        // description on a mismatch, e.g. if txt_name were not a TextView.
        target.mNameTxt = (TextView) finder.castView(view, R.id.txt_name, "field 'mNameTxt'");
        view = finder.findRequiredView(source, R.id.txt_mobile, "field 'mMobileTxt'");
        target.mMobileTxt = (TextView) finder.castView(view, R.id.txt_mobile, "field 'mMobileTxt'");
        view = finder.findRequiredView(source, R.id.txt_address, "field 'mAddressTxt'");
        target.mAddressTxt = (TextView) finder.castView(view, R.id.txt_address, "field 'mAddressTxt'");
        view = finder.findRequiredView(source, R.id.txt_default_flag, "field 'mDefaultFlagTxt'");
        target.mDefaultFlagTxt = (TextView) finder.castView(view, R.id.txt_default_flag, "field 'mDefaultFlagTxt'");
        view = finder.findRequiredView(source, R.id.txt_receive_time, "field 'mReceiveTimeTxt'");
        target.mReceiveTimeTxt = (TextView) finder.castView(view, R.id.txt_receive_time, "field 'mReceiveTimeTxt'");
        view = finder.findRequiredView(source, R.id.txt_goods_qty, "field 'mGoodsQtyTxt'");
        target.mGoodsQtyTxt = (TextView) finder.castView(view, R.id.txt_goods_qty, "field 'mGoodsQtyTxt'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.txt_invoice, "field 'mInvoiceTxt'");
        target.mInvoiceTxt = (TextView) finder.castView(view, R.id.txt_invoice, "field 'mInvoiceTxt'");
        view = finder.findRequiredView(source, R.id.txt_coupon, "field 'mCouponTxt'");
        target.mCouponTxt = (TextView) finder.castView(view, R.id.txt_coupon, "field 'mCouponTxt'");
        view = finder.findRequiredView(source, R.id.txt_coupon_qty, "field 'mCouponQtyTxt'");
        target.mCouponQtyTxt = (TextView) finder.castView(view, R.id.txt_coupon_qty, "field 'mCouponQtyTxt'");
        view = finder.findRequiredView(source, R.id.txt_balance, "field 'mBalanceTxt'");
        target.mBalanceTxt = (TextView) finder.castView(view, R.id.txt_balance, "field 'mBalanceTxt'");
        view = finder.findRequiredView(source, R.id.txt_balance_useable, "field 'mUseableBalanceTxt'");
        target.mUseableBalanceTxt = (TextView) finder.castView(view, R.id.txt_balance_useable, "field 'mUseableBalanceTxt'");
        view = finder.findRequiredView(source, R.id.txt_express, "field 'mExpressTxt'");
        target.mExpressTxt = (TextView) finder.castView(view, R.id.txt_express, "field 'mExpressTxt'");
        view = finder.findRequiredView(source, R.id.txt_pay_type, "field 'mPayTypeTxt'");
        target.mPayTypeTxt = (TextView) finder.castView(view, R.id.txt_pay_type, "field 'mPayTypeTxt'");
        view = finder.findRequiredView(source, R.id.edt_mark, "field 'mMarkEdt'");
        target.mMarkEdt = (EditText) finder.castView(view, R.id.edt_mark, "field 'mMarkEdt'");
        view = finder.findRequiredView(source, R.id.txt_total_goods_price, "field 'mTotalGoodsPriceTxt'");
        target.mTotalGoodsPriceTxt = (TextView) finder.castView(view, R.id.txt_total_goods_price, "field 'mTotalGoodsPriceTxt'");
        view = finder.findRequiredView(source, R.id.txt_freight, "field 'mFreightTxt'");
        target.mFreightTxt = (TextView) finder.castView(view, R.id.txt_freight, "field 'mFreightTxt'");
        view = finder.findRequiredView(source, R.id.txt_total_pay, "field 'mTotalPayTxt'");
        target.mTotalPayTxt = (TextView) finder.castView(view, R.id.txt_total_pay, "field 'mTotalPayTxt'");
        // These two containers stay plain Views. The activity only shows or hides them, so no cast
        // is needed.
        view = finder.findRequiredView(source, R.id.layout_invoice_detail, "field 'mInvoiceDetailView'");
        target.mInvoiceDetailView = view;
        view = finder.findRequiredView(source, R.id.layout_ent_name, "field 'mEntNameView'");
        target.mEntNameView = view;
        view = finder.findRequiredView(source, R.id.txt_ent_name, "field 'mEntNameTxt'");
        target.mEntNameTxt = (TextView) finder.castView(view, R.id.txt_ent_name, "field 'mEntNameTxt'");
        view = finder.findRequiredView(source, R.id.txt_invoice_type, "field 'mInvoiceTypeTxt'");
        target.mInvoiceTypeTxt = (TextView) finder.castView(view, R.id.txt_invoice_type, "field 'mInvoiceTypeTxt'");
        // The field name does not follow the id here: layoutGift is bound to
        // layout_checkout_order. Renaming either side means changing this pair together.
        view = finder.findRequiredView(source, R.id.layout_checkout_order, "field 'layoutGift'");
        target.layoutGift = (LinearLayout) finder.castView(view, R.id.layout_checkout_order, "field 'layoutGift'");
        // Click-only targets are not stored in any field. The listener is the only link to the
        // activity, and the description says 'method' so an error points at the handler.
        view = finder.findRequiredView(source, R.id.layout_address, "method 'onClickView'");
        // ButterKnife's debouncing listener ignores clicks that follow too quickly, so a double
        // tap does not open a screen or submit an order twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // All seven listeners forward to the same onClickView, which tells the sources
                // apart by v.getId().
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_invoice, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_coupon, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_balance, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_delivery, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_pay_type, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_submit, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClickView(p0);
            }
        });
    }

    /**
     * Clears exactly the fields set in bind, so the activity no longer references views after
     * unbinding. Listeners set in bind are not touched here.
     */
    @Override
    public void unbind(T target) {
        target.mRootView = null;
        target.mNameTxt = null;
        target.mMobileTxt = null;
        target.mAddressTxt = null;
        target.mDefaultFlagTxt = null;
        target.mReceiveTimeTxt = null;
        target.mGoodsQtyTxt = null;
        target.mRecyclerView = null;
        target.mInvoiceTxt = null;
        target.mCouponTxt = null;
        target.mCouponQtyTxt = null;
        target.mBalanceTxt = null;
        target.mUseableBalanceTxt = null;
        target.mExpressTxt = null;
        target.mPayTypeTxt = null;
        target.mMarkEdt = null;
        target.mTotalGoodsPriceTxt = null;
        target.mFreightTxt = null;
        target.mTotalPayTxt = null;
        target.mInvoiceDetailView = null;
        target.mEntNameView = null;
        target.mEntNameTxt = null;
        target.mInvoiceTypeTxt = null;
        // Any new @Bind field must also be added here, or its view outlives the binding.
        target.layoutGift = null;
    }
}
