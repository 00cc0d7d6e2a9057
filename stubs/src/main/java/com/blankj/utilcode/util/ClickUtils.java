// Stand-in for Blankj utilcode's ClickUtils (the only served utilcode is AndroidX-based):
// one click at a time across all views registered here.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

public final class ClickUtils {

    private static final long DEBOUNCE_MILLIS = 1000;
    private static long sLastClickTime;

    private ClickUtils() {
    }

    public static void applyGlobalDebouncing(View[] views, final View.OnClickListener listener) {
        if (views == null || listener == null) {
            return;
        }
        View.OnClickListener debounced = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - sLastClickTime < DEBOUNCE_MILLIS) {
                    return;
                }
                sLastClickTime = now;
                listener.onClick(v);
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(debounced);
            }
        }
    }
}
