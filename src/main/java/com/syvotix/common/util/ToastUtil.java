/*
 * Thin static wrappers over ToastUtils: short toasts for text or a string resource, a long toast
 * for a resource.
 */
package com.syvotix.common.util;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Toasts that need no Context.
 */
public class ToastUtil {
    public static void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public static void showToast(int resId) {
        ToastUtils.showShort(resId);
    }

    public static void showLongToast(int resId) {
        ToastUtils.showLong(resId);
    }
}
