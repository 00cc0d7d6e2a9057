/*
 * Plain data holder for a login response: a top-level status code and message plus a nested
 * DataBean of user details, with toString printing the top-level fields.
 */
package com.syvotix.apps.activity;

public class UserLoginBean {

    public int code;
    public String msg;
    public DataBean data;


    @Override
    public String toString() {
        return "UserLoginBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        public String UserName;
        public String UserPic;//头像图片链接
        public int UID;
        public int Uc_Uid;
        public String Email;
        public int isVip;//是否为vip


    }
}
