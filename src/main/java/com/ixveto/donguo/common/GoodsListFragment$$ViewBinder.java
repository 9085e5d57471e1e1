/*
 * Binds GoodsListFragment's tag flow layout and grid view by resource id. Both lookups are
 * required, so the fragment layout must contain both ids. Unbind nulls the same two fields so the
 * views can be released.
 */
package com.ixveto.donguo.common;

import android.view.View;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.MaxGridView;

import org.apmem.tools.layouts.FlowLayout;

public class GoodsListFragment$$ViewBinder<T extends GoodsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flow_layout_tag, "field 'mTagLayout'");
    target.mTagLayout = finder.castView(view, R.id.flow_layout_tag, "field 'mTagLayout'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
  }

  /**
   * Mirrors bind field for field; keep the two in step.
   */
  @Override public void unbind(T target) {
    target.mTagLayout = null;
    target.mGridView = null;
  }
}
