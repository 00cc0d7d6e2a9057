/*
 * Holds a teacher's TUID, sex, full name and picture as strings. The empty constructor leaves all
 * four null so they can be filled in later.
 */
package com.syvotix.apps.model;

public class ItemTeachertobeThank {
    public ItemTeachertobeThank(String tUID, String sex, String fullName, String tutorPic) {
        TUID = tUID;
        Sex = sex;
        FullName = fullName;
        TutorPic = tutorPic;
    }

    public ItemTeachertobeThank() {
    }

    public String TUID;
    public String Sex;
    public String FullName;
    public String TutorPic;
}
