/*
 * Binds the search screen's views and click handlers onto a SearchActivity. bind looks up each
 * required view by id, casts it to the type of the matching field and stores it on the target. It
 * also attaches debouncing click listeners to the back arrow and the search icon, and both
 * listeners forward to target.onClickView. unbind nulls the same nine fields, so the activity must
 * not touch them after unbinding.
 */
package com.ixveto.donguo.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.SearchView;
import com.ixveto.donguo.views.XCFlowLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description names the field or method and appears in the error that
   * findRequiredView raises when an id is absent from the inflated layout, so a missing id fails
   * here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_empty, "field 'mEmptyTxt'");
    target.mEmptyTxt = finder.castView(view, R.id.txt_empty, "field 'mEmptyTxt'");
    view = finder.findRequiredView(source, R.id.search_flayout, "field 'search_flayout'");
    target.search_flayout = finder.castView(view, R.id.search_flayout, "field 'search_flayout'");
    view = finder.findRequiredView(source, R.id.search_history_flayout, "field 'search_history_flayout'");
    target.search_history_flayout = finder.castView(view, R.id.search_history_flayout, "field 'search_history_flayout'");
    view = finder.findRequiredView(source, R.id.sv_header, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.sv_header, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.rl_search_hot_recomment, "field 'search_hot_recomment'");
    target.search_hot_recomment = finder.castView(view, R.id.rl_search_hot_recomment, "field 'search_hot_recomment'");
    view = finder.findRequiredView(source, R.id.tv_history_clear, "field 'tvHistoryClear'");
    target.tvHistoryClear = finder.castView(view, R.id.tv_history_clear, "field 'tvHistoryClear'");
    view = finder.findRequiredView(source, R.id.rl_search_history, "field 'search_history'");
    target.search_history = finder.castView(view, R.id.rl_search_history, "field 'search_history'");
    view = finder.findRequiredView(source, R.id.search_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.search_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_line3, "field 'll_line3'");
    // ll_line3 is declared as a plain View, so it is stored without a cast.
    target.ll_line3 = view;
    // This view is used only to attach a listener and is not kept in a field, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_search_back, "method 'onClickView'");
    // The debouncing listener ignores rapid repeat taps before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_search, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mEmptyTxt = null;
    target.search_flayout = null;
    target.search_history_flayout = null;
    target.et_search = null;
    target.search_hot_recomment = null;
    target.tvHistoryClear = null;
    target.search_history = null;
    target.mRecyclerView = null;
    target.ll_line3 = null;
  }
}
