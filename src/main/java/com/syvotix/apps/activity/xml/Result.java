/*
 * Plain public-field holder for one parsed evaluation result; nothing here checks or computes
 * values, and sentences carries the per-sentence breakdown.
 */
package com.syvotix.apps.activity.xml;

import java.util.ArrayList;

/**
 * Base of a speech evaluation result: what was read (category, language, content) and the
 * evaluated sentences; is_rejected marks a reading that was refused (e.g. unrelated speech).
 */
public class Result {
    public String language;
    public String category;
    public String content;
    public int beg_pos;
    public int end_pos;
    public int time_len;
    public boolean is_rejected;
    public String except_info;
    public ArrayList<Sentence> sentences;
}
