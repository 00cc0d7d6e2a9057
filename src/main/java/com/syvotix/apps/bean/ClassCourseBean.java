/*
 * Course plans are built in code through setters and public fields, so they can be serialised to
 * JSON in the ErrorCode/Msg/Body shape and read back. The class has no getters of its own.
 */
package com.syvotix.apps.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Course plans in the {ErrorCode, Msg, Body} envelope that MonthPlansFragment and
 * OtherPlansFragment serialise and parse again.
 */
public class ClassCourseBean {

    private int ErrorCode;
    private String Msg;
    /**
     * Body is declared as an ArrayList, so setBody stores the list it is given; each entry is one
     * class time with its packs.
     */
    private ArrayList<BodyBean> Body;

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setBody(ArrayList<BodyBean> body) {
        Body = body;
    }

    /**
     * One class time (title, description) with its month packs and its second packs.
     */
    public static class BodyBean {
        public String description;
        public String title;
        /**
         * Both pack lists use the same PackBean shape.
         */
        public List<PackBean> Month_pack;
        public List<PackBean> Second_pack;
    }

    /**
     * price and saveprice are display strings; the key titie is spelled as the server sends it.
     */
    public static class PackBean {
        public int id;
        public String titie;
        public String course;
        public String des;
        public String price;
        public String saveprice;
    }
}
