/*
 * A RecyclerView that keeps the user from scrolling or flinging it outside debug builds.
 */
package com.syvotix.apps.view.lyrics.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.blankj.utilcode.util.AppUtils;

public class LyricsGameNoTouchRecyclerView extends RecyclerView {
    public LyricsGameNoTouchRecyclerView(Context context) {
        super(context);
    }

    public LyricsGameNoTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyricsGameNoTouchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // In non-debug builds every touch is reported as consumed without calling the RecyclerView
        // handler, so no drag or fling starts. Debug builds keep normal touch handling.
        if (AppUtils.isAppDebug()) {
            return super.onTouchEvent(e);
        } else {
            return true;
        }
    }
}
