/*
 * A synchronized static flag makes repeated calls do nothing. The first call starts the push
 * agent, registers for a device token that is stored in BaseApp.regid, and initialises sharing.
 */
package com.syvotix.apps.base;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.umeng.message.IUmengRegisterCallback;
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
        // The flag is set before the SDK calls, so a start that throws is not retried by a later
        // call.
        initialized = true;
        Context context = Utils.getApp();
        PushAgent.getInstance(context).onAppStart();
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Arrives asynchronously; until then BaseApp.getRegid returns "".
                BaseApp.regid = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
    }
}
