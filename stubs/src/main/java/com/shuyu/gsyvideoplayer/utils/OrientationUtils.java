// Stand-in for GSYVideoPlayer's OrientationUtils (not served): the app only creates it and turns
// auto-rotation off, so it keeps the activity, the player and the enable flag.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final StandardGSYVideoPlayer mVideoPlayer;
    private boolean mEnable = true;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        mActivity = activity;
        mVideoPlayer = videoPlayer;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }
}
