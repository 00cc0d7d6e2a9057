package com.syvotix.apps.member.bean;

/**
 * @Description: 预约课程时候的上课时间
 */
public class TeachTimeOption {
    /**
     * time : 09:00-09:25
     * isfull : 0
     */

    public String time;
    /**
     * 1 marks a full slot, 0 an open one.
     */
    public int isfull;

}
