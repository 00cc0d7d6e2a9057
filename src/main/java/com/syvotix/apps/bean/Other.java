/*
 * Holds a name, picture, time string, UID and a UserVoice string array.
 */
package com.syvotix.apps.bean;

public class Other {

    public String Name;
    public String UserPic;
    public String Times;
    public int UID;
    public String[] UserVoice;
}
