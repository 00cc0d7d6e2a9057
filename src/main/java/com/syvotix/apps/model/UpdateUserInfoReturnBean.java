/*
 * Holds a result code and message, plus a data block with the updated UID and user picture.
 */
package com.syvotix.apps.model;

public class UpdateUserInfoReturnBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int UID;
        public String UserPic;

    }
}
