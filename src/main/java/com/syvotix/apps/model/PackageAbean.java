/*
 * Holds a titled list of course entries, each with an int id and the string fields titie and
 * price.
 */
package com.syvotix.apps.model;

import java.util.List;

public class PackageAbean {

    public String title;
    public List<CourseListBean> CourseList;

    public static class CourseListBean {
        public int id;
        public String titie;
        public String price;
    }
}
