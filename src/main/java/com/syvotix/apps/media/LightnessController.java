/*
 * Reads and sets the current activity window's brightness as an integer from 1 to 255, converting
 * to and from the window's 0.0 to 1.0 value.
 */
package com.syvotix.apps.media;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness of the activity's window on the 0..255 scale of the system setting. Only the window
 * changes; the system brightness setting is left alone.
 */
public class LightnessController {

	private static final int MIN_LIGHTNESS = 1;
	private static final int MAX_LIGHTNESS = 255;

	/**
	 * The window's own brightness, or the system brightness while the window follows the system.
	 */
	public static int getLightness(Activity activity) {
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		// A negative value means the window follows the system; a value of 0.5 gives round(127.5)
		// = 128.
		if (brightness >= 0) {
			return Math.round(brightness * MAX_LIGHTNESS);
		}
		try {
			return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			// With no stored setting, the midpoint 127 is returned.
			return MAX_LIGHTNESS / 2;
		}
	}

	/**
	 * Sets the window brightness, clamped to 1..255 so the screen never goes fully dark.
	 */
	public static void setLightness(Activity activity, int lightness) {
		int value = Math.max(MIN_LIGHTNESS, Math.min(MAX_LIGHTNESS, lightness));
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// For example, 300 clamps to 255 and becomes 1.0, while 0 clamps to 1 and becomes about
		// 0.004.
		params.screenBrightness = value / (float) MAX_LIGHTNESS;
		activity.getWindow().setAttributes(params);
	}
}
