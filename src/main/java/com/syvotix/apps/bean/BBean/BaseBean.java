/*
 * Wraps a typed payload Body of type T together with an ErrorCode and a Msg, through plain getters
 * and setters.
 */
package com.syvotix.apps.bean.BBean;

public class BaseBean<T> {


    private T Body;
    private int ErrorCode;
    private String Msg;

    public T getBody() {
        return Body;
    }

    public void setBody(T body) {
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

    @Override
    public String toString() {
        // Msg is wrapped in single quotes, so a null Msg prints as 'null' and an empty one as ''.
        return "{" +
                "Body=" + Body +
                ", ErrorCode=" + ErrorCode +
                ", Msg='" + Msg + '\'' +
                '}';
    }
}
