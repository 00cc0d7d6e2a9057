/*
 * A course item that Android can pass between components as a Parcelable. writeToParcel flattens
 * the eight fields, and the Parcel constructor, reached through CREATOR, reads them back. A Parcel
 * stores values by position, not by name, so the write order and the read order must match field
 * for field.
 */
package com.syvotix.apps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemCourseEC implements Parcelable {

    public int CurriId;
    public String ClassB;
    public String ClassA;
    public int PlayVolume;
    public String Url1;
    public String Url2;
    public int IsPay;
    public int CompletionRate;// 完成率
    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.CurriId);
        dest.writeString(this.ClassB);
        dest.writeString(this.ClassA);
        dest.writeInt(this.PlayVolume);
        dest.writeString(this.Url1);
        dest.writeString(this.Url2);
        dest.writeInt(this.IsPay);
        dest.writeInt(this.CompletionRate);
    }

    public ItemCourseEC() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. If only the write side swapped ClassB
     * and ClassA, the two strings would come back exchanged with no error.
     */
    protected ItemCourseEC(Parcel in) {
        this.CurriId = in.readInt();
        this.ClassB = in.readString();
        this.ClassA = in.readString();
        this.PlayVolume = in.readInt();
        this.Url1 = in.readString();
        this.Url2 = in.readString();
        this.IsPay = in.readInt();
        this.CompletionRate = in.readInt();
    }

    public static final Creator<ItemCourseEC> CREATOR = new Creator<ItemCourseEC>() {
        @Override
        public ItemCourseEC createFromParcel(Parcel source) {
            return new ItemCourseEC(source);
        }

        @Override
        public ItemCourseEC[] newArray(int size) {
            return new ItemCourseEC[size];
        }
    };
}
