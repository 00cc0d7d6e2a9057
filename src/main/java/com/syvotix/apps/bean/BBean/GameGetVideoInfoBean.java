/*
 * Holds one video's details read from JSON, with Gson's @SerializedName binding each capitalised
 * key to an m-prefixed field, plus a nested list of TestScore results. Both the outer class and
 * TestScore implement Android Parcelable. writeToParcel flattens the fields in a fixed order. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * no-argument constructors give a blank instance whose fields are filled by the mapper or the
 * setters.
 */
package com.syvotix.apps.bean.BBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GameGetVideoInfoBean implements Parcelable {

    /**
     * CatID : 1
     * CategoryName : 名词版
     * VideoID : 1326
     * VideoTitle : Let's go! 没有不可能，只有第99次。
     * VideoImg :
     * CollectState : False
     * ACCount : 0
     * TestScoreList : [{"Oral_Score":0,"Listening_Score":0,"TestTime":"2017-02-22 09:32:19"}]
     */

    @SerializedName("CatID")
    private int mCatID;
    @SerializedName("CategoryName")
    private String mCategoryName;
    @SerializedName("VideoID")
    private int mVideoID;
    @SerializedName("VideoTitle")
    private String mVideoTitle;
    @SerializedName("VideoImg")
    private String mVideoImg;
    /**
     * VideoUrl and VideoSrt are not in the sample above, so when the JSON omits them these fields
     * stay null.
     */
    @SerializedName("VideoUrl")
    private String mVideoUrl;
    @SerializedName("VideoSrt")
    private String mVideoSrt;
    /**
     * CollectState arrives as text (the sample shows False), not as a boolean, so callers compare
     * strings rather than test a flag.
     */
    @SerializedName("CollectState")
    private String mCollectState;
    @SerializedName("ACCount")
    private int mACCount;
    /**
     * Each element is a TestScore. The list is whatever the mapper or the setter supplied, and it
     * is null when the key is absent.
     */
    @SerializedName("TestScoreList")
    private List<TestScore> mTestScoreList;

    /**
     * Blank instance: the ints start at 0 and the strings and the list at null until they are set.
     */
    public GameGetVideoInfoBean() {
    }

    public int getCatID() {
        return mCatID;
    }

    public void setCatID(int mCatID) {
        this.mCatID = mCatID;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public int getVideoID() {
        return mVideoID;
    }

    public void setVideoID(int mVideoID) {
        this.mVideoID = mVideoID;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public void setVideoTitle(String mVideoTitle) {
        this.mVideoTitle = mVideoTitle;
    }

    public String getVideoImg() {
        return mVideoImg;
    }

    public void setVideoImg(String mVideoImg) {
        this.mVideoImg = mVideoImg;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public String getVideoSrt() {
        return mVideoSrt;
    }

    public void setVideoSrt(String mVideoSrt) {
        this.mVideoSrt = mVideoSrt;
    }

    public String getCollectState() {
        return mCollectState;
    }

    public void setCollectState(String mCollectState) {
        this.mCollectState = mCollectState;
    }

    public int getACCount() {
        return mACCount;
    }

    public void setACCount(int mACCount) {
        this.mACCount = mACCount;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<TestScore> getTestScoreList() {
        return mTestScoreList;
    }

    public void setTestScoreList(List<TestScore> mTestScoreList) {
        this.mTestScoreList = mTestScoreList;
    }

    @Override
    public String toString() {
        return "GameGetVideoInfoBean{" +
                "mCatID=" + mCatID +
                ", mCategoryName='" + mCategoryName + '\'' +
                ", mVideoID=" + mVideoID +
                ", mVideoTitle='" + mVideoTitle + '\'' +
                ", mVideoImg='" + mVideoImg + '\'' +
                ", mVideoUrl='" + mVideoUrl + '\'' +
                ", mVideoSrt='" + mVideoSrt + '\'' +
                ", mCollectState='" + mCollectState + '\'' +
                ", mACCount=" + mACCount +
                ", mTestScoreList=" + mTestScoreList +
                '}';
    }

    /**
     * Returns 0 because none of the parcelled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten values in a fixed order: three ints interleaved with six strings, then the list.
     * The Parcel constructor must read the same types in the same order, or every later field is
     * misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCatID);
        dest.writeString(this.mCategoryName);
        dest.writeInt(this.mVideoID);
        dest.writeString(this.mVideoTitle);
        dest.writeString(this.mVideoImg);
        dest.writeString(this.mVideoUrl);
        dest.writeString(this.mVideoSrt);
        dest.writeString(this.mCollectState);
        dest.writeInt(this.mACCount);
        // writeList stores each TestScore with its class name and its own writeToParcel output, so
        // TestScore has to remain Parcelable.
        dest.writeList(this.mTestScoreList);
    }

    /**
     * Mirrors writeToParcel step for step. Android reaches it through CREATOR when rebuilding the
     * object from a Parcel.
     */
    protected GameGetVideoInfoBean(Parcel in) {
        this.mCatID = in.readInt();
        this.mCategoryName = in.readString();
        this.mVideoID = in.readInt();
        this.mVideoTitle = in.readString();
        this.mVideoImg = in.readString();
        this.mVideoUrl = in.readString();
        this.mVideoSrt = in.readString();
        this.mCollectState = in.readString();
        this.mACCount = in.readInt();
        // readList fills an existing list rather than returning one, so a list is created first.
        // As a result, mTestScoreList is non-null after unparcelling even if it was null when
        // written.
        this.mTestScoreList = new ArrayList<>();
        // TestScore's class loader lets readList resolve each element's CREATOR from the class
        // name stored in the parcel.
        in.readList(this.mTestScoreList, TestScore.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances and to
     * allocate arrays of them.
     */
    public static final Creator<GameGetVideoInfoBean> CREATOR = new Creator<GameGetVideoInfoBean>() {
        @Override
        public GameGetVideoInfoBean createFromParcel(Parcel source) {
            return new GameGetVideoInfoBean(source);
        }

        @Override
        public GameGetVideoInfoBean[] newArray(int size) {
            return new GameGetVideoInfoBean[size];
        }
    };

    /**
     * One entry of TestScoreList: two float scores and a time kept as the raw string from the
     * JSON.
     */
    public static class TestScore implements Parcelable {
        /**
         * Oral_Score : 0
         * Listening_Score : 0
         * TestTime : 2017-02-22 09:32:19
         */

        @SerializedName("Oral_Score")
        private float mOral_Score;
        /**
         * Scores are floats, so a JSON integer such as the sample's 0 is held as 0.0.
         */
        @SerializedName("Listening_Score")
        private float mListening_Score;
        /**
         * TestTime is not parsed into a date type; its text is kept exactly as received.
         */
        @SerializedName("TestTime")
        private String mTestTime;

        public TestScore() {
        }

        public float getOral_Score() {
            return mOral_Score;
        }

        public void setOral_Score(float mOral_Score) {
            this.mOral_Score = mOral_Score;
        }

        public float getListening_Score() {
            return mListening_Score;
        }

        public void setListening_Score(float mListening_Score) {
            this.mListening_Score = mListening_Score;
        }

        public String getTestTime() {
            return mTestTime;
        }

        public void setTestTime(String mTestTime) {
            this.mTestTime = mTestTime;
        }

        @Override
        public String toString() {
            return "TestScore{" +
                    "mOral_Score=" + mOral_Score +
                    ", mListening_Score=" + mListening_Score +
                    ", mTestTime='" + mTestTime + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes two floats and then the string. The Parcel constructor below reads them back in
         * the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.mOral_Score);
            dest.writeFloat(this.mListening_Score);
            dest.writeString(this.mTestTime);
        }

        /**
         * Reached through this class's CREATOR, including when the outer bean's readList rebuilds
         * each list element.
         */
        protected TestScore(Parcel in) {
            this.mOral_Score = in.readFloat();
            this.mListening_Score = in.readFloat();
            this.mTestTime = in.readString();
        }

        public static final Creator<TestScore> CREATOR = new Creator<TestScore>() {
            @Override
            public TestScore createFromParcel(Parcel source) {
                return new TestScore(source);
            }

            @Override
            public TestScore[] newArray(int size) {
                return new TestScore[size];
            }
        };
    }
}
