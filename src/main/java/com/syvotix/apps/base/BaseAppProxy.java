package com.syvotix.apps.base;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.umeng.message.PushAgent;

import cn.sharesdk.framework.ShareSDK;

/**
 * Starts the SDKs that may only run once the user has agreed to the privacy policy (at login):
 * push and share. Runs once per process.
 */
public class BaseAppProxy {

    private static boolean initialized;

    public static synchronized void initSDKWithPrivacy() {
        if (initialized) {
            return;
        }
        initialized = true;
        Context context = Utils.getApp();
        PushAgent.getInstance(context).onAppStart();
        ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
    }
}
