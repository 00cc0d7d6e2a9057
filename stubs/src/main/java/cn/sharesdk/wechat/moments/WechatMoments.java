// Stand-in for ShareSDK's WechatMoments platform (not served by any registry): only its NAME is used.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
