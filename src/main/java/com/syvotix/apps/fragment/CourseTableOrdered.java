/*
 * Configures the course table for the booking screen. Course display is turned on, and the course
 * id comes from BaseApp. The request targets the tutor free-time action with that course and
 * PreClassActivity's tutor id. Tapping a slot opens the activity's popup for it, or shows a toast
 * when the slot value is empty.
 */
package com.syvotix.apps.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.syvotix.apps.activity.PreClassActivity;
import com.syvotix.apps.activity.table.CourseTableLy;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.utils.Constants;

import java.util.HashMap;

public class CourseTableOrdered extends CourseTableLy {

    public String ss;

    PreClassActivity mAllteachersActivity;
    @Override
    protected void setIsShowCourse() {
        this.isShowCourse = true;
    }

    @Override
    protected void setCID() {
        // setURL reads tuid through this reference, so this method must run before setURL.
        mAllteachersActivity = (PreClassActivity) mActivity;
        this.CID = BaseApp.getCoid();
    }

    @Override
    public void click(String ss) {
        this.ss = ss;
        // A null or empty ss means the slot has no course, so no popup opens.
        if (TextUtils.isEmpty(ss)) {
            Toast.makeText(mActivity, "该课程可能已结束了哦", Toast.LENGTH_SHORT).show();
        } else {
            mAllteachersActivity.showPopupWindow(this.ss);
        }
    }

    @Override
    public void setURL() {
        this.action = "PrimarySchool_GetTutorSelfTime";
        this.url = String.format("https://ies.learning.example/ECI/waijiao/course_base.ashx?AppKey=YOUR_APP_KEY&action=%1$s&COID=%2$s&UID=%3$s&TUID=%4$s",
                this.action, this.CID, Constants.Extra.getWaiJiaoUId(), mAllteachersActivity.tuid);
        this.map = new HashMap<>();
        // The map repeats COID and TUID as strings, so a null tuid becomes the text "null".
        this.map.put("COID", this.CID + "");
        this.map.put("TUID", mAllteachersActivity.tuid + "");
    }
}
