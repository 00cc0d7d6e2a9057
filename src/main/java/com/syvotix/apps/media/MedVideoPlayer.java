/*
 * Drives video playback of a MediaPlayer drawn on a SurfaceView, and reports progress, buffering
 * stalls, segment ends and subtitle lines to the UI through numbered Handler messages. The surface
 * callbacks own the player: surfaceCreated builds and wires a new one, and a source loaded through
 * playSDVideo or playUrl starts in onPrepared, which also parses the SRT file and starts the
 * subtitle polling thread. Three loops read the shared player field: a one-second Timer that moves
 * the SeekBar, a 100 ms runn loop that pauses at stopTime after startSeekto, and a 500 ms runnable
 * that toggles the loading spinner. stopPlay and onError set mediaPlayer to null, and within this
 * class only surfaceCreated makes a new one.
 */
package com.syvotix.apps.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.srt.SubtitleTool;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.view.CircularProgress;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the MediaPlayer listeners and SurfaceHolder.Callback itself; surfaceCreated attaches
 * each listener to the player except the timed text one, which timedShowTv adds.
 */
public class MedVideoPlayer implements
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnTimedTextListener, MediaPlayer.OnPreparedListener,SurfaceHolder.Callback {
    //定时器
    private Timer mTimer=new Timer();
    //判断是否播放
    private boolean isPlayer=true;

    private SeekBar skbProgress;
    private CircularProgress pb;
    public MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private Context c;
    private Handler handler;
    private int videoWidth;
    private int videoHeight;
    /**
     * Subtitle cues parsed in onPrepared; stays null until then, which makes showSRT return at
     * once.
     */
    private ArrayList<SRT> srts = null;
    /**
     * Read in onPrepared: when false, the buffering spinner loop is not started.
     */
    public boolean isPlaySD = true;
    /**
     * Runs on the Timer's own thread every 1000 ms and only posts messages, so the SeekBar
     * progress is set on handleProgress's thread; while the bar is held, ticks send nothing, so
     * the thumb is not moved under the user's finger.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            try {
                if (isPlayer && mediaPlayer != null && mediaPlayer.isPlaying() && !skbProgress.isPressed()) {
                    handleProgress.sendEmptyMessage(0);  //发送消息
                    handler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /** The first task's tick, which startTimerTask runs again in a new task after timerTaskCancel. */
    private final Runnable mTick = mTimerTask;
    /**
     * Built with the no-argument Handler, so it is bound to the Looper of the thread that
     * constructs this object, which must have one.
     */
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            if (mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    // 计算进度（获取进度条最大刻度*当前唱放进度）/ 歌曲总时长
                    long pos = skbProgress.getMax() * position / duration;
                    skbProgress.setProgress((int) pos);
                }
            }
        }
    };

    /**
     * 根据运行时间改变对应得展示效果
     *
     * @param handler
     */
    public MedVideoPlayer(Context context, SurfaceView surfaceView, SeekBar seek, CircularProgress pb, Handler handler) {
        skbProgress = seek;
        this.pb = pb;
        this.handler = handler;
        c = context;
        surfaceHolder = surfaceView.getHolder();
        // No player exists until this callback's surfaceCreated runs, so every method that touches
        // mediaPlayer before then depends on its own null check.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The first tick fires with no delay, possibly before any player exists; the task's null
        // check covers that.
        mTimer.schedule(mTimerTask, 0, 1000);
        // Message 0 is sent once here, before any surface or player exists.
        handler.sendEmptyMessage(0);
    }
    //取消定时任务
    public void timerTaskCancel(){
        // Nulling mTimer is what lets startTimerTask rebuild the ticker; if this was never called,
        // startTimerTask does nothing.
        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask=null;
        }
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
    }
    //重新开启定时器
    public void startTimerTask(){
        // Does nothing while a timer is still live, so two tickers never run at once.
        if(mTimer==null){
            mTimer=new Timer();
            // A cancelled TimerTask can't be scheduled again, so a new one runs the same tick.
            mTimerTask=new TimerTask() {
                @Override
                public void run() {
                    mTick.run();
                }
            };
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

     /**
      * Static, so currTime, isplay and stopTime are shared by every instance; runn writes currTime
      * and startSeektoEnd compares it with stopTime.
      */
     public static long currTime = 0;//当前时间的全局变量
    /**
     * 判断是否结束播放
     */
    public static boolean isplay = false;
    /**
     * Bound to the constructing thread's Looper; runn and runnable are both posted here, and
     * removeCallbacks on it stops only runn.
     */
    final Handler h = new Handler();
    public Handler audioHanler;//回调得handle
    /**
     * 停止播放点
     */
    public static long stopTime = 0;
    /**
     * Reposts itself before doing any work, so it keeps ticking every 100 ms even when isplay is
     * false or an exception is thrown; only startSeektoEnd removes it. startSeekto does not set
     * isplay, and it must be true for this loop to act.
     */
    Runnable runn = new Runnable() {
        public void run() {
            h.postDelayed(runn, 100);//每隔0.1s执行
            if (isplay) {
                try {
                    if (mediaPlayer != null) {
                        currTime = mediaPlayer.getCurrentPosition();
                    }
                    startSeektoEnd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * play and stoped dereference mediaPlayer without a null check, unlike pause and stop.
     */
    public void play() throws IOException {
        mediaPlayer.start();
    }

    public void stoped() throws IOException {
        mediaPlayer.pause();
    }

    /**
     * Sends message 10 first, then starts, pauses, seeks to start milliseconds and starts again,
     * and posts runn to watch for stopTime; the caller's handler is kept for the message 2 sent
     * when the segment ends.
     */
    public void startSeekto(int start, Handler handler) throws IOException {
        audioHanler = handler;
        if (mediaPlayer != null) {
            this.handler.sendEmptyMessage(10);
            play();
            stoped();
            mediaPlayer.seekTo(start);
            play();
            h.postDelayed(runn, 0);
        }
    }

    public void startSeektoEnd() throws IOException {
        // Example: stopTime 5000 and currTime 5040 pauses, clears isplay, removes runn, and sends
        // 11 to the view handler and 2 to audioHanler; a stopTime of 0, its initial value, stops
        // on the first check.
        if (stopTime <= currTime) {
            stoped();
            isplay = false;
            h.removeCallbacks(runn);
            this.handler.sendEmptyMessage(11);
            HandlerUtil.sendMessage(audioHanler, 2);
        }
    }

    // 播放视频
    public void playSDVideo(String path) throws Exception {
        // A null path is ignored; failures from setDataSource or the blocking prepare are thrown
        // to the caller, unlike playUrl, which logs and swallows them.
        if (path != null) {
            // reset returns a used player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();// 进行缓冲
        }
    }

    public void playUrl(String url) {
        if (url != null) {
            try {
                mediaPlayer.reset();//把各项参数恢复到初始状态
                mediaPlayer.setDataSource(c, Uri.parse(url));
                mediaPlayer.prepare();// 进行缓冲
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            mediaPlayer.pause();
        }
    }


    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        return false;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is written straight into the secondary progress, so it lines up with the
        // playback thumb only when the bar's max is 100; the two fields saved below feed the stall
        // check in runnable.
        skbProgress.setSecondaryProgress(percent);
        //主要就是根据当前的播放时间和缓存进度来控制播放的流畅性
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    currentProgress = skbProgress.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
                    old_duration = percent;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the last buffered percent seen while playing, compared with currentProgress, the
     * playback position on the bar's scale.
     */
    int old_duration;
    int currentProgress;
    /**
     * Example with bar max 100: buffered 40 and position 45 shows pb, buffered 60 and position 45
     * hides it. If the first test passes while mediaPlayer is null, the exception skips the repost
     * and the loop ends.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            try {  //主要就是根据当前的播放时间和缓存进度来控制播放的流畅性
                if (old_duration <= currentProgress && mediaPlayer.isPlaying()) {
                    pb.setVisibility(View.VISIBLE);//卡顿时显示加载动画
                } else {
                    pb.setVisibility(View.GONE);
                }
                h.postDelayed(runnable, 500);//每隔0.5s执行
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("onCompletion", " on Completion");
        // Only sends message 6; the player is kept, not reset or released.
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        Log.e("surfaceChanged", " surface  Changed");
    }

    /**
     * The surface lifetime decides when the player exists. A new player is made on each surface
     * creation, and the one of the previous surface is released first.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();// 创建mediaPlayer
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);// 设置缓冲监听
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnCompletionListener(this);//设置音频流播放完时的响应
            mediaPlayer.setOnErrorListener(this);//设置音频流播放错误时的响应
            // Reached only if every setup call above succeeded; a failure is just logged.
            handler.sendEmptyMessage(2);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        Log.e("mediaPlayer", "surface created");
    }
    /** 字幕显示 **/
    public void timedShowTv(){
        try {
            // Needs the SRT file at Constants.STR_PATH and API 16, where addTimedTextSource and
            // getTrackInfo exist; otherwise nothing happens.
            if (new File(Constants.STR_PATH).exists()) {
                if (Build.VERSION.SDK_INT >= 16) {
                    mediaPlayer.addTimedTextSource(Constants.STR_PATH,MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                    MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                    int textTrackIndex = findTrackIndexFor(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, trackInfos);
                    if (textTrackIndex >= 0) {
                        mediaPlayer.selectTrack(textTrackIndex);
                        Log.e("dzh", "textTrackIndex==");
                    } else {
                        Log.w("dzh", "Cannot find text track!");
                    }
                    MedVideoPlayer.this.mediaPlayer.setOnTimedTextListener(MedVideoPlayer.this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Linear scan returning the first track of the given type, or -1 when none matches.
     */
    private int findTrackIndexFor(int mediaTrackType, MediaPlayer.TrackInfo[] trackInfos) {
        for (int i = 0; i < trackInfos.length; ++i) {
            if (trackInfos[i].getTrackType() == mediaTrackType) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops but does not release; the next surfaceCreated releases this player before making a
        // new one.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    Log.e("surfaceDestroyed", "surface Destroyed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            // A source with no video size, such as audio only, stays prepared but not started,
            // with no subtitles, no polling thread and no message 1.
            if (videoHeight != 0 && videoWidth != 0) {

                // srts is assigned before the subtitle thread below starts, since that thread
                // reads it.
                srts = SubtitleTool.parseSrt(Constants.STR_PATH);
                player.start();
                if (isPlaySD)
                    playState();
                // Starts a polling thread each time a video prepares. It runs until stopPlay or
                // until a newer one replaces it.
                onTimedText();
                handler.sendEmptyMessage(1);
            }
            Log.e("onPrepared", "on Prepared");
        }

    }

    // 开始检测缓冲状态
    public void playState() {
        h.postDelayed(runnable, 0);
    }

    public void stopPlay() {
        // Clearing the volatile flag ends every subtitle polling loop within one sleep; no method
        // here sets it back to true, so polling threads started after this exit at once.
        isPlaying = false;
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                // After release the reference is dropped, so the guarded getters return 0 until
                // the next surfaceCreated.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null)
            return mediaPlayer.getCurrentPosition();
        return 0;
    }

    public int getDuration() {
        if (mediaPlayer != null)
            return mediaPlayer.getDuration();
        return 0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            // The released player is dropped, so mediaPlayer is null until the next surface.
            // Returning false also lets MediaPlayer call onCompletion.
            mp.release();
            mediaPlayer = null;
            handler.sendEmptyMessage(7);
        } catch (Exception e) {
            handler.sendEmptyMessage(7);
            e.printStackTrace();
        }
        return false;
    }

    // seconds to duration
    public String secondsToDuration(int seconds) {
        // Example: 3725 gives 1 hour, 2 minutes, 5 seconds, shown as 01:02:05; hours do not wrap,
        // so 90000 gives 25:00:00.
        int hours = seconds / (60 * 60);
        int minutes = (seconds / 60) % 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds, Locale.US);
    }


    private volatile boolean isPlaying = true;
    /**
     * Points at the newest polling thread; each loop compares it with its own thread, so starting
     * a new one makes the previous exit after its current sleep.
     */
    private volatile Thread srtThread;

    /**
     * Copies a raw resource once into app-private storage, named after its resource entry name,
     * and returns the path; an existing file is reused as is, and a copy failure returns an empty
     * string.
     */
    private String getSubtitleFile(int resId) {
        String fileName = c.getResources().getResourceEntryName(resId);
        File subtitleFile = c.getFileStreamPath(fileName);
        if (subtitleFile.exists()) {
            return subtitleFile.getAbsolutePath();
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = c.getResources().openRawResource(resId);
            fos = new FileOutputStream(subtitleFile, false);
            copyFile(is, fos);
            return subtitleFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStreams(is, fos);
        }
        return "";
    }

    private void copyFile(InputStream is, OutputStream out) throws IOException {
        // Copies in 1 KiB chunks until read returns -1, writing only readCount bytes so a short
        // last read is not padded.
        byte[] buffer = new byte[1024];
        while (true) {
            int readCount = is.read(buffer);
            if (readCount == -1) {
                break;
            }
            out.write(buffer, 0, readCount);
        }
    }

    /**
     * Each stream closes in its own try, so one failing close is logged and the rest still close;
     * null entries are skipped.
     */
    private void closeStreams(Closeable... closeables) {
        if (closeables == null)
            return;
        for (Closeable stream : closeables) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    private void onTimedText() {
        srtThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isPlaying && srtThread == Thread.currentThread()) {
                    try {
                        showSRT();

                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        srtThread.start();
    }

    /**
     * Scans cues in order and posts message 12 with keys srt1 and srt2. The first cue strictly
     * containing the position is sent and ends the scan: at 5000 ms a cue from 4000 to 6000 shows,
     * one beginning exactly at 5000 does not. Each earlier cue that ended over 3000 ms ago sends
     * an empty pair first, for example a cue ending at 6000 when the position is 10000, so the
     * matching line is the last message.
     */
    private void showSRT() {
        if (srts == null) {
            return;
        }
        int ctime = getCurrentPosition();
        for (int i = 0; i < srts.size(); i++) {
            SRT timeModel = srts.get(i);

            if (ctime > timeModel.getBeginTime() && ctime < timeModel.getEndTime()) {
                Message msg = handler.obtainMessage(12);
                Bundle b = new Bundle();
                b.putString("srt1", timeModel.getSrt1());
                b.putString("srt2", timeModel.getSrt2());
                // 向Handler添加该字符串，用于屏幕显示
                msg.setData(b);
                // 发送消息，必须，否则不能显示在屏幕上
                msg.sendToTarget();
                break;
            } else if (ctime - timeModel.getEndTime() > 3000) {
                Message msg = handler.obtainMessage(12);
                Bundle b = new Bundle();
                b.putString("srt1", "");
                b.putString("srt2", "");
                // 向Handler添加该字符串，用于屏幕显示
                msg.setData(b);
                // 发送消息，必须，否则不能显示在屏幕上
                msg.sendToTarget();
            }
        }
    }
}
