/*
 * Final evaluation result holding a return code and a total score.
 */
package com.syvotix.apps.activity.xml;

public class FinalResult extends Result {
    public int ret;
    public float total_score;

     @Override
    public String toString(){
       return "返回值："+ret+"，总分："+total_score;
    }

}
