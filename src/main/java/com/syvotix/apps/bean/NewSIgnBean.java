/*
 * Wraps an error code, message and UserSignInBean body. Each field is public and also has a plain
 * getter and setter.
 */
package com.syvotix.apps.bean;

public class NewSIgnBean {

    public int ErrorCode;
    public String Msg;
    public UserSignInBean Body;

    public UserSignInBean getBody() {
        return Body;
    }

    public void setBody(UserSignInBean Body) {
        this.Body = Body;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }
}
