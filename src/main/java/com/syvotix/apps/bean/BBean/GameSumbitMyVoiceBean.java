/*
 * Holds a scored voice result (total score, description, ACAcount, record id and a list of
 * strings) and makes it Android Parcelable. writeToParcel and the protected Parcel constructor,
 * reached through CREATOR, must keep the same order: float, string, int, int, then a string list.
 * The no-argument constructor leaves every field at 0 or null for the mapper or the setters to
 * fill.
 */
package com.syvotix.apps.bean.BBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GameSumbitMyVoiceBean implements Parcelable {


    /**
     * TotalScore : 73.33333333333333
     * ResultDescription : 据检测，您的视听部分满分100分，总得分为73分。请根据检测结果来提升自己哟~
     * ACAcount : 0
     * RecordId : 199297
     */

    private float TotalScore;
    private String ResultDescription;
    /**
     * The field name ACAcount is the same as the sample's key, so a name-based mapper binds it
     * directly; renaming the field would break that binding.
     */
    private int ACAcount;
    private int RecordId;
    /**
     * VoiceList is not in the sample; it stays null unless it is set or present in the input.
     */
    private List<String> VoiceList;

    /**
     * TotalScore is a float, so the sample's 73.33333333333333 is held as about 73.333336 and the
     * later digits are lost.
     */
    public float getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(float totalScore) {
        TotalScore = totalScore;
    }

    public String getResultDescription() {
        return ResultDescription;
    }

    public void setResultDescription(String resultDescription) {
        ResultDescription = resultDescription;
    }

    public int getACAcount() {
        return ACAcount;
    }

    public void setACAcount(int ACAcount) {
        this.ACAcount = ACAcount;
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public List<String> getVoiceList() {
        return VoiceList;
    }

    public void setVoiceList(List<String> voiceList) {
        VoiceList = voiceList;
    }

    @Override
    public String toString() {
        return "GameSumbitMyVoiceBean{" +
                "TotalScore=" + TotalScore +
                ", ResultDescription='" + ResultDescription + '\'' +
                ", ACAcount=" + ACAcount +
                ", RecordId=" + RecordId +
                ", VoiceList=" + VoiceList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.TotalScore);
        dest.writeString(this.ResultDescription);
        dest.writeInt(this.ACAcount);
        dest.writeInt(this.RecordId);
        dest.writeStringList(this.VoiceList);
    }

    public GameSumbitMyVoiceBean() {
    }

    protected GameSumbitMyVoiceBean(Parcel in) {
        this.TotalScore = in.readFloat();
        this.ResultDescription = in.readString();
        this.ACAcount = in.readInt();
        this.RecordId = in.readInt();
        // Yields null when a null list was written, so callers still need to check VoiceList for
        // null.
        this.VoiceList = in.createStringArrayList();
    }

    public static final Creator<GameSumbitMyVoiceBean> CREATOR = new Creator<GameSumbitMyVoiceBean>() {
        @Override
        public GameSumbitMyVoiceBean createFromParcel(Parcel source) {
            return new GameSumbitMyVoiceBean(source);
        }

        @Override
        public GameSumbitMyVoiceBean[] newArray(int size) {
            return new GameSumbitMyVoiceBean[size];
        }
    };
}
