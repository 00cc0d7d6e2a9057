/*
 * Streams a byte array of PCM samples to an AudioTrack in chunks from a worker thread and releases
 * the track when done. run owns the track; stop can be called from another thread and makes the
 * write loop exit at its next check.
 */
package com.syvotix.apps.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.syvotix.apps.utils.HandlerUtil;

/**
 * Plays one recording of raw PCM (16 kHz, mono, 16 bit, as the recorder saves it) through an
 * AudioTrack. When it has played to the end the handler gets EVENT_PLAY_OVER (256); stop(),
 * an interrupt or a cleared myAudioTrack end it early without that message.
 */
public class MyThread implements Runnable {

    public static final int EVENT_PLAY_OVER = 256;
    private static final int SAMPLE_RATE = 16000;

    /**
     * Set by run once the track exists; stop reads it, and setting it to null from outside also
     * ends the loop.
     */
    public AudioTrack myAudioTrack;
    private final byte[] data;
    private final Handler handler;
    private volatile boolean stopped;

    public MyThread(byte[] data, Handler handler) {
        this.data = data;
        this.handler = handler;
    }

    @Override
    public void run() {
        // At 16 kHz mono 16-bit, audio is 32,000 bytes per second; the 2048-byte floor also covers
        // a negative error code from getMinBufferSize.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        myAudioTrack = track;
        try {
            track.play();
            int offset = 0;
            while (offset < data.length) {
                if (stopped || myAudioTrack == null || Thread.currentThread().isInterrupted()) {
                    return;
                }
                int written = track.write(data, offset, Math.min(bufferSize, data.length - offset));
                if (written <= 0) {
                    // A zero or negative write ends playback early, yet the over message is still
                    // sent unless stop was called.
                    break;
                }
                offset += written;
            }
            track.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            track.release();
        }
        if (!stopped) {
            HandlerUtil.sendMessage(handler, EVENT_PLAY_OVER);
        }
    }

    public void stop() {
        stopped = true;
        AudioTrack track = myAudioTrack;
        if (track != null) {
            try {
                track.pause();
                // pause then flush drops the samples still queued, so the sound ends at once.
                track.flush();
            } catch (IllegalStateException ignored) {
            }
        }
    }
}
