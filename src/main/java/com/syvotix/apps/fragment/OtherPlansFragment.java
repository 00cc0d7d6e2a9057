/*
 * Shows the course packages offered to the user as a two-group expandable list, monthly packs and
 * per-session packs, and starts payment when the buy button on a plan card is pressed. loadData
 * posts a signed request, wraps the returned body back into an ErrorCode/Msg/Body JSON string, and
 * parseJson turns that into childList, one list per group, then posts message 101 so the handler
 * attaches a fresh adapter and expands every group. The buy button asks the server for the chosen
 * plan's payment details and opens PayArgumentActivity with them. A second path handles phone
 * binding: check the number, request an SMS code with a 60-second countdown on mButton_code,
 * validate the form and submit it, using reflection on a dialog's mShowing flag to keep the dialog
 * open or let it close. childList, tag_title and the dialog fields are shared between network
 * callbacks and the UI code.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他课程套餐
 */
public class OtherPlansFragment
        extends BaseFragment
        implements
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,
        HttpReques.XHttpReques, ProgressBy {
    /**
     * Root view inflated in onCreateView; onSuccess and loadData look the list up in it again if
     * expandableListView is still null.
     */
    View contextView;
    private ExpandableListView expandableListView;
    /**
     * Filled by parseJson: month packs are added first, then per-session packs, matching the order
     * of group. The adapter reads this field directly on every call, so it must be filled before
     * an adapter is attached. If Body has more than one entry, later pairs are appended after
     * index 1 and are not reached by the two fixed groups.
     */
    private ArrayList<List<MonthPlans>> childList;
    /**
     * The group labels; their length fixes getGroupCount at 2, and position 0 and 1 must line up
     * with the month and per-session lists in childList.
     */
    private String[] group = {"月套餐", "次套餐"};
    /**
     * Taken from each Body entry's description, so with several entries the last one wins; the
     * handler writes it into the plans_title header.
     */
    private String tag_title;
    ProgressDialog mProgressDialog;
    private EditText mEditText_nick;
    private EditText mEditText_phone;
    private EditText mEditText_code;
    private Button mButton_code;
    /**
     * Each use creates the dialog, shows it and sets the field back to null, so the null checks
     * guarding it only stop a second dialog inside the same call.
     */
    AlertDialog mAlertDialog = null;
    /**
     * Dialog whose mShowing flag is restored to true and then cleared by the cancel button and by
     * a successful submit.
     */
    AlertDialog mAlertDialogLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        contextView  = inflater.inflate(R.layout.fragment_other_plans, container,false);
        expandableListView = (ExpandableListView) contextView.findViewById(R.id.expandablelist);
        return contextView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews and initEvents are empty in this fragment, so loadData is the step that does
        // the work: it shows the loading dialog and starts the package request.
        initViews();
        loadData();
        initEvents();
    }

    /**
     * Created on the main thread, so message 101 from parseJson is handled there and the adapter
     * and header are touched only on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    try {
                        // A new adapter is built for each message, reading childList as it stands
                        // at that moment.
                        MyexpandableListAdapter madapter = new MyexpandableListAdapter(getActivity().getApplicationContext());
                        expandableListView.setAdapter(madapter);
                        // getView() or getActivity() is null once the fragment is detached; the
                        // resulting exception is caught below and the refresh is skipped.
                        TextView textView = (TextView) getView().findViewById(R.id.plans_title);
                        textView.setText(tag_title);
                        // Right after setAdapter every group is collapsed, so the flat item count
                        // equals the group count, 2 here, and the loop expands each group.
                        int groupCount = expandableListView.getCount();
                        for (int i1 = 0; i1 < groupCount; i1++) {
                            // onGroupClick consumes group taps, so the groups expanded here stay
                            // open.
                            expandableListView.expandGroup(i1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

    };

    /**
     * Expects {ErrorCode, Msg, Body:[{description, Month_pack:[...], Second_pack:[...]}]}. getInt,
     * getString and getJSONArray throw JSONException when a key is missing, which is logged and
     * leaves the list as it was, while the opt calls let missing plan fields default to 0 or an
     * empty string. A null result does nothing.
     */
    private void parseJson(String result) {
        if (result != null) {
            try {
                JSONObject allData = new JSONObject(result);
                int resultCode = allData.getInt("ErrorCode");
                String errorMsg = allData.getString("Msg");
                if (resultCode == 0) {
                    JSONArray data = allData.getJSONArray("Body");
                    // Replaces any earlier list, so parsing twice does not stack the packages.
                    childList = new ArrayList<List<MonthPlans>>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonsubkind = data.getJSONObject(i);
                        tag_title = jsonsubkind.optString("description");
                        //月套餐
                        JSONArray itemdata = jsonsubkind.getJSONArray("Month_pack");
                        List<MonthPlans> dateitem = new ArrayList<MonthPlans>();
                        for (int j = 0; j < itemdata.length(); j++) {
                            //数组取data
                            JSONObject jsonObject = itemdata.getJSONObject(j);

                            MonthPlans monthPlans = new MonthPlans();
                            monthPlans.id = jsonObject.optInt("id");
                            monthPlans.titie = jsonObject.optString("titie");
                            monthPlans.course = jsonObject.optString("course");
                            monthPlans.des = jsonObject.optString("des");
                            monthPlans.price = jsonObject.optString("price");
                            monthPlans.saveprice = jsonObject.optString("saveprice");

                            dateitem.add(monthPlans);
                        }
                        // Added even when Month_pack is empty, so the group still exists and
                        // getChildrenCount returns 0 for it.
                        childList.add(dateitem);

                        //次套餐
                        JSONArray itemdata1 = jsonsubkind.getJSONArray("Second_pack");
                        List<MonthPlans> dateitem1 = new ArrayList<MonthPlans>();
                        for (int a = 0; a < itemdata1.length(); a++) {
                            //数组取data
                            JSONObject jsonObject = itemdata1.getJSONObject(a);

                            MonthPlans monthPlans = new MonthPlans();
                            monthPlans.id = jsonObject.optInt("id");
                            monthPlans.titie = jsonObject.optString("titie");
                            monthPlans.course = jsonObject.optString("course");
                            monthPlans.des = jsonObject.optString("des");
                            monthPlans.price = jsonObject.optString("price");
                            monthPlans.saveprice = jsonObject.optString("saveprice");

                            dateitem1.add(monthPlans);
                        }
                        childList.add(dateitem1);

                        MyLogUtil.e("childList" + childList.size());

                        // Sent once per Body entry; each message rebuilds the adapter from the
                        // childList filled so far.
                        HandlerUtil.sendMessage(handler, 101);
                    }
                } else {
                    // A nonzero ErrorCode shows the server's Msg and leaves childList unchanged.
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                MyLogUtil.e("month=" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Only dismisses the loading dialog; the failure text is not shown.
     */
    private void getPaypathFailure(String value) {
        hideLoading();
    }

    /**
     * Parses the payment response; code 0 opens PayArgumentActivity with the raw JSON under "pay"
     * and the plan's course under "course", any other code shows the server message. Both catches
     * show a toast, so hideLoading at the end runs on every path.
     */
    private void getPaypathSucceed(int groupPosition, int childPosition, String value) {
        try {
            PayWechatByAli pay = new Gson().fromJson(value, PayWechatByAli.class);
            if (pay.getCode() == 0) {
                Intent intent = new Intent(getActivity(), PayArgumentActivity.class);
                Bundle b = new Bundle();
                b.putString("pay", value);
                // groupPosition and childPosition must still be valid in childList, or the general
                // catch below turns the error into a toast.
                b.putString("course", childList.get(groupPosition).get(childPosition).course);
                intent.putExtras(b);
                startActivity(intent);
            } else {
                ToastUtil.showLongToast(getActivity(), pay.getMsg());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastUtil.showLongToast(getActivity(), "数据解析异常，请稍后再试！");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(getActivity(), "数据异常，请稍后再试!");
        }
        hideLoading();
    }


    /**
     * Shows the tapped plan's title; returning false leaves the click to the list's default
     * handling.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Toast.makeText(getActivity(),
                childList.get(groupPosition).get(childPosition).titie
                , Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Returning true consumes the tap so a group cannot be collapsed.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }

    /**
     * Same steps as the success branch of loadData. When DataManager returns 0 the method returns
     * before hideLoading, so the loading dialog stays up.
     */
    @Override
    public void onSuccess(String result, int or) {
        if (PriceMenuActivity.DataManager(result) == 0) {
            return;
        }
        hideLoading();
        parseJson(result);
        try {
            // The listeners are attached here, after parsing, so child clicks only work once data
            // has arrived.
            if (expandableListView == null) {
                expandableListView = (ExpandableListView) contextView.findViewById(R.id.expandablelist);
            }
            expandableListView.setOnChildClickListener(this);
            expandableListView.setOnGroupClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A failed request only removes the loading dialog; nothing is retried.
     */
    @Override
    public void onError(int or) {
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name, so the analytics time
        // covers the span the fragment is resumed.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }


    /**
     * Caches the three text views of a group row so recycled rows skip findViewById.
     */
    class GroupHolder {
        TextView title;
        //两个小标题
        TextView subTitle1;
        TextView subTitle2;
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
     * Holder for the card row the adapter uses for children.
     */
    class ChildHolder2 {
        private PayCardView mPayCardView;
    }

    /**
     * Inner adapter that reads group and childList from the enclosing fragment, so it must only be
     * created after parseJson has filled childList.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return group.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // childList.get throws if it holds fewer lists than there are groups, for example when
            // Body came back empty.
            int returnValue = 0;
            returnValue = childList.get(groupPosition).size();
            return returnValue;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is why hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                // Inflated with a null parent, so root layout parameters of the row layout are not
                // applied from a parent.
                convertView = inflater.inflate(R.layout.group, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.subTitle1 = (TextView) convertView.findViewById(R.id.tv_type_subtitle1);
                holder.subTitle2 = (TextView) convertView.findViewById(R.id.tv_type_subtitle2);

                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            String groupText = group[groupPosition];
            holder.title.setText(groupText);
            // getSubTitle is called once per subtitle; it must return at least two strings for
            // each label in group.
            holder.subTitle1.setText(UiUtils.getSubTitle(groupText)[0]);
            holder.subTitle2.setText(UiUtils.getSubTitle(groupText)[1]);


            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Reuses convertView when the list hands one back, reading the card from its tag
            // instead of inflating again.
            final ChildHolder2 holder;
            if (convertView == null) {
                holder = new ChildHolder2();
                convertView = inflater.inflate(R.layout.item_pay_cardview, null);
                holder.mPayCardView = (PayCardView) convertView.findViewById(R.id.pay_card_view);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder2) convertView.getTag();
            }
            // Radius and elevation are set on every bind, so a recycled card gets the same look as
            // a new one.
            holder.mPayCardView.setRadius(getActivity().getResources().getDimensionPixelSize(R.dimen.card_radius));
            holder.mPayCardView.setData((MonthPlans) getChild(groupPosition, childPosition));

            holder.mPayCardView.setCardElevation(0);
            // A new listener is set on each bind and captures the current positions, so a recycled
            // card buys the plan it now shows, not the one it showed before.
            holder.mPayCardView.mBtn_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    HashMap<String, String> map = new HashMap<>();
                    // The plan id is sent as the string CID; addSign adds the request signature
                    // before posting.
                    map.put("CID", "" + childList.get(groupPosition).get(childPosition).id);
                    HttpUtil
                            .postKYX("GetAppCourseDetail"
                                    , (HashMap<String, String>) URLUtils
                                    .addSign(map)
                                    , new CallBackForRetrofitChild<PayWechatByAli.DataBean>(0) {
                                        @Override
                                        public void onFailur(String... msg) {
                                            super.onFailur(msg);
                                        }

                                        @Override
                                        public void cantRequest(int... code) {
                                        }

                                        @Override
                                        public void onSucceed(PayWechatByAli.DataBean bean) {
                                            super.onSucceed(bean);
                                            Intent intent = new Intent(getActivity(), PayArgumentActivity.class);
                                            Bundle b = new Bundle();
                                            // Rebuilds a code 0 PayWechatByAli envelope around the
                                            // returned data so PayArgumentActivity gets the same
                                            // "pay" JSON shape that getPaypathSucceed passes on.
                                            PayWechatByAli pay = new PayWechatByAli();
                                            pay.setCode(0);
                                            pay.setData(bean);
                                            pay.setMsg("success");
                                            b.putString("pay", new Gson().toJson(pay));
                                            b.putString("course", childList.get(groupPosition).get(childPosition).course);
                                            intent.putExtras(b);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onEnd() {
                                            // The only place this callback dismisses the loading
                                            // dialog started by the click.
                                            hideLoading();
                                        }

                                        @Override
                                        public void onElseCode(int el_code, String el_msg) {
                                            super.onElseCode(el_code, el_msg);
                                        }
                                    });
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; the buy button inside each card handles purchases.
            return false;
        }

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
    }

    /**
     * Creates the progress dialog on first use with mActivity and reuses it afterwards; any
     * exception, such as a detached activity, is ignored.
     */
    @Override
    public void showLoading() {
        try {
            if (mProgressDialog == null)
                mProgressDialog = U_Dialog.instant().initProgress(mActivity, false);
            mProgressDialog.show();
        } catch (Exception e) {}
    }

    /**
     * If showLoading never ran, mProgressDialog is null and the exception is swallowed, so calling
     * this first is harmless.
     */
    @Override
    public void hideLoading() {
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {}
    }

    /**
     * Requests the class courses with type "2"; a successful reply goes through the same
     * DataManager check, parseJson and listener setup as onSuccess.
     */
    @Override
    public void loadData() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        HttpUtil
                .postKYX("GetNewClassCourse"
                        , (HashMap<String, String>) URLUtils.addSign(map)
                        , new CallBackForRetrofitChild<ClassCourseBean.BodyBean>(0) {
                            @Override
                            public void cantRequest(int... code) {}

                            @Override
                            public void onEnd() {
                            }

                            @Override
                            public void onElseCode(int code, String msg) {
                                super.onElseCode(code, msg);
                                hideLoading();
                            }

                            @Override
                            public void onSuccesss(ArrayList<ClassCourseBean.BodyBean> data) {
                                super.onSuccesss(data);
                                //把数据重新组装成原接口的 JSON 格式
                                ClassCourseBean classCourseBean =new ClassCourseBean();
                                classCourseBean.setBody(data);
                                classCourseBean.setErrorCode(0);
                                classCourseBean.setMsg("success");
                                String json = new Gson().toJson(classCourseBean);
                                // A result of 0 from DataManager stops here without hiding the
                                // loading dialog or attaching the list listeners.
                                if (PriceMenuActivity.DataManager(json) == 0) {
                                    return;
                                }
                                hideLoading();
                                parseJson(json);
                                try {
                                    if (expandableListView == null) {
                                        expandableListView = (ExpandableListView) contextView.findViewById(R.id.expandablelist);
                                    }
                                    // OtherPlansFragment.this is needed because plain this would
                                    // be the anonymous callback.
                                    expandableListView.setOnChildClickListener(OtherPlansFragment.this);
                                    expandableListView.setOnGroupClickListener(OtherPlansFragment.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailur(String... msg) {
                                // The parent's onFailur is called without the received messages.
                                super.onFailur();
                                hideLoading();
                            }

                        });
    }


    /**
     * 获取验证码
     */
    void getHttpRequestData(String phoneNumber) {
        RequestParams rp = new RequestParams();
        rp.put("Action", "GetSMSCode");
        rp.put("VerifyType", 0);
        rp.put("Phone", phoneNumber);
        com.syvotix.apps.utils.HttpUtil
                .get("https://ies.service.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY"
                        , rp
                        , new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                ToastUtil.showToast(getActivity(), getString(R.string.net_exception));

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                MyLogUtil.e(responseString);
                                if (responseString != null) {
                                    try {
                                        Map<String, Object> map = JsonParser.jsonToMap(responseString);
                                        HandlerUtil.sendMessage(phoneHandler, 0, map);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showLongToast(getActivity(), "数据解析异常");
                                    }
                                }
                            }
                        });

    }

    /**
     * 检查手机号码是否被注册过
     */
    void checkPhoneNum(final String phoneNumber) {
        RequestParams rp = new RequestParams();
        rp.put("Action", "CheckPhone");
        rp.put("Phone", phoneNumber);
        com.syvotix.apps.utils.HttpUtil
                .get("https://ies.service.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY"
                        , rp
                        , new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                ToastUtil.showToast(getActivity(), getString(R.string.net_exception));
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                MyLogUtil.e(responseString);
                                if (responseString != null) {
                                    MesResult checkPhoneNum = JsonParser.parseMes(responseString);
                                    if (checkPhoneNum.code == 0) {
                                        getHttpRequestData(phoneNumber);
                                    } else if (checkPhoneNum.code == -8) {
                                        // mAlertDialog is reset to null right after each show, so
                                        // on the main thread this check passes each time.
                                        if (mAlertDialog == null) {
                                            mAlertDialog = DialogUtil.showMesDialog(getActivity(), "该手机号码已被注册，请用此号码登录购买.", null);
                                            mAlertDialog.show();
                                            mAlertDialog = null;
                                        }
                                    } else {
                                        if (mAlertDialog == null) {
                                            mAlertDialog = DialogUtil.showMesDialog(getActivity(), checkPhoneNum.msg, null);
                                            mAlertDialog.show();
                                            mAlertDialog = null;
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * 提交验证的数据
     */
    void submitCheckCodeData() {
        RequestParams rp = new RequestParams();
        rp.put("Action", "SynchronousData");
        rp.put("UID", Constants.Extra.getUId());
        rp.put("Code", mEditText_code.getText().toString().trim());
        rp.put("Phone", mEditText_phone.getText().toString().trim());
        rp.put("UserName", mEditText_nick.getText().toString().trim());
        rp.put("UserIP", BaseApp.getIP());
        rp.put("Source", Constants.Extra.getChannel(getActivity()));
        com.syvotix.apps.utils.HttpUtil
                .get("https://ies.service.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY"
                        , rp
                        , new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                ToastUtil.showToast(getActivity(), getString(R.string.net_exception));
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                MyLogUtil.e("submitCheckCodeData==" + responseString);
                                if (responseString != null) {
                                    Map<String, Object> map = JsonParser.jsonToMap(responseString);
                                    // The code value is cast to Double before converting to int,
                                    // so the map must hold it as a Double; any other type or a
                                    // missing key throws from this callback.
                                    int code = (int) ((Double) map.get("code")).doubleValue();
                                    if (code == 0) {
                                        try {
                                            // Takes mShowing from the dialog's superclass and sets
                                            // it back to true, so the dialog held open by
                                            // checkPhoneCode can close again; the field is then
                                            // cleared and the success notice is shown.
                                            Field field = mAlertDialogLayout.getClass().getSuperclass()
                                                    .getDeclaredField("mShowing");
                                            field.setAccessible(true);
                                            field.set(mAlertDialogLayout, true);
                                            mAlertDialogLayout = null;
                                            mAlertDialog = DialogUtil.showPayDialog(getActivity(), "温馨提示", "恭喜您，绑定成功！目前暂未开放订购权限，我们的学习顾问" +
                                                    "会在72小时内联系您，若您未收到来电，请致电我们的在线客服：\r\n Tel:400-000-0000", "确认", null);
                                            mAlertDialog.show();
                                            mAlertDialog = null;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A nonzero code shows the server's msg and leaves the
                                        // form dialog as it is so the user can correct the input.
                                        if (mAlertDialog == null) {
                                            mAlertDialog = DialogUtil.showMesDialog(getActivity(), (String) map.get("msg"), null);
                                            mAlertDialog.show();
                                            mAlertDialog = null;
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * 取消按钮
     */
    class CancelBtn implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                Field field = dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
                mAlertDialogLayout = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理获取验证码的结果
     */
    Handler phoneHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                respondCode(map);
            }
        }
    };
    /**
     * True while mButton_code is idle; the first countdown tick disables the button and clears it,
     * and onFinish sets it back.
     */
    private boolean TIME = true;

    /**
     * Code 0 starts a 60 s countdown ticking every 1 s, for example 45300 ms left gives 45300 /
     * 1000 = 45 in the button text; when it ends the button is enabled again with its normal
     * label. Any other code shows the server's msg.
     */
    void respondCode(Map<String, Object> map) {
        int code = (int) ((Double) map.get("code")).doubleValue();
        if (code == 0) {
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int textSecond = (int) (millisUntilFinished / 1000);
                    if (TIME) {
                        mButton_code.setEnabled(false);
                        TIME = false;
                    }
                    mButton_code.setText("60秒倒计时(" + textSecond + ")");
                }

                @Override
                public void onFinish() {
                    TIME = true;
                    mButton_code.setEnabled(true);
                    mButton_code.setText("获取验证码");
                }
            }.start();
        } else if (mAlertDialog == null) {
            mAlertDialog = DialogUtil.showMesDialog(getActivity(), (String) map.get("msg"), null);
            mAlertDialog.show();
            mAlertDialog = null;
        }
    }

    /**
     * 校验输入并提交验证码
     */
    class checkPhoneCode implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                Field field = dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nothing is sent unless all fields pass checkLoginValid.
            if (checkLoginValid()) {
                submitCheckCodeData();
            }
        }
    }

    /**
     * 检查输入是否有效
     */
    private boolean checkLoginValid() {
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
        if (!StringUtil.isMobile(mEditText_phone.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), "手机号码格式不正确");
            return false;
        }
        return true;
    }
}
