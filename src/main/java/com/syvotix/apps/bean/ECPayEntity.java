package com.syvotix.apps.bean;

/**
 * Pay reply; of the sample fields only uc_uid is mapped, the rest are dropped.
 */
public class ECPayEntity {

    /**
     * code : 0
     * data : {"uc_uid":2060,"uc_shopId":1,"cp_price":100,"cp_classHour":1,"cp_expiryDate":0,"cp_status":1,"cp_createDate":"2017-11-02T18:25:48","cp_endDate":"2017-11-02T18:25:48"}
     * msg : 获取成功
     */

    public int code;
    public PayInfo data;
    public String msg;

    /**
     * Price and dates from the sample are ignored because there are no fields for them.
     */
    public static class PayInfo {
        /**
         * uc_uid : 2060
         * uc_shopId : 1
         * cp_price : 100.0
         * cp_classHour : 1.0
         * cp_expiryDate : 0.0
         * cp_status : 1
         * cp_createDate : 2017-11-02T18:25:48
         * cp_endDate : 2017-11-02T18:25:48
         */

        public int uc_uid;
    }
}
