/*
 * Binds one row per course, showing its number, teacher, time and tool, a state label chosen by
 * ClassProgress, and a cancel button shown unless AllowCancel is 0. Tapping the state label opens
 * a blocking progress dialog and fetches a remote date-time on a background thread. The result
 * goes to the main-thread handler, which compares it with ClassTime and then starts the class tool
 * or shows a toast. The cancel button confirms in a dialog, then loadData posts a cancel request;
 * on success the course is marked ClassProgress 10 and redrawn. The fields tool, positions and
 * progressDialog are shared by all rows, so the latest tap decides which course the next network
 * result applies to.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.member.bean.HomeToday;
import com.syvotix.apps.member.bean.Time;
import com.syvotix.apps.utils.ApplLaunchUtil;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.JsonUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.TimeUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表
 */
@Deprecated
public class HomeAdapterChild extends BaseAdapter implements HttpReques.XHttpReques {
    private List<HomeToday> child;
    private Activity mContext;
    /**
     * Shared by reference with the parent adapter; getView never reads it, and only addItemGroup
     * appends to it.
     */
    private List<Time> times = new ArrayList<Time>();
    /**
     * Written only by getTime, as minutes to a reminder minus the reminder lead, and read nowhere
     * else here.
     */
    private int time = 0;// 预留时间
    /**
     * Copied from the tapped row's tool label when the state is tapped, including its "上课工具: "
     * prefix. startClasstool matches it with contains, so the prefix does not matter.
     */
    private String tool;
    /**
     * Shown before the time fetch starts; both handler cases 1 and -1 dismiss it.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Index of the row whose cancel button was last tapped. The cancel callbacks read it when the
     * reply arrives, so it must still point to the same course in child by then.
     */
    private int positions;

    public HomeAdapterChild(Activity context, List<HomeToday> child,
                            List<Time> times) {
        this.mContext = context;
        this.child = child;
        this.times = times;
    }

    @Override
    public int getCount() {
        return child.size();
    }

