/*
 * Fills the six view fields of a GoodsListAdapter.NormalTextViewHolder from an inflated goods row,
 * and clears them again. bind looks up each view by its resource id in source and casts it to the
 * field's type. unbind sets the same six fields back to null, so the holder no longer keeps the
 * row's views.
 */
package com.ixveto.donguo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;

public class GoodsListAdapter$NormalTextViewHolder$$ViewBinder<T extends GoodsListAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // row, so every id bound here must exist in item_goods.
    view = finder.findRequiredView(source, R.id.img_goods, "field 'mGoodsImg'");
    target.mGoodsImg = finder.castView(view, R.id.img_goods, "field 'mGoodsImg'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.txt_name, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'mPriceTxt'");
    target.mPriceTxt = finder.castView(view, R.id.txt_price, "field 'mPriceTxt'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'mAddImg'");
    target.mAddImg = finder.castView(view, R.id.img_add, "field 'mAddImg'");
    view = finder.findRequiredView(source, R.id.txt_market_price, "field 'txtMarketPrice'");
    target.txtMarketPrice = finder.castView(view, R.id.txt_market_price, "field 'txtMarketPrice'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
  }

  @Override public void unbind(T target) {
    target.mGoodsImg = null;
    target.mNameTxt = null;
    target.mPriceTxt = null;
    target.mAddImg = null;
    target.txtMarketPrice = null;
    target.tvGoodsPrice = null;
  }
}
