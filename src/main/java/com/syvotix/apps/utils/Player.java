/*
 * Wraps one MediaPlayer per instance. playUrl resets and loads a source, play starts it and
 * schedules a self-repeating progress task on the main looper, and onCompletion or stop cancel
 * that task. The task stops rescheduling once playback is paused or done, so play must be called
 * to restart it. After stop the player is released and mediaPlayer is null, so the instance can't
 * play again.
 */
package com.syvotix.apps.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/**
 * Plays a sound from a URL and moves the seek bar with it once a second (the bar's listener then
 * reads mediaPlayer). When the sound has played to its end the handler gets message 3.
 */
public class Player implements MediaPlayer.OnCompletionListener {

    public static final int MSG_COMPLETED = 3;

    public MediaPlayer mediaPlayer;
    private final SeekBar seekBar;
    private final Handler handler;
    /**
     * Progress updates run on the main looper, because they touch the SeekBar, whatever thread
     * playUrl runs on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                // Scaled through long: with max 100 at 30000 of 120000 ms this gives
                // 100*30000/120000 = 25, and a large max times a long position can't overflow int.
                seekBar.setProgress((int) ((long) seekBar.getMax() * mediaPlayer.getCurrentPosition() / duration));
            }
            mainHandler.postDelayed(this, 1000);
        }
    };

    public Player(SeekBar seekBar, Handler handler) {
        this.seekBar = seekBar;
        this.handler = handler;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Loads the sound at url and starts it once loaded. Loads on the calling thread (callers use a
     * worker thread).
     */
    public void playUrl(String url) {
        try {
            // reset() returns the player to idle, so setDataSource can be called again when a
            // sound is already loaded.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Resumes a paused sound. */
    public void play() {
        mediaPlayer.start();
        // Removed first, so repeated play() calls don't stack several update loops.
        mainHandler.removeCallbacks(updateProgress);
        mainHandler.post(updateProgress);
    }

    public void stop() {
        mainHandler.removeCallbacks(updateProgress);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mainHandler.removeCallbacks(updateProgress);
        seekBar.setProgress(seekBar.getMax());
        handler.sendEmptyMessage(MSG_COMPLETED);
    }
}
