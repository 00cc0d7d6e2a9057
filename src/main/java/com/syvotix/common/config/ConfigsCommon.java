/*
 * Two debug switches: a plain static flag for extra logs and a check of the running app's
 * debuggable flag.
 */
package com.syvotix.common.config;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.Utils;

/**
 * Debug switches.
 */
public class ConfigsCommon {
    /** Extra test logging (class names, values before encryption); off. */
    public static boolean isOpenWhenTest = false;

    /**
     * True only in a debuggable build: errors in callbacks are then rethrown instead of only printed.
     */
    public static boolean isOpenWhenDebug() {
        Application app = Utils.getApp();
        // A null application reads as not debuggable.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
