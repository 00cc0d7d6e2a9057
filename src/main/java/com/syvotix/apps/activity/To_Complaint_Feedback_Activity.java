/*
 * Shows a menu of three support entries: a feedback screen, a complaint screen that is first
 * logged as an analytics event, and a Unicorn customer-service chat that opens only when the
 * service reports itself available. onCreate records the entry time and onDestroy reports the
 * seconds spent on the page to MobclickAgent, so the two must stay paired.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class To_Complaint_Feedback_Activity extends AppCompatActivity implements View.OnClickListener{
    private TitleBarView mTitlebar;
    private RelativeLayout mIdeaFeedback;
    private RelativeLayout mComplain;
    private RelativeLayout mSmartService;
    private long enterTime;

    //统计页面时间的
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry time is taken before the layout is set, and onDestroy subtracts it.
        enterTime = System.currentTimeMillis();
        setContentView(R.layout.activity_tofeedbackandcomplaint);

        initView();
    }

    private void initView() {
        // The title bar's left button and the three rows all route to this activity's onClick.
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.setleftImgButtonOnClick(this);//左键点击事件
        mTitlebar.setVisibility(View.VISIBLE);
        mTitlebar.setTitle(getString(R.string.complaints_feedback));

        mIdeaFeedback = findViewById(R.id.idea_feedback);
        mIdeaFeedback.setOnClickListener(this);
        mComplain = findViewById(R.id.complain);
        mComplain.setOnClickListener(this);
        mSmartService = findViewById(R.id.smartService);
        mSmartService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The default case comes first but only catches ids that match none of the cases
            // below.
            default:
                break;
            case R.id.idea_feedback://意见反馈
                Intent complain = new Intent(this,Feedback_Activity.class);
                startActivity(complain);
                break;
            case R.id.complain://我要投诉
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("点击","投诉建议");
                // Logs the complaint click with the value -1 before opening AdviceActivity.
                MobclickAgent.onEventValue(this,"click_FeedBack",map1,-1);
                Intent intent = new Intent(this,AdviceActivity.class);
                startActivity(intent);
                break;
            case R.id.smartService://智能客服
                // The ConsultSource names this class as the source and labels the session "个人中心".
                ConsultSource source = new ConsultSource(getClass().getSimpleName(), "个人中心",
                        "附带信息：null");

                // When the service is unavailable, only a toast appears and no chat screen opens.
                if (!Unicorn.isServiceAvailable()) {
                    ToastUtil.showToast(To_Complaint_Feedback_Activity.this, "1");
                } else {
                    Unicorn.openServiceActivity(this, "外教网智能客服", source);
                }

                break;
        }

    }

    //统计页面时间的
    @Override
    protected void onDestroy() {
        HashMap<String, String> map3 = new HashMap<>();
        long s = System.currentTimeMillis();
        // The stay is counted in whole seconds, truncated: entering at 10,000 ms and leaving at
        // 105,400 ms reports 95.
        int stay = (int) ((s - enterTime) / 1000);
        map3.put("时间","停留时间/秒");
        MobclickAgent.onEventValue(this,"time_FeedBack",map3,stay);
        super.onDestroy();
    }
}
