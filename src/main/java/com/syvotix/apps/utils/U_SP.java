/*
 * Reads and writes values in the app's private "u_sp" preferences file, reached through utilcode's
 * app context so callers pass no context.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Static shortcuts onto the app's "u_sp" preferences (the chosen VIP package "coid", downloaded PDF
 * marks keyed by their URL).
 */
public class U_SP {

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("u_sp", Context.MODE_PRIVATE);
    }

    public static void saveUpdate(String key, String value) {
        // apply() writes to disk in the background, and later reads in this process already see
        // the new value.
        sp().edit().putString(key, value).apply();
    }

    public static void saveOrUpdateInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /** The stored value, or 0. */
    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }
}