    @Override
    public Object getItem(int arg0) {
        return child.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_course_child_list, null, false);
            holder.mtvNumber = (TextView) view
                    .findViewById(R.id.home_course_number);
            holder.mtvTeach = (TextView) view
                    .findViewById(R.id.home_course_teach);
            holder.mtvTime = (TextView) view
                    .findViewById(R.id.home_course_time_show);
            holder.mtvTool = (TextView) view.findViewById(R.id.home_course_tool);
            holder.mtvState = (TextView) view
                    .findViewById(R.id.home_course_state);
            holder.mbtnCanale = (TextView) view
                    .findViewById(R.id.home_course_cancel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Listeners are set again on every bind, so a recycled view always captures the current
        // position instead of a stale one.
        if (!child.isEmpty()) {
            if (child.get(position).AllowCancel == 0) {
                holder.mbtnCanale.setVisibility(View.GONE);
            } else {
                holder.mbtnCanale.setVisibility(View.VISIBLE);
            }
            holder.mtvNumber.setText("课程序号: " + child.get(position).CLID + "");
            holder.mtvTeach.setText("导师: " + child.get(position).TeachName
                    + "");

            holder.mtvTime.setText(child.get(position).ClassTime + "");
            holder.mtvTool.setText("上课工具: " + child.get(position).ClassTool + "");

            holder.mtvState.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Not cancelable, so the user cannot tap again until the handler dismisses the
                    // dialog.
                    progressDialog = ProgressDialog.show(
                            mContext, // context
                            null, // title
                            "Please wait...", // message
                            true, // indeterminate
                            false); // cancelable
                    tool = holder.mtvTool.getText().toString();
                    // The remote time is fetched off the main thread. Results return only through
                    // handler messages: what 1 carries the row index in arg1 and the time text in
                    // obj, and what -1 reports an empty result.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String webTime = TimeUtil
                                    .getWebsiteDatetime("http://www.baidu.com");
                            MyLogUtil.e("webTime" + webTime);
                            if (!TextUtils.isEmpty(webTime)) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.arg1 = position;
                                msg.obj = webTime;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = -1;
                                handler.sendMessage(msg);
                            }

                        }
                    }).start();
                }
            });
            {
                // ClassProgress picks the label, enabled state and colours: 0 and 10 disable the
                // label, while 1 and 2 keep it tappable. Value 10 also hides the cancel button,
                // which overrides the AllowCancel choice made above.
                if (child.get(position).ClassProgress == 0) {// 已结束
                    holder.mtvState.setText("课程结束");
                    holder.mtvState.setEnabled(false);
                    holder.mtvState.setBackgroundResource(R.color.white);
                    holder.mtvState.setTextColor(mContext.getResources()
                            .getColor(R.color.google_red));
                } else if (child.get(position).ClassProgress == 1) {// 未开始
                    holder.mtvState.setText("等待上课");
                    holder.mtvState.setEnabled(true);
                    holder.mtvState.setBackgroundResource(R.drawable.textview_stroke);
                    holder.mtvState.setTextColor(mContext.getResources()
                            .getColor(R.color.google_yellow));
                } else if (child.get(position).ClassProgress == 2) {// 上课中.
                    holder.mtvState.setText("正上课中");
                    holder.mtvState.setEnabled(true);
                    holder.mtvState.setBackgroundResource(R.drawable.textview_stroke);
                    holder.mtvState.setTextColor(mContext.getResources()
                            .getColor(R.color.green_color_a));
                } else if (child.get(position).ClassProgress == 10) {// 已经取消
                    holder.mtvState.setText("已经取消");
                    holder.mtvState.setEnabled(false);
                    holder.mtvState.setBackgroundResource(R.color.white);
                    holder.mtvState.setTextColor(mContext.getResources()
                            .getColor(R.color.google_red));
                    holder.mbtnCanale.setVisibility(View.GONE);

                }
                // Runs after the progress styling, so any non-empty ClassStatus replaces the label
                // text but keeps the colours and enabled state.
                if (!TextUtils.isEmpty(child.get(position).ClassStatus)) {
                    holder.mtvState.setText(child.get(position).ClassStatus);
                }
            }

            holder.mbtnCanale.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    positions = position;
                    DialogUtil.showCaneclDialog(mContext, null, "是否要取消上课时间吗  ?",
                            "是", new CancelDialog()).show();

                }
            });
        }
        return view;
    }

    private class ViewHolder {
        TextView mtvNumber;
        TextView mtvTeach;
        TextView mtvTime;
        TextView mtvTool;
        TextView mtvState;
        TextView mbtnCanale;
    }

    /**
     * getInterval returns "day,hour,minute" of ClassTime minus the remote time, and each branch
     * checks it against a window. Equal requires 0,0,0; earlier allows minutes from -30 to 0;
     * later allows minutes from 1 to 30 with zero days and hours. For example, class 20:30 with
     * remote 20:10 gives "0,0,20" and starts the tool, while remote 19:30 gives "0,1,0" and shows
     * the toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String str = compareToDateTime(child.get(msg.arg1).ClassTime,
                            (String) msg.obj);
                    if (str.equals("相等")) {// 相等
                        Object obj = getInterval(child.get(msg.arg1).ClassTime,
                                (String) msg.obj);
                        if (obj instanceof String) {
                            String[] arr = ((String) obj).split(",");
                            if (Integer.parseInt(arr[0]) == 0
                                    && Integer.parseInt(arr[1]) == 0
                                    && Integer.parseInt(arr[2]) == 0) {
                                startClasstool(mContext, tool,
                                        child.get(msg.arg1).PassWord);
                            } else {
                                ToastUtil.showLongToast(mContext,
                                        "提前30分钟允许进入教室");
                            }
                        }

                    } else if (str.equals("小于")) {// 小于（以前的）

                        // Uses Java division, which truncates toward zero. A class 15 minutes past
                        // gives -900000 ms, so day and hour are 0 and minute is -15, and the tool
                        // starts.
                        Object obj = getInterval(child.get(msg.arg1).ClassTime,
                                (String) msg.obj);
                        if (obj instanceof String) {
                            String[] arr = ((String) obj).split(",");
                            if (Integer.parseInt(arr[0]) == 0
                                    && Integer.parseInt(arr[1]) == 0
                                    && Integer.parseInt(arr[2]) >= -30
                                    && Integer.parseInt(arr[2]) <= 0) {
                                startClasstool(mContext, tool,
                                        child.get(msg.arg1).PassWord);
                            } else {
                                ToastUtil.showLongToast(mContext,
                                        "提前30分钟允许进入教室");
                            }
                        }
                    } else {// 大于（还没有开始）

                        Object obj = getInterval(child.get(msg.arg1).ClassTime,
                                (String) msg.obj);
                        // If getInterval returns null, no branch runs, so neither the tool nor a
                        // toast appears. The dialog is still dismissed below.
                        if (obj instanceof String) {
                            String[] arr = ((String) obj).split(",");
                            if (Integer.parseInt(arr[0]) <= 0
                                    && Integer.parseInt(arr[1]) <= 0
                                    && Integer.parseInt(arr[2]) <= 30
                                    && Integer.parseInt(arr[2]) > 0) {
                                startClasstool(mContext, tool,
                                        child.get(msg.arg1).PassWord);
                            } else {
                                ToastUtil.showLongToast(mContext,
                                        "提前30分钟允许进入教室");
                            }
                        }

                    }
                    progressDialog.dismiss();
                    break;
                case -1:
                    progressDialog.dismiss();
                    ToastUtil.showLongToast(mContext,
                            "数据发生异常，请稍后再试！");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 启动课堂工具
     */
    @SuppressWarnings("unused")
    void startClasstool(Activity mContext, String tool, String password) {

        // The first tool name found in the label picks the launcher, and each launcher needs a
        // non-empty password. An unknown tool or an empty password falls through to the
        // not-installed toast.
        if (tool.contains("QQ") && !password.isEmpty()) {
            ApplLaunchUtil.getInstance().isAppQQ(mContext, password);
        } else if (tool.contains("E-Classroom") && !password.isEmpty()) {
            ApplLaunchUtil.getInstance().launchClassroomWithNameAndPassword(
                    mContext, Constants.Extra.getUserKouYuName(), password);
        } else if (tool.contains("Skype") && !password.isEmpty()) {
            ApplLaunchUtil.getInstance().isAppSkypeMainPage(mContext, password);
        } else {
            ToastUtil.showLongToast(mContext, "检测您未安装," + tool + "请稍后再试。");
        }
    }

    /**
     * 比较时间大小
     */
    private static String compareToDateTime(String time, String cuttentTime) {
        // Parses both times to the minute and reports their order as one of three labels, which
        // the handler matches by string equality.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(time));
            c2.setTime(df.parse(cuttentTime));
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }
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

    /**
     * 获取两个时间的时间差（天,小时,分钟），解析失败返回 null
     */
    static String getInterval(String todayTime, String time) {
        Date today = null, data = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 创建一个格式化类f
        try {
            today = df.parse(todayTime);
            data = df.parse(time);

            // The total difference is split into whole days, then the remaining hours, then the
            // remaining minutes. For example, 1 day 2 hours 5 minutes, which is 93900000 ms, gives
            // "1,2,5". Any parse failure returns null.
            long getTime = today.getTime() - data.getTime();
            // 相减总时间
            long sub = 1000 * 60 * 60 * 24;
            // 获取总天数，包括小时和分钟。
            long day = getTime / sub;
            // 总小时数
            long hour = (long) (getTime - day * sub);
            sub = 1000 * 60 * 60;
            hour = hour / sub;
            sub = 1000 * 60;
            long munite = (long) (getTime - day * 1000 * 60 * 60 * 24 - hour
                    * 1000 * 60 * 60);
            munite = munite / sub;
            sub = 1000 * 60;

            return day + "," + hour + "," + munite + "";
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 倒计时
     */
    private void getTime(TextView tv) {
        int alarmtime = TimeUtil.getTimeInterval("2015-02-12 20:30");
        int alarmTimeQ = TimeUtil.getAlarmTiqian("准时提醒");
        time = alarmtime - alarmTimeQ;
    }

    /**
     * Appends courses and their Time entries as two separate lists without clearing, then redraws;
     * flag is not read.
     */
    public void addItemGroup(List<HomeToday> homeList, List<Time> homeTodayChild,
                             boolean flag) {
        if (homeList.size() < 0)
            return;
        for (int i = 0; i < homeList.size(); i++) {
            child.add(homeList.get(i));
        }
        for (int i = 0; i < homeTodayChild.size(); i++) {
            times.add(homeTodayChild.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Cancels the course at positions, which the cancel button set before showing the dialog.
     */
    private class CancelDialog implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            loadData(child.get(positions).CLID);
        }

    }

    public void loadData(int CLID) {
        HashMap params = new HashMap<>();
        params.put("clid", CLID + "");

        // The clid is sent as a string and signed with URLUtils.addSign before posting. Three
        // success callbacks set ClassProgress to 10, so the redraw shows "已经取消" with the cancel
        // button hidden.
        HttpUtil.postURLPrimarySchool("PrimarySchool_CancelCourse", (HashMap) URLUtils.addSign(params), new CallBackForRetrofitChild(0) {
            @Override
            protected void onSucceedString(String result) {
                ToastUtil.showToast(mContext, "取消成功");
                child.get(positions).ClassProgress = 10;
                notifyDataSetChanged();
            }

            @Override
            public void onElseCode(int code, String message) {
                // Other result codes go to the base callback's handling, with no toast added here.
                super.onElseCode(code, message);
            }

            @Override
            public void onNullData() {
                ToastUtil.showToast(mContext, "取消成功");
                child.get(positions).ClassProgress = 10;
                notifyDataSetChanged();
            }

            @Override
            public void onSucceed(Object response) {
                ToastUtil.showToast(mContext, "取消成功");
                child.get(positions).ClassProgress = 10;
                notifyDataSetChanged();
            }

            @Override
            public void cantRequest(int... params) {

            }

            @Override
            public void onFailur(String... message) {
                ToastUtil.showLongToast(mContext, "取消课程失败");
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void onSuccess(String json, int requstFlag) {
        // Reads the reply code as a Double and narrows it to int. Only 0 marks the course
        // cancelled; any other code shows the server's msg.
        Map<?, ?> map = JsonUtil.jsonToMap(json);
        int code = (int) (double) (Double) map.get("code");
        String msg = (String) map.get("msg");
        if (code == 0) {
            ToastUtil.showToast(mContext, "取消成功");
            child.get(positions).ClassProgress = 10;
            notifyDataSetChanged();
        } else {
            ToastUtil.showToast(mContext, msg);
        }


    }

    @Override
    public void onError(int requstFlag) {
        ToastUtil.showLongToast(mContext, "取消课程失败");
    }

}
