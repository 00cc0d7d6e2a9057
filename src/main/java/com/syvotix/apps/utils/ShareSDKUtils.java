/*
 * Builds a one-key share sheet for a single link. The same url serves as title link, link and site
 * link, and the listener receives the share's outcome. QQ and Sina Weibo are hidden when their
 * client apps aren't usable. The sheet is shown over the given context.
 */
package com.syvotix.apps.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

public class ShareSDKUtils {

    /**
     * Opens the share sheet for a link with its title, text and picture; the listener hears how the
     * share ended. Platforms whose client app is missing are left out. theme names the look of the
     * sheet; the one-key share sheet used here has a single look.
     */
    public static void showShareOr(Context context, String title, String text, String imageUrl, String url,
                                   PlatformActionListener listener, String theme) {
        OnekeyShare oks = new OnekeyShare();
        // SSO through the platform's client app is turned off for authorization.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.setSiteUrl(url);
        oks.setCallback(listener);
        if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
            oks.addHiddenPlatform(SinaWeibo.NAME);
        }
        if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
            oks.addHiddenPlatform(QQ.NAME);
        }
        oks.show(context);
    }
}
