/*
 * Describes one point of an animated path. Each static factory sets the operation code and only
 * the control points that operation needs, leaving the rest at 0.
 */
package com.syvotix.apps.utils.BUtil.AnimatorPath;

/**
 * One point of an AnimatorPath: where it ends (mX, mY), how it is reached (mOperation) and the
 * control points of a Bezier curve. PathEvaluator reads: 3 = cubic, 2 = quadratic, 1 = line, 0 = move.
 */
public class PathPoint {

	public static final int MOVE = 0;
	public static final int LINE = 1;
	public static final int SECOND_CURVE = 2;
	public static final int THIRD_CURVE = 3;

	/**
	 * Public and mutable fields that the evaluator reads directly; control fields unused by the
	 * operation stay at 0.
	 */
	public float mX, mY;
	public float mContorl0X, mContorl0Y;
	public float mContorl1X, mContorl1Y;
	public int mOperation;

	private PathPoint(int operation, float x, float y) {
		mOperation = operation;
		mX = x;
		mY = y;
	}

	public static PathPoint moveTo(float x, float y) {
		return new PathPoint(MOVE, x, y);
	}

	public static PathPoint lineTo(float x, float y) {
		return new PathPoint(LINE, x, y);
	}

	public static PathPoint secondBesselCurveTo(float c0X, float c0Y, float x, float y) {
		PathPoint point = new PathPoint(SECOND_CURVE, x, y);
		point.mContorl0X = c0X;
		point.mContorl0Y = c0Y;
		return point;
	}

	public static PathPoint thirdBesselCurveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
		// Reuses the quadratic factory to set the end point and the first control point, then
		// switches the operation to cubic and adds the second control point.
		PathPoint point = secondBesselCurveTo(c0X, c0Y, x, y);
		point.mOperation = THIRD_CURVE;
		point.mContorl1X = c1X;
		point.mContorl1Y = c1Y;
		return point;
	}
}
