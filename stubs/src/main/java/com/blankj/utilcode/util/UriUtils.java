// Stand-in for Blankj utilcode's UriUtils (the only served utilcode is AndroidX-based):
// file to content:// Uri through the app's FileProvider ("<package>.fileprovider"), else file://.
package com.blankj.utilcode.util;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
    }

    public static Uri file2Uri(File file) {
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Application app = Utils.getApp();
            try {
                return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
            } catch (RuntimeException e) {
                // no such provider declared, or the file lies outside its configured paths
            }
        }
        return Uri.fromFile(file);
    }
}
