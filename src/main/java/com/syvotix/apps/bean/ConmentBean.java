/*
 * Holds one page of recording comments parsed from JSON; each entry carries the commenter's name
 * and picture path, the text and the time.
 */
package com.syvotix.apps.bean;

import java.util.List;

/**
 * One page of comments on a recording.
 */
public class ConmentBean {

    private List<ContentListBean> ContentList;

    public List<ContentListBean> getContentList() {
        return ContentList;
    }

    /**
     * One comment; CreateTime is "yyyy-MM-ddTHH:mm:ss", FacePic a path on the picture host.
     */
    public static class ContentListBean {

        private String FacePic;
        private String UserName;
        private String CMContent;
        /**
         * Kept as the raw string; any formatting is left to whoever reads this bean.
         */
        private String CreateTime;

        public String getFacePic() {
            return FacePic;
        }

        public String getUserName() {
            return UserName;
        }

        public String getCMContent() {
            return CMContent;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
