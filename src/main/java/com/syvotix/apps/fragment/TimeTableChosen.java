/*
 * Adapts CourseTableLy for picking a time inside AllteachersActivity. It takes the course id from
 * BaseApp and collects the tutor's times from the loaded lesson data. When a time is clicked, it
 * stores that time on the activity and calls closeAlltime.
 */
package com.syvotix.apps.fragment;

import com.syvotix.apps.activity.table.CourseTableLy;
import com.syvotix.apps.activity.table.LessonData;
import com.syvotix.apps.activity.vip.AllteachersActivity;
import com.syvotix.apps.activity.vip.AllteachersFragment;
import com.syvotix.apps.base.BaseApp;

import java.util.ArrayList;
import java.util.Arrays;

public class TimeTableChosen extends CourseTableLy {

    AllteachersActivity mAllteachersActivity;

    AllteachersFragment mAllteachersFragment;

    @Override
    protected void setCID() {
        // The host must be an AllteachersActivity; any other activity makes this cast throw
        // ClassCastException.
        mAllteachersActivity = (AllteachersActivity) mActivity;
        CID = BaseApp.coid;
    }

    @Override
    protected void setIsShowCourse() {
        isShowCourse = true;
    }

    @Override
    public void getclasslist(LessonData data) {
        // Appends the first row of tutor_time without clearing the list, so repeated calls add to
        // the earlier entries.
        TutorSelfTime.addAll(new ArrayList(Arrays.asList(data.tutor_time[0])));
        if (mAllteachersFragment == null)
            mAllteachersFragment = (AllteachersFragment) mAllteachersActivity.fm.findFragmentByTag(String.valueOf(5));
    }

    @Override
    public void click(String time) {
        mAllteachersActivity.selectedTime=time;
        mAllteachersActivity.closeAlltime();
    }
}
