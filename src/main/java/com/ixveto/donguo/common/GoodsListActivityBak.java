/*
 * Shows a goods list as three swipeable tabs, each backed by a GoodsListFragment. init reads the
 * category ids and title from the launching intent, builds one fragment per entry in mTitles, and
 * attaches them to the view pager through an inner adapter. The sliding tab layout is then linked
 * to that pager and reports tab taps back to this activity, which answers with a short toast
 * showing the position.
 */
package com.ixveto.donguo.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.ixveto.donguo.R;
import com.ixveto.donguo.base.BaseActivity;
import com.ixveto.donguo.views.slidingTab.OnTabSelectListener;
import com.ixveto.donguo.views.slidingTab.SlidingTabLayout;

import java.util.ArrayList;

public class GoodsListActivityBak extends BaseActivity implements OnTabSelectListener {
  @Bind(R.id.sliding_tab)
  SlidingTabLayout mSlidingTab;
  @Bind(R.id.view_pager)
  ViewPager mViewPager;

  /**
   * Filled in init, one fragment per title, so its size and mTitles.length (3) must stay equal for
   * getPageTitle to stay in range.
   */
  private ArrayList<Fragment> mFragments = new ArrayList<>();
  private final String[] mTitles = {"新品", "热卖", "价格"};

  private class MyPagerAdapter extends FragmentPagerAdapter {

    public MyPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
      return mFragments.get(position);
    }
  }

  @Override
  protected void init() {
    // Expects the launching intent to carry extras with these keys; a missing int key reads as 0.
    Bundle b = getIntent().getExtras();
    int mainId = b.getInt("mainId");
    int subId = b.getInt("subId");
    int tagId = b.getInt("tagId");
    String title = b.getString("title");
    mCenterTitleTxt.setText(title);
    showView(mCenterTitleTxt);
    mToolbar.setItemColor(Color.parseColor("#FFFFFF"));

    // Every tab gets a fragment built from the same three ids; only the tab title differs.
    for (String mTitle : mTitles) {
      mFragments.add(GoodsListFragment.getInstance(mainId, subId, tagId));
    }
    // The pager needs its adapter before setViewPager, because the tab layout builds its tabs from
    // the pager's adapter.
    mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    mSlidingTab.setViewPager(mViewPager);
    mSlidingTab.setOnTabSelectListener(this);
  }

  @Override
  protected int getBodyLayoutResId() {
    return R.layout.activity_goods_list_bak;
  }

  @Override
  protected int getMenuLayoutResId() {
    return R.menu.menu_goods_list;
  }

  @Override
  protected void onClickView(View v) {

  }

  @Override
  public void onEventMainThread(Object o) {

  }

  /**
   * Runs for a tap on a tab that is not already selected; a tap on the current tab goes to
   * onTabReselect instead.
   */
  @Override
  public void onTabSelect(int position) {
    Toast.makeText(mContext, "onTabSelect&position--->" + position, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onTabReselect(int position) {
    Toast.makeText(mContext, "onTabReselect&position--->" + position, Toast.LENGTH_SHORT).show();
  }
}
