/*
 * Holds five lesson counters, a list of ClassListBean entries and tutor_time as a list of string
 * lists. Each entry has clid, class_type, start and end strings and an IsComment flag.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class LessonTimeList {

    public int UseLesson;
    public int FinishLesson;
    public int AbsentLesson;
    public int SurplusLesson;
    public int WaitLesson;
    public List<ClassListBean> class_list;
    public List<List<String>> tutor_time;

    public static class ClassListBean {

        public int clid;
        public int class_type;
        public String start;
        public String end;
        /**
         * A boolean, so it reads false until it is set.
         */
        public boolean IsComment;
    }
}
