/*
 * Pairs a list of history keywords with a list of hot keywords; both nested classes hold a single
 * keyword string set through their constructor.
 */
package com.syvotix.apps.model;

import java.util.List;

public class HisAndHotwords {
    public List<HistoryJsonBean> HistoryJson;
    public List<HotWordsJsonBean> HotWordsJson;

    public static class HistoryJsonBean {
        public String Keyword;

        public HistoryJsonBean(String keyword) {
            Keyword = keyword;
        }
    }

    public static class HotWordsJsonBean {
        public String Keyword;

        public HotWordsJsonBean(String keyword) {
            Keyword = keyword;
        }
    }
}
