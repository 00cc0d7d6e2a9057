/*
 * Screen size helpers that read the display metrics of the given context's resources; getSpaceWith
 * scales a size from the 720-pixel-wide design in proportion to the real screen width.
 */
package com.syvotix.apps.activity.table;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

	/** Width of the design the pixel sizes passed to getSpaceWith were taken from. */
	private static final int DESIGN_WIDTH = 720;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * A size given in pixels of the 720-pixel-wide design, scaled to this screen's width.
	 */
	public static int getSpaceWith(int designPx, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Multiplies before dividing, so integer division loses less: 100 design px on a 1080-wide
		// screen gives 100 * 1080 / 720 = 150.
		return designPx * metrics.widthPixels / DESIGN_WIDTH;
	}
}
