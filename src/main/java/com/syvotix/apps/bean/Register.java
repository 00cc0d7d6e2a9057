/*
 * Holds a user account record with public fields, plus a getter and setter for UserToken and a
 * readable toString.
 */
package com.syvotix.apps.bean;

public class Register {

    public int UID;
    public String UserName;
    public String Email;
    public String UserPic;
    public int Uc_Uid;
    public int isVip;
    public boolean IsShow;
    public String FacePic;
    public String UserToken;

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    @Override
    public String toString() {
        // Lists UID through IsShow; FacePic and UserToken are left out of the string.
        return "Register{" +
                "UID=" + UID +
                ", UserName='" + UserName + '\'' +
                ", Email='" + Email + '\'' +
                ", UserPic='" + UserPic + '\'' +
                ", Uc_Uid=" + Uc_Uid +
                ", isVip=" + isVip +
                ", IsShow=" + IsShow +
                '}';
    }
}
