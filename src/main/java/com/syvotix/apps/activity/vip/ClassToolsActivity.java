/*
 * Shows one booked lesson's details and lets the user copy the class account, enter the class
 * through an external tool, cancel the lesson or dial a support number. onCreate reads the lesson
 * id and the teacher gender from the intent and builds the views. loadData then posts a detail
 * request whose reply reaches onSuccess with action 0. That call fills datas and the labels, and
 * only then enables the enter and cancel buttons. Both buttons fetch the current time from a
 * website on a worker thread and post it to the main-thread handler, which compares it with the
 * lesson time through compareToDateTime and getInterval. Entry goes on to startClasstool, and
 * cancellation goes to loadData(String), whose success ends in cancelCourseSucceed.
 */
package com.syvotix.apps.activity.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.apps.activity.BaseActivity;
import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.biz.ProgressBy;
import com.syvotix.apps.fragment.SimpleSyvotixDialog;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.utils.ApplLaunchUtil;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.JsonUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.TimeUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.U_Dialog;
import com.syvotix.apps.utils.U_SP;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.FixGridLayout;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the HttpReques listener, whose onSuccess and onError receive an action code, and
 * ProgressBy, whose isTransparent, showLoading and hideLoading are all empty here.
 */
public class ClassToolsActivity extends BaseActivity implements HttpReques.XHttpReques, ProgressBy {
    /**
     * Button that opens the phone dialer.
     */
    private View mImageView;
    /**
     * Enter-classroom button, disabled until the detail reply has filled datas.
     */
    private View mcouser_room;
    /**
     * Cancel-lesson button, disabled until the detail reply has filled datas.
     */
    private View mcouser_cancel;
    /**
     * Shared progress dialog, created by whichever of the room click, loadData or loadData(String)
     * runs first and reused after that; every dismiss call on it sits in a try because it can
     * still be null.
     */
    ProgressDialog mProgressDialog;

