package com.ixveto.donguo.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner: pages through the given views, loops round by itself every few seconds,
 * shows one indicator dot per view and reports clicks on a view with its index.
 */
public class CoolBanner extends FrameLayout {

	private static final int LOOP_DELAY = 3000;
	/** Rounds a looping banner offers on each side of its start, so that it seems to have no end. */
	private static final int LOOP_ROUNDS = 10000;

	private ViewPager mPager;
	private LinearLayout mIndicatorLayout;
	private List<View> mViews = new ArrayList<>();
	private boolean mLoopAble;
	private boolean mPlayState;
	private float mRatio;
	private boolean mUseRatio;
	private OnItemClickListener mOnItemClickListener;
	private Handler mHandler = new Handler();

	private Runnable mLoopRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mPlayState || !isLooping()) {
				return;
			}
			int next = mPager.getCurrentItem() + 1;
			mPager.setCurrentItem(next < mPager.getAdapter().getCount() ? next : 0);
			mHandler.postDelayed(this, LOOP_DELAY);
		}
	};

	public interface OnItemClickListener {
		void onItemClick(View view, int pos);
	}

	public CoolBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorLayout = new LinearLayout(context);
		addView(mIndicatorLayout);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position % mViews.size());
			}
		});
	}

	public void setLoopAble(boolean loopAble) {
		mLoopAble = loopAble;
	}

	/**
	 * @param views             the pages, in order
	 * @param indicatorDrawable a drawable with a selected state, shown once per page
	 * @param position          where the dots stand: "inner_left", "inner_center" or "inner_right"
	 */
	public void setViews(List<View> views, int indicatorDrawable, String position) {
		mViews = new ArrayList<>(views);
		for (int i = 0; i < mViews.size(); i++) {
			final int index = i;
			mViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(v, index);
					}
				}
			});
		}

		int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		if ("inner_left".equals(position)) {
			gravity = Gravity.BOTTOM | Gravity.LEFT;
		} else if ("inner_right".equals(position)) {
			gravity = Gravity.BOTTOM | Gravity.RIGHT;
		}
		int gap = (int) (getResources().getDisplayMetrics().density * 4);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
		indicatorParams.setMargins(gap * 2, 0, gap * 2, gap * 2);
		mIndicatorLayout.setLayoutParams(indicatorParams);
		mIndicatorLayout.removeAllViews();
		for (int i = 0; i < mViews.size() && mViews.size() > 1; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(indicatorDrawable);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dotParams.setMargins(gap, 0, gap, 0);
			mIndicatorLayout.addView(dot, dotParams);
		}

		mPager.setAdapter(new BannerAdapter());
		mPager.setCurrentItem(isLooping() ? LOOP_ROUNDS * mViews.size() : 0, false);
		selectIndicator(0);
	}

	/**
	 * @param ratio        height divided by width
	 * @param ratioEnabled true to size the height from the width by ratio, false to keep the
	 *                     layout's height
	 */
	public void setRatio(float ratio, boolean ratioEnabled) {
		mRatio = ratio;
		mUseRatio = ratioEnabled;
		requestLayout();
	}

	public void startLoop() {
		mPlayState = true;
		mHandler.removeCallbacks(mLoopRunnable);
		if (isLooping()) {
			mHandler.postDelayed(mLoopRunnable, LOOP_DELAY);
		}
	}

	public void stopLoop() {
		mPlayState = false;
		mHandler.removeCallbacks(mLoopRunnable);
	}

	/** false stops the loop at its next turn; startLoop starts it again. */
	public void setPlayState(boolean playState) {
		mPlayState = playState;
	}

	public boolean getPlayState() {
		return mPlayState;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mUseRatio && mRatio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mRatio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The loop waits while a finger is on the banner.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mHandler.removeCallbacks(mLoopRunnable);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mPlayState) {
				startLoop();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mLoopRunnable);
		super.onDetachedFromWindow();
	}

	private boolean isLooping() {
		return mLoopAble && mViews.size() > 1;
	}

	private void selectIndicator(int index) {
		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			mIndicatorLayout.getChildAt(i).setSelected(i == index);
		}
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return isLooping() ? LOOP_ROUNDS * 2 * mViews.size() : mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A looping banner shows the same view at several positions, so the view moves to the
			// position that asks for it last.
			View view = mViews.get(position % mViews.size());
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Left in place: the view may already stand at another position (see
			// instantiateItem). A new adapter clears the pager itself.
		}
	}
}
