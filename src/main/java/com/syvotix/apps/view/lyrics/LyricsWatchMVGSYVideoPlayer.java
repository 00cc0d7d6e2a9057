/*
 * Changes the standard GSY player only at construction: initTopBar swaps in a custom top bar and
 * re-points the inherited back and title fields at its views. The base class then shows, hides and
 * fills that bar as it did its own, and the share button is exposed for the screen's clicks.
 * initUIState gives screens a public way back to the idle state.
 */
package com.syvotix.apps.view.lyrics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.learnadulteninhand.R;

/**
 * Player of the lyrics MV screen: the standard player whose top bar holds back (R.id.back), the
 * title and a share button (R.id.iv_share), so the screen can route both clicks through its own
 * onClick.
 */
public class LyricsWatchMVGSYVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView mShareButton;

    public LyricsWatchMVGSYVideoPlayer(Context context) {
        super(context);
        initTopBar(context);
    }

    public LyricsWatchMVGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTopBar(context);
    }

    public LyricsWatchMVGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initTopBar(context);
    }

    /**
     * Puts the bar of widgets_lyrics_mv_top in place of the standard top bar.
     */
    private void initTopBar(Context context) {
        // The old bar's index is reused so the new bar keeps its place in the drawing order among
        // the player's children.
        int index = indexOfChild(mTopContainer);
        removeView(mTopContainer);
        mTopContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widgets_lyrics_mv_top, this, false);
        // The base class works through these fields, so they must point into the new bar; if the
        // layout lacks one of these ids, findViewById leaves that field null.
        mBackButton = (ImageView) mTopContainer.findViewById(R.id.back);
        mTitleTextView = (TextView) mTopContainer.findViewById(R.id.tv_title);
        mShareButton = (ImageView) mTopContainer.findViewById(R.id.iv_share);
        addView(mTopContainer, index);
    }

    public View getShareButton() {
        return mShareButton;
    }

    /**
     * Back to the state before the first play (cover and start button shown, controls hidden),
     * e.g. after the video has played to the end; the start button then plays it again.
     */
    public void initUIState() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }
}
