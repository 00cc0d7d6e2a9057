package com.syvotix.apps.member.bean;

public class Teach {
    /**
     * TUID : teacherId
     * FullName : teachName
     */

    public int TUID;
    public String FullName;

}
