/*
 * Payload holding the lesson list and a 2-D array of time strings.
 */
package com.syvotix.apps.activity.table;

import java.util.List;

public class LessonData {
    public List<Lesson> class_list;
    public String[][] tutor_time;
}
