// Stand-in for Blankj utilcode's Utils (the only served utilcode is AndroidX-based):
// holds the running Application and keeps the list of live activities for ActivityUtils/AppUtils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class Utils {

    private static Application sApp;
    // Oldest first; the last entry is the top (most recently resumed) activity.
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                    }
                }
            };

    private Utils() {
    }

    public static void init(Application app) {
        if (app == null || sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
            synchronized (ACTIVITIES) {
                ACTIVITIES.clear();
            }
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                init((Application) app);
            }
        } catch (Exception ignored) {
            // no ActivityThread: leave sApp unset
        }
        // When no Application can be found, this stub returns null, whereas utilcode throws a
        // NullPointerException.
        return sApp;
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    /** The most recently resumed live activity, or null. */
    static Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /** A copy of the live activities, oldest first. */
    static List<Activity> getActivityList() {
        synchronized (ACTIVITIES) {
            return new ArrayList<>(ACTIVITIES);
        }
    }
}
