// Stand-in for Blankj utilcode's PhoneUtils (the only served utilcode is AndroidX-based):
// the telephony device id, or "" when the system does not give it out.
package com.blankj.utilcode.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager)
                Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            // no READ_PHONE_STATE, or Android 10+ where only privileged apps get it
            return "";
        }
    }
}
