/*
 * Starts payment orders through a PayImple model and reports the outcome to IPayView. The four
 * methods take identical arguments and differ on two axes: payUnifiedorder versus
 * ECpayUnifiedorder on the model side, and setWechatSuccessInfo versus setAliSuccessInfo on the
 * view side. Each one shows the progress indicator before the request. It closes the indicator
 * after the view has received the error or the result.
 */
package com.syvotix.apps.presenter;

import com.syvotix.apps.model.PayWechatByAliListener;
import com.syvotix.apps.model.imple.PayImple;
import com.syvotix.apps.views.IPayView;

public class IPayPresenterImple {
    private IPayView iPayView;
    private PayImple payImple;

    public IPayPresenterImple(IPayView iPayView) {
        this.iPayView = iPayView;
        payImple = new PayImple();
    }

    /**
     * price is text while notify_url and totalPrice are ints; all are passed to the model
     * unchanged, and this presenter does no conversion or checking of amounts.
     */
    public synchronized void weChatpay(String subject, String body, String price, int notify_url, int totalPrice, String openId, String consumerName) {
        if (payImple != null) {
            iPayView.onProgressShow();
            payImple.payUnifiedorder(subject, body, price, notify_url, totalPrice, openId, consumerName, new PayWechatByAliListener.onPayListener() {
                @Override
                public void onError() {
                    iPayView.onError();
                    iPayView.onProgressCancel();
                }

                @Override
                public void onComplete(Object isComplete) {
                    // The result is passed on untyped, leaving its interpretation to the view.
                    iPayView.setWechatSuccessInfo(isComplete);
                    iPayView.onProgressCancel();
                }
            });
        }
    }

    public synchronized void ECWeChatpay(String subject, String body, String price, int notify_url, int totalPrice, String openId, String consumerName) {
        if (payImple != null) {
            iPayView.onProgressShow();
            payImple.ECpayUnifiedorder(subject, body, price, notify_url, totalPrice, openId, consumerName, new PayWechatByAliListener.onPayListener() {
                @Override
                public void onError() {
                    iPayView.onError();
                    iPayView.onProgressCancel();
                }

                @Override
                public void onComplete(Object isComplete) {
                    iPayView.setWechatSuccessInfo(isComplete);
                    iPayView.onProgressCancel();
                }
            });
        }
    }

    /**
     * Makes the same payUnifiedorder call as weChatpay; only the view method that receives the
     * result differs.
     */
    public synchronized void Alipay(String subject, String body, String price, int notify_url, int totalPrice, String openId, String consumerName) {
        if (payImple != null) {
            iPayView.onProgressShow();
            payImple.payUnifiedorder(subject, body, price, notify_url, totalPrice, openId, consumerName, new PayWechatByAliListener.onPayListener() {
                @Override
                public void onError() {
                    iPayView.onError();
                    iPayView.onProgressCancel();
                }

                @Override
                public void onComplete(Object isComplete) {

                    iPayView.setAliSuccessInfo(isComplete);
                    iPayView.onProgressCancel();
                }
            });
        }
    }

    /**
     * Pairs ECpayUnifiedorder with setAliSuccessInfo, matching ECWeChatpay except for the view
     * callback.
     */
    public synchronized void ECAlipay(String subject, String body, String price, int notify_url, int totalPrice, String openId, String consumerName) {
        if (payImple != null) {
            iPayView.onProgressShow();
            payImple.ECpayUnifiedorder(subject, body, price, notify_url, totalPrice, openId, consumerName, new PayWechatByAliListener.onPayListener() {
                @Override
                public void onError() {
                    iPayView.onError();
                    iPayView.onProgressCancel();
                }

                @Override
                public void onComplete(Object isComplete) {

                    iPayView.setAliSuccessInfo(isComplete);
                    iPayView.onProgressCancel();
                }
            });
        }
    }

}
