/*
 * Holds a logged-in user's profile and session data as public fields, with getter and setter pairs
 * for most of them. Email and UID have no accessors, so code that needs them reads the fields
 * directly. Flags such as isVip and IsFillUserInfo are plain ints, and no range is enforced here.
 */
package com.syvotix.apps.model;

public class LoginBean {

    public String UserName;
    public String Email;
    public String UserPic;
    public String UserToken;
    /**
     * UID is an int here, while ItemTeachertobeThank keeps its TUID as a string, so comparing the
     * two needs a conversion.
     */
    public int UID;
    public int LoginNum;
    public int isVip;
    public int IsFillUserInfo;
    public int UserType;
    public String SuperAppFLAG;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        this.UserPic = userPic;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        this.UserToken = userToken;
    }

    public int getLoginNum() {
        return LoginNum;
    }

    public void setLoginNum(int loginNum) {
        this.LoginNum = loginNum;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsFillUserInfo() {
        return IsFillUserInfo;
    }

    public void setIsFillUserInfo(int iS_FILL_USER_INFO) {
        this.IsFillUserInfo = iS_FILL_USER_INFO;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getSuperAppFLAG() {
        return SuperAppFLAG;
    }

    public void setSuperAppFLAG(String superAppFLAG) {
        SuperAppFLAG = superAppFLAG;
    }
}