    AlertDialog mAlertDialog = null;
    /**
     * Lesson detail map from the last successful action-0 reply. It is null before that, and
     * handleMessage reads it before any check, which is why the room and cancel buttons start
     * disabled.
     */
    Map<String, Object> datas;
    /**
     * Teacher gender from the intent extra, default 0; initViews uses sex % 2 to pick the avatar.
     */
    int sex;
    /**
     * Lesson id from the intent, sent as CLID in the detail request and as clid in the cancel
     * request.
     */
    String Clid;
    /**
     * Created as a field on the main thread, so the no-argument Handler binds to the main looper
     * and the worker threads' results are handled where views and toasts may be touched. Message
     * codes: 1 enter with the fetched time, 2 cancel with the fetched time, -1 time fetch failed
     * on entry, -3 time fetch failed on cancel; 0 and -2 do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // classtime must match the yyyy-MM-dd HH:mm pattern that both helpers parse, and
            // class_tool is split on a full-width colon into a tool name and an account.
            String start_call = datas.get("classtime") == null ? "" : datas.get("classtime").toString();
            String departure_course = datas.get("class_tool") == null ? "" : datas.get("class_tool").toString();
            String str = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    //启动进入上课课程
                    try {
                        // Result is 相等, 小于 or 大于, meaning the lesson time is equal to, earlier
                        // than or later than the fetched time, compared to the minute.
                        String s = compareToDateTime(start_call, str);//比较上课时间与当前时间大小
                        if (datas.get("class_tool") != null) {
                            departure_course = datas.get("class_tool").toString();
                        }
                        // Times equal to the minute make getInterval return 0,0,0, so this branch
                        // launches the tool.
                        if (s.equals("相等")) {
                            String interval = getInterval(start_call, str);
                            if (!TextUtils.isEmpty(interval)) {
                                String[] split = interval.split(",");//分割后的的数组
                                int day = Integer.parseInt(split[0]);
                                int hours = Integer.parseInt(split[1]);
                                int seconds = Integer.parseInt(split[2]);
                                if (day == 0 && hours == 0 && seconds == 0) {//如果上课时间天，小时，分钟都是0开启上课工具
                                    // Part 0 of the full-width-colon split is the tool name and
                                    // part 1 the account; with no colon, a single space is passed
                                    // as the account.
                                    if (departure_course.split("：").length > 1) {
                                        startClasstool(ClassToolsActivity.this, departure_course.split("：")[0], departure_course.split("：")[1]);
                                    } else {
                                        startClasstool(ClassToolsActivity.this, departure_course.split("：")[0], " ");
                                    }

                                } else {
                                    ToastUtil.showLongToast(getApplicationContext(), "提前30分钟允许进入教室");
                                }
                            }
                        } else if (s.equals("小于")) {
                            // Example: a lesson at 10:00 with a fetched time of 10:12 on the same
                            // day gives a difference of -12 minutes. Java division truncates
                            // toward zero, so days and hours stay 0 and the result is 0,0,-12,
                            // which lets the user in. At 10:40 the result is 0,0,-40, so only the
                            // toast appears.
                            String interval = getInterval(start_call, str);
                            if (!TextUtils.isEmpty(interval)) {
                                String[] split = interval.split(",");//分割后的的数组
                                int day = Integer.parseInt(split[0]);
                                int hours = Integer.parseInt(split[1]);
                                int seconds = Integer.parseInt(split[2]);
                                // The class has already started. Entry is allowed up to 30 minutes
                                // after the start. A negative difference gives zero or negative
                                // days and hours, so both must be zero to stay within the hour.
                                if (day == 0 && hours == 0 && seconds >= -30 && seconds <= 0) {//如果上课时间天，小时 返回满足条件
                                    if (departure_course.split("：").length > 1) {
                                        startClasstool(ClassToolsActivity.this, departure_course.split("：")[0], departure_course.split("：")[1]);
                                    } else {
                                        startClasstool(ClassToolsActivity.this, departure_course.split("：")[0], " ");
                                    }
                                } else {
                                    ToastUtil.showLongToast(getApplicationContext(), "提前30分钟允许进入教室");
                                }
                            }
                        } else if (s.equals("大于")) {
                            String interval = getInterval(start_call, str);
                            if (!TextUtils.isEmpty(interval)) {
                                String[] split = interval.split(",");//分割后的的数组
                                int day = Integer.parseInt(split[0]);
                                int hours = Integer.parseInt(split[1]);
                                int seconds = Integer.parseInt(split[2]);
                                //距上课不超过30分钟才能进入
                                if (day <= 0 && hours <= 0 && seconds <= 30 && seconds > 0) {//如果上课时间天，小时 返回满足条件
                                    if (departure_course.split("：").length > 1) {
                                        startClasstool(ClassToolsActivity.this, departure_course.split("：")[0], departure_course.split("：")[1]);
                                    } else {
                                        startClasstool(ClassToolsActivity.this, departure_course.split("：")[0], " ");
                                    }
                                } else {
                                    ToastUtil.showLongToast(getApplicationContext(), "提前30分钟允许进入教室");
                                }
                            }
                        }
                        // All three comparison outcomes end here, clearing the loading dialog and
                        // any leftover alert. An exception earlier in the try skips this step and
                        // is only printed.
                        DialogUtil.dismissProgressDialog();
                        if (null != mAlertDialog) {
                            mAlertDialog.dismiss();
                            mAlertDialog = null;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    //取消请求
                    //1.先调用百度，然后在做取消
                    String interval = ClassToolsActivity.getInterval(start_call, (String) msg.obj);
                    try {
                        String[] split = interval.split(",");//分割后的的数组
                        // Cancelling needs at least three hours' notice: either one or more whole
                        // days ahead, or less than a day ahead with three or more hours. Example:
                        // 0,3,10 cancels, 0,2,50 shows the toast, and a lesson that has already
                        // begun gives zero or negative parts and is refused.
                        if (Integer.parseInt(split[0]) > 0) {
                            loadData(Clid);
                        } else if (Integer.parseInt(split[0]) == 0 && Integer.parseInt(split[1]) >= 3) {
                            loadData(Clid);
                        } else {
                            ToastUtil.showLongToast(getApplicationContext(), "该课程不能取消");
                        }

                    } catch (Exception e) {
                    }
                    break;
                // Reached when the entry flow's time fetch came back empty; it clears the dialogs
                // the same way a finished entry check does.
                case -1:
                    DialogUtil.dismissProgressDialog();
                    ToastUtil.showLongToast(getApplicationContext(), "数据发生异常，请稍后再试！");
                    if (null != mAlertDialog) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                    break;
                case -2:
                    break;
                case -3:
                    // The cancel flow's time fetch came back empty, so no cancel request is sent.
                    ToastUtil.showLongToast(getApplicationContext(), "请检查网络您的网络或稍后再试。");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Flow container that receives one tag view per ListSub entry in onSuccess.
     */
    FixGridLayout layout;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Clid = getIntent().getStringExtra("Clid");
        //老师性别
        sex = getIntent().getIntExtra("sex", 0);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_activity_class_tools);
        // From Lollipop on, the layout extends under a transparent status bar; on KitKat the
        // translucent-status flag has a similar effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        layout = (FixGridLayout) findViewById(R.id.linLayout_tag);

        initViews();
        initEvents();
        // Starts the detail request; the reply arrives later through the cached callback and
        // onSuccess.
        loadData();//加载课程详情信息
    }

    @Override
    protected void initViews() {
        RoundImageView view = (RoundImageView) findView(R.id.head);
        // sex % 2 indexes the two drawables: 0, which is also the default when the extra is
        // missing, gives the first (woman) avatar, and 1 gives the second (man) avatar.
        view.setImageResource(new int[]{R.drawable.tutor_woman, R.drawable.tutor_man}[sex % 2]);

        //小学版这里的字体设置成白色
        TitleBarView view_title_bar = (TitleBarView) findViewById(R.id.view_title_bar);
        view_title_bar.setleftImgButtonOnClick(this);
        view_title_bar.findViewById(R.id.title_left_activity_back)
                .setBackgroundResource(R.drawable.backwhite);
        view_title_bar.setTitle(getString(R.string.title_class_tool));
        view_title_bar.setTitleTextcolor(Color.WHITE);
        view_title_bar.findViewById(R.id.titlebar).setBackground(null);
        // The top padding keeps the title bar clear of the status bar, which the full-screen
        // layout flags let content draw under.
        view_title_bar.setPadding(0, (int) getResources().getDimension(R.dimen.activity_vertical_margin), 0, 0);

        mcouser_room = findViewById(R.id.btn_course_room);
        mImageView = findViewById(R.id.call_phone);
        mcouser_cancel = findViewById(R.id.btn_course_cancel);

        // 加载数据之后在使用
        mcouser_room.setEnabled(false);
        // The detail reply enables both buttons again at the end of onSuccess; before then datas
        // is null, and the handler would fail when it reads it.
        mcouser_cancel.setEnabled(false);

        //复制上课账号
        toCopy = findView(R.id.toCopy);
        // Copies account, which stays null until the detail reply sets it, so a tap before that
        // shows the empty-content toast.
        toCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(account);
            }
        });
    }

    View toCopy;
    String account;

    /**
     * Puts content on the clipboard as plain text; null or empty content stops early with a toast.
     * Debug builds echo the copied text in the toast and release builds only confirm the copy, and
     * any failure is logged, not shown.
     */
    public void copy(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showLongToast(getApplicationContext() , "复制的内容为空哦~");
            return;
        }
        try {
            ClipboardManager copy = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setPrimaryClip(ClipData.newPlainText("text", content));
            if (BaseApp.isDebug) {
                ToastUtil.showLongToastDebug(this, "复制成功！" + content);
            } else {
                ToastUtil.showLongToast(getApplicationContext() , "复制成功！");
            }
            MyLogUtil.e( "复制成功！" + content);
        } catch (Exception e) {
            MyLogUtil.e( e);
        }
    }

    @Override
    protected void initEvents() {
        // Tapping posts an UpdateClassWay request through HttpReques with action 2, whose reply
        // onSuccess only logs and uses to close the progress dialog. The tap then shows the advice
        // dialog, and the time check starts only when that dialog's button is pressed.
        mcouser_room.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "https://api.school.example/ECI/waijiao/course_base.ashx?AppKey=YOUR_APP_KEY&Action=%1$s&clid=%2$s";
                HttpReques.getInstance(getApplicationContext()).setXHttpRequesListener(ClassToolsActivity.this);
                HttpReques.getInstance(getApplicationContext()).getHttps(String.format(url, "UpdateClassWay", Clid), 2);
                SimpleSyvotixDialog.getInstance()
                        .setType(1)
                        .setTitle("建议用电脑端上课")
                        .setBody("1.网络差会影响上课质量\n2.手机性能不足\n3.电脑端比手机上课更好沟通")
                        .setSingleButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Network access has to stay off the main thread, so the time is
                                // fetched on a new thread and handed back by message. The time
                                // comes from the website's response, not from the device clock.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String str = TimeUtil.getWebsiteDatetime("http://www.baidu.com");
                                        if (!TextUtils.isEmpty(str)) {
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = str;
                                            handler.sendMessage(message);
                                        } else {
                                            Message message = new Message();
                                            message.what = -1;
                                            handler.sendMessage(message);
                                        }
                                    }
                                }).start();
                            }
                        }).show(getSupportFragmentManager(), "");
                // The progress dialog appears at once, while the advice dialog is still waiting;
                // if an earlier request created it, it is reused.
                if (mProgressDialog == null) {
                    mProgressDialog = U_Dialog.instant().showProgress(ClassToolsActivity.this, true);
                } else {
                    mProgressDialog.show();
                }
            }

        });
        mcouser_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming starts the same website time fetch as entry but posts code 2, or -3
                // on failure; the three-hour rule is applied in the handler, not here.
                SimpleSyvotixDialog.getInstance()
                        .setTitle("您确认取消课程吗？")
                        .setBody("课前3小时内不能取消哦")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String str = TimeUtil.getWebsiteDatetime("http://www.baidu.com");
                                        if (!TextUtils.isEmpty(str)) {
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = str;
                                            handler.sendMessage(message);
                                        } else {
                                            Message message = new Message();
                                            message.what = -3;
                                            handler.sendMessage(message);
                                        }
                                    }
                                }).start();
                            }
                        }).show(getSupportFragmentManager(), "");
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; on a device with no dialer the exception becomes a toast.
                Uri uri = Uri.parse("tel:400-000-0000");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showLongToast(ClassToolsActivity.this, "抱歉，拨号应用出错");
                }
            }
        });
    }

    //----------点击进入教室---------
    void startClasstool(final Activity mActitity, String name, String userName) {
        // Branches on substrings of the tool name from class_tool, tested in order, so a name
        // containing more than one marker takes the first branch, and a name matching none does
        // nothing. The first and third branches check that the matching package is installed, the
        // second checks that the account is non-empty, and a missing tool is reported with a
        // toast.
        if (name.contains("QQ")) {
            if (ApplLaunchUtil.isAppInstalled(this, "com.tencent.mobileqq")) {
                try {
                    ApplLaunchUtil.getInstance().isAppQQ(mActitity, userName);
                } catch (Exception e) {
                    ToastUtil.showLongToast(mActitity, "检测您未安装," + name + "工具");
                }
            } else {
                ToastUtil.showLongToast(mActitity, "检测您未安装," + name + "工具");
            }
        } else if (name.contains("E-ClassRoom")) {
            if(!userName.isEmpty()) {
                // Passes the name from Constants.Extra.getUserKouYuName together with the account
                // part of class_tool.
                ApplLaunchUtil.getInstance().launchClassroomWithNameAndPassword(mActitity, Constants.Extra.getUserKouYuName(), userName);
            }else{
                ToastUtil.showLongToast(mActitity,"上课参数有误，请联系客户");
            }
        } else if (name.contains("Skype")) {
            if (ApplLaunchUtil.isAppInstalled(this, "com.skype.raider")) {
                ApplLaunchUtil.getInstance().isAppSkypeMainPage(mActitity, userName);
            } else {
                ToastUtil.showLongToast(mActitity, "检测您未安装," + name + "工具");
                String title = "检测未安装Skype有以下原因:\n1、设备未安装Skype.\n2、设备已安装但不是官方提供正版Skype.";
                // Besides the toast, shows a dialog whose DownloadSkype listener opens a download
                // link.
                AlertDialog showDialog = DialogUtil.showCourseDialog(this, title, "稍后下载", "现在下载", new DownloadSkype());
                showDialog.show();
            }
        }
    }

    /**
     * Dialog listener that opens a download link with ACTION_VIEW; if no app can handle the link,
     * the exception is only printed. It ignores which button was pressed.
     */
    private class DownloadSkype implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Uri uri = Uri.parse("https://shouji.360tpcdn.com/160517/6c96bc3506d84f4c23c2741064772e12/com.skype.raider_102892230.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //-------两者时间相减的天数、小时、分钟------------
    static String getInterval(String start, String end) {
        // Returns the lesson time minus the second time as days,hours,minutes, or null if either
        // string fails to parse. Each part is truncated toward zero, so all three share the sign
        // of the difference. Example: 10:00 against 06:45 on the same day is 11,700,000 ms, giving
        // 0,3,15; a lesson two days later at 09:00 against 08:00 today gives 2,1,0.
        String strMinutes = null;
        String strHours = null;
        String strDay = null;
        DateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d_start = SDF.parse(start);//上课时间
            Date d_end = SDF.parse(end);
            //计算出时间差
            long diff = d_start.getTime() - d_end.getTime();//时间差的毫秒数
            // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int, so the int constant does
            // not overflow before it is widened against the long diff.
            long days = diff / (24 * 60 * 60 * 1000);//计算差多少天

            //计算差多少小时
            long hours = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            //计算差多少分钟
            long minutes = (diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) / (60 * 1000);
            strDay = "" + days;//天数
            strHours = "" + hours;//小时
            strMinutes = "" + minutes;//分钟
            StringBuilder sb = new StringBuilder();
            sb.append(strDay + ",");
            sb.append(strHours + ",");
            sb.append(strMinutes);
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    //--------与上课时间进行比较------
    private static String compareToDateTime(String start, String end) {

        // Both calendars start at the current time, so a string that fails to parse leaves its
        // side at about now. Since the pattern has no seconds, the comparison works to the minute.
        String dateFormat = "yyyy-MM-dd HH:mm";
        DateFormat sdf = new SimpleDateFormat(dateFormat);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(sdf.parse(start)); //上课时间
            c2.setTime(sdf.parse(end)); //百度时间
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }
        // 小于 means the lesson time is before the second time, so the lesson has begun; 大于 means it
        // is still ahead.
        int result = c1.compareTo(c2);
        if (result == 0) {
            System.out.println("c1相等c2");
            return "相等";
        } else if (result < 0) {
            System.out.println("c1小于c2");
            return "小于";
        } else {
            System.out.println("c1大于c2");
            return "大于";
        }
    }

    //-------------------------接口获取数据--------------------------
    @Override
    public void onSuccess(String response, int action) {

        try {
            MyLogUtil.e( response);
            // Action 0 is the lesson detail reply from loadData and action 1 a cancel result; any
            // other action is only logged before the finally block runs.
            if (action == 0) {
                Map<?, ?> map = JsonUtil.jsonToMap(response);
                // The cast chain needs code to be a JSON number parsed as a Double; anything else
                // throws and falls to the outer catch's error toast.
                int code = (int) (double) (Double) map.get("code");
                if (code == 0) {
                    datas = (Map<String, Object>) map.get("data");
                    TextView tv_course_name = (TextView) findViewById(R.id.tv_course_name);
                    tv_course_name.setText(datas.get("TName") == null ? "" : datas.get("TName").toString());
                    TextView tv_course_id = (TextView) findViewById(R.id.tv_course_id);
                    // CLID must also be a Double; if it is missing this line throws, and the
                    // labels after it and the button enabling are skipped.
                    tv_course_id.setText("课程序号：" + (int) (double) (Double) datas.get("CLID"));
                    RatingBar ratingbar = (RatingBar) findViewById(R.id.course_ratingbar);
                    Object score = datas.get("Score");
                    // Score is read through its string form, so both a number such as 4.0 and a
                    // string such as 4.5 are accepted; a missing or empty score leaves the bar
                    // unchanged.
                    if (score != null && !TextUtils.isEmpty(score.toString()))
                        ratingbar.setRating(Float.valueOf(score.toString()));
                    TextView tv_course_time = (TextView) findViewById(R.id.tv_course_time);
                    tv_course_time.setText("上课时间：" + datas.get("classtime"));
                    String departure_course = datas.get("class_tool") == null ? "" : datas.get("class_tool").toString();

                    // The inner try stops a class_tool without a full-width colon from aborting
                    // the rest: the tool label is still set, and account keeps its earlier value
                    // when index 1 is missing.
                    try {


                        TextView tv_course_tools = (TextView) findViewById(R.id.tv_course_tools);
                        tv_course_tools.setText("上课工具：" + departure_course.split("：")[0]);
                        TextView tv_course_password = (TextView) findViewById(R.id.tv_course_password);
                        String x = departure_course.split("：")[1].trim();
                        account = x;
                        tv_course_password.setText("上课账号：" + x);
                    } catch (Exception e) {

                    }
                    //给TextView 标签赋值
                    if (datas.get("ListSub") != null && !datas.get("ListSub").toString().isEmpty()) {
                        // ListSub is a comma-separated list; each entry becomes a white 16sp label
                        // in its own background wrapper, appended to layout.
                        String sublable = datas.get("ListSub").toString();
                        String[] strings = sublable.split(",");
                        for (int i = 0; i < strings.length; i++) {
                            RelativeLayout relativeLayout = new RelativeLayout(this);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            relativeLayout.setLayoutParams(lp);
                            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // These margins and the padding below are raw pixels, not dp.
                            relParams.leftMargin = 10;
                            relParams.rightMargin = 10;
                            relativeLayout.setBackgroundResource(R.drawable.class_course_bg);

                            TextView tv = new TextView(this);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            tv.setText(strings[i]);
                            tv.setPadding(0, 8, 0, 8);
                            tv.setTextColor(getResources().getColor(R.color.google_white));
                            tv.setLayoutParams(relParams);
                            relativeLayout.addView(tv);
                            layout.addView(relativeLayout);
                        }
                    }
                    // Reached only when every read above succeeded; enabling the buttons here is
                    // what lets the handler rely on datas.
                    mcouser_room.setEnabled(true);
                    mcouser_cancel.setEnabled(true);
                } else {
                    ToastUtil.showLongToast(getApplicationContext(), (String) map.get("msg"));

                }
            } else if (action == 1) {
                Map<?, ?> map = JsonUtil.jsonToMap(response);
                // Code 0 means the cancel went through; any other code shows the server's msg as a
                // toast.
                int code = (int) (double) (Double) map.get("code");
                String msg = (String) map.get("msg");
                if (code == 0) {
                    cancelCourseSucceed();
                } else {
                    ToastUtil.showToast(getApplicationContext(), msg);
                }
            }

        } catch (Exception e) {
            ToastUtil.showLongToast(getApplicationContext(), "数据发生异常");
            e.printStackTrace();
        } finally {
            // Runs for every action, so the shared progress dialog closes after any reply; the
            // catch covers the case where the dialog was never created.
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Detail callback, created on the first loadData call and reused on later ones.
     */
    private CallBackForRetrofitChild cc;

    @Override
    public void loadData() {
        // A missing id or an id of 0 means no lesson was chosen, so no request is sent.
        if (!TextUtils.isEmpty(Clid) && !TextUtils.equals(Clid, "0")) {
            if (mProgressDialog == null) {
                mProgressDialog = U_Dialog.instant().showProgress(this, true);
            } else {
                mProgressDialog.show();
            }
            MyLogUtil.e( Clid);
            HashMap<String, String> map = new HashMap<>();
            map.put("CLID", String.valueOf(Clid));
            // The map is signed after the id is put, and the returned map replaces it.
            map = (HashMap<String, String>) URLUtils.addSign(map);
            if (cc == null) {
                cc = new CallBackForRetrofitChild<BaseResponse>(0) {

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse body = response.body();
                        if (body == null) {
                            try {
                                onFailur("Null ResponseBody");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LogUtils.e("---->>>>>>> Null ResponseBody");
                        } else {
                            // The body's string form goes to onSuccess with action 0, which parses
                            // it as JSON and needs its code and data fields.
                            ClassToolsActivity.this.onSuccess(body.toString(), 0);
                        }
                        // onEnd runs in both branches but only calls the empty hideLoading; after
                        // a reply, the progress dialog closes in onSuccess's finally.
                        onEnd();
                    }

                    @Override
                    public void cantRequest(int... code) {

                    }

                    @Override
                    public void onEnd() {
                        ClassToolsActivity.this.hideLoading();
                    }
                };
            }
            HttpUtil.postURLPrimarySchool("PrimarySchool_GetLessonDetail", map, cc);
        } else {
            ToastUtil.showLongToast(this, getString(R.string.choosecoursefirst));
        }
    }

    /**
     * Overload that cancels the lesson with the given id, using the same empty-or-0 guard. Success
     * ends in cancelCourseSucceed whether the callback reports it as a string or as empty data,
     * and onEnd closes the progress dialog.
     */
    public void loadData(String id) {
        if (!TextUtils.isEmpty(id) && !TextUtils.equals(id, "0")) {
            if (mProgressDialog == null) {
                mProgressDialog = U_Dialog.instant().showProgress(this, true);
            } else {
                mProgressDialog.show();
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("clid", "" + id);
            map = (HashMap<String, String>) URLUtils.addSign(map);
            HttpUtil.postURLPrimarySchool("PrimarySchool_CancelCourse", map, new CallBackForRetrofitChild(0) {
                @Override
                public void cantRequest(int... code) {
                }

                @Override
                public void onEnd() {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onSucceedString(String obj) {
                    onNullData();
                }

                @Override
                public void onElseCode(int code, String desc) {
                    // Code -7 with a wrong-password description offers the re-login dialog; the
                    // description is shown as a toast in every case.
                    if (code == -7 && desc.contains("密码错误")) {
                        LoginLoseDialog();
                    }
                    ToastUtil.showLongToast(ClassToolsActivity.this, desc);
                }

                @Override
                public void onFailur(String... desc) {
                    super.onFailur(desc);
                    com.syvotix.common.util.ToastUtil.showLongToast(R.string.neterrplz);
                }

                @Override
                public void onNullData() {
                    cancelCourseSucceed();
                }
            });
        } else {
            ToastUtil.showLongToast(this, getString(R.string.choosecoursefirst));
        }
    }

    public void LoginLoseDialog() {
        // Non-cancelable dialog. Its ok button sets uid, coid and Uc_Uid to 0, sets open in
        // setting_info, starts LoginActivity and then closes all activities; its cancel button
        // only closes the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.errpwwhencourse);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SPUtil spUtil = SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE);
                spUtil.putSPValue("uid", 0);
                U_SP.saveOrUpdateInt("coid", 0);
                spUtil.putSPValue("Uc_Uid", 0);
                spUtil = SPUtil.getSpUtil("setting_info", Context.MODE_PRIVATE);
                spUtil.putSPValue("open", true);

                startActivity(new Intent(ClassToolsActivity.this, LoginActivity.class));
                BaseApp.finishAllActivities();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void cancelCourseSucceed() {
        //标记取消成功
        ForeignteachersFragment.preSucceed = true;
        // The static flag is set for ForeignteachersFragment to read, and nothing here resets it;
        // confirming the dialog runs CancelDialogSuccess, which finishes this activity, while a
        // failure to show it is only printed and leaves the activity open.
        AlertDialog dialog = DialogUtil.showCaneclDialog(this, "取消成功", "是", new CancelDialogSuccess());
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class CancelDialogSuccess implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    @Override
    public void onError(int action) {
        // Dismisses the shared dialog on any request error; the catch covers the case where it was
        // never created.
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    public void isTransparent(boolean transparent) {
    }

    @Override
    public void showLoading() {
    }

    /**
     * Called from the detail callback's onEnd but does nothing; the progress dialog is closed
     * elsewhere, in onSuccess's finally block.
     */
    @Override
    public void hideLoading() {
    }
}
