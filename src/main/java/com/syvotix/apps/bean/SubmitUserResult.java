/*
 * Carries a code and a message; nested Data groups a UID and UserPic.
 */
package com.syvotix.apps.bean;

public class SubmitUserResult {

    public int code;
    public String msg;
    static class Data{
        public int UID;
        public String UserPic;
    }
}
