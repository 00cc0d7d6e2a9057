/*
 * Turns a JSON translation response into on-screen results: it reports known error codes by toast,
 * fills and shows the PopTransateMenu popup with the query, UK and US phonetics and explanations,
 * and auto-plays the main pronunciation. It returns the UK and US audio addresses keyed "uk" and
 * "us", so the caller can play them later. jsonParse calls jsonTranslateResult first and continues
 * only when it returns 0. The static US and UK flags are shared state, reset at the start of each
 * non-null parse.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syvotix.apps.media.MediaPlay;
import com.syvotix.apps.view.PopTransateMenu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouDaoUtil {
    /**
     * Set to 1 when the response has speech or phonetic data for that accent; being static and
     * package-visible, they keep the result of the most recent parse.
     */
    static int US = 0;
    static int UK = 0;
    private static YouDaoUtil single = null;

    private YouDaoUtil() {
        // Exists only to defeat instantiation.
    }

    public static YouDaoUtil getInstance() {
        if (single == null) {
            single = new YouDaoUtil();
        }
        return single;
    }

    public Map<String, String> jsonParse(final Context context, View view, PopTransateMenu popMenu, String response) throws Exception {
        Map<String, String> mAudioLists = new HashMap<String, String>();
        // A null response skips all UI work and returns an empty map; malformed JSON or a missing
        // "query" throws to the caller.
        if (response != null) {
            US = 0;
            UK = 0;
            JSONObject result = new JSONObject(response);
            // A missing errorCode reads as 0 and counts as success.
            int error = jsonTranslateResult(context, result);
            // Only case 0 has a branch, so any nonzero code returns the empty map with no popup,
            // after whatever toast jsonTranslateResult showed.
            switch (error) {
                // 若有要处理的错误，在此处添加
                case 0:
                    mAudioLists.clear();
                    String qu = result.getString("query");
                    popMenu.setSourceTvPhonetic(null);
                    popMenu.setSourceTvPhonetic(qu);
                    boolean isBasicResult = result.has("basic");
                    if (isBasicResult) {
                        Log.e("dzhh", "basic");
                        JSONObject basic = result.getJSONObject("basic");
                        if (basic.has("speech")) {
                            // The main pronunciation plays automatically unless MediaPlay reports
                            // audio already playing; in that case it is skipped, not queued.
                            if (MediaPlay.isPlaying()) {
                                Log.e("dzhh", "return");
                            } else {
                                MediaPlay.playAudio(context,
                                        basic.optString("speech"));
                            }
                        }
                        {
                            if (basic.has("uk-speech")) {
                                String uk_speech = basic.optString("uk-speech");
                                popMenu.setUKIvVisibility(View.VISIBLE);
                                // Only accents with a speech address get a map entry, so the
                                // returned map may hold zero, one or both keys.
                                mAudioLists.put("uk", uk_speech);
                                UK = 1;
                            } else {
                                popMenu.setUKIvVisibility(View.GONE);
                            }
                            if (basic.has("uk-phonetic")) {
                                String uk_phonetic = basic
                                        .optString("uk-phonetic");
                                popMenu.setUkTvPhonetic("英: [" + uk_phonetic + "]", View.VISIBLE);
                                UK = 1;
                            } else {
                                // With speech but no phonetic, the label stays visible with just
                                // its prefix; the flag checks below hide it only when the accent
                                // has neither.
                                popMenu.setUkTvPhonetic("英: ", View.VISIBLE);
                            }
                            if (basic.has("us-speech")) {
                                String us_speech = basic.optString("us-speech");
                                popMenu.setUSIvVisibility(View.VISIBLE);
                                mAudioLists.put("us", us_speech);
                                US = 1;
                            } else {
                                popMenu.setUSIvVisibility(View.GONE);
                            }
                            if (basic.has("us-phonetic")) {
                                String us_phonetic = basic
                                        .optString("us-phonetic");
                                popMenu.setUSTvPhonetic("美: [" + us_phonetic + "]", View.VISIBLE);
                                US = 1;
                            } else {
                                popMenu.setUSTvPhonetic("美: ", View.VISIBLE);
                            }
                            // Example: us-phonetic without us-speech sets US to 1, so the
                            // bracketed phonetic stays visible while the play icon stays hidden.
                            if (US == 0) {
                                popMenu.setUSTvPhonetic(null, View.GONE);
                                popMenu.setUSIvVisibility(View.GONE);
                            }
                            if (UK == 0) {
                                popMenu.setUkTvPhonetic(null, View.GONE);
                                popMenu.setUKIvVisibility(View.GONE);
                            }
                            if (basic.has("explains")) {
                                JSONArray array = basic.getJSONArray("explains");
                                String explains = "";
                                for (int i = 0; i < array.length(); i++) {
                                    explains += array.getString(i) + ",";
                                }
                                // Every comma becomes a line break, including commas inside an
                                // entry: ["a", "b, c"] builds "a,b, c," and shows "a", "b", " c"
                                // on separate lines plus a trailing empty line.
                                popMenu.setTvExplains(explains.replace(",", "\n"), View.VISIBLE);
                            } else {
                                popMenu.setTvExplains(null, View.GONE);
                            }
                            // The popup is shown only for responses that have "basic".
                            popMenu.showPopWindow(view);
                        }
                    } else {
                        // Without "basic" no popup appears and the returned map stays empty.
                        ToastUtil.showLongToast(context, "没有找到与" + qu
                                + "相关的结果。");
                    }
            }
        }
        return mAudioLists;
    }

    /**
     * Shows a short toast for codes 20, 30, 40, 50 and 60 and returns the code unchanged; other
     * nonzero codes return without a toast.
     */
    private int jsonTranslateResult(Context context, JSONObject result) {
        int errorCode = result.optInt("errorCode");
        if (errorCode == 20) {
            Toast.makeText(context, "对不起，要翻译的文本过长", Toast.LENGTH_SHORT)
                    .show();
        } else if (errorCode == 30) {
            Toast.makeText(context, "对不起， 无法进行有效的翻译", Toast.LENGTH_SHORT)
                    .show();
        } else if (errorCode == 40) {
            Toast.makeText(context, "对不起， 不支持的语言类型", Toast.LENGTH_SHORT)
                    .show();
        } else if (errorCode == 50) {
            Toast.makeText(context, "对不起， 无效key", Toast.LENGTH_SHORT).show();
        } else if (errorCode == 60) {
            Toast.makeText(context, "对不起， 无词典结果，仅在获取词典结果生效",
                    Toast.LENGTH_SHORT).show();
        }
        return errorCode;
    }
}
