/*
 * Holds one entry with a TUID, name, sex code, subjects, tscore and Introdution, and makes it
 * passable as an Android Parcelable. writeToParcel and the Parcel constructor handle all six
 * fields in the same order, and CREATOR rebuilds instances.
 */
package com.syvotix.apps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemPreClass implements Parcelable {
    public int TUID;
    public String FullName;
    public int sex;
    public String Subjects;
    public String tscore;
    public String Introdution;

    /**
     * Fills all six fields, so nothing is lost in a parcel round trip.
     */
    public ItemPreClass(int TUID, String fullName, int sex, String subjects, String tscore, String introdution) {
        this.TUID = TUID;
        FullName = fullName;
        this.sex = sex;
        Subjects = subjects;
        this.tscore = tscore;
        Introdution = introdution;
    }

    /**
     * Leaves ints at 0 and strings null.
     */
    public ItemPreClass() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int, string, int, string, string, string; the Parcel constructor must read this
        // same sequence.
        dest.writeInt(this.TUID);
        dest.writeString(this.FullName);
        dest.writeInt(this.sex);
        dest.writeString(this.Subjects);
        dest.writeString(this.tscore);
        dest.writeString(this.Introdution);
    }

    /**
     * Mirrors writeToParcel; a field added to one method must be added at the same position in the
     * other.
     */
    protected ItemPreClass(Parcel in) {
        this.TUID = in.readInt();
        this.FullName = in.readString();
        this.sex = in.readInt();
        this.Subjects = in.readString();
        this.tscore = in.readString();
        this.Introdution = in.readString();
    }

    /**
     * Looked up by the platform under the name CREATOR to rebuild ItemPreClass objects and arrays.
     */
    public static final Parcelable.Creator<ItemPreClass> CREATOR = new Parcelable.Creator<ItemPreClass>() {
        @Override
        public ItemPreClass createFromParcel(Parcel source) {
            return new ItemPreClass(source);
        }

        @Override
        public ItemPreClass[] newArray(int size) {
            return new ItemPreClass[size];
        }
    };
}
