/*
 * Holds one class entry with an id, start and end strings, a lessonflag, tools, a full name and a
 * sex code, and lets it pass between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle all seven fields in the same order, and CREATOR rebuilds instances
 * from a parcel.
 */
package com.syvotix.apps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemClassRecent implements Parcelable {
    public int id;
    public String start;
    public String end;
    public int lessonflag;
    public String tools;
    public String fullname;
    public int sex;

    /**
     * Sets all seven fields, so an object built this way keeps everything across a parcel round
     * trip.
     */
    public ItemClassRecent(int id, String start, String end, int lessonflag, String tools, String fullname, int sex) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.lessonflag = lessonflag;
        this.tools = tools;
        this.fullname = fullname;
        this.sex = sex;
    }

    /**
     * Leaves ints at 0 and strings null for field-by-field filling.
     */
    public ItemClassRecent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, string, int, string, string, int, and the Parcel constructor
        // must read the same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeInt(this.lessonflag);
        dest.writeString(this.tools);
        dest.writeString(this.fullname);
        dest.writeInt(this.sex);
    }

    /**
     * A change in order here without the same change in writeToParcel would put strings into the
     * wrong fields.
     */
    protected ItemClassRecent(Parcel in) {
        this.id = in.readInt();
        this.start = in.readString();
        this.end = in.readString();
        this.lessonflag = in.readInt();
        this.tools = in.readString();
        this.fullname = in.readString();
        this.sex = in.readInt();
    }

    /**
     * Found by the platform under the name CREATOR and used to rebuild ItemClassRecent objects and
     * typed arrays.
     */
    public static final Creator<ItemClassRecent> CREATOR = new Creator<ItemClassRecent>() {
        @Override
        public ItemClassRecent createFromParcel(Parcel source) {
            return new ItemClassRecent(source);
        }

        @Override
        public ItemClassRecent[] newArray(int size) {
            return new ItemClassRecent[size];
        }
    };
}
