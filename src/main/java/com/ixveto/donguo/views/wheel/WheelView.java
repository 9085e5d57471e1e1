/*
 * Shows mVisibleItems rows of one fixed height, centred on mCurrentItem, and rebuilds its children
 * from the adapter whenever the item, adapter or row count changes. Drags move the current item in
 * whole rows and a short tap picks the touched row. Every change that moves the item is passed to
 * the changing listeners in the order they were added.
 */
package com.ixveto.donguo.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixveto.donguo.views.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the current item between two lines, with its neighbours above and
 * below. Dragging moves one item per row height; tapping a row selects it.
 */
public class WheelView extends LinearLayout {

	private ArrayWheelAdapter<?> mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
	private int mItemHeight;
	private float mDownY;
	private float mLastY;
	private Paint mLinePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		mItemHeight = (int) (getResources().getDisplayMetrics().density * 36);
		mLinePaint.setColor(Color.parseColor("#DDDDDD"));
		mLinePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		rebuild();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to index (kept within the items) and tells the changing listeners if it moved. */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		// Clamped to the items; with no adapter or no items the result is 0.
		index = Math.max(0, Math.min(index, count - 1));
		int old = mCurrentItem;
		mCurrentItem = index;
		rebuild();
		if (old != index) {
			for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		int half = mVisibleItems / 2;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			// Indexes outside the items get blank spacers so the current item stays in the middle
			// row; with 5 visible and item 0, the top two rows are blank. An even count such as 4
			// still gives 5 rows.
			View row = i >= 0 && i < count ? mAdapter.getItem(i) : new View(getContext());
			// The adapter returns the same view objects on every rebuild, so each one is detached
			// before it is added again.
			if (row.getParent() != null) {
				((ViewGroup) row.getParent()).removeView(row);
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = mLastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// The division truncates toward zero, so only whole rows count, and upward drags
				// move to later items. With 108 px rows, a drag from 500 to 280 gives 2 steps, and
				// mLastY becomes 284, keeping the 4 px left over.
				int steps = (int) ((mLastY - event.getY()) / mItemHeight);
				if (steps != 0) {
					mLastY -= steps * mItemHeight;
					setCurrentItem(mCurrentItem + steps);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(event.getY() - mDownY) < mItemHeight / 4) {
					// A tap moves less than a quarter row. y / mItemHeight is the tapped row, and
					// subtracting half the rows turns it into an offset from the middle; for
					// example, row 0 of 5 moves back two items.
					setCurrentItem(mCurrentItem + (int) (event.getY() / mItemHeight) - mVisibleItems / 2);
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = mVisibleItems / 2 * mItemHeight;
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
	}
}
