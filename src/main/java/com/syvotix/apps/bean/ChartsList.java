/*
 * Holds one ChallengeList entry: the user, a voice array, a like flag, a record ID and a String
 * score.
 */
package com.syvotix.apps.bean;

public class ChartsList {
    public int UID;
    public String Nick;
    public String UserPic;
    public String[] UserVoice;
    public int IsLike;
    public String RecordId;
    public String FinishedTime;
    public String TotalScore;
}
