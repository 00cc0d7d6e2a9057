// Stand-in for Blankj utilcode's ScreenUtils (the only served utilcode is AndroidX-based):
// full screen size in pixels.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    private static Point getScreenSize() {
        Context app = Utils.getApp();
        Point point = new Point();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(point);
        }
        if (point.x == 0 || point.y == 0) {
            point.x = app.getResources().getDisplayMetrics().widthPixels;
            point.y = app.getResources().getDisplayMetrics().heightPixels;
        }
        return point;
    }
}
