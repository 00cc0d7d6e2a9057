/*
 * Holds five lesson counters, an untyped class_list and tutor_time as a list of string lists.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class ItemTeacherstime {


    public int UseLesson;
    public int FinishLesson;
    public int AbsentLesson;
    public int SurplusLesson;
    public int WaitLesson;
    public List<?> class_list;
    public List<List<String>> tutor_time;


}
