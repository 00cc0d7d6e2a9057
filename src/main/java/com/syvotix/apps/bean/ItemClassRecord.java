/*
 * Holds one class record and makes it passable as an Android Parcelable. Only CLID, TUID,
 * FullName, Status, ClassTime and ClassEndTime go into the parcel; writeToParcel and the Parcel
 * constructor handle them in matching order, and CREATOR rebuilds the object.
 */
package com.syvotix.apps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemClassRecord implements Parcelable {

    /**
     * Sets only CLID; every other field keeps its default of 0 or null.
     */
    public ItemClassRecord(int CLID) {
        this.CLID = CLID;
    }

    public ItemClassRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sex, SubjectName, CourseName, CategoryName and Documents are not written, so after
        // unparcelling they are 0 or null.
        dest.writeInt(this.CLID);
        dest.writeInt(this.TUID);
        dest.writeString(this.FullName);
        dest.writeInt(this.Status);
        dest.writeString(this.ClassTime);
        dest.writeString(this.ClassEndTime);
    }

    /**
     * Reads int, int, string, int, string, string, in the exact order writeToParcel wrote them.
     */
    protected ItemClassRecord(Parcel in) {
        this.CLID = in.readInt();
        this.TUID = in.readInt();
        this.FullName = in.readString();
        this.Status = in.readInt();
        this.ClassTime = in.readString();
        this.ClassEndTime = in.readString();
    }

    /**
     * The platform uses this CREATOR field to rebuild ItemClassRecord instances from a parcel.
     */
    public static final Parcelable.Creator<ItemClassRecord> CREATOR = new Parcelable.Creator<ItemClassRecord>() {
        @Override
        public ItemClassRecord createFromParcel(Parcel source) {
            return new ItemClassRecord(source);
        }

        @Override
        public ItemClassRecord[] newArray(int size) {
            return new ItemClassRecord[size];
        }
    };

    public int CLID;
    public int TUID;
    public String FullName;
    public int Sex;
    public int Status;
    public String ClassTime;
    public String SubjectName;
    public String CourseName;
    public String CategoryName;
    public String Documents;
    public String ClassEndTime;

}
