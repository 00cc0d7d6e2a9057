/*
 * One class entry on the home page, held in public fields whose names match the sample keys in the
 * comment below; ClassTime also has a getter and a setter.
 */
package com.syvotix.apps.member.bean;

public class HomeToday {

    /**
     * ClassTime : 15:35
     * ClassStatus : 获取失败
     * CLID：2157938
     * ClassTool : KoolCall
     * AllowCancel : 0
     * ClassProgress : 0
     */

    public String ClassTime;
    public String ClassStatus;
    public String TeachName;
    public String PassWord;
    public String ClassTool;
    public int AllowCancel;
    public int ClassProgress;
    public int CLID;

    public String getClassTime() {
        return ClassTime;
    }

    public void setClassTime(String classTime) {
        ClassTime = classTime;
    }
}
