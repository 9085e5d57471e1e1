/*
 * Binds the category fragment's view fields to views looked up by resource id in a layout source,
 * and clears them again. bind fetches each id as a required view, casting it to the field's type
 * where that type is narrower than View. unbind nulls the same ten fields, so the fragment holds
 * no view references once its views are gone.
 */
package com.ixveto.donguo.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.MaxListView;

import org.apmem.tools.layouts.FlowLayout;

public class CategoryFragment$$ViewBinder<T extends com.ixveto.donguo.category.CategoryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description that ButterKnife uses in its error if the id is missing
   * or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list_view_main, "field 'mMainListView'");
    target.mMainListView = (MaxListView) finder.castView(view, R.id.list_view_main, "field 'mMainListView'");
    view = (View) finder.findRequiredView(source, R.id.list_view_sub, "field 'mSubListView'");
    target.mSubListView = (MaxListView) finder.castView(view, R.id.list_view_sub, "field 'mSubListView'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.layout_hot, "field 'mHotLayout'");
    // mHotLayout is declared as a plain View, so the found view is assigned without a cast; the
    // same applies to the empty views and the theme layout.
    target.mHotLayout = view;
    view = (View) finder.findRequiredView(source, R.id.txt_all_goods, "field 'txtAllGoods'");
    target.txtAllGoods = (TextView) finder.castView(view, R.id.txt_all_goods, "field 'txtAllGoods'");
    view = (View) finder.findRequiredView(source, R.id.txt_data_main_empty, "field 'mMainEmptyView'");
    target.mMainEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.txt_data_sub_empty, "field 'mSubEmptyView'");
    target.mSubEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.layout_theme, "field 'mThemeLayout'");
    target.mThemeLayout = view;
    view = (View) finder.findRequiredView(source, R.id.txt_theme_name, "field 'mThemeNameTxt'");
    target.mThemeNameTxt = (TextView) finder.castView(view, R.id.txt_theme_name, "field 'mThemeNameTxt'");
    view = (View) finder.findRequiredView(source, R.id.flow_layout_scence_tag, "field 'mScenceFlowLayout'");
    target.mScenceFlowLayout = (FlowLayout) finder.castView(view, R.id.flow_layout_scence_tag, "field 'mScenceFlowLayout'");
  }

  /**
   * Clears exactly the fields set in bind; a field added to bind should also be nulled here.
   */
  @Override public void unbind(T target) {
    target.mMainListView = null;
    target.mSubListView = null;
    target.mRecyclerView = null;
    target.mHotLayout = null;
    target.txtAllGoods = null;
    target.mMainEmptyView = null;
    target.mSubEmptyView = null;
    target.mThemeLayout = null;
    target.mThemeNameTxt = null;
    target.mScenceFlowLayout = null;
  }
}
