/*
 * Groups a student count with three record lists (use, get and reward entries), each paired with
 * its own total count field. The three nested classes are plain holders whose counts and times are
 * kept as strings, not numbers.
 */
package com.syvotix.apps.model;

import java.util.List;

public class AbeansGiveOr {

    public int StudentABeanCount;
    public int UseRecordTotalCount;
    public int GetRecordTotalCount;
    public int RewardRecordTotalCount;
    public List<UseRecordDataBean> UseRecordData;
    public List<GetRecordDataBean> GetRecordData;
    public List<RewardDataBean> RewardData;

    public static class UseRecordDataBean {

        public String UseCount;
        public String UseType;
        public String UseTime;
    }

    public static class GetRecordDataBean {

        public String GetCount;
        public String GetType;
        public String GetTime;
    }

    public static class RewardDataBean {

        public String RewardType;
        public String RewardObject;
        public String RewardTime;
        public String RewardCount;
    }
}
