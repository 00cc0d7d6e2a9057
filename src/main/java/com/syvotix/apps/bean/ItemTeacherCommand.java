/*
 * Holds one entry with a TUID, name, sex code, subjects, tscore, Introdution and Score, and makes
 * it passable as an Android Parcelable. writeToParcel and the Parcel constructor handle six of
 * these fields in the same order; Score is not among them. CREATOR rebuilds instances.
 */
package com.syvotix.apps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemTeacherCommand implements Parcelable {

    public int TUID;
    public String FullName;
    public int sex;
    public String Subjects;
    public String tscore;
    public String Introdution;
    /**
     * Not written to the parcel, so it is null after unparcelling.
     */
    public String Score;

    /**
     * Fills every field except Score.
     */
    public ItemTeacherCommand(int TUID, String fullName, int sex, String subjects, String tscore, String introdution) {
        this.TUID = TUID;
        FullName = fullName;
        this.sex = sex;
        Subjects = subjects;
        this.tscore = tscore;
        Introdution = introdution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int, string, int, string, string, string; the Parcel constructor must read the
        // same sequence.
        dest.writeInt(this.TUID);
        dest.writeString(this.FullName);
        dest.writeInt(this.sex);
        dest.writeString(this.Subjects);
        dest.writeString(this.tscore);
        dest.writeString(this.Introdution);
    }

    public ItemTeacherCommand() {
    }

    /**
     * Mirrors writeToParcel step for step; any change must be made in both methods together.
     */
    protected ItemTeacherCommand(Parcel in) {
        this.TUID = in.readInt();
        this.FullName = in.readString();
        this.sex = in.readInt();
        this.Subjects = in.readString();
        this.tscore = in.readString();
        this.Introdution = in.readString();
    }

    /**
     * The platform rebuilds ItemTeacherCommand objects and typed arrays through this CREATOR
     * field.
     */
    public static final Parcelable.Creator<ItemTeacherCommand> CREATOR = new Parcelable.Creator<ItemTeacherCommand>() {
        @Override
        public ItemTeacherCommand createFromParcel(Parcel source) {
            return new ItemTeacherCommand(source);
        }

        @Override
        public ItemTeacherCommand[] newArray(int size) {
            return new ItemTeacherCommand[size];
        }
    };
}
