// Stand-in for iFlytek MSC's SpeechRecognizer (not served by any registry): there is no
// microphone or engine here, so a session hears silence: it reports the start of speech, then
// (after the VAD_BOS wait, or at stopListening) the end of speech and a "no speech" error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    private static final int ERROR_NO_SPEECH = 10118;
    private static final int DEFAULT_VAD_BOS_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SpeechParams params = new SpeechParams();
    private RecognizerListener listener;
    private Runnable pendingEnd;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return params.set(key, value);
    }

    public int startListening(final RecognizerListener l) {
        cancel();
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) {
                    l.onBeginOfSpeech();
                }
            }
        });
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                finish(l);
            }
        };
        handler.postDelayed(pendingEnd, params.getInt(SpeechConstant.VAD_BOS, DEFAULT_VAD_BOS_MS));
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        handler.removeCallbacks(pendingEnd);
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish(l);
            }
        });
    }

    private void finish(RecognizerListener l) {
        if (listener != l) {
            return;
        }
        listener = null;
        handler.removeCallbacks(pendingEnd);
        l.onEndOfSpeech();
        l.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
    }

    public void cancel() {
        listener = null;
        if (pendingEnd != null) {
            handler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
