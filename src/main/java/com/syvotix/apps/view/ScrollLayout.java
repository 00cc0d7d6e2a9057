/*
 * Lays its children side by side, each exactly the size of the view, and moves between them by
 * scrolling its own content horizontally. mCurScreen is the shared state: the touch code, onLayout
 * and moveToView all read it, and moveToView is the only place that changes it and tells the
 * callback. A drag is claimed in onInterceptTouchEvent, followed in onTouchEvent, and on release
 * snapped to a screen by a Scroller animation that computeScroll advances frame by frame.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child fills the whole view and the children sit side by side. A
 * horizontal swipe goes to the neighbouring screen (glideNext lets the host prepare it first);
 * moveToView scrolls to a screen, and onScreenChanage reports every change of the current screen.
 */
public class ScrollLayout extends ViewGroup {
    /**
     * Fling speed in pixels per second above which a release goes to the neighbouring screen,
     * however far the content was dragged.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mLastMotionX, mLastMotionY;
    private boolean mDragging;
    private int mCurScreen;
    private OnScreenChanageCallBack mCallBack;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenChangeCallBack(OnScreenChanageCallBack callBack) {
        mCallBack = callBack;
    }

    /** Adds a screen at the end. */
    public void mAddView(View view) {
        mAddView(view, -1);
    }

    /** Adds a screen at the given index. */
    public void mAddView(View view, int index) {
        addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Scrolls to the given screen; the callback hears of it when the current screen changes. */
    public void moveToView(int which) {
        // The index is clamped to the children: with three children 7 becomes 2, and with none any
        // index becomes 0.
        which = Math.max(0, Math.min(which, getChildCount() - 1));
        int dx = which * getWidth() - getScrollX();
        // The animation takes one millisecond per pixel, capped at 600 ms, so a 300 px move lasts
        // 300 ms and a 1080 px screen lasts 600 ms.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 600));
        invalidate();
        if (which != mCurScreen) {
            mCurScreen = which;
            if (mCallBack != null) mCallBack.onScreenChanage(which);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // While an animation runs, the scroll is left to it; otherwise the current screen is
        // realigned to the new width, for example after a rotation.
        if (mScroller.isFinished()) scrollTo(mCurScreen * width, 0);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has ended, which stops this redraw
        // loop.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                // A touch that lands while the content is still animating is claimed at once, so
                // the user can catch the moving pager.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mLastMotionX);
                // A move counts as a swipe only when it is wider than the touch slop and more
                // horizontal than vertical; other moves stay with the child.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mLastMotionY)) {
                    mDragging = true;
                    mLastMotionX = ev.getX();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) mScroller.abortAnimation();
                mLastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The scroll is clamped between the first and the last screen, so the content
                // never drags past either edge.
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = (int) (getScrollX() + mLastMotionX - event.getX());
                mLastMotionX = event.getX();
                scrollTo(Math.max(0, Math.min(target, maxScroll)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                int next;
                // A positive X velocity is a rightward fling, which goes back one screen if there
                // is one.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    next = mCurScreen - 1;
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    next = mCurScreen + 1;
                } else {
                    // A slow release snaps to the nearest screen. With width 1000, scrollX 1600
                    // gives (1600+500)/1000 = 2 and scrollX 1400 gives 1. A zero width keeps the
                    // current screen and avoids a division by zero.
                    next = getWidth() == 0 ? mCurScreen : (getScrollX() + getWidth() / 2) / getWidth();
                }
                // The host may load the new screen first; the scroll then settles on it either way.
                if (next != mCurScreen && mCallBack != null) mCallBack.glideNext(next);
                moveToView(next);
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next touch event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
        }
        return true;
    }

    public interface OnScreenChanageCallBack {
        /** The current screen is now index. */
        void onScreenChanage(int index);

        /** The user swiped towards screen index. */
        void glideNext(int index);
    }
}
