/*
 * Carries a single ACCount integer, which Gson's @SerializedName binds from the key ACCount onto
 * the m-prefixed field; the class has no other state.
 */
package com.syvotix.apps.bean.BBean;

import com.google.gson.annotations.SerializedName;

public class GameGetVoiceBean {


    /**
     * ACCount : 0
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
        return "GameGetVoiceBean{" +
                "mACCount=" + mACCount +
                '}';
    }
}
