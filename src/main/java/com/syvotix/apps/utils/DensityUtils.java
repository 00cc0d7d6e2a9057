/*
 * Reads display metrics from the context's resources for pixel sizes and dp conversion, and builds
 * a device label from Build.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.os.Build;

/**
 * Screen sizes and dp/px conversion.
 */
public class DensityUtils {

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dip) {
        return dp2px(context, (float) dip);
    }

    /**
     * Brand and model of the phone, e.g. "Xiaomi MI 9".
     */
    public static String getBrandByModel(Context context) {
        return Build.BRAND + " " + Build.MODEL;
    }
}
