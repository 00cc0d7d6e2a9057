/*
 * Builds the payment screen from the package in the intent, then asks the presenter for an order
 * of the chosen kind when the pay button is tapped. The presenter hands the raw reply to
 * setWechatSuccessInfo or setAliSuccessInfo, and parse turns it into a bean. Every failure,
 * unreadable reply or missing app goes through notPaid, which writes the unpaid status with its
 * reason. A valid WeChat order is copied field by field into a PayReq and sent to the WeChat app,
 * and the status then shows waiting.
 */
package com.syvotix.apps.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.AliPayResult;
import com.syvotix.apps.bean.PaySignBean;
import com.syvotix.apps.bean.PayWechatByAli;
import com.syvotix.apps.presenter.IPayPresenterImple;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.views.IPayView;
import com.syvotix.learnadulteninhand.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 确认支付：shows the package from the extras "pay" ({code, msg, data} JSON) and "course", asks the
 * server for a WeChat or Alipay order for it and hands the order to the payment app. The screen
 * reports the package as paid only if a payment app confirms it, so without one it stays unpaid.
 */
public class PayArgumentActivity extends BaseActivityy implements IPayView {
    private static final String URL_PAY = "https://ies.service.example/ECI/TOEFL_IEITS/User_Pay.ashx?AppKey=YOUR_APP_KEY";
    private final Gson gson = new Gson();
    /**
     * Created without an app id; registerApp is called with the id from each order before sending.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private IPayPresenterImple mPayPresenter;
    private PayWechatByAli.DataBean mCourse;
    private RadioGroup mRgPay;
    private TextView mTvStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_argument;
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText(R.string.payargument_title);
    }

    @Override
    protected void initViews() {
        mPayPresenter = new IPayPresenterImple(this);
        mRgPay = findView(R.id.rg_payargument);
        mTvStatus = findView(R.id.tv_payargument_status);
        try {
            // Only the extra's data member holds the package. A missing or malformed extra throws
            // here or leaves mCourse null, and both cases end in the check below.
            JsonObject pay = gson.fromJson(getIntent().getStringExtra("pay"), JsonObject.class);
            mCourse = gson.fromJson(pay.get("data"), PayWechatByAli.DataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a package there is nothing to pay for, and onClick reads mCourse.id, so the
        // screen closes.
        if (mCourse == null) {
            showLongToast(getString(R.string.payargument_no_course));
            finish();
            return;
        }
        ((TextView) findView(R.id.tv_payargument_title)).setText(mCourse.titie);
        // When the "course" extra is not empty, it replaces the package's own course name.
        String course = getIntent().getStringExtra("course");
        ((TextView) findView(R.id.tv_payargument_course)).setText(TextUtils.isEmpty(course) ? mCourse.course : course);
        ((TextView) findView(R.id.tv_payargument_des)).setText(mCourse.des);
        ((TextView) findView(R.id.tv_payargument_price)).setText(getString(R.string.payargument_price, mCourse.price));
        ((TextView) findView(R.id.tv_payargument_save)).setText(getString(R.string.payargument_save, mCourse.saveprice));
        mTvStatus.setText(R.string.payargument_unpaid);
        // Only the pay button is passed here, and onClick ignores every other view once super has
        // handled it.
        initListeners(findView(R.id.btn_payargument_pay));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_payargument_pay) return;
        String uid = String.valueOf(Constants.Extra.getUId());
        // No coupon is applied here (Cpnid 0); "1" orders from the app.
        if (mRgPay.getCheckedRadioButtonId() == R.id.rb_payargument_alipay)
            mPayPresenter.Alipay(URL_PAY, "GetAppAliPayUrl", uid, mCourse.id, 0, BaseApp.getIP(), "1");
        else
            mPayPresenter.weChatpay(URL_PAY, "GetAppWXPayUrl", uid, mCourse.id, 0, BaseApp.getIP(), "1");
    }

    /** The WeChat order: its signed fields go to WeChat, which reports back outside this screen. */
    @Override
    public void setWechatSuccessInfo(Object data) {
        // parse has already reported an unreadable reply, so a null order just stops here.
        PaySignBean order = parse(data, PaySignBean.class);
        if (order == null) return;
        // A server error, or a reply without data, is shown with the server's msg as the reason.
        if (order.code != 0 || order.data == null) {
            notPaid(order.msg);
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.data.getAppid();
        req.partnerId = order.data.getPartnerid();
        req.prepayId = order.data.getPrepayid();
        req.packageValue = order.data.getPackageX();
        req.nonceStr = order.data.getNoncestr();
        req.timeStamp = order.data.getTimestamp();
        req.sign = order.data.getPaySign();
        // The app id from the order is registered before the checks. The request goes out only if
        // WeChat is installed and sendReq accepts it.
        msgApi.registerApp(req.appId);
        if (!msgApi.isWXAppInstalled()) {
            notPaid(getString(R.string.payargument_no_wechat));
        } else if (!msgApi.sendReq(req)) {
            notPaid(getString(R.string.payargument_not_started));
        } else {
            // sendReq accepting the request does not mean the payment is done, so the status says
            // waiting rather than paid.
            mTvStatus.setText(R.string.payargument_waiting);
        }
    }

    /** The Alipay order: no Alipay client is built into the app, so it cannot be paid here. */
    @Override
    public void setAliSuccessInfo(Object data) {
        AliPayResult order = parse(data, AliPayResult.class);
        if (order == null) return;
        // An order must carry a non-empty signed string; otherwise the server's msg is given as
        // the reason.
        if (order.code != 0 || order.data == null || TextUtils.isEmpty(order.data.getSignEncode())) {
            notPaid(order.msg);
            return;
        }
        notPaid(getString(R.string.payargument_no_alipay));
    }

    private <T> T parse(Object data, Class<T> type) {
        try {
            // The reply object is turned into text with String.valueOf before Gson reads it as the
            // requested bean type.
            T order = gson.fromJson(String.valueOf(data), type);
            if (order != null) return order;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on an exception or a null result. The caller gets null and stops, since the
        // reason is already shown.
        notPaid(getString(R.string.payargument_bad_order));
        return null;
    }

    /**
     * The status keeps the unpaid text and adds the reason on a second line. The toast shows the
     * reason alone, or the unpaid text when there is none.
     */
    private void notPaid(String reason) {
        String text = getString(R.string.payargument_unpaid);
        mTvStatus.setText(TextUtils.isEmpty(reason) ? text : text + "\n" + reason);
        showLongToast(TextUtils.isEmpty(reason) ? text : reason);
    }

    @Override
    public void onError() {
        notPaid(getString(R.string.neterrplz));
    }

    @Override
    public void onProgressShow() {
        progressShow();
    }

    @Override
    public void onProgressCancel() {
        progressDismiss();
    }
}
