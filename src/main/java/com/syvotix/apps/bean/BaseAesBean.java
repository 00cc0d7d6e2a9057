/*
 * Holds a response envelope made of an int error code, a message and a Body of any type.
 */
package com.syvotix.apps.bean;

public class BaseAesBean {
    /**
     * ErrorCode : 0
     * Msg : 验证码已发送不用重复发
     */

    private int ErrorCode;
    private String Msg;
    /**
     * Body is typed Object, so callers must cast or convert it to the shape they expect.
     */
    private Object Body;

    public Object getBody() {
        return Body;
    }

    public void setBody(Object body) {
        Body = body;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

}
