/*
 * Shows the sign-in rules screen. onCreate looks up the rule and reward text views, then issues a
 * GET to a fixed URL. On success the two fields of the parsed SignRuleBean are copied into those
 * views.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syvotix.apps.bean.SignRuleBean;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.learnadulteninhand.R;

public class SignInExplainActivity extends AppCompatActivity {


    private TextView mTvRule;
    private TextView mTvAward;
    String url = "http://api.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=GetSignRule";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_explain);
        initView();
        loadData();
    }

    private void initView() {
        mTvRule = (TextView) findViewById(R.id.tv_rule);
        mTvAward = (TextView) findViewById(R.id.tv_award);
    }

    private void loadData() {
        // The views are set in onSucceed, so initView must have run before this request is made.
        HttpUtil.get(url, new CallbackForasynchttp<SignRuleBean>() {
            @Override
            protected void onSucceed(SignRuleBean body) {
                mTvRule.setText(body.SignRule);
                mTvAward.setText(body.SignReward);
            }

            @Override
            protected void onFailur() {

            }

            @Override
            protected void onNullData() {

            }
        });
    }
}
