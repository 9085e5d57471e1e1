/*
 * Connects an OrderDetailActivity to its layout. bind looks up each view by id in the source,
 * casts it to the type of the matching field and stores it there. It also routes the cancel,
 * reorder and pay buttons to the target's onClickView. unbind clears the same fields again, so the
 * fields hold views only between the two calls, and bind must run after the layout exists and
 * before any field is read.
 */
package com.ixveto.donguo.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

/**
 * T may be any subclass of OrderDetailActivity, and this class writes the target's package-private
 * fields directly. A field made private or renamed in the activity stops these assignments from
 * compiling.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in a fixed order and stops at the first view the source lacks, because
     * findRequiredView fails instead of returning null. The quoted description names the field,
     * and for buttons also the click method, so a failure points at what to check. The single
     * local view is reused for every lookup.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_order_no, "field 'mOrderNoTxt'");
        // castView converts the found view to the declared field type. If the layout puts a
        // different widget kind under this id, the failure is reported here with the same
        // description.
        target.mOrderNoTxt = finder.castView(view, R.id.txt_order_no, "field 'mOrderNoTxt'");
        view = finder.findRequiredView(source, R.id.txt_order_status, "field 'mOrderStatusTxt'");
        target.mOrderStatusTxt = finder.castView(view, R.id.txt_order_status, "field 'mOrderStatusTxt'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.txt_total_price, "field 'mTotalPriceTxt'");
        target.mTotalPriceTxt = finder.castView(view, R.id.txt_total_price, "field 'mTotalPriceTxt'");
        view = finder.findRequiredView(source, R.id.txt_order_date, "field 'mOrderDateTxt'");
        target.mOrderDateTxt = finder.castView(view, R.id.txt_order_date, "field 'mOrderDateTxt'");
        view = finder.findRequiredView(source, R.id.txt_order_date_2, "field 'mOrderDateTxt2'");
        target.mOrderDateTxt2 = finder.castView(view, R.id.txt_order_date_2, "field 'mOrderDateTxt2'");
        view = finder.findRequiredView(source, R.id.txt_invoice, "field 'mInvoiceTxt'");
        target.mInvoiceTxt = finder.castView(view, R.id.txt_invoice, "field 'mInvoiceTxt'");
        // This id serves both a field and a click method. The view stays in the local after the
        // cast, so the listener below is attached to that same view.
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn' and method 'onClickView'");
        target.mCancelBtn = finder.castView(view, R.id.btn_cancel, "field 'mCancelBtn'");
        // DebouncingOnClickListener runs doClick for a click and then ignores further clicks until
        // it re-enables itself on the main thread, so a quick double tap reaches onClickView once.
        // All three buttons route to the same method, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_reorder, "field 'mReorderBtn' and method 'onClickView'");
        target.mReorderBtn = finder.castView(view, R.id.btn_reorder, "field 'mReorderBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'mPayBtn' and method 'onClickView'");
        target.mPayBtn = finder.castView(view, R.id.btn_pay, "field 'mPayBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_pay_type, "field 'mPayTypeTxt'");
        target.mPayTypeTxt = finder.castView(view, R.id.txt_pay_type, "field 'mPayTypeTxt'");
        view = finder.findRequiredView(source, R.id.txt_delivery, "field 'mDeliveryTxt'");
        target.mDeliveryTxt = finder.castView(view, R.id.txt_delivery, "field 'mDeliveryTxt'");
        view = finder.findRequiredView(source, R.id.txt_total_amount, "field 'mTotalAmountTxt'");
        target.mTotalAmountTxt = finder.castView(view, R.id.txt_total_amount, "field 'mTotalAmountTxt'");
        view = finder.findRequiredView(source, R.id.txt_name, "field 'mNameTxt'");
        target.mNameTxt = finder.castView(view, R.id.txt_name, "field 'mNameTxt'");
        view = finder.findRequiredView(source, R.id.txt_mobile, "field 'mMobileTxt'");
        target.mMobileTxt = finder.castView(view, R.id.txt_mobile, "field 'mMobileTxt'");
        view = finder.findRequiredView(source, R.id.txt_address, "field 'mAddressTxt'");
        target.mAddressTxt = finder.castView(view, R.id.txt_address, "field 'mAddressTxt'");
        view = finder.findRequiredView(source, R.id.txt_total, "field 'mTotalTxt'");
        target.mTotalTxt = finder.castView(view, R.id.txt_total, "field 'mTotalTxt'");
        view = finder.findRequiredView(source, R.id.txt_coupon_money, "field 'mCouponMoneyTxt'");
        target.mCouponMoneyTxt = finder.castView(view, R.id.txt_coupon_money, "field 'mCouponMoneyTxt'");
        view = finder.findRequiredView(source, R.id.txt_balance_money, "field 'mBalanceMoneyTxt'");
        target.mBalanceMoneyTxt = finder.castView(view, R.id.txt_balance_money, "field 'mBalanceMoneyTxt'");
        view = finder.findRequiredView(source, R.id.txt_freight, "field 'mFreightTxt'");
        target.mFreightTxt = finder.castView(view, R.id.txt_freight, "field 'mFreightTxt'");
        view = finder.findRequiredView(source, R.id.txt_total_pay, "field 'mTotalPayTxt'");
        target.mTotalPayTxt = finder.castView(view, R.id.txt_total_pay, "field 'mTotalPayTxt'");
        view = finder.findRequiredView(source, R.id.txt_title, "field 'mInvoiceTitleTxt'");
        target.mInvoiceTitleTxt = finder.castView(view, R.id.txt_title, "field 'mInvoiceTitleTxt'");
        view = finder.findRequiredView(source, R.id.txt_type, "field 'mInvoiceTypeTxt'");
        target.mInvoiceTypeTxt = finder.castView(view, R.id.txt_type, "field 'mInvoiceTypeTxt'");
        view = finder.findRequiredView(source, R.id.layout_invoice_title, "field 'mInvoiceTitleLayout'");
        target.mInvoiceTitleLayout = finder.castView(view, R.id.layout_invoice_title, "field 'mInvoiceTitleLayout'");
        view = finder.findRequiredView(source, R.id.ll_order_type, "field 'mInvoiceTypeLayout'");
        target.mInvoiceTypeLayout = finder.castView(view, R.id.ll_order_type, "field 'mInvoiceTypeLayout'");
        view = finder.findRequiredView(source, R.id.txt_hour, "field 'mHourTxt'");
        target.mHourTxt = finder.castView(view, R.id.txt_hour, "field 'mHourTxt'");
        view = finder.findRequiredView(source, R.id.txt_minute, "field 'mMinuteTxt'");
        target.mMinuteTxt = finder.castView(view, R.id.txt_minute, "field 'mMinuteTxt'");
        // mTimerLayout and mDetailLayout are declared as plain View, so no cast is needed and the
        // found view is assigned directly.
        view = finder.findRequiredView(source, R.id.layout_timer, "field 'mTimerLayout'");
        target.mTimerLayout = view;
        view = finder.findRequiredView(source, R.id.layout_detail, "field 'mDetailLayout'");
        target.mDetailLayout = view;
    }

    /**
     * Sets back to null every field bind assigned, so the views can be released with the activity.
     * Click listeners stay attached to the views, and any code that reads one of these fields
     * after this call gets null.
     */
    @Override
    public void unbind(T target) {
        target.mOrderNoTxt = null;
        target.mOrderStatusTxt = null;
        target.mRecyclerView = null;
        target.mTotalPriceTxt = null;
        target.mOrderDateTxt = null;
        target.mOrderDateTxt2 = null;
        target.mInvoiceTxt = null;
        target.mCancelBtn = null;
        target.mReorderBtn = null;
        target.mPayBtn = null;
        target.mPayTypeTxt = null;
        target.mDeliveryTxt = null;
        target.mTotalAmountTxt = null;
        target.mNameTxt = null;
        target.mMobileTxt = null;
        target.mAddressTxt = null;
        target.mTotalTxt = null;
        target.mCouponMoneyTxt = null;
        target.mBalanceMoneyTxt = null;
        target.mFreightTxt = null;
        target.mTotalPayTxt = null;
        target.mInvoiceTitleTxt = null;
        target.mInvoiceTypeTxt = null;
        target.mInvoiceTitleLayout = null;
        target.mInvoiceTypeLayout = null;
        target.mHourTxt = null;
        target.mMinuteTxt = null;
        target.mTimerLayout = null;
        target.mDetailLayout = null;
    }
}
