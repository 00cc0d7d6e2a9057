package com.syvotix.apps.member.bean;

import java.io.Serializable;

/**
 * @描述: 系统通知
 */

public class ReadMsg implements Serializable {
    /**
     * MID : 1
     * MsgTime : 2016年11年5日
     * MsgContent : 恭喜您，注册成功
     */

    public int MID;
    /**
     * Serializable, so renaming or retyping these fields changes the serialized form.
     */
    public String MsgTitle;
    public String MsgTime;
    public String MsgContent;
}
