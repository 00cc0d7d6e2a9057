/*
 * Keeps one value under the "token" key of a private preferences file of the app from
 * Utils.getApp(), so callers need no Context; setToken overwrites it and getLoacalToken reads it
 * back.
 */
package com.syvotix.base.httpretrofit.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Token of the signed-in user ("Bearer ..."), kept in SharedPreferences.
 */
public class ConfigsForHttpretrofitSDK {
    /** Envelope code the server answers when the token is invalid or expired (with a message containing "token"). */
    public static final int codeTokenInvalid = 401;

    private static final String SP_NAME = "httpretrofit_sdk";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences getSp() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null or "" signs out.
     */
    public static void setToken(String token) {
        // apply writes to disk in the background, yet a getLoacalToken right after already sees
        // the new value.
        getSp().edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getLoacalToken() {
        // null when no token was ever stored.
        return getSp().getString(KEY_TOKEN, null);
    }
}
