package com.syvotix.apps.bean;

/**
 * Reply to the validate-code request; the sample above shows data carrying the code as a number.
 */
public class BACK {

    /**
     * code : 0
     * data : 123456
     * msg : 发送成功
     * action : sendValidateCode
     * retCode : 0
     * retMsg : InvalidReferer
     */

    public String code;
    /**
     * Held as int, so a numeric string with leading zeros would lose them.
     */
    public int data;
    public String msg;
    public String action;
    public String retCode;
    public String retMsg;
    public String Url;
}
