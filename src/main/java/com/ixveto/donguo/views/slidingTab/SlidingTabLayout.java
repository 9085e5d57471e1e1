/*
 * Builds one equally wide TextView per pager page inside a horizontal scroll view and keeps the
 * tabs in step with the pager. Any page change recolours the tabs, scrolls the selected one toward
 * the middle and redraws the red line that onDraw paints under it. setViewPager reads the page
 * count and titles from the pager's adapter, so the adapter must already be set.
 */
package com.ixveto.donguo.views.slidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs bound to a ViewPager, one per page titled by the adapter's getPageTitle, with a
 * line under the selected one. Tapping a tab turns the pager to it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private static final int COLOR_SELECTED = Color.parseColor("#E53935");
	private static final int COLOR_NORMAL = Color.parseColor("#333333");

	private LinearLayout mTabsContainer;
	private ViewPager mViewPager;
	private OnTabSelectListener mListener;
	private Paint mIndicatorPaint = new Paint();
	private int mIndicatorHeight;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this call the indicator line would never be
		// drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorPaint.setColor(COLOR_SELECTED);
		mIndicatorHeight = (int) (getResources().getDisplayMetrics().density * 2);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTabs();
			}
		});
		mTabsContainer.removeAllViews();
		int padding = (int) (getResources().getDisplayMetrics().density * 16);
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(viewPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextSize(15);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the current tab only reports a reselect. onTabSelect fires for taps
					// but not for swipes, which still recolour the tabs through the page listener.
					if (mViewPager.getCurrentItem() == position) {
						if (mListener != null) {
							mListener.onTabReselect(position);
						}
					} else {
						mViewPager.setCurrentItem(position);
						if (mListener != null) {
							mListener.onTabSelect(position);
						}
					}
				}
			});
			// Width 0 with weight 1 splits the strip evenly among the tabs, and fill-viewport
			// makes them span the whole visible width.
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		updateTabs();
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		mListener = listener;
	}

	private void updateTabs() {
		int current = mViewPager.getCurrentItem();
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == current ? COLOR_SELECTED : COLOR_NORMAL);
		}
		View tab = mTabsContainer.getChildAt(current);
		if (tab != null) {
			// Centres the tab: with the strip 400 wide and a tab at left 500 and 100 wide, it
			// scrolls to 500 - 150 = 350. smoothScrollTo keeps the value within the scroll range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mViewPager == null ? null : mTabsContainer.getChildAt(mViewPager.getCurrentItem());
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
		}
	}
}
