// Stand-in for Blankj utilcode's SizeUtils (the only served utilcode is AndroidX-based): dp to px.
package com.blankj.utilcode.util;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return ConvertUtils.dp2px(dpValue);
    }
}
