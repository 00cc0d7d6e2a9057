/*
 * Splits a subtitle sentence into word tokens, keeping the BLANK marker as a separate token even
 * when glued to neighbouring text.
 */
package com.syvotix.apps.helper;

import android.util.Log;

import java.util.ArrayList;

public class WordInfoUtil {
    private static final String TAG = "WordInfoUtil";

    public static final String BLANK = "__";

    public static int CompatWordCount(String sentence) {
        return CompatWordText(sentence).length;
    }

    /**
     * Null gives an empty array; e.g. "I __you" becomes "I  __ you", splits to [I, "", __, you]
     * and filters to [I, __, you].
     */
    public static String[] CompatWordText(String sentence) {
        String[] texts = new String[0];
        if (sentence == null) {
            return texts;
        }
        //在空格符号两侧补上空格
        sentence = sentence.replace(BLANK, " " + BLANK + " ");
        //按照空格分离句子
        String[] tmps = sentence.split(" ");
        //排除连续空格的异常
        ArrayList<String> tmpStrings = new ArrayList<>();
        for (int i = 0; i < tmps.length; i++) {
            if (!tmps[i].isEmpty()) {
                tmpStrings.add(tmps[i]);
            }
        }
        texts = new String[tmpStrings.size()];
        for (int i = 0; i < tmpStrings.size(); i++) {
            texts[i] = tmpStrings.get(i);
            Log.e(TAG, "CompatWordText: " + texts[i]);
        }
        return texts;
    }


}
