/*
 * Plain holder for one exam question, its choices, both answers and whether they match.
 */
package com.syvotix.apps.bean;

import java.util.List;

/**
 * One exam question with the user's answer and the right one.
 */
public class Exam {

    public String ChoiceTitle;
    public List<String> ChoiceItem;
    public String UserAnswer;
    public String TrueAnswer;
    public boolean Is_Correct;
}
