/*
 * Binds three views of the topic detail layout into fields of the activity for ButterKnife. bind
 * looks up each view by its id in the given source, casts it to the field's type and stores it.
 * unbind clears the same three fields. The quoted field name passed with each lookup is what the
 * Finder puts in its error when a view is missing or has the wrong type.
 */
package com.ixveto.donguo.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.PagerContainer;

public class TopicDetailActivity$$ViewBinder<T extends com.ixveto.donguo.common.TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView fails when the id is absent, and castView fails
    // when the view is not of the declared field type.
    view = (View) finder.findRequiredView(source, R.id.iv_topic_detail, "field 'topic_detail'");
    target.topic_detail = (ImageView) finder.castView(view, R.id.iv_topic_detail, "field 'topic_detail'");
    view = (View) finder.findRequiredView(source, R.id.pager_container, "field 'mContainer'");
    target.mContainer = (PagerContainer) finder.castView(view, R.id.pager_container, "field 'mContainer'");
    view = (View) finder.findRequiredView(source, R.id.tv_topic_detail, "field 'tvDetail'");
    target.tvDetail = (TextView) finder.castView(view, R.id.tv_topic_detail, "field 'tvDetail'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null drops the view references, so the target no longer holds the
    // views once unbound.
    target.topic_detail = null;
    target.mContainer = null;
    target.tvDetail = null;
  }
}
