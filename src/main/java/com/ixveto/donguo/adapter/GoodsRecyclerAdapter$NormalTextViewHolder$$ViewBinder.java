/*
 * Binds the six view fields of a GoodsRecyclerAdapter.NormalTextViewHolder from an inflated goods
 * row, and wires the row root to the holder's onItemClick. Each view is found by its resource id
 * in source and cast to its field's type. unbind sets those six fields back to null.
 */
package com.ixveto.donguo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class GoodsRecyclerAdapter$NormalTextViewHolder$$ViewBinder<T extends GoodsRecyclerAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field or method if the id is missing from
    // the row, so item_goods must contain all seven ids used here.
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
    view = finder.findRequiredView(source, R.id.item_root, "method 'onItemClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onItemClick();
        }
      });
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
