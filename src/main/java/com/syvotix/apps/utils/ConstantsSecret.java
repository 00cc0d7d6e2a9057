/*
 * Keeps the WeChat and QQ app ids as compile-time string constants for other code to read.
 */
package com.syvotix.apps.utils;

/**
 * Ids of the app at WeChat and QQ. Placeholders of our own: the sign-in stand-ins accept any id.
 */
public class ConstantsSecret {
    public static final String WXAppID = "wx_app_id_placeholder";
    public static final String QQAppID = "qq_app_id_placeholder";
}
