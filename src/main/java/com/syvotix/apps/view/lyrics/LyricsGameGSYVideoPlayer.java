/*
 * Strips the standard GSY player down: initCover hides the stock controls and adds the cover view.
 * The setViewShowState override keeps those controls hidden whenever the base class changes state
 * later, so only the loading mark and the bottom progress line ever appear.
 */
package com.syvotix.apps.view.lyrics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.learnadulteninhand.R;

/**
 * Player of the lyrics game: the game drives playback itself, so no controls are shown (only the
 * loading mark and the thin progress line) and a transparent cover (R.id.view_click) over the
 * whole player takes every touch; the screen listens to it through getFullView() to pause the game.
 */
public class LyricsGameGSYVideoPlayer extends StandardGSYVideoPlayer {

    private View mFullView;

    public LyricsGameGSYVideoPlayer(Context context) {
        super(context);
        initCover(context);
    }

    public LyricsGameGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    public LyricsGameGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initCover(context);
    }

    private void initCover(Context context) {
        // The override below would force these to GONE on the next state change anyway; the
        // explicit calls hide them at once.
        setViewShowState(mTopContainer, GONE);
        setViewShowState(mBottomContainer, GONE);
        setViewShowState(mStartButton, GONE);
        setViewShowState(mThumbImageViewLayout, GONE);
        // Inflated with the player as parent so it gets matching layout params, then added as the
        // last child so it lies over the video and every control.
        mFullView = LayoutInflater.from(context).inflate(R.layout.widgets_lyrics_game_cover, this, false);
        addView(mFullView);
    }

    /**
     * The cover over the whole player.
     */
    public View getFullView() {
        return mFullView;
    }

    /**
     * Only the loading mark and the bottom progress line follow the player's state; every other
     * control stays hidden.
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        boolean shown = view == mLoadingProgressBar || view == mBottomProgressBar;
        super.setViewShowState(view, shown ? visibility : GONE);
    }
}
