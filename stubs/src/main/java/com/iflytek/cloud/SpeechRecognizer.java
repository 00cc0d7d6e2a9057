// Stand-in for iFlytek MSC's SpeechRecognizer (not served by any registry): dictation of what the
// microphone stand-in (device.Microphone) hears. A session reports the start of speech and the
// volume; when the user stops (stopListening) or has finished saying the words, it writes the
// recording where ASR_AUDIO_PATH asks (silent PCM as long as the words take), reports the end of
// speech and the words said as one last result, in the JSON of the real engine ({"ws":[{"cw":
// [{"w":...}]}]}). With nothing said it reports, after the VAD_BOS wait or at stopListening, the
// end of speech and a "no speech" error, and writes nothing.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import device.Microphone;

public class SpeechRecognizer {
    private static final int ERROR_NO_SPEECH = 10118;
    private static final int DEFAULT_VAD_BOS_MS = 5000;
    private static final int DEFAULT_VAD_EOS_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SpeechParams params = new SpeechParams();
    private RecognizerListener listener;
    private Runnable pendingEnd;
    private String said = "";

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        // This stub always returns a recognizer, whereas MSC returns null until
        // SpeechUtility.createUtility has been called.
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
        said = Microphone.words();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) {
                    l.onBeginOfSpeech();
                    // This stub reports the volume once per session, whereas the engine reports it
                    // repeatedly while it records.
                    if (!said.isEmpty()) {
                        // louder for a longer sentence, on the engine's 0-30 scale
                        l.onVolumeChanged(Math.min(30, 5 + 2 * Microphone.wordList(said).length), new byte[0]);
                    }
                }
            }
        });
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                finish(l);
            }
        };
        int wait = said.isEmpty() ? params.getInt(SpeechConstant.VAD_BOS, DEFAULT_VAD_BOS_MS)
                : Microphone.millisToSay(said) + params.getInt(SpeechConstant.VAD_EOS, DEFAULT_VAD_EOS_MS);
        handler.postDelayed(pendingEnd, wait);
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
        if (said.isEmpty()) {
            l.onEndOfSpeech();
            l.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
            return;
        }
        writeRecording(params.get(SpeechConstant.ASR_AUDIO_PATH), said);
        String result = resultJson(said);
        l.onEndOfSpeech();
        l.onResult(new RecognizerResult(result), true);
    }

    static void writeRecording(String path, String words) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Microphone.silentPcm(words));
        } catch (IOException e) {
            // as the engine: the result still comes without the audio file
        }
    }

    private static String resultJson(String words) {
        try {
            JSONArray ws = new JSONArray();
            String[] list = Microphone.wordList(words);
            for (int i = 0; i < list.length; i++) {
                JSONObject w = new JSONObject().put("w", i == 0 ? list[i] : " " + list[i]).put("sc", 0);
                ws.put(new JSONObject().put("cw", new JSONArray().put(w)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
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
