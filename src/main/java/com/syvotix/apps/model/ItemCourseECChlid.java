/*
 * Extends the parcelable course item with an IsComplete flag, written and read after the parent's
 * eight fields so that positions stay aligned.
 */
package com.syvotix.apps.model;

import android.os.Parcel;

public class ItemCourseECChlid extends ItemCourseEC {
    public int IsComplete;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.IsComplete);
    }

    public ItemCourseECChlid() {
    }

    /**
     * super(in) runs first, so the parent's eight values are consumed before IsComplete is read
     * from the ninth position.
     */
    protected ItemCourseECChlid(Parcel in) {
        super(in);
        this.IsComplete = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Redeclared so that unparceling builds this subclass; the inherited CREATOR would produce a
     * plain ItemCourseEC and drop IsComplete.
     */
    public static final Creator<ItemCourseECChlid> CREATOR = new Creator<ItemCourseECChlid>() {
        @Override
        public ItemCourseECChlid createFromParcel(Parcel source) {
            return new ItemCourseECChlid(source);
        }

        @Override
        public ItemCourseECChlid[] newArray(int size) {
            return new ItemCourseECChlid[size];
        }
    };
}
