/*
 * Shows the purchasable course packages in an expandable list with two fixed groups, and carries a
 * phone-binding flow. loadData posts a signed request, rebuilds the returned list into a JSON
 * envelope, and passes it to parseJson, which fills childList and sends message 101 to handler;
 * that handler installs MyexpandableListAdapter and expands every group. Each child card's buy
 * button stores the chosen plan in MonthPlansInfo, fetches its course detail and opens
 * PayArgumentActivity with the serialized payment data. The phone flow runs checkPhoneNum, then
 * getHttpRequestData, then phoneHandler and respondCode for the code countdown; the checkPhoneCode
 * listener then runs checkLoginValid and submitCheckCodeData. The dialog flow reads the EditText
 * and Button fields that the latest buy click bound, and the mAlertDialog and mAlertDialogLayout
 * fields.
 */
package com.syvotix.apps.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.activity.PayArgumentActivity;
import com.syvotix.apps.activity.PriceMenuActivity;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.ClassCourseBean;
import com.syvotix.apps.bean.MesResult;
import com.syvotix.apps.bean.MonthPlans;
import com.syvotix.apps.bean.PayWechatByAli;
import com.syvotix.apps.biz.ProgressBy;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.U_Dialog;
import com.syvotix.apps.utils.UiUtils;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.PayCardView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own child and group click listener for the list and its own XHttpReques
 * callback target, so its callbacks act directly on this instance's fields.
 */
