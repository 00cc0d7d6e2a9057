/*
 * Static shortcuts that forward to android.util.Log at error, debug and info level.
 */
package com.syvotix.apps.utils;

import android.util.Log;

/**
 * Log shortcuts onto android.util.Log; without a tag the tag is "MyLogUtil".
 */
public class MyLogUtil {
    private static final String TAG = "MyLogUtil";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so calls with null values
        // still log.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        // The message is the throwable's toString; passing tr as well adds its stack trace to the
        // log.
        Log.e(TAG, String.valueOf(tr), tr);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
