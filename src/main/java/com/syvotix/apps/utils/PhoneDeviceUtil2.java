/*
 * Keeps one id for this phone in a private preferences file. The first read works the id out from
 * the telephony id, then ANDROID_ID, then a random UUID, and saves it. The saved id stays until
 * saveDeviceID is called again.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.Utils;

import java.util.UUID;

/**
 * The id this phone logs in with (Phone_Type / device_token), kept in the app's preferences.
 */
public class PhoneDeviceUtil2 {

    private static final String SP_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The saved id; the first call works it out and saves it.
     */
    public static String getDeviceID() {
        String id = prefs().getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // The save uses apply(), whose change is visible to this process's next read at once,
            // so the read below gets the new id.
            saveDeviceID();
            id = prefs().getString(KEY_DEVICE_ID, "");
        }
        return id;
    }

    public static void saveDeviceID() {
        saveDeviceID("");
    }

    /**
     * Saves the given id. An empty one is replaced by the phone's own: the telephony device id when
     * READ_PHONE_STATE gives it out, else ANDROID_ID, else a new random id for this installation.
     */
    public static void saveDeviceID(String id) {
        if (TextUtils.isEmpty(id)) {
            try {
                id = PhoneUtils.getDeviceId();
            } catch (SecurityException e) {
                id = "";
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            // A random UUID differs on every call, so it stays the same only because it is saved.
            id = UUID.randomUUID().toString();
        }
        prefs().edit().putString(KEY_DEVICE_ID, id).apply();
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
