/*
 * Holds a user profile and prints it as JSON through Gson.
 */
package com.syvotix.apps.bean;

import com.google.gson.Gson;

public class GetUserInfoBean {

    /**
     * UserPic : defaultpic11.png
     * ProvinceCity : 广东|广州
     * Sex : 男
     * Age : 18
     */

    public String UserPic;
    public String QQ;
    public String ProvinceCity;
    public String Sex;
    public int UID;
    public String Nick;
    public String Age;
    public String RealName;

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getFacePic() {
        return FacePic;
    }

    public void setFacePic(String facePic) {
        FacePic = facePic;
    }

    private String FacePic;

    @Override
    public String toString() {
        // A new Gson is built on each call. It writes every field, including the private FacePic,
        // and by default skips null fields, so an empty bean prints {"UID":0}.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
