/*
 * Every 200 ms, looks up the subtitle pair for the video's current position and posts it to a
 * handler, until quit() is called. The run loop calls showSRT only while mIsPlaying is set.
 * isPlayThread toggles that flag, and refresh() runs one lookup on the caller's thread. Messages
 * use code 100 and carry "srt1" and "srt2" strings in their data bundle.
 */
package com.syvotix.apps.srt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.syvotix.apps.view.BCustomView.SpeedSrtVideoView;

import java.util.ArrayList;

public class SrtVideoThread extends Thread {
    private boolean mIsPlaying = true;
    /**
     * Volatile so that quit() called from another thread ends the loop on its next pass.
     */
    private volatile boolean mIsQuit = false;
    private Handler mHandler;
    private SpeedSrtVideoView mVideoView;
    private ArrayList<SRT> mSrtList;

    public SrtVideoThread(ArrayList<SRT> listsrt, SpeedSrtVideoView videoView, Handler handler) {
        this.mVideoView = videoView;
        this.mHandler = handler;
        this.mSrtList = listsrt;
    }

    /**
     * 线程开始
     */
    @Override
    public void run() {
        super.run();
        // The loop runs until quit(); isPlayThread(false) only pauses posting.
        while (!mIsQuit) {
            if (mIsPlaying) {
                showSRT();
            }
            SystemClock.sleep(200);
        }
    }

    /**
     * 显示字幕
     */
    private void showSRT() {
        if (mVideoView != null && mSrtList != null) {
            int currTime = mVideoView.getCurrentPosition();
            boolean isclear = true;
            for (int i = 0; i < mSrtList.size(); i++) {
                SRT srt = mSrtList.get(i);
                Bundle bundle = new Bundle();
                Message message = mHandler.obtainMessage(100);
                // Both bounds are strict, and the first matching entry wins and stops the scan.
                // Example: an entry spanning 1000 to 4000 sends its text at position 2500 but not
                // at 4000.
                if (currTime > srt.getBeginTime() && currTime < srt.getEndTime()) {//当前视屏时间在字幕片段之内的话就显示字幕
                    bundle.putString("srt1", srt.getSrt1());
                    bundle.putString("srt2", srt.getSrt2());
                    message.setData(bundle);
                    message.sendToTarget();//发送消息到handler
                    break;
                } else {
                    // An entry that ended more than 3000 ms ago sends empty strings at most once
                    // per scan, guarded by isclear. The scan continues afterwards, so a later
                    // match can still send text.
                    if (currTime - srt.getEndTime() > 3000) {//当play的时候，这句字幕已经结束播放的话就清除字幕
                        if (isclear) {
                            bundle.putString("srt1", "");
                            bundle.putString("srt2", "");
                            message.setData(bundle);
                            message.sendToTarget();
                            isclear = false;
                        }
                    }
                }
            }
        }
    }


    /**
     * 控制线程关闭
     */
    public void isPlayThread(boolean isPlay) {
        this.mIsPlaying = isPlay;
        // SystemClock.sleep keeps sleeping through an interrupt, so the new flag takes effect
        // after the current 200 ms pause.
        this.interrupt();
        return;
    }

    /**
     * 结束线程
     */
    public void quit() {
        this.mIsQuit = true;
    }

    public void refresh() {
        showSRT();
    }
}