public class MonthPlansFragment extends BaseFragment implements
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, HttpReques.XHttpReques,
        ProgressBy {
    /**
     * The root view is kept so that onSuccess and loadData's success callback can look the list up
     * again if expandableListView is still null.
     */
    View contextView;
    private ExpandableListView expandableListView;
    ProgressDialog mProgressDialog;
    /**
     * The group names are fixed, and the adapter's group count is this array's length (2), so
     * group i shows childList.get(i). With one Body element, index 0 holds that element's
     * Month_pack items and index 1 holds its Second_pack items.
     */
    private String[] group = { "月套餐", "次套餐" };
    /**
     * parseJson builds a fresh list on each parse. It stays null until the first successful parse,
     * and the adapter indexes it by group position, so it needs at least two entries before
     * message 101 installs the adapter.
     */
    private ArrayList<List<MonthPlans>> childList;
    /**
     * This is notified through addMe after a successful load has been parsed and the list
     * listeners are set. It is null unless setLoadDataCompleteListener was called.
     */
    private LoadDataCompleteListener mLoadDataCompleteListener;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contextView = inflater.inflate(R.layout.fragment_mouth_plans, container,
                false);
        expandableListView = (ExpandableListView) contextView
                .findViewById(R.id.expandablelist);

        return contextView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews and initEvents have empty bodies here, so loadData is the only real work. It
        // runs after onCreateView, so expandableListView is already bound when its callbacks use
        // it.
        initViews();
        loadData();
        initEvents();
    }

    /**
     * This is overwritten for every element of Body, so the list header shows the description of
     * the last element.
     */
    private String tag_title; // 表头标题

    /**
     * Expects an object with ErrorCode, Msg and Body, where each Body element has the arrays
     * Month_pack and Second_pack. A null response is ignored.
     */
    private void parseJson(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getInt and getString throw when a key is missing. The catch at the end logs the
                // error, and no message is sent.
                int ErrorCode = jsonObject.getInt("ErrorCode");
                String Msg = jsonObject.getString("Msg");

                // Only ErrorCode 0 is parsed. Any other code shows Msg in a long toast and leaves
                // childList as it was.
                if (ErrorCode == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Body");

                    childList = new ArrayList<List<MonthPlans>>();
                    JSONObject jObject;
                    // Each Body element appends two lists, month packs and then count packs. Two
                    // elements give four lists, but the adapter only reads indices 0 and 1.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jObject = jsonArray.getJSONObject(i);
                        tag_title = jObject.optString("description");
                        JSONArray jsonArray1 = jObject
                                .getJSONArray("Month_pack");
                        List<MonthPlans> list1 = new ArrayList<MonthPlans>();
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject obj1 = jsonArray1.getJSONObject(j);
                            MonthPlans mMonthPlans = new MonthPlans();
                            // The opt getters fill in defaults for missing fields: 0 for id and an
                            // empty string for the text fields. A malformed item is still added
                            // rather than skipped.
                            mMonthPlans.id = obj1.optInt("id");
                            mMonthPlans.titie = obj1.optString("titie");
                            mMonthPlans.course = obj1.optString("course");
                            mMonthPlans.des = obj1.optString("des");
                            mMonthPlans.price = obj1.optString("price");
                            mMonthPlans.saveprice = obj1
                                    .optString("saveprice");
                            list1.add(mMonthPlans);
                        }
                        childList.add(list1);

                        JSONArray jsonArray2 = jObject
                                .getJSONArray("Second_pack");
                        List<MonthPlans> list2 = new ArrayList<MonthPlans>();
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject obj2 = jsonArray2.getJSONObject(j);
                            MonthPlans mMonthPlans = new MonthPlans();
                            mMonthPlans.id = obj2.optInt("id");
                            mMonthPlans.titie = obj2.optString("titie");
                            mMonthPlans.course = obj2.optString("course");
                            mMonthPlans.des = obj2.optString("des");
                            mMonthPlans.price = obj2.optString("price");
                            mMonthPlans.saveprice = obj2
                                    .optString("saveprice");
                            list2.add(mMonthPlans);
                        }
                        childList.add(list2);

                        MyLogUtil.e("childList" + childList.size());
                        // The message is sent inside the loop, once per Body element, so handler
                        // rebuilds and re-expands the adapter once for each element.
                        HandlerUtil.sendMessage(handler, 101);
                    }
                } else {
                    Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG)
                            .show();
                }

            } catch (Exception ex) {
                // A failure partway through, such as a missing Second_pack, leaves childList
                // holding only the lists added before the exception.
                MyLogUtil.e("month=" + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Case 101 is the only case handled. It builds a new adapter over the current childList and
     * tag_title, so it must run after parseJson has filled both.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    try {
                        @SuppressWarnings("deprecation")
                        MyexpandableListAdapter myexpandableListAdapter = new MyexpandableListAdapter(
                                getActivity().getApplicationContext());

                        expandableListView.setAdapter(myexpandableListAdapter);
                        // getView() is null once the fragment's view is gone. The resulting
                        // exception is caught and printed, and the header text is not set.
                        TextView tTextView = (TextView) getView().findViewById(
                                R.id.plans_title);
                        tTextView.setText(tag_title);
                        // Right after setAdapter every group is collapsed, so getCount returns the
                        // group count, 2. The bound is read before any expandGroup call, so the
                        // loop expands groups 0 and 1.
                        int groupCount = expandableListView.getCount();
                        for (int i = 0; i < groupCount; i++) {
                            expandableListView.expandGroup(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A duration of 1 is Toast.LENGTH_LONG. Returning false tells the list that the click was not
     * consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Toast.makeText(getActivity(),
                childList.get(groupPosition).get(childPosition).titie, 1)
                .show();

        return false;
    }

    /**
     * Receives the SMS-code response that getHttpRequestData sends with what 0 and hands it to
     * respondCode. The cast assumes msg.obj is the Map built by JsonParser.jsonToMap.
     */
    Handler phoneHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    respondCode((Map<String, Object>) msg.obj);
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Returning true consumes group taps, so the user cannot collapse or re-expand a group, and
     * the groups expanded by handler stay open.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // When DataManager returns 0, the method returns before hiding the loading dialog or
        // parsing the result.
        if (PriceMenuActivity.DataManager(result) == 0)
            return;
        hideLoading();
        MyLogUtil.e(result);

        parseJson(result);

        try {
            // Listeners are attached to the view directly. The adapter itself is installed only
            // when message 101 is handled, not inside this method.
            if (expandableListView == null)
                expandableListView = (ExpandableListView) contextView
                        .findViewById(R.id.expandablelist);
            expandableListView.setOnChildClickListener(MonthPlansFragment.this);
            expandableListView.setOnGroupClickListener(MonthPlansFragment.this);
            // addMe is called even when parseJson hit an error or saw a nonzero ErrorCode, because
            // parseJson does not report failure back.
            if (mLoadDataCompleteListener != null)
                mLoadDataCompleteListener.addMe();
        } catch (Exception e) {
        }
    }

    public void setLoadDataCompleteListener(
            LoadDataCompleteListener mLoadDataCompleteListener) {
        this.mLoadDataCompleteListener = mLoadDataCompleteListener;
    }

    @Override
    public void onError(int requestCode) {
        hideLoading();
    }

    /**
     * Lets a host react once a load result has been parsed and the list listeners are set.
     */
    public interface LoadDataCompleteListener {
        void addMe();
    }

    /**
     * Reads the enclosing fragment's group array and childList directly, so changing either
     * changes what the list shows on its next layout.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;
        private Context context;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Throws IndexOutOfBoundsException if childList has fewer lists than there are groups,
            // or fewer items than childPosition.
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are simply positions, which matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder2 childHolder;
            // Recycled rows keep their ChildHolder2 in the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                childHolder = new ChildHolder2();
                convertView = inflater.inflate(R.layout.item_pay_cardview, null);
                childHolder.mPayCardView = (PayCardView) convertView
                        .findViewById(R.id.pay_card_view);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder2) convertView.getTag();
            }
            // Radius, elevation and data are set on every bind, not only on inflation, because a
            // recycled card may have shown another plan.
            childHolder.mPayCardView.setRadius(getActivity().getResources()
                    .getDimensionPixelSize(R.dimen.card_radius));
            childHolder.mPayCardView.setCardElevation(0);
            childHolder.mPayCardView.setData((MonthPlans) getChild(
                    groupPosition, childPosition));
            // A new listener is attached on every bind. It captures this bind's final positions,
            // so a recycled card always buys the plan it currently shows.
            childHolder.mPayCardView.mBtn_buy
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reports a MobclickAgent event under the literal id "eventId" before
                            // anything else runs.
                            MobclickAgent.onEvent(getActivity(), "eventId");
                            // Stored in a field because the request callback below,
                            // getPaypathSucceed and the dialog flow read the chosen plan later.
                            MonthPlansInfo = childList.get(groupPosition).get(
                                    childPosition);
                            View view = getActivity().getLayoutInflater()
                                    .inflate(R.layout.item_code_dialog_layout,
                                            null);

                            // The four form fields are rebound to widgets in a freshly inflated
                            // dialog layout on every buy tap. checkLoginValid, submitCheckCodeData
                            // and respondCode read whichever view the latest tap created.
                            mEditText_nick = (EditText) view
                                    .findViewById(R.id.user_input_nickname);
                            mEditText_phone = (EditText) view
                                    .findViewById(R.id.user_input_phone);
                            mEditText_code = (EditText) view
                                    .findViewById(R.id.user_input_code);
                            mButton_code = (Button) view
                                    .findViewById(R.id.user_btn_code);

                            showLoading();
                            HashMap<String, String> map = new HashMap<>();
                            // The plan id is sent as a string, for example id 12 becomes "12".
                            // URLUtils.addSign adds the signature before the map is posted.
                            map.put("CID", MonthPlansInfo.id + "");
                            HttpUtil.postKYX("GetAppCourseDetail", (HashMap<String, String>)
                                            URLUtils.addSign(map),
                                    new CallBackForRetrofitChild<PayWechatByAli.DataBean>(0) {

                                        @Override
                                        public void onEnd() {
                                            // onEnd hides the loading dialog that showLoading
                                            // opened just before the request.
                                            hideLoading();
                                        }

                                        @Override
                                        public void cantRequest(int... code) {

                                        }

                                        @Override
                                        public void onElseCode(int code, String msg) {
                                            super.onElseCode(code, msg);
                                        }

                                        @Override
                                        public void onFailur(String... msg) {
                                            super.onFailur(msg);
                                        }

                                        @Override
                                        public void onSucceed(PayWechatByAli.DataBean dataBean) {
                                            super.onSucceed(dataBean);
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    PayArgumentActivity.class);
                                            Bundle bundle = new Bundle();
                                            PayWechatByAli.DataBean data=dataBean;
                                            PayWechatByAli payWechatByAli = new PayWechatByAli();
                                            payWechatByAli.setCode(0);
                                            payWechatByAli.setData(data);
                                            payWechatByAli.setMsg("success");
                                            Gson gson = new Gson();
                                            String s = gson.toJson(payWechatByAli);
                                            bundle.putString("pay", s);
                                            // MonthPlansInfo is read when the response arrives, so
                                            // a second buy tap before this callback makes the
                                            // course come from the later plan.
                                            bundle.putString("course",
                                                    MonthPlansInfo
                                                            .getCourseTrim());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                        }
                    });
            return convertView;
        }

        /**
         * 取得购买地址 填充数据
         */
        private void getPaypathFailure(String result) {
            // Only hides the loading dialog. No message is shown.
            hideLoading();
        }

        /**
         * Used with a raw response string. On code 0 the unchanged string is passed on as the
         * "pay" extra together with MonthPlansInfo's course.
         */
        private void getPaypathSucceed(String result) {
            try {
                Gson gson = new Gson();
                // Gson returns null for a null or empty string, so the getCode call then throws
                // and the general catch shows the data-error toast.
                PayWechatByAli data = gson.fromJson(result,
                        PayWechatByAli.class);

                if (data.getCode() == 0) {
                    Intent intent = new Intent(getActivity(),
                            PayArgumentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pay", result);
                    bundle.putString("course", MonthPlansInfo.getCourseTrim());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showLongToast(getActivity(), data.getMsg());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ToastUtil.showLongToast(getActivity(), "数据解析异常，请稍后再试！");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLongToast(getActivity(), "数据异常，请稍后再试!");
            }

            // Runs after every branch, including both catches, so the loading dialog is hidden
            // whatever the outcome.
            hideLoading();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // This count is what getChild and getChildView index into, so it has to agree with the
            // per-group lists in childList.
            return childList.get(groupPosition).size();

        }

        @Override
        public Object getGroup(int groupPosition) {
            return group[groupPosition];
        }

        @Override
        public int getGroupCount() {
            // Always 2, because the array is fixed. Extra lists in childList are never shown.
            return group.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group, null);
                groupHolder.title = (TextView) convertView.findViewById(R.id.title);
                groupHolder.subTitle1 = (TextView) convertView.findViewById(R.id.tv_type_subtitle1);
                groupHolder.subTitle2 = (TextView) convertView.findViewById(R.id.tv_type_subtitle2);

                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            String groupName = group[groupPosition];
            groupHolder.title.setText(groupName);
            // UiUtils.getSubTitle has to return at least two strings for a group name, since
            // indices 0 and 1 are both read.
            groupHolder.subTitle1.setText(UiUtils.getSubTitle(groupName)[0]);
            groupHolder.subTitle2.setText(UiUtils.getSubTitle(groupName)[1]);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false makes every child row non-selectable. Purchases go through each
            // card's own button instead.
            return false;
        }
    }

    class ChildHolder {
        TextView textName;
        TextView textCourse;
        TextView textDes;
        TextView textPrice;
        TextView textSaveprice;
        Button button;
    }

    /**
     * Holds the single PayCardView of a child row so that a recycled row can be rebound without
     * another lookup.
     */
    class ChildHolder2 {
        PayCardView mPayCardView;
    }

    /**
     * Caches the three TextViews of a group row between binds.
     */
    class GroupHolder {
        TextView title;
        TextView subTitle1;
        TextView subTitle2;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports page tracking to MobclickAgent under the fixed name MainScreen. onResume makes
        // the paired call.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void showLoading() {
        try {
            // The dialog is created once and reused. Exceptions, for example showing it while the
            // host activity is gone, are swallowed.
            if (mProgressDialog == null)
                mProgressDialog = U_Dialog.instant().initProgress(mActivity,
                        false);
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void hideLoading() {
        try {
            // A NullPointerException when hideLoading runs before any showLoading is swallowed
            // here as well.
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void loadData() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpUtil.postKYX("GetNewClassCourse",
                (HashMap<String, String>) URLUtils.addSign(map),
                new CallBackForRetrofitChild<ClassCourseBean.BodyBean>(0) {
                    @Override
                    public void cantRequest(int... code) {

                    }

                    @Override
                    public void onElseCode(int code, String msg) {
                        super.onElseCode(code, msg);
                        hideLoading();
                    }

                    @Override
                    public void onSuccesss(ArrayList<ClassCourseBean.BodyBean> bean) {
                        super.onSuccesss(bean);
                        ClassCourseBean classCourseBean = new ClassCourseBean();
                        classCourseBean.setBody(bean);
                        classCourseBean.setErrorCode(0);
                        classCourseBean.setMsg("success");
                        Gson gson = new Gson();
                        // parseJson reads the keys ErrorCode, Msg and Body, so ClassCourseBean
                        // must serialize to those names. Otherwise getInt throws and nothing is
                        // shown.
                        String s = gson.toJson(classCourseBean);
                        // As in onSuccess, a 0 from DataManager returns early, leaving the loading
                        // dialog visible and nothing parsed.
                        if (PriceMenuActivity.DataManager(s) == 0)
                            return;
                        hideLoading();
                        MyLogUtil.e(s);

                        parseJson(s);

                        try {
                            if (expandableListView == null)
                                expandableListView = (ExpandableListView) contextView
                                        .findViewById(R.id.expandablelist);
                            expandableListView
                                    .setOnChildClickListener(MonthPlansFragment.this);
                            expandableListView
                                    .setOnGroupClickListener(MonthPlansFragment.this);
                            if (mLoadDataCompleteListener != null)
                                mLoadDataCompleteListener.addMe();
                        } catch (Exception e) {
                        }
                    }


                    @Override
                    public void onFailur(String... msg) {
                        // onFailur is called on the superclass without the received messages.
                        super.onFailur();
                        hideLoading();
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * True while no countdown is disabling the code button. The first tick sets it to false so the
     * button is disabled once per countdown, and onFinish sets it back to true.
     */
    private boolean TIME = true;
    /**
     * Every branch that assigns a dialog here shows it and then sets the field to null, so the
     * null check only guards the span between those two steps.
     */
    AlertDialog mAlertDialog = null;
    /**
     * @explain 检查手机号码
     **/
    void checkPhoneNum(final String phoneNum) {
        // Calls the CheckPhone action with the phone number. Code 0 goes on to request an SMS
        // code, code -8 reports an already registered number, and any other code shows the
        // server's msg. A null response body does nothing.
        RequestParams rp = new RequestParams();
        rp.put("Action", "CheckPhone");
        rp.put("Phone", phoneNum);
        com.syvotix.apps.utils.HttpUtil.get("https://service.example/ECI/waijiao/User_Base.ashx?AppKey=APP_KEY_PLACEHOLDER", rp,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        MyLogUtil.e(responseString);
                        if (responseString != null) {
                            MesResult result = JsonParser
                                    .parseMes(responseString);
                            if (result.code == 0) {
                                getHttpRequestData(phoneNum);
                            } else if (result.code == -8) {// 该手机号码已被注册，请用此号码登录.
                                if (mAlertDialog == null) {
                                    mAlertDialog = DialogUtil
                                            .showMesDialog(
                                                    getActivity(),
                                                    "该手机号码已被注册，请用此号码登录购买.",
                                                    null);
                                    mAlertDialog.show();
                                    // Resetting to null lets the next response open its own dialog
                                    // while the one already shown stays visible.
                                    mAlertDialog = null;
                                }
                            } else {
                                if (mAlertDialog == null) {
                                    mAlertDialog = DialogUtil.showMesDialog(
                                            getActivity(), result.msg, null);
                                    mAlertDialog.show();
                                    mAlertDialog = null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        ToastUtil.showToast(getActivity(),
                                getString(R.string.net_exception));
                    }
                });

    }

    /**
     * 网络请求中的内容
     */
    void getHttpRequestData(final String phone) {
        // Calls GetSMSCode with VerifyType 0. The parsed map goes through phoneHandler with what
        // 0, so respondCode runs on that handler's thread rather than inside this HTTP callback.
        RequestParams rp = new RequestParams();
        rp.put("Action", "GetSMSCode");
        rp.put("VerifyType", 0);
        rp.put("Phone", phone);
        com.syvotix.apps.utils.HttpUtil.get("https://service.example/ECI/waijiao/User_Base.ashx?AppKey=APP_KEY_PLACEHOLDER", rp,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        MyLogUtil.e(responseString);
                        if (responseString != null) {
                            try {
                                Map<String, Object> map = JsonParser
                                        .jsonToMap(responseString);
                                // A map without a numeric code reaches respondCode anyway, where
                                // the Double cast or unboxing throws.
                                HandlerUtil.sendMessage(phoneHandler, 0, map);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showLongToast(getActivity(), "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        ToastUtil.showToast(getActivity(),
                                getString(R.string.net_exception));
                    }
                });
    }

    /**
     * Sets the dialog's private mShowing flag by reflection. getSuperclass assumes the runtime
     * class directly extends the class that declares mShowing; otherwise NoSuchFieldException is
     * printed and nothing is changed, so mAlertDialogLayout is not cleared either.
     */
    class CancelBtn implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            try {
                Field field = dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为true，使对话框可以关闭
                field.set(dialog, true);
                mAlertDialogLayout = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The form dialog that CancelBtn and submitCheckCodeData clear. submitCheckCodeData reads it
     * by reflection after a successful bind.
     */
    AlertDialog mAlertDialogLayout = null;

    /**
     * Clears mShowing first, as the existing comment says, and then validates. An invalid form
     * shows a toast and sends no request.
     */
    class checkPhoneCode implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            try {
                Field field = dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                // 将mShowing变量设为false，表示对话框已关闭
                field.set(dialog, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (checkLoginValid()) {
                submitCheckCodeData();
            }
        }
    }

    /**
     * The code arrives as a Double from the JSON map and is truncated to int, so 0.0 starts the
     * countdown. Any other value shows msg, and a missing code throws on unboxing.
     */
    void respondCode(Map<String, Object> map) {
        if ((int) ((Double) map.get("code")).doubleValue() == 0) {
            // Runs 60000 ms with a tick every 1000 ms, and during that time the code button cannot
            // be tapped.
            CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates the remaining time. A tick at 59,999 ms left
                    // shows 59, so the label counts down from about 59 to 1 before onFinish
                    // restores the button.
                    int second = (int) (millisUntilFinished / 1000);
                    if (TIME) {
                        mButton_code.setEnabled(false);
                        TIME = false;
                    }
                    mButton_code.setText("60秒倒计时(" + second + ")");
                }

                @Override
                public void onFinish() {
                    TIME = true;
                    mButton_code.setEnabled(true);
                    mButton_code.setText("获取验证码");
                }
            };
            countDownTimer.start();
        } else {
            // The server's msg is cast to String, and a null msg is passed on as null.
            if (mAlertDialog == null) {
                mAlertDialog = DialogUtil.showMesDialog(getActivity(),
                        (String) map.get("msg"), null);
                mAlertDialog.show();
                mAlertDialog = null;
            }
        }
    }

    /**
     * Sends the SynchronousData action with the user id, the trimmed code, phone and nickname from
     * the current form fields, the device IP and the channel. It is called only after
     * checkLoginValid succeeds.
     */
    void submitCheckCodeData() {
        RequestParams rp = new RequestParams();
        rp.put("Action", "SynchronousData");
        rp.put("UID", Constants.Extra.getUId());// 用户id
        rp.put("Code", mEditText_code.getText().toString().trim());
        rp.put("Phone", mEditText_phone.getText().toString().trim());// 登录手机号
        rp.put("UserName", mEditText_nick.getText().toString().trim());// 用户名
        rp.put("UserIP", BaseApp.getIP());
        rp.put("Source", Constants.Extra.getChannel(getActivity()));
        com.syvotix.apps.utils.HttpUtil.get("https://service.example/ECI/waijiao/User_Base.ashx?AppKey=APP_KEY_PLACEHOLDER", rp,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        MyLogUtil.e("submitCheckCodeData==" + responseString);
                        if (responseString != null) {
                            Map<String, Object> map = JsonParser
                                    .jsonToMap(responseString);
                            // Success is code 0 after truncating the Double, as in respondCode.
                            // Other codes show the server's msg.
                            if ((int) ((Double) map.get("code"))
                                    .doubleValue() == 0) {
                                try {
                                    // The success dialog is created only after this reflective
                                    // step, so if mAlertDialogLayout is null the exception lands
                                    // in the catch and no success dialog appears.
                                    Field field = mAlertDialogLayout.getClass()
                                            .getSuperclass()
                                            .getDeclaredField("mShowing");
                                    field.setAccessible(true);
                                    // 将mShowing变量设为true，使对话框可以关闭
                                    field.set(mAlertDialogLayout, true);
                                    mAlertDialogLayout = null;

                                    // Built with DialogUtil.showPayDialog with a title, a message
                                    // and a confirm label. It is shown and the field cleared in
                                    // the same pattern as the other dialogs.
                                    mAlertDialog = DialogUtil
                                            .showPayDialog(
                                                    getActivity(),
                                                    "温馨提示",
                                                    "恭喜您，绑定成功！目前暂未开放订购权限，我们的学习顾问会在72小时内联系您，若您未收到来电，请致电我们的在线客服：\r\n Tel:400-000-0000",
                                                    "确认", null);
                                    mAlertDialog.show();
                                    mAlertDialog = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (mAlertDialog == null) {
                                    mAlertDialog = DialogUtil.showMesDialog(
                                            getActivity(),
                                            (String) map.get("msg"), null);
                                    mAlertDialog.show();
                                    mAlertDialog = null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        ToastUtil.showToast(getActivity(),
                                getString(R.string.net_exception));
                    }
                });
    }

    private EditText mEditText_nick;
    private EditText mEditText_phone;
    private EditText mEditText_code;
    private Button mButton_code;
    /**
     * Set on every buy tap and read later by the course-detail callback and by getPaypathSucceed,
     * so it holds the most recently tapped plan.
     */
    private MonthPlans MonthPlansInfo;

    /**
     * @function 验证信息
     **/
    private boolean checkLoginValid() {
        // The checks run in a fixed order: name, phone, code, then phone format. The first failure
        // shows its toast and returns false, so a blank name together with a malformed phone only
        // reports the name.
        if (TextUtils.isEmpty(mEditText_nick.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), "请输入您的姓名");
            return false;
        }
        if (TextUtils.isEmpty(mEditText_phone.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), "请输入你的电话号码");
            return false;
        }
        if (TextUtils.isEmpty(mEditText_code.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), "请输入验证码");
            return false;
        }
        // Runs last, so StringUtil.isMobile only sees a phone number that is not blank after
        // trimming.
        if (!StringUtil.isMobile(mEditText_phone.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), "手机号码格式不正确");
            return false;
        }
        return true;
    }
}
