/*
 * Holds a score, result flag, description and voice list, with a readable toString.
 */
package com.syvotix.apps.bean;

import java.util.Arrays;

public class Test {

    public double TotalScore;
    public int ResultFlag;
    public String ResultDescription;
    public String[] VoiceList;

    @Override
    public String toString() {
        // Arrays.toString prints each array element, and prints "null" if VoiceList is null.
        return "Test{" +
                "TotalScore=" + TotalScore +
                ", ResultFlag=" + ResultFlag +
                ", ResultDescription='" + ResultDescription + '\'' +
                ", VoiceList=" + Arrays.toString(VoiceList) +
                '}';
    }
}
