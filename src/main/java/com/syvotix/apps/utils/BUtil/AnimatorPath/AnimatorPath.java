/*
 * Collects PathPoint records in call order. Each add method appends a move point and then one
 * drawing point, so the list always has an even length and alternates between move and segment.
 */
package com.syvotix.apps.utils.BUtil.AnimatorPath;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A path for ObjectAnimator.ofObject(..., new PathEvaluator(), getPoints().toArray()):
 * each segment starts with a move to its start point, then a line or Bezier curve to its end.
 */
public class AnimatorPath {

	/**
	 * getPoints returns this same list, not a copy, so callers see later additions and can change
	 * the path directly.
	 */
	private ArrayList<PathPoint> mPoints = new ArrayList<>();

	public void lineTo(int startX, int startY, int endX, int endY) {
		mPoints.add(PathPoint.moveTo(startX, startY));
		mPoints.add(PathPoint.lineTo(endX, endY));
	}

	public void secondBesselCurveTo(int startX, int startY, int c0X, int c0Y, int endX, int endY) {
		mPoints.add(PathPoint.moveTo(startX, startY));
		mPoints.add(PathPoint.secondBesselCurveTo(c0X, c0Y, endX, endY));
	}

	public void thirdBesselCurveTo(int startX, int startY, int c0X, int c0Y, int c1X, int c1Y, int endX, int endY) {
		mPoints.add(PathPoint.moveTo(startX, startY));
		mPoints.add(PathPoint.thirdBesselCurveTo(c0X, c0Y, c1X, c1Y, endX, endY));
	}

	public Collection<PathPoint> getPoints() {
		return mPoints;
	}
}
