// Stand-in for Blankj utilcode's ActivityUtils (the only served utilcode is AndroidX-based):
// starts activities from the top activity (or the Application with NEW_TASK) and finishes others.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public final class ActivityUtils {

    private static final String TAG = "ActivityUtils";

    private ActivityUtils() {
    }

    /** The most recently resumed live activity, or null. */
    public static Activity getTopActivity() {
        return Utils.getTopActivity();
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Context context = getStartContext();
        startActivity(new Intent(context, clz));
    }

    /** @return false when no activity can handle the intent. */
    public static boolean startActivity(Intent intent) {
        Context context = getStartContext();
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.e(TAG, "intent is unavailable: " + intent);
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static void finishOtherActivities(Class<? extends Activity> clz) {
        List<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.getClass().equals(clz) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static Context getStartContext() {
        Activity top = Utils.getTopActivity();
        return top != null ? top : Utils.getApp();
    }
}
