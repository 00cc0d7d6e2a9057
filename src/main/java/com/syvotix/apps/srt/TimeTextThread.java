/*
 * Polls a VideoView every 500 ms and sends the subtitle pair for its current position to a handler
 * as message 3, with "srt1" and "srt2" in the data bundle. The loop runs while isPlaying is set.
 * isPlayThread sets or clears the flag and interrupts the sleep, while isPlayShoewTime only sets
 * the flag. Once the flag is false, run returns, and this thread cannot be started again.
 */
package com.syvotix.apps.srt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import java.util.ArrayList;

public class TimeTextThread extends Thread {
    Context mContext;
    VideoView videoView;
    private Handler handler;
    private boolean isPlaying = true;
    ArrayList<SRT> listsrt;

    public TimeTextThread(Context context, ArrayList<SRT> lsit, VideoView videoView, Handler handler) {
        this.mContext = context;
        this.videoView = videoView;
        this.handler = handler;
        this.listsrt = lsit;
    }

    /**
     * 线程开始
     */
    @Override
    public void run() {
        super.run();
        while (isPlaying) {
            try {
                showSRT();
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 显示字幕
     */
    private void showSRT() {
        if (listsrt != null && videoView != null) {
            try {
                int currTime = videoView.getCurrentPosition();//当前视屏播放到的时间点 毫秒为单位
                boolean isclear = true;
                for (int i = 0; i < listsrt.size(); i++) {
                    SRT srt = listsrt.get(i);
                    Bundle bundle = new Bundle();
                    Message message = handler.obtainMessage(3);
                    // Both bounds are strict, and the first entry containing the position wins.
                    // Entries that ended more than 3000 ms ago trigger at most one clear message
                    // per scan.
                    if (currTime > srt.getBeginTime() && currTime < srt.getEndTime()) {//当前视屏时间在字幕片段之内的话就显示字幕
                        bundle.putString("srt1", srt.getSrt1());
                        bundle.putString("srt2", srt.getSrt2());
                        message.setData(bundle);
                        message.sendToTarget();//发送消息到handler
                        break;
                    } else {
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

            } catch (Exception e) {
            }
        }
    }

    /**
     * 控制线程关闭
     */
    public void isPlayThread(boolean flag) {
        this.isPlaying = flag;
        this.interrupt();
    }

    public void isPlayShoewTime(boolean play) {
        this.isPlaying = play;
    }
}
