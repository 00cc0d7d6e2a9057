/*
 * Holds the WeChat order reply parsed with Gson: code and msg give the outcome, and data carries
 * the values to copy into a WeChat payment request.
 */
package com.syvotix.apps.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the WeChat order request; data holds the fields of the WeChat PayReq.
 */
public class PaySignBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and the annotation maps it to
         * the JSON key package.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Arrives as a string, not a number.
         */
        private String timestamp;
        private String paySign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPaySign() {
            return paySign;
        }
    }
}
