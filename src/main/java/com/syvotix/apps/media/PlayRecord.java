/*
 * Reads a whole file into a byte array and hands such data to a MyThread run on its own Thread,
 * reporting missing data with a toast and handler message 256. Only one worker at a time: play
 * starts one only while mThread is null, and stop(byte[]) interrupts and clears it.
 */
package com.syvotix.apps.media;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.syvotix.apps.utils.HandlerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PlayRecord {

    public Thread mThread;
    public MyThread playThread;
    Handler mHandler;
    Context mcontext;

    public PlayRecord(Context context, Handler handler) {
        mThread = null;
        playThread = null;
        mHandler = handler;
        mcontext = context;
    }

    private static PlayRecord uniqueInstance;

    /**
     * Sizes the array from the file length and does one read; a missing file or read failure
     * returns null, which play reports.
     */
    public static byte[] getPCMData(String sFileName) {
        File file;
        byte data[] = null;

        try {
            file = new File(sFileName);
            FileInputStream fileinputstream = new FileInputStream(file);
            try {
                int length = (int) file.length();
                data = new byte[length];
                fileinputstream.read(data);
            } finally {
                try {
                    fileinputstream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    // 播放语音
    public void play(byte[] buffer) {
        if (buffer == null) {
            Toast.makeText(mcontext, "无法播放文件，请重新配音", Toast.LENGTH_LONG).show();
            HandlerUtil.sendMessage(mHandler, 256);
            return;
        }
        // Ignored while a worker exists; stop() alone does not clear mThread.
        if (mThread == null) {
            playThread = new MyThread(buffer, mHandler);
            mThread = new Thread(playThread);
            mThread.start();
        }
    }

    public void stop() {
        if (playThread != null) {
            playThread.stop();
        }
    }

    public void stop(byte[] buffer) {
        if (mThread != null) {
            // Clearing mThread lets the next play start a new worker.
            mThread.interrupt();
            mThread = null;
        }
    }

    public void stopRelease() {
        if (playThread != null) {
            // Drops the worker's myAudioTrack reference; playThread itself stays set.
            playThread.myAudioTrack = null;
        }
    }
}
