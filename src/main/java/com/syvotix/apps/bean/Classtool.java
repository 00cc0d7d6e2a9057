/*
 * Pairs an int tool code with its display name, and that name is what toString shows.
 */
package com.syvotix.apps.bean;

/**
 * 课程途径工具类
 */
public class Classtool {
    public int ClassTools;
    public String ClassToolsName;

    public Classtool(int ClassTools, String ClassToolsName) {
        this.ClassTools = ClassTools;
        this.ClassToolsName = ClassToolsName;
    }

    @Override
    public String toString() {
        // Appending "" turns a null name into the text "null" instead of returning null.
        return ClassToolsName + "";
    }
}
