/*
 * Detects horizontal flings and hands them to left() or right(), which subclasses override; touch
 * events have to be fed to the detector from getGestureDetector().
 */
package com.syvotix.apps.activity.table;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns a horizontal fling into left() (finger moved to the left) or right(); subclasses act on them.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private final GestureDetector gestureDetector;
	private final int minDistance;

	public GestureListener(Context context) {
		gestureDetector = new GestureDetector(context, this);
		// A fling has to move four times the touch slop horizontally to count.
		minDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public boolean left() {
		// Returns false by default, so a fling that is not handled is not consumed.
		return false;
	}

	public boolean right() {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// The horizontal move must outweigh the vertical one: dx -200 and dy 50 with a 64 px
		// minimum gives a left fling.
		if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy)) {
			return false;
		}
		return dx < 0 ? left() : right();
	}
}
