/*
 * Connects MoreActivity to its inflated layout: bind looks up the version text view and stores it
 * in the target's field, then attaches a debounced click listener to four views, each forwarding
 * the clicked view to the target's onClickView so one switch handles them all. unbind clears only
 * the stored field; the click listeners stay attached to their views.
 */
package com.ixveto.donguo.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixveto.donguo.R;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind, using the quoted description, when the id is absent,
    // so every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.txt_current_version, "field 'mCurrentVersion'");
    target.mCurrentVersion = finder.castView(view, R.id.txt_current_version, "field 'mCurrentVersion'");
    view = finder.findRequiredView(source, R.id.txt_about, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_help, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_update, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickView(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCurrentVersion = null;
  }
}
