// Stand-in for Blankj utilcode's SPStaticUtils (the only served utilcode is AndroidX-based):
// static shortcuts onto SPUtils.getInstance() (or a given SPUtils).
package com.blankj.utilcode.util;

public final class SPStaticUtils {

    private SPStaticUtils() {
    }

    public static void put(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, String value, SPUtils spUtils) {
        spUtils.put(key, value);
    }

    public static void put(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    /** @return the stored value, or -1 when absent. */
    public static int getInt(String key) {
        return SPUtils.getInstance().getInt(key, -1);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getInstance().getBoolean(key, defaultValue);
    }
}
