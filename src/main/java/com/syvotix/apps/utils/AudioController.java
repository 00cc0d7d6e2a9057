/*
 * Wraps one static MediaPlayer for streaming audio by URL and reports events to a Progress
 * callback. play resets the player, sets the source and prepares it asynchronously. onPrepared
 * then starts playback, publishes the duration and records the URL as prepared, so a later play of
 * the same URL only resumes. onCompletion resets the position, and errors are published at most
 * once per URL. release stops and frees the player and clears both URL fields, after which play
 * creates a new player.
 */
package com.syvotix.apps.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 播放器控制类
 */

public class AudioController implements MediaPlayer.OnSeekCompleteListener, MediaPlayer
        .OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer
        .OnPreparedListener, MediaPlayer
        .OnInfoListener {

    /** @desc 播放器对象 */
    public static MediaPlayer mMediaPlayer;                        // 媒体播放器对象
    /** @desc 录音文件总时长 */
    public int duration;

    /**
     * Position in milliseconds as last set by seekTo, and zeroed on a fresh start and on
     * completion; normal playback does not update it.
     */
    public int position;                //一个播放刻度

    /**
     * Keyed by the URL being prepared. Once a URL maps to true, later errors for it are not
     * published again, and release does not clear the map.
     */
    public Map<String, Boolean> mChar = new HashMap<>();                //记录该地址是否已上报过播放错误

    /**
     * Receives the duration, completion and error events, and is called without null checks.
     */
    Progress progress;
    /**
     * URL that last finished preparing, copied from lastUrll in onPrepared.
     */
    String lastUrl;

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public AudioController(Progress progress) {
        this.progress = progress;
        instantPlayer();
    }

    public MediaPlayer instantPlayer() {
        // The player is a static field, so a second instance replaces the shared player and
        // redirects its callbacks here; the replaced player is released first.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        // Set while the player is idle, before any data source is prepared.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);            //播放结束监听监听器
        mMediaPlayer.setOnPreparedListener(this);              //异步准备完成监听器
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnErrorListener(this);                 //出错监听器


        return mMediaPlayer;
    }

    /*
    跳转到指定位置并继续播放
     */
    public void seekTo(int seekBar) {
        if (mMediaPlayer != null) {
            // The seek completes asynchronously; start is also called right away, and
            // onSeekComplete starts the player again if it is still not playing.
            position = seekBar;
            mMediaPlayer.seekTo(seekBar);
            mMediaPlayer.start();
            MyLogUtil.e("positionBySeek", mMediaPlayer.getDuration() + ":" + position + ":" + mMediaPlayer
                    .getCurrentPosition());
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {//seek 操作完成的回调
        // Makes playback resume after a seek even when the player was paused.
        if (!mp.isPlaying()) {
            mp.start();
        }
        MyLogUtil.e("SEEK", String.valueOf(mMediaPlayer.getCurrentPosition()) + "duration:" + mp.getDuration());
    }

    /**
     * URL most recently passed to play for preparation; it differs from lastUrl while a prepare is
     * pending or after one has failed.
     */
    String lastUrll;

    /**
     * 播放音频
     *
     * @param audioUrl 音频地址
     */
    public void play(String audioUrl) {
        MyLogUtil.e("audioUrl", audioUrl);
        if (mMediaPlayer == null) {
            instantPlayer();
        }
        // For the same URL, playback resumes without preparing again only if that URL was
        // prepared; otherwise it is prepared again.
        if (TextUtils.equals(lastUrll, audioUrl) && TextUtils.equals(lastUrl, audioUrl)) {
            mMediaPlayer.start();
        } else {
            // Example: if play(a) is called twice before onPrepared fires, lastUrll is a but
            // lastUrl is not, so the second call resets and prepares again.
            try {
                lastUrll = audioUrl;
                // reset returns the player to the idle state, which setDataSource requires.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(audioUrl);
                mMediaPlayer.prepareAsync();
            }catch (Exception e){
                // A failure in setDataSource or prepareAsync goes through the same callback as
                // playback errors, but it is not recorded in mChar.
                progress.publishPlayWrong();
            }
        }

    }

    /** @desc 音频准备完成的监听器 */
    @Override
    public void onPrepared(MediaPlayer mp) {
        duration = mp.getDuration();
        // A duration of zero or less, which the player returns when the length is unknown, is
        // treated as a failure.
        if (duration > 0) {
            // lastUrl is updated only when this branch starts playback, so only then does the next
            // play of the same URL resume without preparing.
            if (!mp.isPlaying()) {
                mp.start();
                progress.publishDuration(duration);
                position = 0;
                lastUrl = lastUrll;
            }
            MyLogUtil.e("durationStartPlay", duration + "");
        }else {
            progress.publishPlayWrong();
        }
    }


    public interface Progress {

        void publishDuration(int duration);

        void publishPlayCompletion();

        void publishPlayWrong();
    }

    /** @desc 三方消息的监听 */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false marks the info event as not handled.
        return false;
    }

    /** @desc 三方进度监听器 */
    @Override                                                //（三方）音频的缓冲进度监听
    public void onBufferingUpdate(MediaPlayer mp, int progress) {
        MyLogUtil.e("progress", String.valueOf(progress));
    }

    /** @desc 播放完成时的监听器 */
    @Override
    public void onCompletion(MediaPlayer mp) {                // 播放完成事件的监听，当播放完毕时，这个方法就会被调用
        // lastUrl is kept, so playing the same URL again calls start, which replays the source
        // from the beginning after completion.
        position = 0;
        progress.publishPlayCompletion();
        MyLogUtil.e("durationPlaycompleted", mp.getDuration() + "");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A missing entry and a false value both count as not yet reported. Returning true marks
        // the error as handled, so the player does not also call onCompletion.
        if (mChar.get(lastUrll) == null || !mChar.get(lastUrll)) {
            progress.publishPlayWrong();
            mChar.put(lastUrll, true);
        }
        return true;
    }

    public void release() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();                               // 播放停止，可以通过prepare，或者prepareAsync再重新开始播放
            }
            mMediaPlayer.release();                            // 完全释放，这将清除与媒体播放器对象关联的本地状态的任何资源
            mMediaPlayer = null;
            // Both URL fields are cleared along with the player, so the next play prepares its
            // source from scratch.
            lastUrl = null;
            lastUrll = null;
        }

    }
}
