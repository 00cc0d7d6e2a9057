/*
 * Holds a response whose data is a ScoreInfo that repeats the data and msg keys beside AcCount.
 * The int score therefore sits at data.data, for example 96.
 */
package com.syvotix.apps.bean;

public class ECScoreEntity {

    /**
     * code : 0
     * data : {"data":96,"AcCount":5,"msg":"success"}
     * msg :
     */

    public int code;
    public ScoreInfo data;
    public String msg;

    public static class ScoreInfo {
        /**
         * data : 96
         * AcCount : 5
         * msg : success
         */

        public int data;
        public int AcCount;
        public String msg;
    }
}
