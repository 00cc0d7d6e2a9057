/*
 * Models open class detail data in three levels: a list of class groups, each holding a Data list
 * of class records, and each record holding a TeacherList. Records mix int flags such as IsSignUp
 * and Status with strings for prices, dates and image paths, so prices must be parsed before any
 * arithmetic.
 */
package com.syvotix.apps.model;

import java.util.List;

public class OpenCDetail {
    public List<OpenClassListBean> OpenClassList;

    public static class OpenClassListBean {
        public List<DataBean> Data;

        public static class DataBean {
            public int OpenClassid;
            public String Subtitle;
            public String Highlights;
            public String DateTime;
            public String FullName;
            public int IsSignUp;
            public int Status;
            public String CurrentPrice;
            public String OriginalPrice;
            public String PathImg;
            public String TeachSynopsis;
            public String TeachImg;
            public String Synopsis;
            public String ApplyCrowd;
            public String ClassroomUrl;
            public List<TeacherListBean> TeacherList;

            public static class TeacherListBean {
                public String TeacherImg;
                public String TeacherName;
                public String TeachSynopsis;
            }
        }
    }
}
