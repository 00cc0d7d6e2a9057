/*
 * Holds one class's details as an Android Parcelable: CLID, tutor, classtool, classtime,
 * description, vocabularies, sentences, TestScore and a sex code. writeToParcel and the Parcel
 * constructor move all nine fields in the same order, and CREATOR rebuilds instances from a
 * parcel.
 */
package com.syvotix.apps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Three implements Parcelable {
    public int CLID;
    public String tutor;
    public String classtool;
    public String classtime;
    public String description;
    public String vocabularies;
    public String sentences;
    /**
     * A String here, separate from the TestScore class in the same package.
     */
    public String TestScore;
    public int sex;

    /**
     * Sets only tutor, classtime and sex; CLID stays 0 and the other strings stay null.
     */
    public Three(String tutor, String classtime, int sex) {
        this.tutor = tutor;
        this.classtime = classtime;
        this.sex = sex;
    }

    public Three() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int, seven strings, then int; the Parcel constructor must read in exactly this
        // sequence.
        dest.writeInt(this.CLID);
        dest.writeString(this.tutor);
        dest.writeString(this.classtool);
        dest.writeString(this.classtime);
        dest.writeString(this.description);
        dest.writeString(this.vocabularies);
        dest.writeString(this.sentences);
        dest.writeString(this.TestScore);
        dest.writeInt(this.sex);
    }

    /**
     * Mirrors writeToParcel; reading in a different order would move strings into the wrong
     * fields.
     */
    protected Three(Parcel in) {
        this.CLID = in.readInt();
        this.tutor = in.readString();
        this.classtool = in.readString();
        this.classtime = in.readString();
        this.description = in.readString();
        this.vocabularies = in.readString();
        this.sentences = in.readString();
        this.TestScore = in.readString();
        this.sex = in.readInt();
    }

    /**
     * The platform finds this field by the name CREATOR to rebuild Three objects and typed arrays.
     */
    public static final Creator<Three> CREATOR = new Creator<Three>() {
        @Override
        public Three createFromParcel(Parcel source) {
            return new Three(source);
        }

        @Override
        public Three[] newArray(int size) {
            return new Three[size];
        }
    };
}
