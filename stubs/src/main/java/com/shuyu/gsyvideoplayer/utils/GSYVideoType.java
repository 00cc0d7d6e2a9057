// Stand-in for GSYVideoPlayer's GSYVideoType (not served): the global picture show type. The stand-in
// player always fills its view, so the value is only kept.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int sShowType;

    public static void setShowType(int type) {
        sShowType = type;
    }
}
