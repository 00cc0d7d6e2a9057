// Stand-in for ShareSDK's Wechat platform (not served by any registry): only its NAME is used.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
