/*
 * Makes a VideoView take all the space its parent offers, ignoring the video's aspect ratio, so
 * the video is stretched to fill it.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class fullScreen extends VideoView {
    public fullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public fullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public fullScreen(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A default of 0 gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED;
        // AT_MOST 1080 with EXACTLY 600 measures 1080 by 600.
        int width = getDefaultSize(0,widthMeasureSpec);
        int height = getDefaultSize(0,heightMeasureSpec);
        setMeasuredDimension(width,height);
    }
}
