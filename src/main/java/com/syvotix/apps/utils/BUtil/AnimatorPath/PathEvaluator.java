/*
 * Computes an intermediate point between two path points for an animator. The end point's
 * operation code picks the formula: a cubic Bezier, a quadratic Bezier, a straight line, or a jump
 * straight to the end. The end point's control points shape the curve. The result is always
 * rebuilt as a move-to point, so it carries only x and y.
 */
package com.syvotix.apps.utils.BUtil.AnimatorPath;

import android.animation.TypeEvaluator;

/**
 * TypeEvaluator that interpolates between two PathPoints along a Bezier curve or line.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

	@Override
	public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {

		float x = 0;
		float y = 0;

		PathPoint nextPoint;
		// operation对象: 3 = "cubic", 2 = "quadratic", 1 = "lineTo", 其他 = 直接跳到终点
		if (endValue.mOperation == 3) {
			float oneMinusT = 1 - t;
			x = startValue.mX * oneMinusT * oneMinusT * oneMinusT
					+ 3 * endValue.mContorl0X * t * oneMinusT * oneMinusT
					+ 3 * endValue.mContorl1X * t * t * oneMinusT
					+ endValue.mX * t * t * t;
			y = startValue.mY * oneMinusT * oneMinusT * oneMinusT
					+ 3 * endValue.mContorl0Y * t * oneMinusT * oneMinusT
					+ 3 * endValue.mContorl1Y * t * t * oneMinusT
					+ endValue.mY * t * t * t;
		} else if (endValue.mOperation == 2) {
			float oneMinusT = 1 - t;
			x = startValue.mX * oneMinusT * oneMinusT
					+ 2 * endValue.mContorl0X * t * oneMinusT
					+ endValue.mX * t * t;
			y = startValue.mY * oneMinusT * oneMinusT
					+ 2 * endValue.mContorl0Y * t * oneMinusT
					+ endValue.mY * t * t;
		} else if (endValue.mOperation == 1) {
			x = (endValue.mX - startValue.mX) * t + startValue.mX;
			y = (endValue.mY - startValue.mY) * t + startValue.mY;
		} else {
			x = endValue.mX;
			y = endValue.mY;
		}

		nextPoint = PathPoint.moveTo(x, y);

		return nextPoint;
	}

}
