/*
 * Holds a course page response whose data carries a raw Banner list and named groups of course
 * entries. Each level overrides toString. Printing the top object therefore walks down through
 * TagsEntity, each TagsInfo in VideoList and each TagInfo in Data.
 */
package com.syvotix.apps.bean;

import java.util.ArrayList;

public class ECourseEntity {

    /**
     * data : {"Banner":[...],"VideoList":[{"Data":[{"CompletionRate":0,"CurriId":1011,"PlayVolume":0,"ClassB":"理论课","IsPay":0,"ClassA":"第一集","Grade":""}],"Name":"清华来的老师第一季"}]}
     * code : 0
     * msg :
     */

    public TagsEntity data;
    public int code;
    public String msg;

    @Override
    public String toString() {
        // A fresh instance prints ECourseEntity{data=null, code=0, msg='null'}. When data is not
        // null, TagsEntity's own text appears after "data=" instead.
        return "ECourseEntity{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static class TagsEntity {

        public ArrayList Banner;
        public ArrayList<TagsInfo> VideoList;

        @Override
        public String toString() {
            return "TagsEntity{" +
                    "Banner=" + Banner +
                    ", VideoList=" + VideoList +
                    '}';
        }

        public static class TagInfo {

            /**
             * CompletionRate is an int here, while ECategoryEntity's TagInfo holds it as a double.
             */
            public int CompletionRate;
            public int CurriId;
            public int PlayVolume;
            public String Url1;
            public String ClassB;
            public int IsPay;
            public String Url2;
            public String ClassA;

            @Override
            public String toString() {
                // Lists the fields in a different order from their declaration. Grade from the
                // sample has no field, so it never appears.
                return "TagInfo{" +
                        "CurriId=" + CurriId +
                        ", ClassB='" + ClassB + '\'' +
                        ", ClassA='" + ClassA + '\'' +
                        ", Url1='" + Url1 + '\'' +
                        ", Url2='" + Url2 + '\'' +
                        ", CompletionRate=" + CompletionRate +
                        ", PlayVolume=" + PlayVolume +
                        ", IsPay=" + IsPay +
                        '}';
            }
        }

        /**
         * An inner, non-static class, so creating one in Java needs an enclosing TagsEntity
         * instance.
         */
        public class TagsInfo {
            public String Name;
            public ArrayList<TagInfo> Data;

            @Override
            public String toString() {
                return "TagsInfo{" +
                        "Name='" + Name + '\'' +
                        ", Data=" + Data +
                        '}';
            }
        }
    }
}
