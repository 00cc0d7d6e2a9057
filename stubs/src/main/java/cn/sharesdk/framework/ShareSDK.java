// Stand-in for ShareSDK's ShareSDK entry class (not served by any registry): no share SDK runs
// here; initSDK only remembers the key and getPlatform hands back a named Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static String appKey;

    public static void initSDK(Context context, String key) {
        appKey = key;
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
