/*
 * Carries only an ACCount integer, which Gson's @SerializedName reads from the key ACCount into
 * the m-prefixed field, and has a toString that prints it.
 */
package com.syvotix.apps.bean.BBean;

import com.google.gson.annotations.SerializedName;

public class UpdateUserGameLocationBean {


    /**
     * ACCount : 1
     */

    @SerializedName("ACCount")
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
