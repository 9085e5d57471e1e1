/*
 * Connects GoodsDetailActivity's layout views to its fields and its single click handler. bind
 * looks up each required view in source through the Finder, casts it into the matching field where
 * there is one, and attaches listeners that forward taps to onClickView. unbind clears those
 * fields again. bind must run after the layout is inflated, because every lookup fails when its
 * view is absent.
 */
package com.ixveto.donguo.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when txt_love is not found in source. The quoted description only
    // names the field and method in that error message.
    view = finder.findRequiredView(source, R.id.txt_love, "field 'mLoveTxt' and method 'onClickView'");
    target.mLoveTxt = finder.castView(view, R.id.txt_love, "field 'mLoveTxt'");
    // DebouncingOnClickListener keeps one enabled flag shared by all its instances, so a second
    // tap on any bound view before that flag resets is dropped. doClick passes on the tapped view,
    // and onClickView tells the views apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.txt_qty, "field 'mQtyTxt'");
    target.mQtyTxt = finder.castView(view, R.id.txt_qty, "field 'mQtyTxt'");
    view = finder.findRequiredView(source, R.id.txt_notify_cart, "field 'mCartQtyTxt'");
    target.mCartQtyTxt = finder.castView(view, R.id.txt_notify_cart, "field 'mCartQtyTxt'");
    view = finder.findRequiredView(source, R.id.layout_button, "field 'mBottomView'");
    // mBottomView is declared as a plain View, so no cast is needed.
    target.mBottomView = view;
    // From here on, each view is looked up only so it can receive the listener, and the activity
    // keeps no field for it.
    view = finder.findRequiredView(source, R.id.txt_reduce, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_add, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_add_to_cart, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_back, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_cart, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_share, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Only the five fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mLoveTxt = null;
    target.mWebView = null;
    target.mQtyTxt = null;
    target.mCartQtyTxt = null;
    target.mBottomView = null;
  }
}
