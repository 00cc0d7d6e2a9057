/*
 * Forwards page-view and event statistics to Umeng's MobclickAgent, naming each page by its
 * activity's simple class name.
 */
package com.syvotix.apps.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Page and event statistics through Umeng.
 */
public class UmengUtil {

    /**
     * Event id of the time spent on a page, from the page's class name.
     */
    public static String getEventId(String pageName) {
        return "stay_" + pageName;
    }

    public static void onEventValue(Activity activity, String eventId, HashMap<String, String> map, int value) {
        MobclickAgent.onEventValue(activity, eventId, map, value);
    }

    public static void pageStart(Activity activity) {
        // Must be paired with pageEnd on the same activity; both derive the same simple name, so
        // the start and end records match.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    public static void pageEnd(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }
}
