/*
 * Connects the home fragment to its layout: each ID is looked up in the given source, cast to the
 * field's declared view type and stored on the target, and ten clickable views get a listener that
 * forwards to the target's onClickView. bind must run after the layout exists and before any of
 * these fields is read. unbind later clears the thirteen view fields, so code that still holds the
 * fragment after that point sees null views.
 */
package com.ixveto.donguo.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.CoolBanner;
import com.ixveto.donguo.views.MaxGridView;
import com.ixveto.donguo.views.MaxListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Typed on HomeFragment or a subclass so the target's fields and onClickView can be reached
 * directly from here, which means those members cannot be private.
 */
public class HomeFragment$$ViewBinder<T extends com.ixveto.donguo.home.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the target in a fixed order. findRequiredView fails with an exception as soon as an ID
   * is absent from source, so fields earlier in the sequence may already be set when that happens.
   * The quoted text only names the field or method for that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener below is attached to the value it
    // holds right after its own lookup.
    View view;
    view = finder.findRequiredView(source, R.id.pull_scrollview, "field 'mPScrollView'");
    target.mPScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.pull_scrollview, "field 'mPScrollView'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = (CoolBanner) finder.castView(view, R.id.banner, "field 'mBanner'");
    // This view both fills a field and takes a click handler, so the label names both; the same
    // view object gets the listener on the next lines.
    view = finder.findRequiredView(source, R.id.home_iv_red_packet, "field 'iv_red_packet' and method 'onClickView'");
    target.iv_red_packet = (ImageView) finder.castView(view, R.id.home_iv_red_packet, "field 'iv_red_packet'");
    // Debouncing drops a further click that arrives before the main thread has handled the
    // previous one, so a quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_iv_hot_goods, "field 'iv_hot_goods' and method 'onClickView'");
    target.iv_hot_goods = (ImageView) finder.castView(view, R.id.home_iv_hot_goods, "field 'iv_hot_goods'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_iv_running_week, "field 'iv_running_week' and method 'onClickView'");
    target.iv_running_week = (ImageView) finder.castView(view, R.id.home_iv_running_week, "field 'iv_running_week'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_iv_all_goods, "field 'iv_all_goods' and method 'onClickView'");
    target.iv_all_goods = (ImageView) finder.castView(view, R.id.home_iv_all_goods, "field 'iv_all_goods'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_fragment, "field 'home_fragment'");
    target.home_fragment = (LinearLayout) finder.castView(view, R.id.ll_home_fragment, "field 'home_fragment'");
    view = finder.findRequiredView(source, R.id.recycler_view_category_unique, "field 'recycler_view'");
    target.recycler_view = (RecyclerView) finder.castView(view, R.id.recycler_view_category_unique, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.recycler_view_goods_unique, "field 'recycler_goods'");
    // The cast must match the field's declared type, MaxListView here; castView throws if the
    // inflated view is of another class.
    target.recycler_goods = (MaxListView) finder.castView(view, R.id.recycler_view_goods_unique, "field 'recycler_goods'");
    view = finder.findRequiredView(source, R.id.recycler_view_guess, "field 'recycler_guess'");
    target.recycler_guess = (MaxGridView) finder.castView(view, R.id.recycler_view_guess, "field 'recycler_guess'");
    view = finder.findRequiredView(source, R.id.recycler_view_images, "field 'recyclerViewImage'");
    target.recyclerViewImage = (RecyclerView) finder.castView(view, R.id.recycler_view_images, "field 'recyclerViewImage'");
    view = finder.findRequiredView(source, R.id.lv_new_goods, "field 'lvNewGoods'");
    target.lvNewGoods = (ListView) finder.castView(view, R.id.lv_new_goods, "field 'lvNewGoods'");
    view = finder.findRequiredView(source, R.id.iv_dg_msg, "field 'ivDgMsg' and method 'onClickView'");
    target.ivDgMsg = (ImageView) finder.castView(view, R.id.iv_dg_msg, "field 'ivDgMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Click-only views from here on: no field stores them and only the listener is set, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.home_tv_goods_unique_more, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_tv_category_unique, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_tv_like_more, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_home_search, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_home_more, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Nulls exactly the thirteen fields that bind assigned, while the listeners set in bind stay on
   * the views. The fragment's own null checks on fields such as home_fragment and iv_all_goods
   * depend on these nulls.
   */
  @Override
  public void unbind(T target) {
    target.mPScrollView = null;
    target.mBanner = null;
    target.iv_red_packet = null;
    target.iv_hot_goods = null;
    target.iv_running_week = null;
    target.iv_all_goods = null;
    target.home_fragment = null;
    target.recycler_view = null;
    target.recycler_goods = null;
    target.recycler_guess = null;
    target.recyclerViewImage = null;
    target.lvNewGoods = null;
    target.ivDgMsg = null;
  }
}
