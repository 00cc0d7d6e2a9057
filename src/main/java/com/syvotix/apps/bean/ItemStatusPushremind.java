/*
 * Holds a remind setting with Id, UID, RemindType and Status ints, and makes it passable as an
 * Android Parcelable. writeToParcel and the Parcel constructor move all four ints in the same
 * order, and CREATOR rebuilds instances.
 */
package com.syvotix.apps.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemStatusPushremind implements Parcelable {

    public int Id;
    public int UID;
    public int RemindType;
    public int Status;

    /**
     * Sets only RemindType and Status; Id and UID stay 0 until assigned.
     */
    public ItemStatusPushremind(int remindType,int status) {
        RemindType = remindType;
        Status=status;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four ints in the order Id, UID, RemindType, Status, which the Parcel constructor reads
        // back identically.
        dest.writeInt(this.Id);
        dest.writeInt(this.UID);
        dest.writeInt(this.RemindType);
        dest.writeInt(this.Status);
    }

    public ItemStatusPushremind() {
    }

    protected ItemStatusPushremind(Parcel in) {
        this.Id = in.readInt();
        this.UID = in.readInt();
        this.RemindType = in.readInt();
        this.Status = in.readInt();
    }

    /**
     * Found by the platform under the name CREATOR to rebuild objects from a parcel.
     */
    public static final Creator<ItemStatusPushremind> CREATOR = new Creator<ItemStatusPushremind>() {
        @Override
        public ItemStatusPushremind createFromParcel(Parcel source) {
            return new ItemStatusPushremind(source);
        }

        @Override
        public ItemStatusPushremind[] newArray(int size) {
            return new ItemStatusPushremind[size];
        }
    };

    /**
     * 0 means no file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
