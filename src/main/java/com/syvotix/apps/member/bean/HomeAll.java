/*
 * Response payload holding only a list of HomeToday entries under OtherList.
 */
package com.syvotix.apps.member.bean;

import java.util.List;

public class HomeAll {
    public List<HomeToday> OtherList;
}
