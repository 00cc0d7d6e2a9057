/*
 * Shows the two fixed course rows of the home screen: today's courses and other courses. Each row
 * holds a nested list filled by a HomeAdapterChild, built from its course list and a matching list
 * of Time entries. addTimeLists builds those Time entries from each course's ClassTime. A handler
 * can rewrite the entries once a second while any interval stays positive. Callers change the
 * course lists with addItemGroup and addItemChild, and change the time lists with addItemTimeData.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.member.bean.HomeToday;
import com.syvotix.apps.member.bean.Time;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.TimeUtil;
import com.syvotix.learnadulteninhand.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 首页adapter
 */
@Deprecated
public class HomeAdapter extends BaseAdapter {
    /**
     * Courses for row 0 (group) and row 1 (child). The constructor stores the caller's lists by
     * reference, so addItemGroup and addItemChild also change the caller's lists.
     */
    private List<HomeToday> group;
    private List<HomeToday> child;
    private Activity mContext;
    /**
     * The length of two fixes getCount, so the outer list always has exactly these two rows,
     * labelled by index.
     */
    private String[] groups = {"今天的课", "其他课程"};

    /**
     * Built by addTimeLists with one entry per course, in the order the courses were passed. Each
     * list is handed by reference to a HomeAdapterChild, so tick updates change the same Time
     * objects it holds.
     */
    List<Time> timeGroups = new ArrayList<Time>();
    List<Time> timeChilds = new ArrayList<Time>();
    /**
     * Message what 1 refreshes timeGroups and what 2 refreshes timeChilds. The what value is
     * passed through as index, so each list reschedules only its own tick.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handlerTimeNotify(timeGroups, 1);
                    break;
                case 2:
                    handlerTimeNotify(timeChilds, 2);
                    break;

            }
        }
    };

    /**
     * 刷新时间
     */
    private void handlerTimeNotify(List<Time> list, int index) {
        // Each entry whose TimeUtil interval is positive has its data replaced by the formatted
        // interval. The list is then redrawn, and the same message is sent again one second later
        // only if at least one entry changed, so the ticking stops once no interval is positive.
        boolean isSendTask = false;
        for (int i = 0; i < list.size(); i++) {
            Time time = list.get(i);
            int iTime = TimeUtil.getTimeInterval1(time.getData());
            if (iTime > 0) {
                time.setData(getStandardTime(iTime));
                isSendTask = true;
            }
        }
        notifyDataSetChanged();
        if (isSendTask) {
            mHandler.sendEmptyMessageDelayed(index, 1000);
        }
    }

    /**
     * Turns a count of seconds into a "yyyy-MM-dd HH:mm:ss" string. For example, 60 gives
     * "1970-01-01 08:01:00".
     */
    public static String getStandardTime(long atime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        Date d = new Date(0);
        // Adds eight hours to the epoch-based instant; because the formatter is fixed to GMT+0,
        // that shift shows directly in the text.
        d.setTime(atime * 1000 + 3600 * 8 * 1000);
        String rs = sdf.format(d);

        return sdf.format(d);
    }

    public HomeAdapter(Activity context, List<HomeToday> group,
                       List<HomeToday> child) {
        this.group = group;
        mContext = context;
        this.child = child;
        // The time lists are seeded from the same lists that back the rows, so the indexes of
        // courses and Time entries start in step.
        addTimeLists(group, child);
    }

    @Override
    public int getCount() {
        return groups.length;
    }

    @Override
    public Object getItem(int arg0) {
        return groups[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_course_list, null, false);
            holder.mtvNumber = (TextView) view.findViewById(R.id.course_tv);
            holder.mtvNone = (TextView) view.findViewById(R.id.course_none_tv);
            holder.listView = (ListView) view.findViewById(R.id.listView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (groups != null) {
            holder.mtvNumber.setText(groups[arg0]);
        }
        if (holder.listView != null) {
            if (arg0 == 0) {
                if (group == null || group.isEmpty()) {
                    holder.mtvNone.setText("暂无订课信息.");
                    holder.mtvNone.setBackgroundResource(R.drawable.textview_stroke);
                    holder.mtvNone.setVisibility(View.VISIBLE);
                    holder.listView.setAdapter(null);
                } else {
                    holder.mtvNone.setVisibility(View.GONE);
                    // A new child adapter is created on every bind, so the nested list always
                    // reflects the current course list and time list.
                    HomeAdapterChild ada = new HomeAdapterChild(mContext, group, timeGroups);
                    holder.listView.setAdapter(ada);
                    MyLogUtil.e("timeGroups=" + timeGroups.size());
                }

            } else {
                if (child == null || child.isEmpty()) {
                    holder.mtvNone.setText("暂无订课信息.");
                    holder.mtvNone.setVisibility(View.VISIBLE);
                    holder.listView.setAdapter(null);
                } else {
                    holder.mtvNone.setVisibility(View.GONE);
                    MyLogUtil.e("timeChilds=" + timeChilds.size());
                    HomeAdapterChild ada = new HomeAdapterChild(mContext, child, timeChilds);
                    holder.listView.setAdapter(ada);
                }
            }
        }
        return view;
    }

    private class ViewHolder {
        TextView mtvNumber;
        TextView mtvNone;
        ListView listView;
    }

    /**
     * When flag is true the list is cleared first, even if homeList is empty. Neither method
     * redraws or touches the time lists, so callers pair them with addItemTimeData and
     * notifyDataSetChanged.
     */
    public void addItemGroup(List<HomeToday> homeList, boolean flag) {
        if (flag) {
            group.clear();
        }
        if (homeList.size() == 0) {
            return;
        }
        for (int i = 0; i < homeList.size(); i++) {
            group.add(homeList.get(i));
        }
    }

    public void addItemChild(List<HomeToday> homeList, boolean flag) {
        if (flag) {
            child.clear();
        }
        if (homeList.size() == 0)
            return;
        for (int i = 0; i < homeList.size(); i++) {
            child.add(homeList.get(i));
        }
    }

    public void addItemTimeData(List<HomeToday> homeTodayGroup,
                                List<HomeToday> homeTodayChild, boolean flag) {
        // Returns before any clearing when both inputs are empty, so flag true with two empty
        // lists keeps the old time entries.
        if (homeTodayGroup.size() == 0 && homeTodayChild.size() == 0) {
            return;
        }
        if (flag) {
            timeGroups.clear();
            timeChilds.clear();
        }
        addTimeLists(homeTodayGroup, homeTodayChild);
    }

    private void addTimeLists(List<HomeToday> homeTodayGroup,
                              List<HomeToday> children) {
        for (int i = 0; i < homeTodayGroup.size(); i++) {
            Time time = new Time();
            // Appends seconds to the course time, turning "HH:mm" into "HH:mm:ss", so the Time
            // data matches the format getStandardTime writes.
            String classTime = homeTodayGroup.get(i).ClassTime + ":00";
            time.setData(classTime);
            timeGroups.add(time);
        }

        for (int i = 0; i < children.size(); i++) {
            Time time = new Time();
            String classTime = children.get(i).ClassTime + ":00";
            time.setData(classTime);
            timeChilds.add(time);
        }
    }
}
