/*
 * One selectable class time option, with hour and duration kept as strings.
 */
package com.syvotix.apps.member.bean;

public class TeachTimeClick {
    public String hour;
    public String duration;
}
