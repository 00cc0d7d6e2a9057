/*
 * Replaces only smoothScrollToPosition: each call builds a fresh LinearSmoothScroller that snaps
 * the target to the start of the list and moves slower than the default. Starting it stops any
 * smooth scroll still running.
 */
package com.syvotix.apps.view.lyrics;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Vertical list whose smoothScrollToPosition glides slowly until the target line sits at the
 * top of the list's padded area. The lyric screens size the list padding so that this place is
 * where the current line belongs (the middle of the visible list in the game, just under the
 * video in the MV screen).
 */
public class LyricsSmoothScrollLayoutManager extends LinearLayoutManager {

    /** Milliseconds to scroll one inch; the default of the support library is 25. */
    private static final float MILLISECONDS_PER_INCH = 120f;

    public LyricsSmoothScrollLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; e.g. at 480 dpi this gives 0.25, so a 1000-pixel move
                // lasts about 250 ms, against about 52 ms at the default speed.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
