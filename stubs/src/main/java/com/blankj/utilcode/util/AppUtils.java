// Stand-in for Blankj utilcode's AppUtils (the only served utilcode is AndroidX-based):
// app label, debuggable flag, and exit by finishing every live activity.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    /** Finishes every live activity (the process itself is left to the system). */
    public static void exitApp() {
        // Unlike utilcode, whose exitApp ends with System.exit(0), this stub only finishes
        // activities, so the process and its static state outlive the call.
        List<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static String getAppName() {
        Application app = Utils.getApp();
        ApplicationInfo info = app.getApplicationInfo();
        CharSequence label = info.loadLabel(app.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static boolean isAppDebug() {
        ApplicationInfo info = Utils.getApp().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
