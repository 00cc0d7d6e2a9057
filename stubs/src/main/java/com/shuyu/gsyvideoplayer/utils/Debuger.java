// Stand-in for GSYVideoPlayer's Debuger (not served): player log lines go to android.util.Log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        Log.i(TAG, log == null ? "null" : log);
    }
}
