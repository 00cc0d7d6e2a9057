/*
 * One scored word with its text, symbol, position range, indices, duration, score and syllables.
 */
package com.syvotix.apps.activity.xml;

import java.util.ArrayList;

public class Word {
    public int time_len;
    public String symbol;
    public int dp_message;

    public int index;
    public int global_index;
    public String content;
    public int beg_pos;
    public int end_pos;
    public float total_score;

    public ArrayList<Syll> sylls;
}
