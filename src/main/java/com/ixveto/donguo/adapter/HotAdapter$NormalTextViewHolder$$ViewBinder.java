/*
 * Binds the six view fields of a HotAdapter.NormalTextViewHolder from its item view and sends
 * clicks on layout_item_hot to the holder's onItemClick. ButterKnife.bind in the holder
 * constructor triggers bind once per holder, and unbind later clears the fields.
 */
package com.ixveto.donguo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class HotAdapter$NormalTextViewHolder$$ViewBinder<T extends HotAdapter.NormalTextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the view,
    // so every id used here must exist in item_hot.
    view = finder.findRequiredView(source, R.id.img_goods, "field 'mGoodsImg'");
    target.mGoodsImg = finder.castView(view, R.id.img_goods, "field 'mGoodsImg'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.txt_name, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.txt_mark, "field 'mMarkTxt'");
    target.mMarkTxt = finder.castView(view, R.id.txt_mark, "field 'mMarkTxt'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'mPriceTxt'");
    target.mPriceTxt = finder.castView(view, R.id.txt_price, "field 'mPriceTxt'");
    view = finder.findRequiredView(source, R.id.txt_original_price, "field 'mOriPriceTxt'");
    target.mOriPriceTxt = finder.castView(view, R.id.txt_original_price, "field 'mOriPriceTxt'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'mAddImg'");
    target.mAddImg = finder.castView(view, R.id.img_add, "field 'mAddImg'");
    view = finder.findRequiredView(source, R.id.layout_item_hot, "method 'onItemClick'");
    // The debouncing listener drops a rapid repeat tap, so a burst of taps does not call
    // onItemClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onItemClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mGoodsImg = null;
    target.mNameTxt = null;
    target.mMarkTxt = null;
    target.mPriceTxt = null;
    target.mOriPriceTxt = null;
    target.mAddImg = null;
  }
}
