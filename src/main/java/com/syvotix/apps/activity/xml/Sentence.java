/*
 * One scored sentence: its words, text, position range, duration and total score.
 */
package com.syvotix.apps.activity.xml;

import java.util.ArrayList;

public class Sentence {
    public int time_len;
    public int index;
    public int word_count;
    public ArrayList<Word> words;
    public String content;
    public int beg_pos;
    public int end_pos;
    public float total_score;
}
