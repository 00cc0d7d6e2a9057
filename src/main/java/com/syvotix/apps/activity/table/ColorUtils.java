/*
 * Picks the stroke colour of a table cell from an index, and the indexes wrap around the six
 * shades.
 */
package com.syvotix.apps.activity.table;

import android.graphics.Color;

public class ColorUtils {

	/** Stroke colours of the course table cells, from dark to light. */
	private static final int[] STROKE_COLORS = {
			Color.parseColor("#999999"), Color.parseColor("#AAAAAA"), Color.parseColor("#BBBBBB"),
			Color.parseColor("#CCCCCC"), Color.parseColor("#E5E5E5"), Color.parseColor("#F0F0F0")};

	public static int getStrokeColor(int index) {
		// For example, 7 and -7 both give the second colour.
		return STROKE_COLORS[Math.abs(index) % STROKE_COLORS.length];
	}
}
