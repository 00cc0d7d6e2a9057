/*
 * Models a game level list reply: a Location integer plus a list of GameLevelListBean entries.
 * Each entry describes one level with its ids, name, image URL, label and three pass flags. Only
 * the nested entry class implements Android Parcelable; the outer holder does not and cannot
 * itself be written to a Parcel. Each entry's writeToParcel and its protected Parcel constructor,
 * reached through CREATOR, must use the same order: int, string, int, two strings, then three
 * ints.
 */
package com.syvotix.apps.bean.BBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetGameLevelListBean {

    /**
     * Location is an int stored beside the list; nothing here ties it to the list's size or to any
     * entry's id.
     */
    private int Location;
    /**
     * Holds the entries as given. It is null until set or mapped, and the getter returns this same
     * list rather than a copy.
     */
    private List<GameLevelListBean> GameLevelList;

    public int getLocation() {
        return Location;
    }

    public void setLocation(int Location) {
        this.Location = Location;
    }

    public List<GameLevelListBean> getGameLevelList() {
        return GameLevelList;
    }

    public void setGameLevelList(List<GameLevelListBean> GameLevelList) {
        this.GameLevelList = GameLevelList;
    }

    @Override
    public String toString() {
        return "GetGameLevelListBean{" +
                "Location=" + Location +
                ", GameLevelList=" + GameLevelList +
                '}';
    }

    /**
     * One level entry. ImgUrl is not in the sample but is a field, and it is parcelled between
     * Question_Id and Label.
     */
    public static class GameLevelListBean implements Parcelable {

        /**
         * GameLevel_Id : 1
         * GameLevel_Name : 名词单元
         * Question_Id : 1
         * Label : 认识第1个单词
         * IsPassFirst : 1
         * IsPassSecond : 0
         * IsPassThird : 0
         */

        private int GameLevel_Id;
        private String GameLevel_Name;
        private int Question_Id;
        private String ImgUrl;
        private String Label;
        /**
         * The three IsPass values are ints (the sample shows 1 and 0), not booleans, so callers
         * compare numbers.
         */
        private int IsPassFirst;
        private int IsPassSecond;
        private int IsPassThird;

        public int getGameLevel_Id() {
            return GameLevel_Id;
        }

        public void setGameLevel_Id(int GameLevel_Id) {
            this.GameLevel_Id = GameLevel_Id;
        }

        public String getGameLevel_Name() {
            return GameLevel_Name;
        }

        public void setGameLevel_Name(String GameLevel_Name) {
            this.GameLevel_Name = GameLevel_Name;
        }

        public int getQuestion_Id() {
            return Question_Id;
        }

        public void setQuestion_Id(int Question_Id) {
            this.Question_Id = Question_Id;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getLabel() {
            return Label;
        }

        public void setLabel(String Label) {
            this.Label = Label;
        }

        public int getIsPassFirst() {
            return IsPassFirst;
        }

        public void setIsPassFirst(int IsPassFirst) {
            this.IsPassFirst = IsPassFirst;
        }

        public int getIsPassSecond() {
            return IsPassSecond;
        }

        public void setIsPassSecond(int IsPassSecond) {
            this.IsPassSecond = IsPassSecond;
        }

        public int getIsPassThird() {
            return IsPassThird;
        }

        public void setIsPassThird(int IsPassThird) {
            this.IsPassThird = IsPassThird;
        }

        @Override
        public String toString() {
            return "GameLevelListBean{" +
                    "GameLevel_Id=" + GameLevel_Id +
                    ", GameLevel_Name='" + GameLevel_Name + '\'' +
                    ", Question_Id=" + Question_Id +
                    ", ImgUrl='" + ImgUrl + '\'' +
                    ", Label='" + Label + '\'' +
                    ", IsPassFirst=" + IsPassFirst +
                    ", IsPassSecond=" + IsPassSecond +
                    ", IsPassThird=" + IsPassThird +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eight values: int, string, int, two strings, then three ints. The Parcel
         * constructor reads them in exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.GameLevel_Id);
            dest.writeString(this.GameLevel_Name);
            dest.writeInt(this.Question_Id);
            dest.writeString(this.ImgUrl);
            dest.writeString(this.Label);
            dest.writeInt(this.IsPassFirst);
            dest.writeInt(this.IsPassSecond);
            dest.writeInt(this.IsPassThird);
        }

        /**
         * Blank entry whose ints start at 0 and strings at null until they are set.
         */
        public GameLevelListBean() {
        }

        /**
         * Mirrors writeToParcel. Inserting a field in one without the other shifts every value
         * read after it.
         */
        protected GameLevelListBean(Parcel in) {
            this.GameLevel_Id = in.readInt();
            this.GameLevel_Name = in.readString();
            this.Question_Id = in.readInt();
            this.ImgUrl = in.readString();
            this.Label = in.readString();
            this.IsPassFirst = in.readInt();
            this.IsPassSecond = in.readInt();
            this.IsPassThird = in.readInt();
        }

        /**
         * Android finds this public static CREATOR by name when rebuilding entries, or arrays of
         * entries, from a Parcel.
         */
        public static final Creator<GameLevelListBean> CREATOR = new Creator<GameLevelListBean>() {
            @Override
            public GameLevelListBean createFromParcel(Parcel source) {
                return new GameLevelListBean(source);
            }

            @Override
            public GameLevelListBean[] newArray(int size) {
                return new GameLevelListBean[size];
            }
        };
    }
}
