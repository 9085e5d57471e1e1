/*
 * Binds the two views of GoodsListActivityBak by resource id: the sliding tab strip and the view
 * pager. Both lookups are required, so a layout missing either id fails at bind time. Unbind
 * clears the same two fields so the views can be released.
 */
package com.ixveto.donguo.common;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.slidingTab.SlidingTabLayout;

public class GoodsListActivityBak$$ViewBinder<T extends GoodsListActivityBak> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the target field, and it is used only in the error raised when the
    // view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.sliding_tab, "field 'mSlidingTab'");
    target.mSlidingTab = finder.castView(view, R.id.sliding_tab, "field 'mSlidingTab'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  /**
   * Clears exactly the fields that bind set; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mSlidingTab = null;
    target.mViewPager = null;
  }
}
