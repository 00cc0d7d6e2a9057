/*
 * Reads Settings.Secure.ANDROID_ID, saves it in the private "device_info" preferences and reports
 * the outcome through OnNewDeciceCallback. getDeviceId later reads only the saved value.
 */
package com.syvotix.apps.aoid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

/**
 * The anonymous device id (not tied to the hardware, reset with the device): read once from the
 * system and kept in the app's preferences.
 */
public class AoidUtils {

    private static final String SP_NAME = "device_info";
    private static final String KEY_AOID = "aoid";

    /**
     * The saved id, or "" before saveDeviceId has found one.
     */
    public String getDeviceId() {
        // Uses the utilcode application, so Utils.init must already have run, as it does in
        // BaseApp.onCreate.
        return prefs(Utils.getApp()).getString(KEY_AOID, "");
    }

    public void saveDeviceId(Context context, OnNewDeciceCallback callback) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty id counts as unsupported and nothing is written, so any earlier
            // stored id stays as it was.
            if (TextUtils.isEmpty(id)) {
                callback.unsupport("this device gives no anonymous id");
                return;
            }
            prefs(context).edit().putString(KEY_AOID, id).apply();
            callback.support(id);
        } catch (RuntimeException e) {
            // String.valueOf passes "null" rather than null when the exception has no message.
            callback.unError(String.valueOf(e.getMessage()));
        }
    }

    private static SharedPreferences prefs(Context context) {
        // Goes through the application context, so the preferences lookup never holds on to a
        // screen.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
