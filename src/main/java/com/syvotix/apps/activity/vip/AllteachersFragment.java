/*
 * Shows a list of tutors for the chosen package (BaseApp.coid) in a RecyclerView and opens class
 * booking or tutor details from each row. The host AllteachersActivity sets the mode. With
 * showBytime 0 the list follows the activity's selectedTime and is fetched again on resume or when
 * the fragment is shown again; otherwise it shows the recommended list. getTeachers picks the
 * request, mCallBackForRetrofitChild refills the shared mItemPreClasses list, and notifyTeachers
 * creates the adapter once and afterwards only refreshes it.
 */
package com.syvotix.apps.activity.vip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotix.apps.activity.PreClassActivity;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.VipUserIndex;
import com.syvotix.apps.fragment.Base_F;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllteachersFragment extends Base_F {
    AllteachersActivity mAllteachersActivity;
    /**
     * Last time label applied to the list. It is compared with the activity's selectedTime to
     * detect a change, and it starts as the all-time label, so no refetch happens until a
     * different time is chosen.
     */
    String selectedtimelast = "所有时间";
    private RecyclerView mListView;
    EditText inputtedsearchbyname;
    TextView toSearchTeachersbyname;
    /**
     * Avatar drawables indexed by sex: index 0 is the woman image and index 1 the man image.
     */
    final int[] head = {R.drawable.tutor_woman, R.drawable.tutor_man};
    TextView mButton;
    /**
     * Request name. It becomes the select-time action once a time is chosen, or
     * GetRecommendTutorList in recommend mode, and convert reads it again to pick which item
     * fields to show.
     */
    public String action = "PrimarySchool_GetTutorByOrder";
    public String start = "";

    @Override
    protected int getLayoutId() {
        // The host is cached here so its mode flags are available to every later callback; the
        // cast requires an AllteachersActivity host.
        mAllteachersActivity = (AllteachersActivity) mActivity;
        return R.layout.fragment_allteachers;
    }

    /**
     * Becomes true in onEnd. While it is false, an empty result (and, in debug, a failure) closes
     * the activity instead of showing an empty list.
     */
    public boolean notfirsttime;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only by-time mode reacts here: when the fragment becomes visible and the activity's time
        // differs from the last applied one, the label, the action and the list are all updated.
        if (!hidden && mAllteachersActivity.showBytime == 0) {
            if (!TextUtils.equals(selectedtimelast, mAllteachersActivity.selectedTime)) {
                selectedtimelast = mAllteachersActivity.selectedTime;
                mButton.setText(selectedtimelast);
                setActionOrstart();
                getTeachers();
            }
        }
        super.onHiddenChanged(hidden);
    }

    public void setActionOrstart() {
        if (!TextUtils.equals(action, "PrimarySchool_GetTutorsBySelectTime")) {
            action = "PrimarySchool_GetTutorsBySelectTime";
        }
    }

    @Override
    public void onResume() {
        // Same check as onHiddenChanged, covering a return from another activity.
        if (mAllteachersActivity.showBytime == 0) {
            if (!TextUtils.equals(selectedtimelast, mAllteachersActivity.selectedTime)) {
                selectedtimelast = mAllteachersActivity.selectedTime;
                mButton.setText(selectedtimelast);
                setActionOrstart();
                getTeachers();
            }
        }
        super.onResume();
    }

    @Override
    protected void afterViewCreated(View view, Bundle savedInstanceState) {
        mListView = (RecyclerView) f(R.id.category_gridview);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.setHasFixedSize(true);
        mButton = (TextView) f(R.id.title_activity_b);
        // By-time mode wires clicks for the time label and the panel toggle. Recommend mode hides
        // the toggle and switches to the recommend request before the first fetch.
        if (mAllteachersActivity.showBytime == 0) {
            initListener(mButton, f(R.id.title_activity_));
        } else {
            f(R.id.title_activity_).setVisibility(View.GONE);
            action = "GetRecommendTutorList";
        }
        getTeachers();
    }

    @Override
    protected void clickk(View view) {
        switch (view.getId()) {
            case R.id.title_activity_:
                // showOr 1 opens the time panel; any other value closes it.
                if (mAllteachersActivity.showOr == 1)
                    mAllteachersActivity.openAllTime();
                else
                    mAllteachersActivity.closeAlltime();
                break;
            case R.id.title_activity_b:
                // Resets to all times only if a concrete time was chosen. The activity's
                // selectedTime is reset too, so onResume does not reapply the old time.
                if (!TextUtils.equals(selectedtimelast, "所有时间")) {
                    selectedtimelast = mAllteachersActivity.selectedTime = "所有时间";
                    mButton.setText("所有时间");
                    getTeachers();
                }
                break;
        }
    }

    List<VipUserIndex.RecommendTutorListBean> mItemPreClasses = new ArrayList<>();

    public void getTeachers() {
        // Without a chosen package (coid 0) no request is made, and a toast asks the user to
        // choose one.
        if (BaseApp.coid == 0) {
            showToastlong(getString(R.string.choosepckfirst));
            return;
        }
        try {
            mProgressDialog.show();
        } catch (Exception e) {
        }
        if (mAllteachersActivity == null)
            mAllteachersActivity = (AllteachersActivity) mActivity;
        if (mAllteachersActivity.showBytime == 0) {
            boolean top = !TextUtils.isEmpty(selectedtimelast) && !TextUtils.equals(selectedtimelast, "所有时间");
            if (top) {
                String startParam = "&start=" + selectedtimelast;
            }
            String username = String.valueOf(Constants.Extra.getWaiJiaoUId());
            int COID = BaseApp.coid;
            // top is true only for a concrete time. For example, the all-time label gives false,
            // so orderAction becomes GetTutorByOrder and the by-order request is sent with only
            // COID.
            top = !TextUtils.isEmpty(selectedtimelast) && !TextUtils.equals(selectedtimelast, "所有时间");
            // Without a selected time the teachers are always fetched by order
            String orderAction = top ? action : "GetTutorByOrder";
            String url = "https://api.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=" + orderAction
                    + "&COID=" + COID;
            // The URL serves only this check. Any action containing GetTutorByOrder, including the
            // default PrimarySchool_GetTutorByOrder, goes to the by-order request.
            if (url.contains("GetTutorByOrder")) {
                Map<String, String> map = new HashMap<>();
                map.put("COID", BaseApp.coid + "");
                HttpUtil.postURLPrimarySchool("PrimarySchool_GetTutorByOrder", (HashMap<String, String>) URLUtils.addSign(map), mCallBackForRetrofitChild);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("COID", BaseApp.coid + "");
            // start carries the chosen time label exactly as shown on the button.
            if (top) {
                map.put("start", selectedtimelast);
            }
            HttpUtil.postURLPrimarySchool("PrimarySchool_GetTutorsBySelectTime", (HashMap<String, String>) URLUtils.addSign(map), mCallBackForRetrofitChild);
        } else {
            String url = "https://api.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=" + action
                    + "&COID=" + BaseApp.coid;
            // In recommend mode, afterViewCreated has already set action to GetRecommendTutorList,
            // so this branch posts the recommend request via postKYX.
            if (url.contains("GetTutorByOrder")) {
                Map<String, String> map = new HashMap<>();
                map.put("COID", BaseApp.coid + "");
                HttpUtil.postURLPrimarySchool("PrimarySchool_GetTutorByOrder", (HashMap<String, String>) URLUtils.addSign(map), mCallBackForRetrofitChild);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("COID", BaseApp.coid + "");
            HttpUtil.postKYX("GetRecommendTutorList", (HashMap<String, String>) URLUtils.addSign(map), mCallBackForRetrofitChild);
        }
    }

    private CallBackForRetrofitChild<VipUserIndex.RecommendTutorListBean> mCallBackForRetrofitChild = new CallBackForRetrofitChild<VipUserIndex.RecommendTutorListBean>(0) {
        @Override
        public void onEnd() {
            // In debug builds an empty list is filled with six placeholder tutors, with sex
            // alternating 0 and 1 through i % 2.
            if (BaseApp.isDebug) {
                if (mItemPreClasses.isEmpty()) {
                    for (int i = 0; i < 6; i++) {
                        mItemPreClasses.add(new VipUserIndex.RecommendTutorListBean(i, "name" + i, i % 2, "subject" + i, "score" + i));
                    }
                    notifyTeachers();
                }
            }
            // Marks that a request has ended, which changes how onNullData and onFailur react to
            // later empty or failed responses.
            notfirsttime = true;
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        @Override
        public void onSuccesss(ArrayList<VipUserIndex.RecommendTutorListBean> t) {
            // Clears and refills the same list the adapter holds, so notifyDataSetChanged is
            // enough to redraw. If addAll throws, for example on a null t, the exception is caught
            // and the list stays empty.
            mItemPreClasses.clear();
            try {
                mItemPreClasses.addAll(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyTeachers();

        }

        @Override
        public void onFailur(String... ServerMessage) {
            showToastlong(R.string.neterrplz);
            if (BaseApp.isDebug) {
                // In debug, a failure before any onEnd has set notfirsttime closes the activity.
                if (!notfirsttime) {
                    mActivity.finish();
                }
            }
        }

        @Override
        public void cantRequest(int... requestCode) {
        }

        @Override
        public void onNullData() {
            showToastlong(getString(R.string.nodatanow));
            // An empty first result closes the screen. Later, an empty result empties the list so
            // tutors from an earlier time are no longer shown.
            if (!notfirsttime) {
                mActivity.finish();
            } else {
                mItemPreClasses.clear();
                notifyTeachers();
            }
        }
    };
    /**
     * Created lazily by notifyTeachers and bound to mItemPreClasses.
     */
    protected BaseAdapter mHomeAdapter;

    private void notifyTeachers() {
        // The adapter is built once, on the first refresh, using the mListView set up in
        // afterViewCreated.
        if (mHomeAdapter != null)
            mHomeAdapter.notifyDataSetChanged();
        else {
            mHomeAdapter = new BaseAdapter<VipUserIndex.RecommendTutorListBean>(R.layout.item_threebooksandcommandteacher,
                    mItemPreClasses, mActivity) {

                @Override
                public void convert(final ViewHolder holder, final VipUserIndex.RecommendTutorListBean item, final int position) {
                    String lession = item.Subjects;
                    try {
                        // Subjects are separated by | in the data; for example, A|B is shown as A
                        // |  B. A null Subjects throws, and the text is left unset.
                        holder.setText(R.id.goodsubjectsortime, "擅长科目：" + lession.replace("|", "  |  "));
                    } catch (Exception e) {
                    }
                    try {
                        holder.setText(R.id.name, item.FullName);
                    } catch (Exception e) {
                    }
                    try {
                        // Recommend items carry a ready Score string; the others carry a numeric
                        // tscore, shown with the points suffix.
                        holder.setText(R.id.score, TextUtils.equals(action, "GetRecommendTutorList") ? item.Score : (item.tscore + "分"));
                    } catch (Exception e) {
                    }
                    RoundImageView touxiang = (RoundImageView) holder.getView(R.id.head);
                    // Recommend items index head with Sex directly, so Sex must be 0 or 1. Other
                    // items map sex 0 to index 0 and any other value to index 1.
                    touxiang.setImageResource(head[TextUtils.equals(action, "GetRecommendTutorList") ? item.Sex : item.sex == 0 ? 0 : 1]);
                    holder.getView(R.id.toClass).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("LID", item);
                            // The chosen time is passed on as Top only when a concrete time is
                            // selected.
                            if (!TextUtils.isEmpty(selectedtimelast) && !TextUtils.equals(selectedtimelast, "所有时间")) {
                                mBundle.putString("Top", selectedtimelast);
                            }
                            toAWithBundle(PreClassActivity.class, mBundle);
                        }
                    });
                    // Tapping elsewhere on the row opens the tutor detail screen with the same
                    // item under LID but without the time.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("LID", item);
                            toAWithBundle(TeacherDetailActivity.class, mBundle);
                        }
                    });
                }
            };
            mListView.setAdapter(mHomeAdapter);
        }
    }
}
