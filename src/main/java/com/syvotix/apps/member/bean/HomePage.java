/*
 * Home page payload holding two HomeToday lists, TodayList and OtherList.
 */
package com.syvotix.apps.member.bean;

import java.util.List;

/**
 * @描述:今日课程，其它课程
 */

public class HomePage {
    public List<HomeToday> OtherList;
    public List<HomeToday> TodayList;
}
