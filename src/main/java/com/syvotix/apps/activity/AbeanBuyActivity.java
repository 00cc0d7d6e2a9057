/*
 * Sells A-bean recharge packages: it loads the package list from the server into a grid, lets the
 * user highlight one package and one payment method, and on pay requests a signed order for that
 * package. A package click sets cid and alltocoast, a method click sets alipayOr, and onClick
 * orders only when alltocoast is above zero and alipayOr is 0 or 1. A WeChat order is copied into
 * req and sent through msgApi; an Alipay order stores its signed string in orderInfo and starts
 * AliPayThread, while Alipay result strings reaching mHandler are shown as toasts.
 */
package com.syvotix.apps.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.adapter.BaseAdapterForlist;
import com.syvotix.apps.adapter.ViewHolderForlist;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.AliPayResult;
import com.syvotix.apps.bean.PaySignBean;
import com.syvotix.apps.model.PackageAbean;
import com.syvotix.apps.model.PayResult;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AbeanBuyActivity extends BaseActivityy
{
    public TextView pay;
    public TextView chargeall;
    public TextView total;
    // 支付宝包
    public TextView alipay;
    // 微信包
    public TextView wechat;
    GridView rechargedenominations;
    BaseAdapterForlist mBaseAdapterForlist;
    /**
     * Rows shown in the grid; filled only by getPackageAbean's success callback, which appends to
     * the list rather than replacing it.
     */
    List<PackageAbean.CourseListBean> mItemTwoStrings = new ArrayList<>();
    /**
     * Highlight flags keyed by row position as a string; onItemClick leaves exactly one key true,
     * so at most one tile is drawn as selected.
     */
    private HashMap<String, Boolean> states = new HashMap<>();

    private static final int SDK_PAY_FLAG = 1;
    // IWXAPI 是第三方app和微信通信的openapi接口

    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private PayReq req;
    protected FragmentManager fm;
    Fragment curFragment;
    public int cid;
    /**
     * Bound to the looper of the thread that builds the activity; onDestroy clears its queue.
     */
    private final Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG: // 支付宝

                    // msg.obj must be the raw result String, from which PayResult takes the status
                    // code.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // "9000" gives the success toast and "8000" the pending toast, both leaving
                    // pay as it is; any other code, null included, re-enables pay and reports
                    // failure.
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        Toast.makeText(AbeanBuyActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                    } else if (TextUtils.equals(resultStatus, "8000"))
                    {
                        Toast.makeText(AbeanBuyActivity.this, "支付结果确认中, 请稍后从订单里查看", Toast.LENGTH_LONG).show();
                    } else
                    {
                        pay.setEnabled(true);
                        Toast.makeText(AbeanBuyActivity.this, "支付失败了", Toast.LENGTH_LONG).show();
                    }
                    MyLogUtil.e("支付宝结果码",resultStatus);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    public int uid;

    @Override
    protected void initViews()
    {
        req = new PayReq();
        uid = Constants.Extra.getUId();
        pay = (TextView) findView(R.id.pay);
        chargeall = (TextView) findView(R.id.chargeall);
        total = (TextView) findView(R.id.total);
        alipay = (TextView) findViewById(R.id.alipayOr);
        wechat = (TextView) findViewById(R.id.wechatpayOr);
        rechargedenominations = (GridView) findView(R.id.rechargedenominations);
        // 基本adapter
        mBaseAdapterForlist = new BaseAdapterForlist<PackageAbean.CourseListBean>(this, mItemTwoStrings, R.layout.item_twolinestring)
        {

            @Override
            public void convert(ViewHolderForlist holder, PackageAbean.CourseListBean t)
            {
                // The key is the first index where t appears in mItemTwoStrings, matching the
                // position string onItemClick writes into states.
                String key = String.valueOf(mItemTwoStrings.indexOf(t));
                // The title is cut at its first "A", so "300A豆" shows "300"; the price loses its
                // "¥", so "¥30" shows as "售价：30元".
                holder.setText(R.id.abean, t.titie.split("A")[0]);
                holder.setText(R.id.abeantocoast, "售价：" + t.price.replace("¥", "") + "元");
                // A row with no flag yet is recorded as false, so states gains a key for each row
                // the first time it is drawn.
                Boolean ifPass = states.get(key);
                if (ifPass != null && ifPass)
                {
                    holder.mConvertView.setBackgroundResource(R.drawable.roundcorneroragnee);
                } else
                {
                    states.put(key, false);
                    holder.mConvertView.setBackgroundResource(R.drawable.roundcornergreensss);
                }
            }
        };
        // The adapter is attached to the grid only in the request's success callback, once rows
        // exist.
        getPackageAbean();
        rechargedenominations.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                PackageAbean.CourseListBean mCourseListBean = mItemTwoStrings.get(position);
                String price = mCourseListBean.price;
                // The price is parsed from its second character on, taking the first as a currency
                // sign: "¥30" gives alltocoast 30, the value canPay checks before any order.
                total.setText("结算：  " + (alltocoast = Integer.parseInt(price.substring(1, price.length())))+"元");
                chargeall.setText("充值数量 " + mCourseListBean.titie.split("A")[0] + " A豆");
                for (String key : states.keySet())
                {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), true);
                mBaseAdapterForlist.notifyDataSetChanged();
                // cid becomes the package id sent with both Alipay and WeChat orders.
                cid = mCourseListBean.id;

            }
        });
        initListeners(findViewById(R.id.chooseAlipay), findViewById(R.id.chooseWechat), pay);

    }

    private void getPackageAbean()
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The request body is an empty map passed through URLUtils.addSign; the reply is mapped to
        // PackageAbean.
        HttpUtil.postKYX("GetABeanCourse", (HashMap) URLUtils.addSign(hashMap) , new CallBackForRetrofitChild<PackageAbean>(0)
        {

            @Override
            protected void onSucceed(PackageAbean t)
            {
                // A null or empty CourseList goes to onNullData, which only shows a toast and
                // leaves the grid without an adapter.
                List<PackageAbean.CourseListBean> list = t.CourseList;
                if (list != null && !list.isEmpty())
                {
                    mItemTwoStrings.addAll(t.CourseList);
                    rechargedenominations.setAdapter(mBaseAdapterForlist);
                } else
                    onNullData();
            }

            @Override
            protected void onNullData()
            {
                showToast(R.string.nodatanow);
            };

            @Override
            public void onFailur(String... obj)
            {
                showToast(R.string.neterrplz);
                // A failed load shows a toast and then leaves the screen through onBackPressed.
                onBackPressed();
            }

            @Override
            public void onEnd()
            {

            }

            @Override
            public void cantRequest(int... a)
            {
            }

        });
    }

    @Override
    protected void settitleBar()
    {
        // fm is assigned here, before super.settitleBar, and showFragment needs it to be non-null.
        fm = getSupportFragmentManager();
        super.settitleBar();
        title.setText("A豆充值");
    }

    /** 是否可以付款 */
    private boolean canPay()
    {
        // alltocoast stays 0 until a package is clicked, so pay does nothing before then.
        return alltocoast>0;
    }
    public void genPayReq(PaySignBean.DataBean data)
    {

        // Fills the single req created in initViews with the server's signed fields; this must run
        // before toPayWxx, or sendReq gets a request with unset fields.
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageX();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getPaySign();
        msgApi.registerApp(data.getAppid());
    }

    public void toPayWxx()
    {
        BaseApp.WXPAYFROM = 1;
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        msgApi.sendReq(req);
    }

    public void toPayAlii()
    {
        new AliPayThread().start();
    }

    public void showFragment(String payTag, Class<? extends Fragment> clazz)
    {
        // Fragments are looked up by tag, so each tag is created once and afterwards only shown or
        // hidden.
        Fragment f = fm.findFragmentByTag(payTag);
        if (f == null)
        {
            try
            {
                // clazz needs a public no-argument constructor; if newInstance throws, the trace
                // is printed and nothing changes, curFragment included.
                f = clazz.newInstance();
            } catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            if (curFragment == null)
            {
                // With no current fragment the new one is just added; otherwise the current one is
                // hidden in the same transaction.
                fm.beginTransaction().add(com.syvotix.common.R.id.container, f, payTag).commitAllowingStateLoss();
            } else
            {
                fm.beginTransaction().hide(curFragment).add(com.syvotix.common.R.id.container, f, payTag)
                        .commitAllowingStateLoss();
            }

        } else
        {
            if (curFragment == f)
                return;
            if (curFragment != null)
                fm.beginTransaction().hide(curFragment).show(f).commit();
            else
                fm.beginTransaction().show(f).commitAllowingStateLoss();
        }
        curFragment = f;
    }
    
    private class AliPayThread extends Thread{
    
        @Override
        public void run() {
        }
    }
    // 支付宝，微信，0，1，2
    int alipayOr = 2;
    /**
     * Shows a progress dialog and requests a signed Alipay order for uid and cid; success stores
     * orderInfo and calls toPayAlii, the other callbacks clear lastcida and canAlipay, and
     * dismissProgress hides the dialog.
     */
    public void OrderringAli()
    {
        DialogUtil.showProgressDialog(this, null);
        RequestParams params = new RequestParams();
        params.put("Action", "GetAppABeanAliPayUrl");
        params.put("AppUID", uid);
        params.put("cid", cid);
        params.put("SafeVerity", 0);
        
        com.syvotix.apps.utils.HttpUtil.get("https://ies.service.example/ECI/TOEFL_IEITS/User_Pay.ashx?AppKey=YOUR_APP_KEY",
                params, new CallbackForasynchttp<AliPayResult.DataBean>() {

            @Override
            protected void onSucceed(AliPayResult.DataBean data)
            {
                orderInfo = data.getSignEncode();
                toPayAlii();
                cid=lastcida;
                canAlipay=true;
            }

            @Override
            protected void onMinusThree()
            {
                lastcida=0;
                canAlipay=false;
            }

            @Override
            protected void onFailur()
            {
                
                canAlipay=false;
                lastcida=0;
                showToast(R.string.neterrplz);
            }

            @Override
            protected void onNullData()
            {
                lastcida=0;
                canAlipay=false;
            }

            @Override
            protected void dismissProgress()
            {
                DialogUtil.dismissProgressDialog();
            }

            @Override
            protected Class getType()
            {
                return AliPayResult.DataBean.class;
            }
        });
    }
    /**
     * Same flow for WeChat with UserIp and type added; success fills req via genPayReq and sends
     * it at once, and only onFailur shows a toast.
     */
    public void orderringWx()
    {
        DialogUtil.showProgressDialog(this, null);
        RequestParams params = new RequestParams();
        params.put("Action", "GetAppABeanWXPayUrl");
        params.put("AppUID", uid);
        params.put("cid", cid);
        params.put("UserIp", "127.0.0.1");
        params.put("type", 1);
        params.put("SafeVerity", 0);
        com.syvotix.apps.utils.HttpUtil.get("https://ies.service.example/ECI/TOEFL_IEITS/User_Pay.ashx?AppKey=YOUR_APP_KEY",
                params, new CallbackForasynchttp<PaySignBean.DataBean>() {

            @Override
            protected void onSucceed(PaySignBean.DataBean data)
            {
                genPayReq(data);
                toPayWxx();
                cid=lastcidw;
                canWxpay=true;
            }

            @Override
            protected void onFailur()
            {
                
                canWxpay=false;
                lastcidw=0;
                showToast(getString(R.string.neterrplz));
            }

            @Override
            protected void onNullData()
            {
                lastcidw=0;
                canWxpay=false;
            }

            @Override
            protected void dismissProgress()
            {
                DialogUtil.dismissProgressDialog();

            }

            @Override
            protected Class getType()
            {
                return PaySignBean.DataBean.class;
            }
        });
    }
    private boolean canWxpay;
    private boolean canAlipay;
    String orderInfo;
    public int lastcida;
    public int lastcidw;
    /**
     * Price in yuan of the selected package, 0 until one is clicked.
     */
    int alltocoast;

    @Override
    protected void onDestroy()
    {
        // Dropping queued messages stops a late payment result from showing a toast for a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_abeanbuy;
    }

    /**
     * The two chooser rows swap icons and set alipayOr to 0 or 1; pay orders only after canPay
     * passes and a method is chosen, since the initial 2 matches neither branch.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch(v.getId())
        {
            case R.id.chooseAlipay:
                alipay.setBackgroundResource(R.drawable.ic_fingerprint_black_18dp);
                alipayOr = 0;
                wechat.setBackgroundResource(R.drawable.ic_fingerprint_white_18dp);
                break;
            case R.id.chooseWechat:
                wechat.setBackgroundResource(R.drawable.ic_fingerprint_black_18dp);
                alipayOr = 1;
                alipay.setBackgroundResource(R.drawable.ic_fingerprint_white_18dp);
                break;
            case R.id.pay:
                if (!canPay())
                    break;
                if (alipayOr == 0)
                    OrderringAli();
                else if (alipayOr == 1)
                    orderringWx();
                break;
            default:
                break;
        }
    
    }


}
