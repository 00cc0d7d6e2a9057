/*
 * Holds a price list response whose data entries each give a price, a course ID, a start time and
 * a name.
 */
package com.syvotix.apps.bean;

import java.util.ArrayList;

public class ECoursePriceEntity {

    /**
     * data : [{"Price":"0.0","CID":4,"StartTime":"","Name":"清华来的老师"},{"Price":"0.0","CID":4,"StartTime":"","Name":"清华来的老师"},{"Price":"0.0","CID":4,"StartTime":"","Name":"清华来的老师"},{"Price":"0.0","CID":4,"StartTime":"","Name":"清华来的老师"},{"Price":"0.0","CID":4,"StartTime":"","Name":"清华来的老师"},{"Price":"0.0","CID":4,"StartTime":"","Name":"清华来的老师"},{"Price":"0.0","CID":4,"StartTime":"","Name":"清华来的老师"},{"Price":"0.0","CID":4,"StartTime":"","Name":"清华来的老师"}]
     * code : 0
     * msg :
     */

    public int code;
    public String msg;
    public ArrayList<TagsEntity> data;

    public static class TagsEntity {

        /**
         * Price : 0.0
         * CID : 4
         * StartTime :
         * Name : 清华来的老师
         */

        public String Price;
        /**
         * The sample repeats CID 4 across all eight entries.
         */
        public int CID;
        public String StartTime;
        public String Name;
    }
}
