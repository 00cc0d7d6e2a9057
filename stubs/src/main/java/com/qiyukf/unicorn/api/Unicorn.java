// Stand-in for Qiyu's Unicorn (not served by any registry): no customer-service SDK runs here,
// so the service is never available and opening it only logs.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static final String TAG = "Unicorn";

    public static boolean isServiceAvailable() {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "customer service not available; not opening \"" + title + "\" from " + source);
    }
}
