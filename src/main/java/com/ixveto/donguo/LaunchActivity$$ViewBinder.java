/*
 * Connects LaunchActivity's tvSkip field to the view with id tv_skip on bind, and sets it back to
 * null on unbind; the quoted field name is used in the error raised when that view is absent.
 */
package com.ixveto.donguo;

import android.view.View;

import butterknife.ButterKnife;

public class LaunchActivity$$ViewBinder<T extends com.ixveto.donguo.LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'tvSkip'");
    target.tvSkip = finder.castView(view, R.id.tv_skip, "field 'tvSkip'");
  }

  @Override
  public void unbind(T target) {
    target.tvSkip = null;
  }
}
