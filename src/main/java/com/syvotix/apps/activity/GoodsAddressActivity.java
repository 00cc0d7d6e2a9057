/*
 * Takes a name, mobile number and address for one prize and sends them with AddRewardAddress.
 * onCreate closes at once when no prize id is given. submit validates the form, posts it with a
 * progress dialog, and closes the screen once the server accepts. Server errors and network
 * failures each end in their own toast, and the form stays open so the user can try again.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.learnadulteninhand.R;
import com.loopj.android.http.RequestParams;

/**
 * 中奖收货地址：the winner of a real prize (extra "LuckDrawID") enters where it should be sent.
 */
public class GoodsAddressActivity extends AppCompatActivity {
    private static final String URL_AWARD = "https://ies.service.example/ECI/kouyuxiu/ies_Base.ashx?AppKey=YOUR_APP_KEY";
    /**
     * The prize the address is for; it is never empty past onCreate.
     */
    private String mLuckDrawId;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_address);
        mLuckDrawId = getIntent().getStringExtra("LuckDrawID");
        // Returns before the views are looked up, so submit can never run without a prize id.
        if (TextUtils.isEmpty(mLuckDrawId)) {
            toast(getString(R.string.goodsaddress_no_prize));
            finish();
            return;
        }
        mEtName = (EditText) findViewById(R.id.et_goodsaddress_name);
        mEtPhone = (EditText) findViewById(R.id.et_goodsaddress_phone);
        mEtAddress = (EditText) findViewById(R.id.et_goodsaddress_address);
        findViewById(R.id.btn_goodsaddress_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        // Name and address need any non-blank text; the phone number gets the stricter mobile
        // check below.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            toast(getString(R.string.goodsaddress_incomplete));
            return;
        }
        if (!StringUtil.isMobile(phone)) {
            toast(getString(R.string.phoneNum_error));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("Action", "AddRewardAddress");
        params.put("AppUID", Constants.Extra.getUId());
        params.put("LuckDrawID", mLuckDrawId);
        params.put("Name", name);
        params.put("Phone", phone);
        params.put("Address", address);
        // Hidden again through dismissProgress on the callback.
        DialogUtil.showProgressDialog(this, null);
        HttpUtil.post(URL_AWARD, params, new CallbackForasynchttp<Object>() {
            @Override
            protected void onSucceed(Object data) {
                // Data, a text body and no data all count as saved.
                saved();
            }

            @Override
            protected void onSucceedString(String s) {
                saved();
            }

            // The server answers a saved address with no data.
            @Override
            protected void onNullData() {
                saved();
            }

            @Override
            protected void onElse(int code, String msg) {
                // Shows the server's message, or a generic failure text when it sends none; the
                // form stays open for another try.
                toast(TextUtils.isEmpty(msg) ? getString(R.string.goodsaddress_failed) : msg);
            }

            @Override
            protected void onFailur() {
                toast(getString(R.string.net_exception));
            }

            @Override
            protected void dismissProgress() {
                // The callback's hook for hiding the progress dialog.
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    private void saved() {
        toast(getString(R.string.goodsaddress_saved));
        // Closes the form only after the success toast has been queued.
        finish();
    }

    private void toast(String text) {
        // Uses the application context, so a toast shown just before finish still appears after
        // the screen is gone.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
