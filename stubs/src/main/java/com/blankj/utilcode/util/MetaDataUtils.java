// Stand-in for Blankj utilcode's MetaDataUtils (the only served utilcode is AndroidX-based):
// reads an <application> meta-data value from the manifest.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class MetaDataUtils {

    private MetaDataUtils() {
    }

    /** @return the value as a string, or "" when absent. */
    public static String getMetaDataInApp(String key) {
        Application app = Utils.getApp();
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
