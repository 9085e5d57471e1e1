/*
 * Acts as a two-page vertical pager by scrolling the layout itself. onMeasure and onLayout stack
 * the children at full height, so scrollY 0 shows the first child and scrollY equal to the height
 * shows the second. onInterceptTouchEvent and onTouchEvent share mDownY, mLastY and mDragging.
 * Through checkDragStart they take over a gesture only when the visible child can't scroll further
 * that way. On release the pull snaps through slideTo, which animates with the Scroller and
 * computeScroll and reports any status change to the listener.
 */
package com.ixveto.cocolib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Holds two children, each as tall as the layout, one above the other. Pulling the first child
 * up past its end slides the second one in (OPEN); pulling the second down past its top slides
 * back to the first (CLOSE).
 */
public class PullShowDetailLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    /**
     * Assigned only in slideTo, when a slide starts rather than when its animation ends.
     */
    private Status mStatus = Status.CLOSE;
    private OnSlideDetailsListener mListener;
    private final Scroller mScroller;
    /**
     * Smallest finger travel in pixels that counts as a drag, scaled to the screen density.
     */
    private final int mTouchSlop;
    /**
     * mDownY is where the gesture began and feeds the slop test. mLastY is the previous event's y
     * and feeds the step-by-step scroll.
     */
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public PullShowDetailLayout(Context context) {
        this(context, null);
    }

    public PullShowDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mListener = listener;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * Scrolling by the layout's height brings the second child fully into view. The flag chooses a
     * 300 ms animation or an immediate jump.
     */
    public void smoothOpen(boolean smooth) {
        slideTo(getHeight(), smooth, Status.OPEN);
    }

    public void smoothClose(boolean smooth) {
        slideTo(0, smooth, Status.CLOSE);
    }

    private void slideTo(int y, boolean smooth, Status status) {
        // Stops any running animation first, so the new slide starts from the current scrollY
        // instead of racing the old one.
        mScroller.forceFinished(true);
        if (smooth) {
            // Animates over the remaining distance: closing from scrollY 400 gives dy = 0 - 400 =
            // -400 over 300 ms. invalidate() starts the computeScroll frame loop.
            mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
            invalidate();
        } else {
            scrollTo(0, y);
        }
        // The listener hears only real changes; a short pull that slides back to the same status
        // notifies nobody.
        if (mStatus != status) {
            mStatus = status;
            if (SlideDebug.DEBUG) {
                Log.v(SlideDebug.TAG, "status " + status);
            }
            if (mListener != null) {
                mListener.onStatucChanged(status);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current y and asks for another frame until
        // computeScrollOffset reports the animation finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is remeasured at exactly the layout's own size, whatever its layout params,
        // so each page fills the view.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is placed at i * height: with height 800 the first covers 0..800 and the
            // second 800..1600.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a size change the scroll is reset to the new height, so the open page stays
        // aligned.
        if (changed) {
            scrollTo(0, mStatus == Status.OPEN ? height : 0);
        }
    }

    /** Whether v, or a view inside it, can still scroll in the direction (1 down, -1 up). */
    private static boolean canScroll(View v, int direction) {
        // Recurses into visible children, so a scrolling list nested anywhere in a page blocks the
        // pull until that list reaches its end.
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is no second page, so every touch is left to the
        // children.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears mDragging, so a drag from an earlier gesture doesn't
                // carry over.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
        }
        // Once this returns true, the child receives ACTION_CANCEL and the rest of the gesture
        // goes to onTouchEvent.
        return mDragging;
    }

    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        // A drag starts only in a direction that changes page. When closed, the finger must move
        // up more than the slop while the first child is at its bottom. When open, it must move
        // down while the second child is at its top. dy is measured from the down point.
        if (!mDragging && getChildCount() > 1
                && (mStatus == Status.CLOSE && dy < -mTouchSlop && !canScroll(getChildAt(0), 1)
                || mStatus == Status.OPEN && dy > mTouchSlop && !canScroll(getChildAt(1), -1))) {
            mDragging = true;
            // Resetting mLastY here stops the slop distance from being applied as a jump on the
            // first scroll step.
            mLastY = ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Returning true on DOWN keeps the following move and up events coming when no
                // child consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (mDragging) {
                    // A finger moving up gives a negative delta and raises scrollY. The result is
                    // clamped to 0..height, so neither page can be over-pulled.
                    int y = getScrollY() - (int) (ev.getY() - mLastY);
                    scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A pull of a fifth of the height switches; less slides back.
                    int threshold = getHeight() / 5;
                    // With height 1000 the threshold is 200. When closed, scrollY 250 opens and
                    // 150 slides back. When open, scrollY 750 means a 250 pull down, so it closes.
                    if (mStatus == Status.CLOSE) {
                        if (getScrollY() > threshold) smoothOpen(true); else smoothClose(true);
                    } else {
                        if (getHeight() - getScrollY() > threshold) smoothClose(true); else smoothOpen(true);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
