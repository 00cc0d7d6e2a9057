/*
 * Runs the daily sign-in screen. On creation it asks the server for today's sign-in result and, by
 * the returned error code, fills a reward dialog, the reward texts, the poster and the seven day
 * cells. At the same time two background loops cycle the star images. A switch adds or removes a
 * push tag for sign-in reminders, and its state is kept in the "SigninInfo" preferences, which
 * also hold the last sign-in time and the cached result. initView must run before initStarGif and
 * loadData, since both touch the views it looks up. onDestroy raises mDestroyed to end the star
 * loops and reports the time spent on screen to analytics.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.bean.NewSIgnBean;
import com.syvotix.apps.bean.UserSignInBean;
import com.syvotix.apps.fragment.SignInDayDialog;
import com.syvotix.apps.fragment.SimpleSyvotixDialog;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.StatusBarUtils;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.UiUtils;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.apps.view.LoadingView;
import com.syvotix.apps.view.SignDayView;
import com.syvotix.apps.view.TitleBarViewSimple;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.learnadulteninhand.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    private static final String TAG = "SignInActivity";
    private TitleBarViewSimple mTitlebar;

    private long enterTime;

    /**
     * Index i is the cell for day i + 1. parse2ImageView indexes this array by ContinueSignDays,
     * so that count must stay at most 7.
     */
    private int[] dayViewIdArr = {
            R.id.signIn_day_1,
            R.id.signIn_day_2,
            R.id.signIn_day_3,
            R.id.signIn_day_4,
            R.id.signIn_day_5,
            R.id.signIn_day_6,
            R.id.signIn_day_7
    };

    /**
     * Sized from the id array and filled in initView, so both arrays stay the same length.
     */
    private SignDayView[] dayViewsArr = new SignDayView[dayViewIdArr.length];
    private TextView mTvTitle1;
    private TextView mTvTitle2Click;
    private TextView mTvOther;
    private ImageView mIvPoster;

    private PushAgent mPushAgent;
    private SwitchButton mSwitchButton;
    private Button mTempBtnLottery;
    private ImageView mImageViewStarGif;
    private ImageView mImageViewStarGif2;
    /**
     * Six frames, picked by loop counter modulo 6.
     */
    private int[] imgStars = new int[]{
            R.drawable.sign_star_1,
            R.drawable.sign_star_2,
            R.drawable.sign_star_3,
            R.drawable.sign_star_4,
            R.drawable.sign_star_5,
            R.drawable.sign_star_6
    };
    private LoadingView mLoadingView;
    /**
     * Volatile, so the star threads see the write made on the UI thread in onDestroy.
     */
    private volatile boolean mDestroyed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time for the stay-duration event sent in onDestroy.
        enterTime = System.currentTimeMillis();
        initWindow();
        setContentView(R.layout.activity_sign_in);
        initView();
        initStarGif();
        loadData();
        // Only onCheckedChanged uses it, and that runs no earlier than onStart, after this
        // assignment.
        mPushAgent = PushAgent.getInstance(this);
    }

    private void initView() {
        mTitlebar = findViewById(R.id.titlebar);
        mTitlebar.getTvRight().setOnClickListener(this);

        mTempBtnLottery = (Button) findViewById(R.id.temp_btn_lottery);
        mTempBtnLottery.setOnClickListener(this);

        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mTvTitle2Click = (TextView) findViewById(R.id.tv_title2_click);
        mTvOther = (TextView) findViewById(R.id.tv_other);
        mIvPoster = (ImageView) findViewById(R.id.iv_poster);


        // Cell i gets the view for id i; the cells stay unmarked until parse2ImageView enables
        // them.
        for (int i = 0; i < dayViewIdArr.length; i++) {
            dayViewsArr[i] = (SignDayView) findViewById(dayViewIdArr[i]);
        }

        // switch button
        mSwitchButton = (SwitchButton) findViewById(R.id.switchButton);
        mSwitchButton.setOnCheckedChangeListener(this);

        // Highlights the span from 7 to 8 of the layout's remind text in red.
        UiUtils.textviewSpanColor((TextView) findViewById(R.id.textView_remind), getResources().getColor(R.color.red_FD5252), new int[]{7}, new int[]{8});

        mImageViewStarGif = findViewById(R.id.imageView_Star_Gif);
        mImageViewStarGif2 = findViewById(R.id.imageView_Star_Gif2);
        mLoadingView = findViewById(R.id.loadingView);
    }

    /**
     * Two endless background loops swap the star frames every 300 ms; the second starts at offset
     * 3 so the two stars never show the same frame. Both loops end once the activity is destroyed.
     */
    private void initStarGif() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; !mDestroyed; i++) {
                    // Copied into a final local so the UI-thread runnable can read this
                    // iteration's value.
                    final int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // View changes are posted to the UI thread because this loop runs on a
                            // worker thread.
                            mImageViewStarGif.setImageResource(imgStars[finalI % imgStars.length]);
                        }
                    });
                    SystemClock.sleep(300);
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 3; !mDestroyed; i++) {
                    final int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageViewStarGif2.setImageResource(imgStars[finalI % imgStars.length]);
                        }
                    });
                    SystemClock.sleep(300);
                }
            }
        }).start();
    }

    /**
     * 网络请求数据
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // The request body is only the signing parameters that URLUtils adds to an empty map.
        params = URLUtils.addSign(params);
        HttpUtil.request(RetrofitManager.getInstance().createReq(PostService.class).singed(params), new Callback<NewSIgnBean>() {
            @Override
            public void onResponse(Call<NewSIgnBean> call, Response<NewSIgnBean> response) {
                // A missing body counts as a failure: show type 1 is the error state used on every
                // failure path here.
                if (response == null || response.body() == null) {
                    mLoadingView.setShowType(1);
                    return;
                }

                NewSIgnBean resBean = response.body();
                // Error code 0 means a fresh sign-in today; show type -1 is the value used on
                // every successful path.
                if (resBean.ErrorCode == 0) {
                    mLoadingView.setShowType(-1);
                    // With a body, the dialog, texts and images are filled and the result is
                    // cached. The sign-in time is saved even without a body.
                    if (resBean.getBody() != null) {
                        // 当天还没有签到
                        parseSucceedData(resBean.getBody());
                        saveSignInBean(resBean.getBody());
                    }
                    saveSignInDate();
                } else if (resBean.ErrorCode == -9 || resBean.ErrorCode == 999) {
                    // 当天签到过了
                    mLoadingView.setShowType(-1);
                    // A zero reward in an already-signed result is shown as 10. This path shows no
                    // dialog and caches nothing.
                    if (resBean.getBody().AcAmount == 0) {
                        resBean.getBody().AcAmount = 10;
                    }
                    parse2TextView(resBean.getBody());
                    parse2ImageView(resBean.getBody());
                } else if (resBean.ErrorCode == -10) {
                    // 签到失败
                    mLoadingView.setShowType(1);
                    ToastUtil.showToast(SignInActivity.this, R.string.signIn_defeated);
                } else {
                    // Any other code only shows the server message and leaves the loading view as
                    // it was.
                    ToastUtil.showToast(SignInActivity.this, resBean.getMsg() + "");
                }
            }

            @Override
            public void onFailure(Call<NewSIgnBean> call, Throwable t) {
                // Network or parse failure shows the same error state as a missing body.
                mLoadingView.setShowType(1);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The switch is set in onStart, after its listener was attached in initView; the listener
        // ignores a state that matches the stored value.
        mSwitchButton.setChecked(setSharedKeyContains());
    }

    @Override
    protected void onDestroy() {
        // Set first so both star loops stop at their next check, within about 300 ms.
        mDestroyed = true;

        Map<String, String> map = new HashMap<String, String>();
        // Whole seconds by integer division, e.g. 12,900 ms gives 12.
        int time = (int) ((System.currentTimeMillis() - enterTime) / 1000);
        map.put("时间", "停留时间/秒");
        MobclickAgent.onEventValue(this, "time_SignInAward", map, time);
        super.onDestroy();
    }


    private void initWindow() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtils.StatusBarLightMode(this);
    }

    private void saveSignInDate() {
        // Stores epoch milliseconds, overwriting any earlier value.
        SPUtil.getSpUtil("SigninInfo", MODE_PRIVATE).putSPValue("UserSignInDate", System.currentTimeMillis());
    }

    /**
     * Used only for a fresh sign-in; the dialog is shown before the page is filled.
     */
    private void parseSucceedData(UserSignInBean bean) {
        parse2Dialog(bean);
        parse2TextView(bean);
        parse2ImageView(bean);
    }

    private void parse2Dialog(UserSignInBean bean) {
        SpannableString title, body;
        int signType;
        String button = "好的";
        View.OnClickListener clickListener = null;

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_FD5252));

        // dialog title
        if (bean.ContinueSignDays == 1) {
            title = new SpannableString("签到第" + bean.ContinueSignDays + "天");
        } else {
            title = new SpannableString("连续签到" + bean.ContinueSignDays + "天");
        }
        // Colours the second-to-last character, the day digit. For example, "连续签到7天" has length 6,
        // so the span is 4 to 5, the "7".
        title.setSpan(colorSpan, title.length() - 2, title.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // dialog body
        String bodyString = "获取奖励：" + bean.AcAmount + "A豆";
        body = new SpannableString(bodyString);
        // Colours from the start of the amount to the end. With AcAmount 10, "获取奖励：10A豆" has
        // length 9, so the span starts at 9 - 2 - 2 = 5 and covers "10A豆".
        body.setSpan(colorSpan, bodyString.length() - 2 - String.valueOf(bean.AcAmount).length(), bodyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // sign type
        if (bean.ContinueSignDays == 5) {
            signType = -5;
        } else if (bean.ContinueSignDays == 7) {
            signType = -7;
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SignInActivity.this, LotteryActivity.class));
                }
            };
        } else {
            signType = -1;
        }

        showSignInDialog(title, body, signType, button, clickListener);
    }

    private void parse2TextView(UserSignInBean bean) {
        StringBuilder builder = new StringBuilder();
        // text
        if (bean.ContinueSignDays == 5) {
            // The fixed offsets start at 5, just past the five-character "恭喜您获得" prefix, so
            // highlighting begins at the amount.
            builder.append("恭喜您获得" + bean.AcAmount + getString(R.string.ABeans) + "和" + bean.CouponsAmount + "元幸运红包");
            UiUtils.textviewSpanColor(mTvTitle1, builder.toString(), getResources().getColor(R.color.f7bd33), new int[]{5, 10}, new int[]{9, builder.length()});
            mTvTitle2Click.setText(R.string.sign_award_special_hint_4);
            mTvOther.setText(R.string.sign_award_special_hint_1);
            mTvTitle2Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignInActivity.this.startActivity(new Intent(SignInActivity.this, PriceMenuActivity.class));
                }
            });
        } else if (bean.ContinueSignDays == 7) {
            builder.append("恭喜您获得" + bean.AcAmount + getString(R.string.ABeans) + "和一次抽奖机会");
            UiUtils.textviewSpanColor(mTvTitle1, builder.toString(), getResources().getColor(R.color.f7bd33), new int[]{5, 12}, new int[]{9, 14});
            mTvTitle2Click.setText(R.string.sign_award_special_hint_3);
            mTvOther.setText(R.string.sign_award_special_hint_2);
            mTvTitle2Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SignInActivity.this, LotteryActivity.class));
                }
            });
        } else {
            builder.append(getString(R.string.sign_award_ABeans_hint) + bean.AcAmount + getString(R.string.ABeans));
            // Highlights the last four characters of the built text.
            UiUtils.textviewSpanColor(mTvTitle1, builder.toString(), getResources().getColor(R.color.f7bd33), new int[]{builder.length() - 4}, new int[]{builder.length()});
            mTvTitle2Click.setVisibility(View.GONE);
            findViewById(R.id.view_1px).setVisibility(View.GONE);
            // replace the placeholder digit with the days left until day 7
            StringBuilder tempBuilder = new StringBuilder(getResources().getString(R.string.sign_award_special_hint_0));
            // Overwrites the single character at index 5. For example, 3 days signed writes "4".
            // The string resource must keep its placeholder at that index.
            tempBuilder.replace(5, 6, String.valueOf(7 - bean.ContinueSignDays));
            mTvOther.setText(tempBuilder);
        }
    }

    private void parse2ImageView(UserSignInBean bean) {
        // poster
        if (bean.ContinueSignDays == 5) {
            mIvPoster.setImageResource(R.drawable.bg_award_red);
        } else if (bean.ContinueSignDays == 7) {
            mIvPoster.setImageResource(R.drawable.bg_award_gift);
        } else {
            mIvPoster.setImageResource(R.drawable.bg_award_abean);
        }

        // day view
        for (int i = 0; i < bean.ContinueSignDays; i++) {
            dayViewsArr[i].setIvCenterEnable(true);
            if (i == 4) {
                dayViewsArr[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SignInActivity.this, PriceMenuActivity.class));
                    }
                });
            }

            if (i == 6) {
                dayViewsArr[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SignInActivity.this, LotteryActivity.class));
                    }
                });
            }
        }
    }

    private void showSignInDialog(CharSequence title, CharSequence body, int signType, CharSequence button, View.OnClickListener listener) {
        // A new dialog from getInstance is configured and shown under the tag "EditNameDialog"
        // each time.
        SignInDayDialog.getInstance()
                .setTitle(title)
                .setBody(body)
                .setButton(button, listener)
                .setSignInType(signType)
                .show(getSupportFragmentManager(), "EditNameDialog");
    }

    @Override
    public void onClick(View v) {
        // The only two views registered with this listener in initView.
        switch (v.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(this, SignInExplainActivity.class));
                break;
            case R.id.temp_btn_lottery:
                startActivity(new Intent(this, LotteryActivity.class));
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // A state equal to the stored value (as set from onStart) is not a change.
        if (isChecked == setSharedKeyContains()) {
            return;
        }
        // Counted on every change of the stored state.
        MobclickAgent.onEventValue(this, "click_SignInAward_Remind", new HashMap<String, String>(), -1);

        // Turning on shows a confirmation and adds the "DamonSignIn" push tag, and turning off
        // removes it. Both tag callbacks ignore the result.
        if (isChecked) {
            //开启
            SimpleSyvotixDialog.getInstance()
                    .setType(1)
                    .setTitle(getString(R.string.congrats))
                    .setBody(getString(R.string.congrats_body))
                    .setSingleButton(getString(R.string.know), null)
                    .show(getSupportFragmentManager(), "openSignIn");
            mPushAgent.getTagManager().add(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean b, ITagManager.Result result) {

                }
            }, "DamonSignIn");
        } else {
            SimpleSyvotixDialog.getInstance()
                    .setType(1)
                    .setTitle(getString(R.string.close_succeed))
                    .setBody(getString(R.string.close_succeed_hint))
                    .setSingleButton(getString(R.string.fine), null)
                    .show(getSupportFragmentManager(), "closeSignIn");
            //关闭
            mPushAgent.getTagManager().delete(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean b, ITagManager.Result result) {

                }
            }, "DamonSignIn");
        }

        // Saved after the tag call whatever its outcome, so a later setSharedKeyContains matches
        // the switch and further calls with the same state return early.
        SPUtil.getSpUtil("SigninInfo", MODE_PRIVATE).putSPValue("SigninInfoPush", isChecked);
    }

    /**
     * True only when the key exists and holds true, so a first launch with nothing stored shows
     * the switch off.
     */
    boolean setSharedKeyContains() {
        SPUtil spUtil = SPUtil.getSpUtil("SigninInfo", MODE_PRIVATE);
        return spUtil.getSPKeyContains("SigninInfoPush") && spUtil.getSPValue("SigninInfoPush", false);
    }

    /**
     * Caches the result as JSON under "UserSignInBean" and logs its toString first.
     */
    public static void saveSignInBean(UserSignInBean body) {
        Log.e(TAG, "saveSignInBean: " + body.toString());
        SPUtil.getSpUtil("SigninInfo", MODE_PRIVATE).putSPValue("UserSignInBean", new Gson().toJson(body));
    }

    private UserSignInBean getSignInBean() {
        // Reads the JSON cached by saveSignInBean.
        String json = SPUtil.getSpUtil("SigninInfo", MODE_PRIVATE).getSPValue("UserSignInBean", null);
        if (json == null || json.isEmpty()) {
            // With nothing cached, returns a bean built with 10, 1, 0, 0.
            UserSignInBean bean = new UserSignInBean(10, 1, 0, 0);
            return bean;
        } else {
            return new Gson().fromJson(json, new TypeToken<UserSignInBean>() {
            }.getType());
        }
    }

}
