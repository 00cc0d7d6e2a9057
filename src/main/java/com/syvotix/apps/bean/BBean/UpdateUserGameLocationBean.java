package com.syvotix.apps.bean.BBean;

/**
 * mACCount has no SerializedName, so a name-matching parser looks for the key "mACCount", not
 * "ACCount".
 */
public class UpdateUserGameLocationBean {


    /**
     * ACCount : 1
     */

    private int mACCount;

    public int getACCount() {
        return mACCount;
    }

    public void setACCount(int mACCount) {
        this.mACCount = mACCount;
    }

    @Override
    public String toString() {
        return "UpdateUserGameLocationBean{" +
                "mACCount=" + mACCount +
                '}';
    }
}
