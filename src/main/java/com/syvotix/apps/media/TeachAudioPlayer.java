/*
 * Plays lesson audio from a local path or URL with one MediaPlayer and reports status through
 * HandlerUtil.sendMessage on the caller's Handler: -1 on failure, 0 once a loaded source starts
 * and 1 on completion. The pause flag and the playPosition field decide whether a play request
 * resumes in place, reloads from the start or picks up after a phone call. pause(), stop(),
 * release() and playNet() check for a null player, and release() sets it to null, while the other
 * methods need a player that has not been released.
 */
package com.syvotix.apps.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.util.Log;

import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.MyLogUtil;

/**
 * @描述:口语老师音频播放工具类
 */
@Deprecated
public class TeachAudioPlayer implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener, OnErrorListener {

    /**
     * Receives every status code this class sends through HandlerUtil.sendMessage.
     */
    Handler mhandler;
    public MediaPlayer mediaPlayer;            // 媒体播放对象
    /**
     * Milliseconds saved by callIsComing and used once by callIsDown; 0 means there is nothing to
     * resume.
     */
    private int playPosition;                // 播放的位移
    /**
     * Set only when pause() pauses playback; cleared when play, pause, replay or release resumes
     * or resets.
     */
    private boolean pause;

    public TeachAudioPlayer(Handler mhandler) {
        this.mhandler = mhandler;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    /**
     * 打电话
     */
    public void callIsComing() {
        // Only a playing player saves its position, so a call that arrives during a pause leaves
        // playPosition unchanged.
        if (mediaPlayer.isPlaying()) {
            this.playPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
    }

    /**
     * 打完电话
     */
    public void callIsDown(String url) {
        // Example: if playback stopped at 42000 ms, url is reloaded with offset 42000 for the
        // prepared listener, then the field is zeroed so a second callIsDown does nothing.
        if (playPosition > 0) {
            playNet(playPosition, url);
            playPosition = 0;
        }
    }

    /**
     * @param path <br/>本地音频路径或网络音频URL
     */
    public void play(String path) {
        // A paused player resumes in place without reloading; otherwise path is loaded from the
        // start.
        if (pause) {
            player();
            pause = false;
        } else {
            playNet(0, path);
        }
    }

    public void player() {
        mediaPlayer.start();
    }

    public void replay() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
        } else {
            // Reuses the data source set earlier and plays it again from the beginning.
            try {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                pause = false;
            } catch (IllegalStateException e) {
                // start on a stopped or unprepared player throws IllegalStateException, which is
                // reported as -1.
                HandlerUtil.sendMessage(mhandler, -1);
                e.printStackTrace();
            }
        }
    }

    /**
     * @return 是否处于暂停
     */
    public boolean pause() {
        // Playing becomes paused and returns true; paused resumes and returns false; a player that
        // is neither is left alone.
        if (mediaPlayer == null)
            return false;
        else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pause = true;
        } else if (pause) {
            mediaPlayer.start();
            pause = false;
        }
        return pause;
    }

    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 释放
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            pause = false;
        } catch (IllegalStateException e) {
            MyLogUtil.e("teachAudio==" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.e("dzh", "onPrepared");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("dzh", "onCompletion");
        HandlerUtil.sendMessage(mhandler, 1);
    }

    /**
     * @param playPosition 播放位置毫秒数
     * @param path         音频路径
     */
    public void playNet(int playPosition, String path) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // prepare blocks until the source is ready, including network loading when path is
                // a URL.
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MyPreparedListener(playPosition));
            }
        } catch (Exception e) {
            HandlerUtil.sendMessage(mhandler, -1);
            e.printStackTrace();
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int arg1, int arg2) {
        // Returning false lets MediaPlayer also call onCompletion, so the handler receives -1 and
        // then 1.
        HandlerUtil.sendMessage(mhandler, -1);
        return false;
    }

    // 音频准备好后回调此方法,开始播放并跳到指定位置
    private final class MyPreparedListener implements OnPreparedListener {
        private int playPosition;

        public MyPreparedListener(int playPosition) {
            this.playPosition = playPosition;
        }

        @Override
        public void onPrepared(MediaPlayer arg0) {
            // Starts playback, reports 0, then seeks only for a positive offset, so an offset of 0
            // plays from the beginning.
            mediaPlayer.start();
            HandlerUtil.sendMessage(mhandler, 0);
            if (playPosition > 0)
                mediaPlayer.seekTo(playPosition);
        }
    }
}
