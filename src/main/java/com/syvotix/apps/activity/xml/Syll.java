/*
 * Plain public-field holder for one evaluated syllable; nothing here checks or derives its values.
 */
package com.syvotix.apps.activity.xml;

/**
 * One evaluated syllable of a Word: its text and phonetic symbol, position span and read-out flag.
 */
public class Syll {
    public String content;
    public String symbol;
    public int dp_message;
    public int rec_node_type;
    public int time_len;
    public int beg_pos;
    public int end_pos;
}
