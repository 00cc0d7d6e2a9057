/*
 * Attaches a PagerSnapHelper and, each time scrolling comes to rest, compares the snapped item
 * with the last known page to notify listeners.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that moves page by page: after a swipe the nearest item snaps to the centre, and
 * the listeners hear the old and new page when the current page changes.
 */
public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mListeners = new ArrayList<OnPageChangedListener>();
    /**
     * Starts at 0, so settling on page 0 at first reports nothing.
     */
    private int mCurrentPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only idle matters, because by then the snap has finished and the view the helper finds
        // is the settled page.
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) return;
        View page = mSnapHelper.findSnapView(getLayoutManager());
        // A view with no adapter position, such as one being removed, is ignored.
        int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
        if (position != NO_POSITION && position != mCurrentPosition) {
            int old = mCurrentPosition;
            mCurrentPosition = position;
            for (OnPageChangedListener listener : mListeners) {
                // Swiping from page 0 to page 1 calls OnPageChanged(0, 1) on each listener, in the
                // order they were added.
                listener.OnPageChanged(old, position);
            }
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
