/*
 * Keeps swipes inside this pager rather than letting the parent take them, except when a drag on
 * the first or last page heads past that edge.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {
	private float lastX;
	private boolean slidingRight;
	private boolean slidingLeft;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts with the parent blocked from intercepting; on middle pages this
			// block is not lifted until ACTION_UP.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (getCurrentItem() == 0) {
				// On the first page, once a drag toward smaller x is seen, slidingRight keeps the
				// parent blocked for the rest of the gesture, even if the finger turns back.
				if (lastX > event.getX() || slidingRight) {
					// 向右滑动，左边界，且当前fragment为第一个
					slidingRight = true;
					lastX = event.getX();
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else if (getCurrentItem() == getAdapter().getCount() - 1) {
				// 向左滑动，右边界，且当前fragment为最后一个
				if (lastX < event.getX() || slidingLeft) {
					slidingLeft = true;
					lastX = event.getX();
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			lastX = event.getX();
			slidingLeft = false;
			slidingRight = false;
			break;
		}
		// The pager always receives the event, and the event is always reported as consumed.
		super.onTouchEvent(event);
		return true;
	}
}
