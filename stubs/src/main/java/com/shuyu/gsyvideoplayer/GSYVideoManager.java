// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): the singleton that holds the one
// android.media.MediaPlayer in use, owned by the StandardGSYVideoPlayer that last started playing.
// getMediaPlayer() is never null: it answers for whatever MediaPlayer is current (none: not
// playing, duration 0, seeks ignored).
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private MediaPlayer mMediaPlayer;
    private StandardGSYVideoPlayer mOwner;

    private final AbstractMediaPlayer mPlayerView = new AbstractMediaPlayer() {
        @Override
        public boolean isPlaying() {
            MediaPlayer mp = preparedPlayer();
            return mp != null && mp.isPlaying();
        }

        @Override
        public void seekTo(long msec) {
            MediaPlayer mp = preparedPlayer();
            if (mp != null) {
                mp.seekTo((int) msec);
            }
        }

        @Override
        public long getDuration() {
            MediaPlayer mp = preparedPlayer();
            return mp == null ? 0 : mp.getDuration();
        }
    };

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public AbstractMediaPlayer getMediaPlayer() {
        return mPlayerView;
    }

    /** Pauses the current player (or keeps it from starting once prepared). */
    public static void onPause() {
        StandardGSYVideoPlayer owner = instance().mOwner;
        if (owner != null) {
            owner.onVideoPause();
        }
    }

    /** Resumes the current player if it was paused. */
    public static void onResume() {
        StandardGSYVideoPlayer owner = instance().mOwner;
        if (owner != null) {
            owner.onVideoResume();
        }
    }

    /**
     * Releases the current MediaPlayer (its player goes back to normal) and hands a new one to
     * {@code owner}. Used by StandardGSYVideoPlayer.startPlayLogic().
     */
    public MediaPlayer newMediaPlayer(StandardGSYVideoPlayer owner) {
        StandardGSYVideoPlayer previous = mOwner;
        releaseMediaPlayer(previous);
        if (previous != null && previous != owner) {
            previous.onVideoReset();
        }
        mMediaPlayer = new MediaPlayer();
        mOwner = owner;
        return mMediaPlayer;
    }

    /** Releases the current MediaPlayer if {@code owner} holds it. */
    public void releaseMediaPlayer(StandardGSYVideoPlayer owner) {
        if (owner == null || owner != mOwner) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        mOwner = null;
    }

    private MediaPlayer preparedPlayer() {
        return mOwner != null && mOwner.isInPlayingState() ? mMediaPlayer : null;
    }
}
