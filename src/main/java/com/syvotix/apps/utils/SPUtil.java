/*
 * Wraps one SharedPreferences file. Every put writes a single key with apply(). The typed getters
 * read the raw value from getAll() and convert it, rather than using the typed getters of
 * SharedPreferences.
 */
package com.syvotix.apps.utils;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * A SharedPreferences file of the app, opened by name. Readers are lenient about the stored type
 * (a number stored as text is read as a number and the other way round), since some callers store
 * the same key as an int in one place and as text in another.
 */
public class SPUtil {

    private final SharedPreferences sp;

    private SPUtil(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtil getSpUtil(String name, int mode) {
        return new SPUtil(Utils.getApp().getSharedPreferences(name, mode));
    }

    public void putSPValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putSPValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putSPValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putSPValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getSPValue(String key, int defValue) {
        // Reading through getAll() avoids the ClassCastException that getInt throws when the
        // stored type differs.
        Object value = sp.getAll().get(key);
        if (value instanceof Number) {
            // Any number is narrowed, so a stored long or float becomes its int part.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Parsed as double, so text like "12.7" also reads, as 12; text that isn't a
                // number gives defValue.
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public String getSPValue(String key, String defValue) {
        Object value = sp.getAll().get(key);
        // Any stored type comes back as its text form: an int 5 reads as "5".
        return value == null ? defValue : String.valueOf(value);
    }

    public boolean getSPValue(String key, boolean defValue) {
        Object value = sp.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Text other than "true" (in any case) reads as false; other stored types give defValue.
        return value instanceof String ? Boolean.parseBoolean((String) value) : defValue;
    }

    public boolean getSPKeyContains(String key) {
        return sp.contains(key);
    }
}
