// Stand-in for iFlytek MSC's SpeechSynthesizer (not served by any registry): there is no speech
// engine here, so nothing is heard; a session walks through the text word by word (WORD_MS per
// word), reporting begin, progress up to 100 and completion. Pause, resume and stop are honoured.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechSynthesizer {
    private static final long WORD_MS = 60;
    private static final int ERROR_EMPTY_TEXT = 20009;
    private static final Pattern WORD = Pattern.compile("\\S+");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SpeechParams params = new SpeechParams();
    private Session session;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        // This stub always returns a synthesizer, whereas MSC returns null until
        // SpeechUtility.createUtility has been called.
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return params.set(key, value);
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        final Session s = new Session(text == null ? "" : text, listener);
        session = s;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != s) {
                    return;
                }
                if (s.words.isEmpty()) {
                    session = null;
                    s.listener.onCompleted(new SpeechError(ERROR_EMPTY_TEXT, "empty text"));
                    return;
                }
                // This stub never calls onBufferProgress, whereas the engine reports buffering
                // progress as it synthesizes audio.
                s.listener.onSpeakBegin();
                handler.postDelayed(s, WORD_MS);
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        final Session s = session;
        if (s == null || s.paused) {
            return;
        }
        s.paused = true;
        handler.removeCallbacks(s);
        s.listener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        final Session s = session;
        if (s == null || !s.paused) {
            return;
        }
        s.paused = false;
        s.listener.onSpeakResumed();
        handler.postDelayed(s, WORD_MS);
    }

    public void stopSpeaking() {
        if (session != null) {
            handler.removeCallbacks(session);
            session = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    /** One speaking session; each run() "speaks" the next word. */
    private class Session implements Runnable {
        final SynthesizerListener listener;
        final List<int[]> words = new ArrayList<>();
        int next;
        boolean paused;

        Session(String text, SynthesizerListener listener) {
            this.listener = listener;
            Matcher m = WORD.matcher(text);
            while (m.find()) {
                words.add(new int[]{m.start(), m.end() - 1});
            }
        }

        @Override
        public void run() {
            if (session != this || paused) {
                return;
            }
            int[] word = words.get(next++);
            listener.onSpeakProgress(next * 100 / words.size(), word[0], word[1]);
            if (next < words.size()) {
                handler.postDelayed(this, WORD_MS);
            } else {
                session = null;
                listener.onCompleted(null);
            }
        }
    }
}
