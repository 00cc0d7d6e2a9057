/*
 * Holds a pop-up banner response. Its data is a DataBean with banner fields and a nested
 * ButtonInfoBean of button and share texts. DataBean and ButtonInfoBean declare only constructors
 * that take arguments, so neither has a no-argument constructor.
 */
package com.syvotix.apps.bean;

public class GetPopBanner {

    /**
     * data : {"BID":1,"BPeople":10,"BTitle":"BTitle",
     * "OpenButtonType":1,"ButtonInfo":{"OpenButtonAName":"OpenButtonAName3","ShareButtonName":"ShareButtonName2",
     * "ShareContent":"ShareContent","ShareLink":"ShareLink","ShareLittleImage":"ShareLittleImage33",
     * "ShareBigImage":"ShareBigImage33","ShareTitle":"ShareTitle"}}
     * ServerTime : 1494999758
     * code : 0
     * msg : success
     */

    public DataBean data;
    /**
     * ServerTime is an int, and the sample value 1494999758 fits below the int maximum.
     */
    public int ServerTime;
    public int code;
    public String msg;

    public static class DataBean {
        /**
         * BID : 1
         * BPeople : 10
         * BTitle : BTitle
         * OpenButtonType : 1
         * ButtonInfo : {"OpenButtonAName":"OpenButtonAName3","ShareButtonName":"ShareButtonName2","ShareContent":
         * "ShareContent","ShareLink":"ShareLink","ShareLittleImage":"ShareLittleImage33","ShareBigImage":
         * "ShareBigImage33","ShareTitle":"ShareTitle"}
         */

        public int BID;
        public int BPeople;
        public String BTitle;
        /**
         * The sample JSON has no keys for Image_Url, Link_Url or CloseType.
         */
        public String Image_Url;
        public String Link_Url;
        public int OpenButtonType;
        public int CloseType;

        /**
         * Fills every DataBean field. The arguments follow the field order, with buttonInfo last.
         */
        public DataBean(int BID, int BPeople, String BTitle, String image_Url, String link_Url, int
                openButtonType, int closeType, ButtonInfoBean buttonInfo) {
            this.BID = BID;
            this.BPeople = BPeople;
            this.BTitle = BTitle;
            Image_Url = image_Url;
            Link_Url = link_Url;
            OpenButtonType = openButtonType;
            CloseType = closeType;
            ButtonInfo = buttonInfo;
        }

        /**
         * OpenButtonAName : OpenButtonAName3
         * ShareButtonName : ShareButtonName2
         * ShareContent : ShareContent
         * ShareLink : ShareLink
         * ShareLittleImage : ShareLittleImage33
         * ShareBigImage : ShareBigImage33
         * ShareTitle : ShareTitle
         */

        public ButtonInfoBean ButtonInfo;

        /**
         * Sets only Link_Url. BID, BPeople, OpenButtonType and CloseType stay 0, and BTitle,
         * Image_Url and ButtonInfo stay null.
         */
        public DataBean(String link_Url) {
            Link_Url = link_Url;
        }

        /**
         * Its one constructor sets all seven fields in a single call.
         */
        public static class ButtonInfoBean {
            public String OpenButtonAName;
            public String ShareButtonName;
            public String ShareContent;
            public String ShareLink;
            public String ShareLittleImage;
            public String ShareBigImage;
            public String ShareTitle;

            /**
             * The arguments follow the field order and are all seven Strings. Swapping two of them
             * still compiles but fills the wrong fields.
             */
            public ButtonInfoBean(String openButtonAName, String shareButtonName, String shareContent, String shareLink, String shareLittleImage, String shareBigImage, String shareTitle) {
                OpenButtonAName = openButtonAName;
                ShareButtonName = shareButtonName;
                ShareContent = shareContent;
                ShareLink = shareLink;
                ShareLittleImage = shareLittleImage;
                ShareBigImage = shareBigImage;
                ShareTitle = shareTitle;
            }
        }
    }
}
