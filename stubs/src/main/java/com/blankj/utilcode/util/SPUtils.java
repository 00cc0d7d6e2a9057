// Stand-in for Blankj utilcode's SPUtils (the only served utilcode is AndroidX-based):
// a wrapper over the running app's SharedPreferences file; writes use apply().
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {

    private static final String DEFAULT_NAME = "spUtils";

    private final SharedPreferences sp;

    private SPUtils(String name, int mode) {
        sp = Utils.getApp().getSharedPreferences(name, mode);
    }

    public static SPUtils getInstance() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName, int mode) {
        if (spName == null || spName.trim().isEmpty()) {
            spName = DEFAULT_NAME;
        }
        // Each call builds a new SPUtils over the file, unlike utilcode, which caches its
        // instances by name and returns the cached one.
        return new SPUtils(spName, mode);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
