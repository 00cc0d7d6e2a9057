/*
 * Groups a ChartsMyLearn record, a list of ChartsList entries and one ChartsInfo.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class Charts {
    public ChartsMyLearn MyLearing;
    public List<ChartsList> ChallengeList;
    public ChartsInfo VideoInfo;
}
