package com.syvotix.apps.member.bean;

import java.util.List;

public class TeachToolResult {
    /**
     * code : 1
     * msg : 获取上课工具成功
     * data : [{"ClassToolsName":"Google Hangout","ClassTools":2},{"ClassToolsName":"Bridge Cal","ClassTools":4},{"ClassToolsName":"皖通云","ClassTools":5}]
     */
    public int code;
    public String msg;
    public List<TeachOptionTool> data;

}
