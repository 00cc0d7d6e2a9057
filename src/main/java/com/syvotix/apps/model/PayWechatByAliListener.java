/*
 * Declares two payment calls that share order details, an int total_fee amount and a payment
 * method code. payUnifiedorder also takes trailing string varargs, and both calls report through
 * onPayListener.
 */
package com.syvotix.apps.model;

public interface PayWechatByAliListener {
    void ECpayUnifiedorder(String orderCode, String subject, String body, int total_fee, int paymethod, String appId,String appFlag, onPayListener onPayListener);

    void payUnifiedorder(String orderCode, String subject, String body, int total_fee, int paymethod, String appId,String appFlag, onPayListener onPayListener, String... judege);

    interface onPayListener {
        void onComplete(Object obj);

        void onError();
    }

}
