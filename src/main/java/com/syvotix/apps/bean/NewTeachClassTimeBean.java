/*
 * Wraps an error code, a message and a body made of a list of string lists. Each field is public
 * and also has a plain getter and setter.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class NewTeachClassTimeBean {

    public int ErrorCode;
    public String Msg;
    public List<List<String>> Body;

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

    public List<List<String>> getBody() {
        // Returns the same list object, so changes made through it change this bean.
        return Body;
    }

    public void setBody(List<List<String>> Body) {
        this.Body = Body;
    }

}
