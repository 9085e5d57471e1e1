/*
 * Reserves a strip right of and below each RecyclerView child and paints it light grey, so
 * adjacent cells show lines between them.
 */
package com.ixveto.donguo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin line right of and below every cell of a grid.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	private Paint mPaint = new Paint();
	private int mSize;

	public DividerGridItemDecoration(Context context) {
		mPaint.setColor(Color.parseColor("#EEEEEE"));
		// Whole device pixels per dp, never below 1: density 2.75 gives 2, and density 0.75 gives
		// 1.
		mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, mSize, mSize);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The right strip runs mSize past the child's bottom, so it also fills the corner
			// where it meets the strip below.
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
		}
	}
}
