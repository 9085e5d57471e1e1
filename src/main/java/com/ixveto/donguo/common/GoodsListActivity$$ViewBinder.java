/*
 * Connects GoodsListActivity's view fields to views found by ID in the given source, and later
 * lets go of them. bind requires each of the five views to exist and casts each one into its
 * field. The three sort tabs (txt_new, txt_hot, txt_price) share one click path into
 * target.onClickView, which tells them apart by view ID. unbind nulls the same five fields.
 */
package com.ixveto.donguo.common;

import android.view.View;

import com.ixveto.donguo.R;

public class GoodsListActivity$$ViewBinder<T extends com.ixveto.donguo.common.GoodsListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is used only to name the field, and the method where there is
        // one, if the lookup or cast fails.
        view = finder.findRequiredView(source, R.id.txt_empty, "field 'mEmptyTxt'");
        target.mEmptyTxt = finder.castView(view, R.id.txt_empty, "field 'mEmptyTxt'");
        view = finder.findRequiredView(source, R.id.txt_new, "field 'mNewTxt' and method 'onClickView'");
        target.mNewTxt = finder.castView(view, R.id.txt_new, "field 'mNewTxt'");
        // The debouncing listener ignores further clicks until it re-enables itself, so a burst of
        // taps on a tab reaches onClickView only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  android.view.View p0
                    ) {
                        target.onClickView(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.txt_hot, "field 'mHotTxt' and method 'onClickView'");
        target.mHotTxt = finder.castView(view, R.id.txt_hot, "field 'mHotTxt'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  android.view.View p0
                    ) {
                        target.onClickView(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.txt_price, "field 'mPriceTxt' and method 'onClickView'");
        target.mPriceTxt = finder.castView(view, R.id.txt_price, "field 'mPriceTxt'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                                                  android.view.View p0
                    ) {
                        target.onClickView(p0);
                    }
                });
        // The grid has no click binding here; its item clicks are wired in the activity itself.
        view = finder.findRequiredView(source, R.id.pull_list_topic_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.pull_list_topic_view, "field 'mRecyclerView'");
    }

    /**
     * Nulls the five fields that bind assigned, so the target no longer refers to those views
     * after this call.
     */
    @Override
    public void unbind(T target) {
        target.mEmptyTxt = null;
        target.mNewTxt = null;
        target.mHotTxt = null;
        target.mPriceTxt = null;
        target.mRecyclerView = null;
    }
}
