/*
 * Binds the goods detail fragment's layout views into its fields and routes taps on the comment
 * area to onClickView. bind looks up each id in source through the finder, which fails with the
 * quoted field or method description if a required view is missing, then casts the view to the
 * field's type. unbind sets the same thirteen fields back to null so the fragment keeps no view
 * references once its layout is gone. bind must run on an inflated layout before any of these
 * fields are read.
 */
package com.ixveto.donguo.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.CoolBanner;

import org.apmem.tools.layouts.FlowLayout;

public class GoodsBasicInfoFragment$$ViewBinder<T extends GoodsBasicInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mEmptyView and mTopLayout are declared as plain View, so their lookups need no cast.
    view = finder.findRequiredView(source, R.id.img_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = (CoolBanner) finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mNameTxt'");
    target.mNameTxt = (TextView) finder.castView(view, R.id.txt_name, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.txt_intro, "field 'mIntroTxt'");
    target.mIntroTxt = (TextView) finder.castView(view, R.id.txt_intro, "field 'mIntroTxt'");
    view = finder.findRequiredView(source, R.id.txt_sale_price, "field 'mSalePriceTxt'");
    target.mSalePriceTxt = (TextView) finder.castView(view, R.id.txt_sale_price, "field 'mSalePriceTxt'");
    view = finder.findRequiredView(source, R.id.txt_market_price, "field 'mMarketPriceTxt'");
    target.mMarketPriceTxt = (TextView) finder.castView(view, R.id.txt_market_price, "field 'mMarketPriceTxt'");
    view = finder.findRequiredView(source, R.id.flowLayout_spec, "field 'mScenceFlowLayout'");
    target.mScenceFlowLayout = (FlowLayout) finder.castView(view, R.id.flowLayout_spec, "field 'mScenceFlowLayout'");
    view = finder.findRequiredView(source, R.id.txt_place, "field 'mPlaceTxt'");
    target.mPlaceTxt = (TextView) finder.castView(view, R.id.txt_place, "field 'mPlaceTxt'");
    view = finder.findRequiredView(source, R.id.txt_status, "field 'mStatusTxt'");
    target.mStatusTxt = (TextView) finder.castView(view, R.id.txt_status, "field 'mStatusTxt'");
    view = finder.findRequiredView(source, R.id.rbr_comment, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) finder.castView(view, R.id.rbr_comment, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.txt_comment, "field 'mCommentTxt'");
    target.mCommentTxt = (TextView) finder.castView(view, R.id.txt_comment, "field 'mCommentTxt'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.layout_top, "field 'mTopLayout'");
    target.mTopLayout = view;
    // layout_comment has no field of its own; only its click listener is set here, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layout_comment, "method 'onClickView'");
    // The debouncing listener drops rapid repeat clicks before doClick forwards the tapped view to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the comment
   * view.
   */
  @Override public void unbind(T target) {
    target.mEmptyView = null;
    target.mBanner = null;
    target.mNameTxt = null;
    target.mIntroTxt = null;
    target.mSalePriceTxt = null;
    target.mMarketPriceTxt = null;
    target.mScenceFlowLayout = null;
    target.mPlaceTxt = null;
    target.mStatusTxt = null;
    target.mRatingBar = null;
    target.mCommentTxt = null;
    target.mRecyclerView = null;
    target.mTopLayout = null;
  }
}
