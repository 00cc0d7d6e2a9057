/*
 * Shows the details of one open class, fetched by the id passed in the launching bundle, and
 * handles signing up, sharing and entering its live room. onCreate calls getDetailand, which also
 * stores the user id in uid, and every later request reuses that value. getDetailand then binds
 * the response into views that are looked up lazily and sets the sign-up button's text, enabled
 * state and click action. Later server responses keep changing that button: signupOrentranceclass
 * may switch it to enterClassroom, open a phone-entry popup that feeds toGetCaptcha and
 * toRegistOr, or open the share sheet, whose completion calls sendShared. The field filled carries
 * the popup's mode between these steps, and mBundle carries result flags to
 * OpenCSignupResultActivity.
 */
package com.syvotix.apps.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.BACK;
import com.syvotix.apps.model.Captcha;
import com.syvotix.apps.model.OpenCDetail;
import com.syvotix.apps.model.ThirdToWaijiaowang;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DesUtil;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.MD5;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.PopupWindowHelper;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class OpenCDetailActivity extends BaseActivityy {
    TextView introductionclass;
    TextView signUpNow;
    TextView urllive;
    TextView classStrengths;
    TextView timeclass;
    TextView toSomeones;
    TextView freeOr;
    ImageView Image_ec_gridc;
    RecyclerView teachers;
    TextView price;

    /**
     * Set only as a side effect of building the detail URL in getDetailand; the share, sign-up and
     * registration requests send it, so they rely on that URL having been built first.
     */
    int uid;
    ImageView showor;
    /**
     * Created only when a captcha request returns code "0"; it stays null otherwise, and onDestroy
     * tolerates that.
     */
    CountDownTimer Count;

    /**
     * Open class id read from the incoming bundle key "LID" in onCreate; it is sent with every
     * request and appended to the share links.
     */
    int mItemOpenCsPercent;
    /**
     * Last response from signupOrentranceclass, read by that request's dismissProgress to decide
     * whether to open the result screen.
     */
    BACK mBACK;
    boolean timetoshare;
    BaseAdapter adapterTeachers;
    OnekeyShare oks;
    /**
     * Defaults to 3, which is not 0, so sendShared's check passes until the details set a real
     * status; 0 stops sendShared from re-enabling sign-up.
     */
    int classstatus = 3;

    /**
     * Inputs of the phone popup; they are null until showToInputPhone inflates it, and the captcha
     * and OK click branches only fire from that popup.
     */
    EditText phone, password, captcha;
    PlatformActionListener mPlatformActionListener;
    /**
     * Base address of the class page; the class id is appended, e.g. id 42 gives this base
     * followed by "42".
     */
    final String ip = "http://m.lessonhub.example/OpenClass2/OpenClassInfor.aspx?OpenClassid=";

    private PopupWindowHelper popupWindowHelper;
    /**
     * Mode of the phone popup and of registration. 3 means no mode is chosen yet and makes
     * toRegistOr return at once, 1 hides the password, and 0 requires a password of at least 6
     * characters. The value is sent as the request's "type".
     */
    int filled;
    TextView toGetCaptcha;

    {
        // Runs before onCreate, so the share listener already exists when showShareOr attaches it.
        filled = 3;
        mPlatformActionListener = new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                MyLogUtil.e("分享", "失败");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Only a completed share is reported to the server, and that report may unlock
                // sign-up.
                sendShared();
                MyLogUtil.e("分享", "成功");

            }

            @Override
            public void onCancel(Platform platform, int action) {
                MyLogUtil.e("分享", "取消");
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opencdetail;
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText("课程详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same key is later overwritten with a result flag before the result screen opens, so
        // the id must be read here first.
        mItemOpenCsPercent = mBundle.getInt("LID");
        // Must come before any other request, because building its URL is what sets uid.
        getDetailand();
        showor = (ImageView) findView(R.id.title_right_activity_iv);
        showor.setVisibility(View.VISIBLE);
        showor.setImageResource(R.drawable.toshare);
        showor.setPadding(30, 10, 10, 10);
        // Routes the share icon's clicks to onClick, which opens the share sheet.
        initListeners(showor);
    }

    /**
     * Shows progress and fetches the class details. Success binds them to the screen, while a
     * network failure or empty data shows a toast and closes the activity.
     */
    private void getDetailand() {
        progressShow();
        HttpUtil.get("https://ies.lessonhub.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=GetOpenClassInfo&UID=" + (uid = Constants.Extra.getUId()) + "&DisplaySource=1&OpenClassid=" + mItemOpenCsPercent, new CallbackForasynchttp<OpenCDetail>() {

            @Override
            protected void onSucceed(final OpenCDetail entity) {
                // Views are looked up only on the first successful response; later refreshes reuse
                // them.
                if (introductionclass == null) {
                    introductionclass = (TextView) findView(R.id.introductionclass);
                }
                if (urllive == null) {
                    urllive = (TextView) findView(R.id.urllive);
                    // Tapping the live-room link copies its shown text to the clipboard; a failure
                    // is only printed.
                    urllive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            try {
                                c.setText(((TextView) v).getText().toString());
                                showLongToast("链接复制成功~");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (classStrengths == null) {
                    classStrengths = (TextView) findView(R.id.classStrengths);
                }
                if (price == null) {
                    price = (TextView) findView(R.id.price);
                }
                if (freeOr == null) {
                    freeOr = (TextView) findView(R.id.freeOr);
                }
                if (timeclass == null) {
                    timeclass = (TextView) findView(R.id.timeclass);
                }
                if (toSomeones == null) {
                    toSomeones = (TextView) findView(R.id.toSomeones);
                }
                if (Image_ec_gridc == null) {
                    Image_ec_gridc = (ImageView) findView(R.id.Image_ec_grid);
                }
                if (signUpNow == null) {
                    signUpNow = (TextView) findView(R.id.signUpNow);
                }
                try {
                    // An empty list or a missing field throws here and lands in the outer catch,
                    // which treats it as no data and closes the screen.
                    final OpenCDetail.OpenClassListBean.DataBean mDataBeen = entity.OpenClassList.get(0).Data.get(0);

                    // Stored for sendShared. Status 0 marks the class as ended. Status 1 means
                    // open: then IsSignUp 0 offers sign-up, and any other value offers the live
                    // room. Any other status leaves the button as laid out.
                    classstatus = mDataBeen.Status;
                    if (mDataBeen.Status == 0) {
                        signUpNow.setEnabled(false);
                        signUpNow.setText("已结束");
                    } else if (mDataBeen.Status == 1) {
                        signUpNow.setEnabled(true);
                        if (mDataBeen.IsSignUp == 0) {
                            signUpNow.setText("立即报名");
                            signUpNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signupOrentranceclass();
                                }
                            });
                        } else {
                            signUpNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    enterClassroom();
                                }
                            });
                            signUpNow.setText("去直播间");
                        }
                    }

                    try {
                        // A path not starting with "http:" is treated as relative and gets the
                        // image host prepended; load errors are only logged.
                        if (!mDataBeen.PathImg.startsWith("http:"))
                            ImageLoader.getInstance().displayImage("http://video.lessonhub.example" + mDataBeen.PathImg, Image_ec_gridc);
                        else
                            ImageLoader.getInstance().displayImage(mDataBeen.PathImg, Image_ec_gridc);
                    } catch (Exception e) {
                        MyLogUtil.e(e);
                    }
                    // The adapter is built once with the first response's teacher list; later
                    // responses only notify it.
                    if (teachers == null) {

                        teachers = (RecyclerView) findView(R.id.teachers);
                        teachers.setLayoutManager(new LinearLayoutManager(OpenCDetailActivity.this));
                        teachers.setHasFixedSize(true);
                        teachers.setNestedScrollingEnabled(false);
                        teachers.setAdapter(adapterTeachers = new BaseAdapter<OpenCDetail.OpenClassListBean.DataBean.TeacherListBean>(R.layout.itemteacher_openc_detail, mDataBeen.TeacherList, OpenCDetailActivity.this) {
                            @Override
                            protected void convert(ViewHolder holder, final OpenCDetail.OpenClassListBean.DataBean.TeacherListBean item, int position) {
                                // Each row binds the name, avatar and synopsis of one teacher from
                                // the list given to the adapter.
                                final CheckBox showmore = (CheckBox) holder.getView(R.id.showmore);
                                TextView teach_name = (TextView) holder.getView(R.id.teach_name);
                                if (!TextUtils.isEmpty(item.TeacherName)) {
                                    teach_name.setText(item.TeacherName);
                                }
                                final TextView introductionteacher = (TextView) holder.getView(R.id.introductionteacher);
                                try {
                                    // Same relative-path rule as the class image; errors are
                                    // ignored so a bad avatar does not stop the row from binding.
                                    if (!item.TeacherImg.startsWith("http:"))
                                        ImageLoader.getInstance().displayImage("http://video.lessonhub.example" + item.TeacherImg, (ImageView) holder.getView(R.id.head));
                                    else
                                        ImageLoader.getInstance().displayImage(item.TeacherImg, (ImageView) holder.getView(R.id.head));
                                } catch (Exception e) {

                                }
                                if (!TextUtils.isEmpty(item.TeachSynopsis)) {
                                    introductionteacher.setText(item.TeachSynopsis);
                                }

                                // A synopsis over 3 lines is clamped to 3, and the checkbox
                                // switches between 3 lines and unlimited; otherwise the checkbox
                                // is hidden. E.g. a 5-line synopsis shows 3 lines until the box is
                                // checked.
                                if (introductionteacher.getLineCount() > 3) {
                                    introductionteacher.setMaxLines(3);
                                    holder.setOnCheckedChangeListener(showmore, new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if (b) {
                                                introductionteacher.setMaxLines(Integer.MAX_VALUE);
                                            } else {
                                                introductionteacher.setMaxLines(3);
                                            }

                                        }
                                    });
                                } else {
                                    showmore.setVisibility(View.GONE);
                                }


                            }
                        });
                    } else {
                        adapterTeachers.notifyDataSetChanged();
                    }
                    // Each field is set only when non-empty, so the layout's default text stays
                    // for missing values.
                    if (!TextUtils.isEmpty(mDataBeen.Synopsis)) {
                        introductionclass.setText(mDataBeen.Synopsis);
                    }
                    if (!TextUtils.isEmpty(mDataBeen.ClassroomUrl)) {
                        urllive.setText(mDataBeen.ClassroomUrl);
                    }
                    if (!TextUtils.isEmpty(mDataBeen.Highlights)) {
                        // "|" separates highlights, e.g. "A|B" becomes two lines.
                        classStrengths.setText(mDataBeen.Highlights.replace("|", "\n"));
                    }
                    if (!TextUtils.isEmpty(mDataBeen.DateTime)) {
                        timeclass.setText(mDataBeen.DateTime);
                    }
                    if (!TextUtils.isEmpty(mDataBeen.ApplyCrowd)) {
                        toSomeones.setText(mDataBeen.ApplyCrowd);
                    }
                    if (!TextUtils.isEmpty(mDataBeen.CurrentPrice)) {
                        freeOr.setText(mDataBeen.CurrentPrice);
                    }
                    if (!TextUtils.isEmpty(mDataBeen.OriginalPrice)) {
                        price.setText(mDataBeen.OriginalPrice);
                    }


                } catch (Exception e) {
                    // Sends any parse failure down the same toast-and-finish path as an empty
                    // response.
                    onNullData();
                }
            }

            @Override
            protected void onFailur() {
                showToast(R.string.neterrplz);
                // Closes the screen; there is no retry here.
                finish();
            }

            @Override
            protected void onNullData() {
                showToast(R.string.nodatanow);
                finish();
            }

            @Override
            protected void dismissProgress() {
                progressDismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The captcha and OK ids belong to the popup, so phone, password and captcha are already
        // bound when those branches run.
        if (id == R.id.title_right_activity_iv) {
            showShareOr();
        } else if (id == R.id.toGetCaptcha) {
            toGetCaptcha(phone.getText().toString());
        } else if (id == com.syvotix.common.R.id.ok) {
            // The code is trimmed here, and the phone number is trimmed inside toRegistOr.
            toRegistOr(phone.getText().toString(), password.getText().toString(), captcha.getText().toString().trim());
        }

    }

    /**
     * Requests an SMS code for the trimmed phone number. The button is disabled while the request
     * runs and during the 60-second countdown. It is enabled again on network failure or on codes
     * -1, -3, -7 and -9.
     */
    private void toGetCaptcha(String phone) {
        phone = phone.trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号错误呢~");
            return;
        }

        toGetCaptcha.setEnabled(false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("Action", "GetSMSCode");
        requestParams.put("VerifyType", 0);
        requestParams.put("Phone", phone);
        // The encrypted AuthTime and the Auth digest both use Unix seconds plus BaseApp.TIME plus
        // 28800; e.g. at 1,700,000,000 s with TIME 0 that is 1,700,028,800. Auth is the uppercased
        // MD5 digest of "VerifyType" followed by that number.
        requestParams.put("AuthTime", DesUtil.enciphertime(String.valueOf(System.currentTimeMillis() / 1000 + BaseApp.TIME + 28800)));
        requestParams.put("Auth", MD5.getMessageDigest(("VerifyType" + String.valueOf(System.currentTimeMillis() / 1000 + BaseApp.TIME + 28800)).getBytes()).toUpperCase());
        HttpUtil.get(("https://ies.lessonhub.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY")
                , requestParams, new CallbackForasynchttp<Captcha>() {
                    @Override
                    protected void onFailur() {
                        showToast(R.string.neterrplz);
                        toGetCaptcha.setEnabled(true);
                    }

                    @Override
                    protected Class<Captcha> getType() {
                        return Captcha.class;
                    }

                    @Override
                    protected void onNullData() {
                    }

                    @Override
                    protected void onSucceed(final Captcha captcha) {
                        switch (captcha.code) {

                            case "0":
                                // Counts 60 seconds in 1-second ticks and shows the whole seconds
                                // left, e.g. 42,700 ms left shows "(42s)"; onFinish restores the
                                // button and its label.
                                Count = new CountDownTimer(60000, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        int t = (int) (millisUntilFinished / 1000);
                                        toGetCaptcha.setText("(" + t + "s)");
                                    }

                                    @Override
                                    public void onFinish() {
                                        toGetCaptcha.setEnabled(true);
                                        toGetCaptcha.setText("获取验证码");
                                    }
                                };
                                Count.start();
                                toGetCaptcha.setEnabled(false);
                                showToast("请关注验证码短信~");
                                break;
                            case "-1":
                                showToast(captcha.msg);
                                toGetCaptcha.setEnabled(true);
                                break;
                            case "-3":
                                showLongToast(captcha.msg);
                                toGetCaptcha.setEnabled(true);
                                break;
                            case "-7":
                                showToast(captcha.msg);
                                // Codes -7 and -9 also clear the phone field so a new number must
                                // be typed.
                                OpenCDetailActivity.this.phone.setText("");
                                toGetCaptcha.setEnabled(true);
                                break;
                            case "-9":
                                showToast(captcha.msg);
                                OpenCDetailActivity.this.phone.setText("");
                                toGetCaptcha.setEnabled(true);
                                break;
                            default:
                                break;
                        }

                    }

                });

    }

    /**
     * Returns without doing anything while filled is 3, that is before signupOrentranceclass has
     * chosen a mode. The checks run in order and stop at the first failure: phone, then the
     * password in mode 0, then the code.
     */
    private void toRegistOr(String phone, String pwd, String code) {
        if (filled == 3) {
            return;
        }
        phone = phone.trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号错误~");
            return;
        }
        // The password is checked only in mode 0; in mode 1 its field is hidden and it is not
        // sent.
        if (filled == 0 && (TextUtils.isEmpty(pwd) || pwd.length() < 6)) {
            showToast("密码不能少于6位~");
            return;
        }
        code = code.trim();
        if (TextUtils.isEmpty(code)) {
            showToast("验证码错误~");
            return;
        }

        progressShow();
        RequestParams requestParams = new RequestParams();
        requestParams.put("Action", "KyxAppSynchronousData");
        requestParams.put("UVersion", "Version");
        requestParams.put("type", filled);
        requestParams.put("UID", uid);
        if (filled == 0) {
            requestParams.put("PassWord", pwd);
        }
        requestParams.put("OpenClassid", mItemOpenCsPercent);
        requestParams.put("Phone", phone);
        requestParams.put("Code", code);
        requestParams.put("Source", Constants.Extra.getChannel(getApplicationContext()));
        // Uses the cached IP when set, otherwise asks BaseApp.getIP().
        requestParams.put("UserIP", BaseApp.IP == null ? BaseApp.getIP() : BaseApp.IP);
        HttpUtil.post(("https://ies.lessonhub.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY")
                , requestParams, new CallbackForasynchttp<ThirdToWaijiaowang>() {

                    @Override
                    protected void onSucceed(ThirdToWaijiaowang entity) {

                        // Status -1 puts 0 under "LID" and disables sign-up. Any other status puts
                        // 1 and turns the button into the live-room entry. In both cases the
                        // result screen then opens with the class id under "Top".
                        if (entity.status == -1) {
                            mBundle.putInt("LID", 0);
                            signUpNow.setEnabled(false);
                        } else {
                            mBundle.putInt("LID", 1);
                            setToEnterliveroom();
                        }
                        mBundle.putInt("Top", mItemOpenCsPercent);
                        toAWithBundle(OpenCSignupResultActivity.class);
                        // Saves the returned uc_uid in the "user_info" preferences, then closes
                        // the popup; the popup's dismiss listener restores the window alpha.
                        SPUtil.getSpUtil("user_info", 0).putSPValue("Uc_Uid", entity.uc_uid);
                        popupWindowHelper.dismiss();
                        MobclickAgent.onEvent(OpenCDetailActivity.this, "OpenClassRegister");
                    }

                    @Override
                    protected Class<ThirdToWaijiaowang> getType() {
                        return ThirdToWaijiaowang.class;
                    }

                    @Override
                    protected void onFailur() {
                        showToast(R.string.neterrplz);

                    }

                    @Override
                    protected void onNullData() {
                    }

                    @Override
                    protected void onMinusSeven() {
                        showToast("密码至少6位或者手机验证码不对~");
                    }

                    @Override
                    protected void onMinusThree() {
                        showToast("哎呀， 服务器异常了");
                    }

                    @Override
                    protected void dismissProgress() {
                        progressDismiss();
                    }
                });

    }

    /**
     * Builds a new one-key share sheet on each call. Its title link, image, page and site links
     * all point at the class page. Its callback is the listener from the initializer, so a
     * completed share triggers sendShared.
     */
    private void showShareOr() {
        oks = new OnekeyShare();
        oks.setCallback(mPlatformActionListener);
        oks.setTitleUrl(ip + mItemOpenCsPercent);
        oks.disableSSOWhenAuthorize();
        oks.setText("口语秀公开课报名啦~ ");
        oks.setImageUrl(ip + mItemOpenCsPercent);
        oks.setUrl(ip + mItemOpenCsPercent);
        oks.setSite("lessonhub");
        oks.setSiteUrl(ip + mItemOpenCsPercent);
        oks.show(this);

        // hide platforms whose client app is not installed
        if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid())
            oks.addHiddenPlatform(SinaWeibo.NAME);
        if (!ShareSDK.getPlatform(QQ.NAME).isClientValid())
            oks.addHiddenPlatform(QQ.NAME);
        // Logs a share event each time the sheet opens, whether or not a share follows.
        MobclickAgent.onEvent(this, "OpenClassShare");
    }

    /**
     * Reports a share for this user and class. Data -1 shows the server message, or a fixed text
     * if showing it throws. Data 1 turns the button back into sign-up unless the class has ended.
     * Other values change nothing.
     */
    private void sendShared() {
        HttpUtil.post(("https://ies.lessonhub.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY" +
                "&action=GetUsershare&UID=" + uid + "&OpenClassid=" + mItemOpenCsPercent), new CallbackForasynchttp<BACK>() {

            @Override
            protected void onSucceed(BACK entity) {
                switch (entity.data) {
                    case -1:
                        try {
                            showLongToast(entity.msg);
                        } catch (Exception e) {
                            showLongToast("分享失效，因为同一节课只要分享成功一次~");
                        }
                        break;
                    case 1:
                        if (classstatus != 0) {
                            signUpNow.setEnabled(true);
                            signUpNow.setText("立即报名");
                            signUpNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signupOrentranceclass();
                                }
                            });
                            showLongToast("分享成功!");
                        }
                        break;
                }

            }

            @Override
            protected void onFailur() {
                showToast(R.string.neterrplz);
            }

            @Override
            protected void onNullData() {

            }

            @Override
            protected Class getType() {
                return BACK.class;
            }

        });
    }

    /**
     * Alpha 1.0 removes the dim flag and any other value adds it; the attributes are written back
     * at the end so the change takes effect. The popup uses 0.5 and restores 1.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams atlp = getWindow().getAttributes();
        atlp.alpha = alpha;
        if (alpha == 1.0f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(atlp);
    }

    //填写手机号
    private void showToInputPhone() {
        // Inflates a new popup on each call and rebinds phone, captcha, password and toGetCaptcha
        // to its views, so onClick always reads the latest popup.
        View layout = getLayoutInflater().inflate(R.layout.promptinputphone, null, false);
        popupWindowHelper = new PopupWindowHelper(layout);
        phone = (EditText) layout.findViewById(R.id.phone);
        phone.setHintTextColor(getResources().getColor(R.color.backgroundd));
        captcha = (EditText) layout.findViewById(R.id.captcha);
        captcha.setHintTextColor(getResources().getColor(R.color.backgroundd));
        TextView tvShowTitle = (TextView) layout.findViewById(R.id.e);
        tvShowTitle.setText("直播提醒");
        TextView tvShowTip = (TextView) layout.findViewById(R.id.f);
        tvShowTip.setVisibility(View.VISIBLE);
        password = (EditText) layout.findViewById(R.id.password);
        password.setHintTextColor(getResources().getColor(R.color.backgroundd));

        View ok = layout.findViewById(com.syvotix.common.R.id.ok);
        View cancel = layout.findViewById(R.id.cancel);
        toGetCaptcha = (TextView) layout.findViewById(R.id.toGetCaptcha);
        // Mode 1 needs no password, which matches the check in toRegistOr.
        if (filled == 1) {
            password.setVisibility(View.GONE);
        }
        initListeners(toGetCaptcha, ok, cancel);
        // Dims the activity while the popup is shown; the dismiss listener below sets alpha back
        // to 1.
        setBackgroundAlpha(0.5f);
        popupWindowHelper.showAtLocation(layout, Gravity.CENTER, 0, 0);
        popupWindowHelper.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

    }

    /**
     * Posts a sign-up and acts on the returned data code. -1 and 3 switch the button to the live
     * room; 7, 8 and 10 disable it; 4 disables it and puts 0 under "LID". 1 sets mode 1 and opens
     * the phone popup; 2 sets mode 0 and puts 0 under "LID"; 5 opens the share sheet. The server
     * message is shown after any of these codes.
     */
    private void signupOrentranceclass() {

        progressShow();
        HttpUtil.post(("https://ies.lessonhub.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=AddSignUp&DisplaySource=1"
                + "&UID=" + uid + "&OpenClassid=" + mItemOpenCsPercent), new CallbackForasynchttp<BACK>() {
            @Override
            protected void onSucceed(BACK entity) {
                switch (entity.data) {
                    case -1:
                        setToEnterliveroom();

                        break;
                    case 10:
                        signUpNow.setEnabled(false);
                        break;
                    case 3:
                        setToEnterliveroom();
                        break;
                    case 7:
                        signUpNow.setEnabled(false);
                        break;
                    case 8:
                        signUpNow.setEnabled(false);
                        break;
                    case 4:
                        signUpNow.setEnabled(false);
                        mBundle.putInt("LID", 0);
                        break;
                    case 1:
                        filled = 1;
                        showToInputPhone();
                        signUpNow.setEnabled(true);
                        break;
                    case 2:
                        filled = 0;
                        mBundle.putInt("LID", filled);
                        signUpNow.setEnabled(true);
                        break;
                    case 5:
                        showShareOr();
                        break;
                }
                try {
                    showLongToast(entity.msg);
                } catch (Exception e) {
                    // A toast of a single space is shown if showing the message throws.
                    showLongToast(" ");
                }
                // Stored for dismissProgress below.
                mBACK = entity;
            }

            @Override
            protected void onElse(int code, String msg) {
                super.onElse(code, msg);
                ToastUtils.showLong(msg);
            }

            @Override
            protected void onFailur() {
                showToast(R.string.neterrplz);
            }

            @Override
            protected void onNullData() {

            }

            @Override
            protected void dismissProgress() {
                progressDismiss();
                try {
                    // Opens the result screen only when the stored response's data is 2; if no
                    // response has been stored yet, the exception is swallowed.
                    if (mBACK.data == 2) {
                        mBundle.putInt("Top", mItemOpenCsPercent);
                        toAWithBundle(OpenCSignupResultActivity.class);
                    }
                } catch (Exception e) {

                }
            }
        });
        MobclickAgent.onEvent(this, "OpenClassApply");
    }

    /**
     * Makes the sign-up button the live-room entry: enabled, relabelled and wired to
     * enterClassroom.
     */
    private void setToEnterliveroom() {

        signUpNow.setEnabled(true);
        signUpNow.setText("去直播间");
        signUpNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterClassroom();
            }
        });
    }

    //进入课堂
    private void enterClassroom() {

        // Requests the classroom link through the Retrofit helper with a signed parameter map.
        // Data -1 shows the server message and an empty Url does nothing. Any other response opens
        // the Url with a VIEW intent. An exception while starting it, such as no app able to
        // handle the link, is swallowed.
        DialogUtil.showProgressDialog(this, true);
        HashMap hashMap = new HashMap();
        hashMap.put("DisplaySource", "1");
        hashMap.put("OpenClassid", mItemOpenCsPercent + "");
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLPrimarySchool("PrimarySchool_GetIntoClassroom", (HashMap) URLUtils.addSign(hashMap), new CallBackForRetrofitChild<BACK>("ErrorCode", "Body",
                "Msg") {
            @Override
            public void cantRequest(int... codes) {

            }

            @Override
            public void onBeforeRequest() {
                showLoading();
            }

            @Override
            public void onEnd() {
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void onFailur(String... messages) {
                showToast(R.string.neterrplz);
            }

            @Override
            public void onSucceed(BACK back) {
                if (back.data == -1) {
                    showToast(back.msg);
                    return;
                }
                try {
                    if (TextUtils.isEmpty(back.Url))
                        return;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(back.Url));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        MobclickAgent.onEvent(this, "OpenClassRoom");

        MobclickAgent.onEvent(this, "OpenClassRoom");
    }

    @Override
    protected void onDestroy() {
        try {
            // Count is null unless a countdown was started, and the resulting exception is
            // swallowed; cancelling stops further ticks from updating the popup's button.
            Count.cancel();
            Count = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
