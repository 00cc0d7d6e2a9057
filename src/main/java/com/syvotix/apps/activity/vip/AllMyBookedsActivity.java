/*
 * Shows the lessons booked for the current course over the next two weeks in a RecyclerView.
 * initViews issues the request, and the reusable callback fills the shared mClassRecents list.
 * When the call ends, the callback refreshes or creates the adapter over that same list and hides
 * the progress dialog. A failed request sets again, so the next onResume loads again; onResume
 * also reloads when ForeignteachersFragment.preSucceed is set. Date strings computed in
 * getLayoutId set both the request range and the today and tomorrow labels.
 */
package com.syvotix.apps.activity.vip;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.activity.BaseActivityy;
import com.syvotix.apps.activity.table.DateUtil;
import com.syvotix.apps.activity.table.Lesson;
import com.syvotix.apps.activity.table.LessonData;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.utils.U_Dialog;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllMyBookedsActivity extends BaseActivityy {
    /**
     * Backing list for the adapter; it is cleared and refilled in place, never replaced, so the
     * adapter always sees the current contents.
     */
    List<Lesson> mClassRecents = new ArrayList<>();
    BaseAdapter mAdapterForbookeds;
    RecyclerView recyclerViewnomorethanthreebooks;
    String today, endtime, tomorrow;
    ProgressDialog mProgressDialog;
    private CallBackForRetrofitChild c;
    /**
     * Avatar images: index 0 for sex 0, index 1 for any other value.
     */
    final int[] head = {R.drawable.tutor_woman, R.drawable.tutor_man};
    /**
     * Set when a request fails and cleared on success or empty data; onResume checks it to retry.
     */
    private boolean again;

    @Override
    protected void onResume() {
        if (again || ForeignteachersFragment.preSucceed)
            getAllbookedClasses();
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        // Dates as yyyy-MM-dd: today, today plus 14 days as the range end, and tomorrow. The
        // request and the row labels read these, so they must be set before any load or row
        // binding.
        today = DateUtil.getNextNday(0, "yyyy-MM-dd");
        endtime = DateUtil.getNextNday(14, "yyyy-MM-dd");
        tomorrow = DateUtil.getNextNday(1, "yyyy-MM-dd");
        return R.layout.activity_allmybookeds;
    }

    @Override
    protected void initViews() {
        recyclerViewnomorethanthreebooks = (RecyclerView) findView(R.id.recyclerViewnomorethanthreebooks);
        recyclerViewnomorethanthreebooks.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewnomorethanthreebooks.setHasFixedSize(true);
        getAllbookedClasses();
    }

    /**
     * 获取两周内所有预约的课程
     */
    private void getAllbookedClasses() {
        // Without a chosen course (coid 0), no request is sent and the user is asked to pick one
        // first.
        if (BaseApp.coid == 0) {
            showLongToast(getString(R.string.choosepckfirst));
            return;
        }
        // The dialog is created once and shown again on later loads.
        if (mProgressDialog == null)
            mProgressDialog = U_Dialog.instant().showProgress(this, true);
        else mProgressDialog.show();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("COID", String.valueOf(BaseApp.getCoid()));
        maps.put("Start", today);
        maps.put("End", endtime);
        final long startTime = System.currentTimeMillis();
        // The signed map is cast back to HashMap, so addSign has to return that type.
        maps = (HashMap<String, String>) URLUtils.addSign(maps);
        // The callback is built only once and reused by every later load.
        if (c == null)
            c = new CallBackForRetrofitChild<LessonData>(0) {

                protected void onFailur() {
                    again = true;
                    showLongToast(R.string.neterrplz);
                    LogUtils.e("超时时间" + (System.currentTimeMillis() - startTime));
                }

                @Override
                public void onFailur(String... errMsg) {
                    onFailur();
                    LogUtils.e("超时时间" + (System.currentTimeMillis() - startTime));
                }

                @Override
                public void onSucceed(LessonData data) {
                    try {
                        // A null payload or null list throws inside the try and is handled like an
                        // empty result.
                        if (data.class_list.isEmpty()) {
                            onNullData();
                        } else {
                            // Replaces the old rows with the new ones and clears the retry flag.
                            if (!mClassRecents.isEmpty()) mClassRecents.clear();
                            mClassRecents.addAll(data.class_list);
                            again = false;
                        }
                    } catch (Exception e) {
                        onNullData();
                    }
                }

                protected void dismissProgress() {
                    // Refreshes the list before hiding the dialog; a failure to dismiss is
                    // ignored.
                    notifyAllbookeds();
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onEnd() {
                    dismissProgress();
                }

                @Override
                public void onNullData() {
                    again = false;
                    // Empty data still clears stale rows, so the refresh in dismissProgress then
                    // shows an empty list.
                    if (!mClassRecents.isEmpty()) mClassRecents.clear();
                    showLongToast(R.string.nodataelsenow);
                }

                @Override
                public void cantRequest(int... telln) {
                }
            };
        HttpUtil.postKYX("GetLessonTimeList", maps, c);
    }

    private void notifyAllbookeds() {
        // The adapter is created on the first refresh and bound to mClassRecents; later refreshes
        // only notify it.
        if (mAdapterForbookeds != null) mAdapterForbookeds.notifyDataSetChanged();
        else
        recyclerViewnomorethanthreebooks.setAdapter(mAdapterForbookeds =
                new BaseAdapter<Lesson>(R.layout.item_threebooksandcommandteacher, mClassRecents, this) {

                    @Override
                    protected void convert(ViewHolder holder, final Lesson item, int position) {
                        holder.setVisibility(R.id.score, View.GONE);
                        holder.setVisibility(R.id.classTool, View.VISIBLE);
                        ((TextView) holder.getView(R.id.toClass)).setText("上课");
                        // Tapping a row opens ClassToolsActivity with the lesson id as a string
                        // and the tutor sex as an int.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(AllMyBookedsActivity.this, ClassToolsActivity.class);
                                intent.putExtra("Clid", String.valueOf(item.clid));
                                intent.putExtra("sex", item.sex);
                                startActivity(intent);
                            }
                        });
                        // start and end are expected as yyyy-MM-dd HH:mm…; substring(11, 16) takes
                        // HH:mm, so a shorter string throws. Lessons today or tomorrow get a word
                        // label, and other lessons show the full start date and time.
                        if (item.start.contains(today)) {
                            holder.setText(R.id.goodsubjectsortime, "上课时间：今天 " + item.start.substring(11, 16) + " - " + item.end.substring(11, 16));
                        } else if (item.start.contains(tomorrow)) {
                            holder.setText(R.id.goodsubjectsortime, "上课时间：明天 " + item.start.substring(11, 16) + " - " + item.end.substring(11, 16));
                        } else
                            holder.setText(R.id.goodsubjectsortime, "上课时间:" + item.start.substring(0, 16) + " - " + item.end.substring(11, 16));
                        ((RoundImageView) holder.getView(R.id.head)).setImageResource(head[item.sex == 0 ? 0 : 1]);
                        try {
                            // An empty or null fullname shows the placeholder text instead.
                            holder.setText(R.id.name, TextUtils.isEmpty(item.fullname) ? "unkown" : item.fullname);
                        } catch (Exception e) {
                        }
                        try {
                            holder.setText(R.id.classTool, "上课工具：" + item.tools);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText(R.string.mybooks);
    }
}
