/*
 * Adds load-more to a pull-to-refresh layout from two signals: the list's scroll stopping, seen
 * through its scroll listener, and an upward drag seen in dispatchTouchEvent. Both go through
 * loadIfAtBottom. isLoading is set before onLoad and cleared by setLoading(false), and it keeps a
 * second load from starting.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * SwipeRefreshLayout that also loads more: after setFooterView has named the list, reaching the
 * bottom of that list (a scroll that stops there, or pulling up at the end) calls
 * OnLoadListener.onLoad() and shows the footer until the screen calls setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    /**
     * The smallest upward drag, in pixels, that counts as a pull up.
     */
    private final int mTouchSlop;
    private ListView mListView;
    private View mFooterView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading;
    private float mYDown, mLastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Names the list to watch and the layout of its "loading" footer. */
    public void setFooterView(Context context, ListView listView, int layoutId) {
        mListView = listView;
        mFooterView = LayoutInflater.from(context).inflate(layoutId, listView, false);
        // Takes over the list's scroll listener, replacing any set earlier.
        listView.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView == null || mFooterView == null) return;
        if (loading) {
            // The footer is added only while the list has no footer, so repeated setLoading(true)
            // calls do not stack it.
            if (mListView.getFooterViewsCount() == 0) mListView.addFooterView(mFooterView);
        } else {
            mListView.removeFooterView(mFooterView);
            mYDown = mLastY = 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Read here, before the children get the event, so the drag is tracked even when
                // the list consumes the touch.
                mYDown = mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Here the finger moved up: down at 800 and last at 780 gives 20, which passes
                // with a slop of 16.
                if (mYDown - mLastY >= mTouchSlop) loadIfAtBottom();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void loadIfAtBottom() {
        // Does nothing while a load or a refresh runs, or before setFooterView and
        // setOnLoadListener have been called.
        if (mListView == null || mFooterView == null || mOnLoadListener == null || isLoading || isRefreshing()) return;
        int count = mListView.getCount();
        // The last row must be on screen, and an empty list never loads.
        if (count > 0 && mListView.getLastVisiblePosition() == count - 1) {
            // Set before onLoad, so an onLoad that calls setLoading(false) at once is not
            // overwritten.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) loadIfAtBottom();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the end of a scroll matters (see onScrollStateChanged).
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
