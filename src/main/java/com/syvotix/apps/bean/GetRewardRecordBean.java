/*
 * Holds a list of prize records. Each record ties a prize to a lucky-draw activity, with its type,
 * title, spend threshold, validity and state.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class GetRewardRecordBean {
    /**
     * LuckDrawPrizeList : [{"LuckDrawId":6,"PrizeType":1,"Title":"感恩节奖品","MinimumConsumption":0,
     * "TermOfValidity":10,"CreateTime":"2.18",
     * "ActivityTitle":"感恩节转盘","PhoneCode":"DFE2WERE","State":0},{"LuckDrawId":5,"PrizeType":1,
     * "Title":"12315","MinimumConsumption":0,"TermOfValidity":10,"CreateTime":"2017-01-24 19:30:57",
     * "PrizeUrl":"","ActivityTitle":"感恩节转盘","PhoneCode":"undefined","State":0},{"LuckDrawId":7,"PrizeType":1,
     * "Title":"系统自定义11","MinimumConsumption":1000,"TermOfValidity":10,"CreateTime":"2017-02-18 19:04:40",
     * "PrizeUrl":"","ActivityTitle":"感恩节转盘","PhoneCode":"XT2017021800000009","State":1},{"LuckDrawId":7,
     * "PrizeType":1,"Title":"系统自定义11","MinimumConsumption":1000,"TermOfValidity":10,
     * "CreateTime":"2017-02-18 19:05:38","PrizeUrl":"","ActivityTitle":"感恩节转盘",
     * "PhoneCode":"XT2017021800000009","State":1}]
     */

    public List<LuckDrawPrizeListBean> LuckDrawPrizeList;

    public static class LuckDrawPrizeListBean {
        /**
         * LuckDrawId : 6
         * PrizeType : 1
         * Title : 感恩节奖品
         * MinimumConsumption : 0
         * TermOfValidity : 10
         * CreateTime : 2.18
         * ActivityTitle : 感恩节转盘
         * PhoneCode : DFE2WERE
         * State : 0
         */

        public int LuckDrawId;
        public int PrizeType;
        public String Title;
        public int MinimumConsumption;
        public int TermOfValidity;
        /**
         * CreateTime is a String, and the sample mixes formats such as "2.18" and "2017-01-24
         * 19:30:57". Check its shape before parsing it.
         */
        public String CreateTime;
        public String PrizeUrl;
        public String ActivityTitle;
        /**
         * PhoneCode is not unique: the sample repeats one value across two entries and also sends
         * the text "undefined".
         */
        public String PhoneCode;
        public int State;
    }
}
