// Stand-in for Blankj utilcode's PermissionUtils (the only served utilcode is AndroidX-based):
// whether every given permission is granted to this app.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (Utils.getApp().checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
