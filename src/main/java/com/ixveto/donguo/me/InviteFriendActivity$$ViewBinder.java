/*
 * Looks up the web view and the message text view by their IDs in the given source. It stores them
 * on the screen's fields, and it clears both references on unbind.
 */
package com.ixveto.donguo.me;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixveto.donguo.R;

public class InviteFriendActivity$$ViewBinder<T extends com.ixveto.donguo.me.InviteFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wb_article, "field 'artWeb'");
    target.artWeb = finder.castView(view, R.id.wb_article, "field 'artWeb'");
    view = finder.findRequiredView(source, R.id.article_tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.article_tv_msg, "field 'tv_msg'");
  }

  /**
   * Runs when the screen releases its views, so the activity stops holding either one.
   */
  @Override public void unbind(T target) {
    target.artWeb = null;
    target.tv_msg = null;
  }
}
