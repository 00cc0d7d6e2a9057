/*
 * Holds one record with a rank and a voice array; RecordId and TotalScore are ints here.
 */
package com.syvotix.apps.bean;

public class ChartsMyLearn {
    public String FinishedTime;
    public int Ranking;
    public int RecordId;
    public int TotalScore;
    public String[] UserVoice;
    public int IsLike;
}
