// Stand-in for the old WeChat SDK's WXAPIFactory (not served by any registry): WeChat is not
// installed here, so the handle registers but never sends anything (no login, never pays).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * Ignores context and checkSignature, unlike the SDK's factory.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi(appId);
    }

    private static class NotInstalledApi implements IWXAPI {
        private String appId;

        NotInstalledApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always false, unlike the SDK, which checks the device.
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.i(TAG, "WeChat not installed; not sending " + (req == null ? null : req.getClass().getSimpleName()));
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Nothing was sent to WeChat, so no intent carries an answer from it.
            return false;
        }
    }
}
