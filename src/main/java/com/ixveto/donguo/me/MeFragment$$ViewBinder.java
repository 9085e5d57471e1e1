/*
 * Connects MeFragment to its layout. bind looks up each required view in source, stores ten of
 * them in the fragment's fields and gives fifteen others a click listener that forwards to
 * onClickView. unbind clears those ten fields again. The fragment can read its view fields only
 * after bind has run, and after unbind every one is null, so code that runs later, such as a
 * network callback, has to check for null first.
 */
package com.ixveto.donguo.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

/**
 * Bounded to MeFragment subtypes so that T's view fields and onClickView can be reached from here;
 * those members are not private because this class, in the same package, assigns and calls them
 * directly.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for every lookup; each pair of lines first finds the view by
        // id, then casts it and stores it.
        View view;
        // findRequiredView fails at once when the id is absent from source; the quoted text names
        // the field so the error points to it.
        view = finder.findRequiredView(source, R.id.pull_scrollview, "field 'mPScrollView'");
        // castView converts to the field's declared type, here PullToRefreshScrollView, so a
        // layout view of another type fails during binding rather than on first use.
        target.mPScrollView = finder.castView(view, R.id.pull_scrollview, "field 'mPScrollView'");
        view = finder.findRequiredView(source, R.id.profile_image, "field 'mProfileImg'");
        target.mProfileImg = finder.castView(view, R.id.profile_image, "field 'mProfileImg'");
        view = finder.findRequiredView(source, R.id.txt_cust_id, "field 'mCustIdTxt'");
        target.mCustIdTxt = finder.castView(view, R.id.txt_cust_id, "field 'mCustIdTxt'");
        view = finder.findRequiredView(source, R.id.txt_balance, "field 'mBalanceTxt'");
        target.mBalanceTxt = finder.castView(view, R.id.txt_balance, "field 'mBalanceTxt'");
        view = finder.findRequiredView(source, R.id.txt_point, "field 'mPointTxt'");
        target.mPointTxt = finder.castView(view, R.id.txt_point, "field 'mPointTxt'");
        view = finder.findRequiredView(source, R.id.txt_coupon, "field 'mCouponTxt'");
        target.mCouponTxt = finder.castView(view, R.id.txt_coupon, "field 'mCouponTxt'");
        view = finder.findRequiredView(source, R.id.txt_notify_pay, "field 'mNotifyPayTxt'");
        target.mNotifyPayTxt = finder.castView(view, R.id.txt_notify_pay, "field 'mNotifyPayTxt'");
        view = finder.findRequiredView(source, R.id.txt_notify_send, "field 'mNotifySendTxt'");
        target.mNotifySendTxt = finder.castView(view, R.id.txt_notify_send, "field 'mNotifySendTxt'");
        view = finder.findRequiredView(source, R.id.txt_notify_receive, "field 'mNotifyReceiveTxt'");
        target.mNotifyReceiveTxt = finder.castView(view, R.id.txt_notify_receive, "field 'mNotifyReceiveTxt'");
        view = finder.findRequiredView(source, R.id.txt_notify_comment, "field 'mNotifyCommentTxt'");
        target.mNotifyCommentTxt = finder.castView(view, R.id.txt_notify_comment, "field 'mNotifyCommentTxt'");
        // From here on, views are only wired for clicks and not stored, so the fragment keeps no
        // reference to them.
        view = finder.findRequiredView(source, R.id.top, "method 'onClickView'");
        // DebouncingOnClickListener ignores further clicks that arrive before the main thread has
        // finished with the first, so a quick double tap opens one screen instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // Every listener calls the same method with the clicked view; onClickView tells
                // them apart by view.getId().
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_more, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_my_info, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_all_orders, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_pay, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_send, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_receive, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_comment, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_my_coupon, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_my_favorite, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_cart, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_my_info, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_help, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_phone, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_my_invite, "method 'onClickView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    /**
     * Clears only the ten stored fields; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        // Once this runs the fragment's view fields are null; its response handlers check
        // mProfileImg and mPScrollView for exactly this case.
        target.mPScrollView = null;
        target.mProfileImg = null;
        target.mCustIdTxt = null;
        target.mBalanceTxt = null;
        target.mPointTxt = null;
        target.mCouponTxt = null;
        target.mNotifyPayTxt = null;
        target.mNotifySendTxt = null;
        target.mNotifyReceiveTxt = null;
        target.mNotifyCommentTxt = null;
    }
}
