/*
 * Nests a list of OpenClassListBean, each holding a list of DataBean records. The records carry
 * prices as strings, a class id, text fields, a status and a sign-up flag.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class ItemOpenCsPercent {

    public List<OpenClassListBean> OpenClassList;

    public static class OpenClassListBean {
        public List<DataBean> Data;

        public static class DataBean {
            /**
             * Both prices are strings, so any arithmetic on them needs parsing first.
             */
            public String OriginalPrice;
            public String CurrentPrice;
            public int OpenClassid;
            public String Synopsis;
            public String Subtitle;
            public String PathImg;
            public String DateTime;
            public int Status;
            public int IsSignUp;
            public String TeacherName;
            public String Title;

            /**
             * Sets nine fields; TeacherName and Title are not parameters and stay null unless
             * assigned later.
             */
            public DataBean(String originalPrice, String currentPrice, int openClassid, String synopsis, String subtitle, String pathImg, String dateTime, int status, int isSignUp) {
                OriginalPrice = originalPrice;
                CurrentPrice = currentPrice;
                OpenClassid = openClassid;
                Synopsis = synopsis;
                Subtitle = subtitle;
                PathImg = pathImg;
                DateTime = dateTime;
                Status = status;
                IsSignUp = isSignUp;
            }
        }
    }
}
