/*
 * Holds a named group with a list of Section entries stored under the key usrs.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class Content {
    /**
     * Name : 语音答人|01 圣斗士星矢带你学口语
     * usrs : [{"Name":"人生是一场旅行|从宿命到自由","Ico":"","Age":"","SexDesc":"","Sex":"","Rows":"493","Score":"","Usr":"","Did":"1829","Uid":"","LKey":"","Lc":"","Idt":"2"},{"Name":"减肥口诀|10首快乐动听又减肥的歌","Ico":"","Age":"","SexDesc":"","Sex":"","Rows":"60","Score":"","Usr":"","Did":"1830","Uid":"","LKey":"","Lc":"","Idt":"2"}]
     */

    private String Name;
    private List<Section> usrs;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<Section> getUsrs() {
        return usrs;
    }

    public void setUsrs(List<Section> usrs) {
        this.usrs = usrs;
    }


}
