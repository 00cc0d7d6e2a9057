package com.syvotix.apps.member.bean;

/**
 * @Description: 预约课程时候的上课工具
 */
public class TeachOptionTool {
    /**
     * ClassToolsName : Google Hangout
     * ClassTools : 2
     */

    public String ClassToolsName;
    /**
     * A numeric tool id; the sample lists 2, 4 and 5.
     */
    public int ClassTools;
}
