/*
 * Holds the Alipay order reply as parsed from JSON whose keys match the field names; only
 * SignEncode has a getter.
 */
package com.syvotix.apps.bean;

/**
 * Answer to the Alipay order request; data.SignEncode is the signed order string for the Alipay SDK.
 */
public class AliPayResult {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        private String SignEncode;

        public String getSignEncode() {
            return SignEncode;
        }
    }
}
