/*
 * Activity subclass whose init, click and event hooks are all empty, and which returns 0 for both
 * the body and the menu layout ids.
 */
package com.ixveto.donguo.common;

import android.view.View;

import com.ixveto.donguo.base.BaseActivity;

public class GroupBuyActivity extends BaseActivity {
  @Override
  protected void init() {

  }

  @Override
  protected int getBodyLayoutResId() {
    return 0;
  }

  @Override
  protected int getMenuLayoutResId() {
    return 0;
  }

  @Override
  protected void onClickView(View v) {
  }

  @Override
  public void onEventMainThread(Object o) {

  }
}
