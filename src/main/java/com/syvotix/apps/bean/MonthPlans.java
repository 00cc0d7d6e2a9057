/*
 * Serializable plan record whose getCourseTrim rewrites course into a labelled count.
 */
package com.syvotix.apps.bean;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonthPlans implements Serializable {
    private static final String TAG = "MonthPlans";

    public int id;
    public String titie;
    public String course;
    public String price;
    public String saveprice;
    public String des;



    /**
     * Strips every non-digit from course and joins the remaining digits. If course contains "节课"
     * that check wins, so "12节课" becomes a lesson-count label with 12. Otherwise a match on "月"
     * gives a months label, and with neither match course is returned unchanged. A null course
     * throws.
     */
    public String getCourseTrim() {
        boolean b = course.contains("月");
        boolean a = course.contains("节课");
        StringBuilder stringBuilder=new StringBuilder(course);
        //把任意不是0到9中的数字以空字符转换
        Matcher matcher = Pattern.compile("[^0-9]").matcher(stringBuilder);
        String dataNum=matcher.replaceAll("").trim();
            if (a){
                return "有效课时："+dataNum+" 节";
            }else if(b){
                return "有效期："+dataNum+" 个月";
        }
        return course;
    }
}
