/*
 * Groups an index reply into an OrderBean, a CatName, a list of LessonsBean and a list of
 * RecommendTutorListBean, all as public fields. Only the tutor entries implement Android
 * Parcelable. Their writeToParcel and protected Parcel constructor, reached through CREATOR, must
 * keep the same order of ten values.
 */
package com.syvotix.apps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VipUserIndex {

    public OrderBean Order;
    public String CatName;
    public List<LessonsBean> Lessons;
    public List<RecommendTutorListBean> RecommendTutorList;

    public static class OrderBean {
        /**
         * COID : 20011
         * usedLessons : 0
         * leaveLessons : 20
         * TimeExpired : 2016-12-27;2017-4-4
         */

        public int COID;
        public String CName;
        public int usedLessons;
        public int leaveLessons;
        /**
         * TimeExpired is a single string. In the sample it holds two values joined by a semicolon,
         * and nothing here splits it.
         */
        public String TimeExpired;
    }

    public static class LessonsBean {

        /**
         * Sets all seven fields at once; start and end stay strings and are not parsed.
         */
        public LessonsBean(int id, String start, String end, int lessonflag, String tools, String fullname, int sex) {
            this.id = id;
            this.start = start;
            this.end = end;
            this.lessonflag = lessonflag;
            this.tools = tools;
            this.fullname = fullname;
            this.sex = sex;
        }

        /**
         * id : 157515
         * start : 2016/12/14 10:00:00
         * end : 2016/12/14 10:30:00
         * lessonflag : 0
         * tools : 2
         * sex : 1
         */

        public int id;
        public String start;
        public String end;
        public int lessonflag;
        /**
         * tools is a String even though the sample shows a number.
         */
        public String tools;
        public String fullname;
        public int sex;
    }

    public static class RecommendTutorListBean implements Parcelable {

        public int TUID;
        public String FullName;
        public int Sex;
        /**
         * Sex and sex are separate fields. Both are parcelled, and the five-argument constructor
         * sets only Sex.
         */
        public int sex;
        public String Subjects;
        public String Score;
        public String tscore;
        public String TutorPic;
        public String Introdution;
        public String TutorRecord;

        /**
         * Leaves tscore, TutorPic, Introdution, TutorRecord and sex at null or 0.
         */
        public RecommendTutorListBean(int TUID, String FullName, int Sex, String Subjects, String Score) {
            this.TUID = TUID;
            this.FullName = FullName;
            this.Sex = Sex;
            this.Subjects = Subjects;
            this.Score = Score;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes an int, a string, two ints, then six strings. The Parcel constructor reads the
         * same sequence, so both must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.TUID);
            dest.writeString(this.FullName);
            dest.writeInt(this.Sex);
            dest.writeInt(this.sex);
            dest.writeString(this.Subjects);
            dest.writeString(this.Score);
            dest.writeString(this.tscore);
            dest.writeString(this.TutorPic);
            dest.writeString(this.Introdution);
            dest.writeString(this.TutorRecord);
        }

        protected RecommendTutorListBean(Parcel in) {
            this.TUID = in.readInt();
            this.FullName = in.readString();
            this.Sex = in.readInt();
            this.sex = in.readInt();
            this.Subjects = in.readString();
            this.Score = in.readString();
            this.tscore = in.readString();
            this.TutorPic = in.readString();
            this.Introdution = in.readString();
            this.TutorRecord = in.readString();
        }

        /**
         * Android reads this public static CREATOR to rebuild tutors, or arrays of tutors, from a
         * Parcel.
         */
        public static final Creator<RecommendTutorListBean> CREATOR = new Creator<RecommendTutorListBean>() {
            @Override
            public RecommendTutorListBean createFromParcel(Parcel source) {
                return new RecommendTutorListBean(source);
            }

            @Override
            public RecommendTutorListBean[] newArray(int size) {
                return new RecommendTutorListBean[size];
            }
        };
    }
}
