// Stand-in for Blankj utilcode's DeviceUtils (the only served utilcode is AndroidX-based):
// manufacturer and model from android.os.Build.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getModel() {
        // utilcode's getModel also removes inner spaces; this stub only trims the ends.
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }
}
