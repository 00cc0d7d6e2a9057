/*
 * Profile screen that loads the user's details each time it resumes and shows name, age, sex, QQ
 * and head image. onResume shows the progress indicator and calls loadData, whose success callback
 * fills the rows and only then attaches the click listeners through initEvents, so rows do nothing
 * until a load has succeeded. Each click opens UpdateUserInfoActivity with a label from users, a
 * field key from users_info at the same index, and a b_tag mode. A map-based path, onSuccess from
 * HttpReques.XHttpReques, parses JSON and fills the same views through initUserInfo.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.xml.BaseStatusTransparent;
import com.syvotix.apps.bean.GetUserInfoBean;
import com.syvotix.apps.biz.ProgressBy;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料
 */
public class ChangeActivity extends BaseStatusTransparent implements
        HttpReques.XHttpReques, ProgressBy {
    private CircularProgress mProgress;
    private TitleBarView mTitleBarView;

    /**
     * Display labels; their order matches users_info and the keys used by setIntentUserInfo: 0
     * name, 1 age, 2 sex, 3 QQ, 4 city.
     */
    private String[] users = {"姓名", "年龄", "性别",
            "QQ", "城市"};
    /**
     * Field keys passed to the editor, at the same index as the label they belong to.
     */
    private String[] users_info = {"nick", "Age", "Sex",
            "QQ", "CityID",};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_activity_change);
        // Only finds the views; click listeners are attached after data arrives.
        initViews();
    }


    private void initViews() {
        mProgress = (CircularProgress) findViewById(R.id.probar);
        mTitleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
        mTitleBarView.setleftImgButtonOnClick(this);
        mTitleBarView.setTitle(getString(R.string.title_change_user));
    }

    private void initEvents() {
        // Runs after each successful load, so the listeners are set again on every resume; each
        // call replaces the previous listener.
        findViewById(R.id.layout_head_update).setOnClickListener(onClick);
        findViewById(R.id.layout_change_name).setOnClickListener(onClick);
        findViewById(R.id.layout_change_age).setOnClickListener(onClick);
        findViewById(R.id.layout_change_six).setOnClickListener(onClick);
        findViewById(R.id.layout_change_qq).setOnClickListener(onClick);
        findViewById(R.id.layout_change_city).setOnClickListener(onClick);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the shared flag if set; this screen takes no other action on it.
        if (Constants.Config.ISLOAD) {
            Constants.Config.ISLOAD = false;
        }

    }

    private void initUserInfo(Map<String, Object> maps) {
        // The JSON parser gives numbers as Double, hence the cast through Double; code 0 means
        // success.
        int code = (int) ((Double) maps.get("code")).doubleValue();
        if (code == 0) {
            Map<String, Object> map = (Map<String, Object>) maps
                    .get("data");
            // Null or empty data leaves the views unchanged and attaches no listeners.
            if (map != null && (!map.isEmpty())) {

                ImageView headImg = (ImageView) findViewById(R.id.iv_head_info);
                ((TextView) findViewById(R.id.tv_change_name))
                        .setText((String) map.get("RealName"));

                ((TextView) findViewById(R.id.tv_change_age)).setText((String) map
                        .get("Age"));

                ((TextView) findViewById(R.id.tv_change_six))
                        .setText(((int) ((Double) map.get("Sex"))
                                .doubleValue()) == 0 ? "女" : "男");
                ((TextView) findViewById(R.id.tv_change_qq)).setText((String) map.get(
                        "QQ"));

                ((TextView) findViewById(R.id.tv_change_city))
                        .setText((String) map.get("ProvinceCity"));
                DisplayImageOptions options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
                String imgUrl = (String) map.get("FacePic");
                // A path that does not start with "http" is treated as relative and prefixed with
                // a fixed host.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.getInstance().displayImage(imgUrl.startsWith("http") ? imgUrl : "https://ies.example" + map.get("FacePic"),
                            headImg, options, null);
                } else {
                    // An empty path still goes through the same prefixed form; the options supply
                    // the placeholder image.
                    ImageLoader.getInstance().displayImage("https://ies.example" + map.get("FacePic"),
                            headImg, options, null);
                }
                // Rows become clickable only once the data is on screen.
                initEvents();
            }
        } else {
            ToastUtil.showLongToast(getApplicationContext(),
                    (String) maps.get("msg"));
        }
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new map for each click; only the rows that log analytics fill it.
            HashMap<String, String> _Map = new HashMap<String, String>();
            switch (v.getId()) {
                case R.id.layout_head_update:
                    Intent intent = new Intent(getApplicationContext(),
                            UpdateUserInfoActivity.class);
                    // b_tag 1 tells the editor to change the head image, with no label or field
                    // key.
                    intent.putExtra("b_tag", 1);
                    startActivity(intent);
                    break;

                case R.id.layout_change_name:
                    _Map.put("修改资料_条目", "名字");
                    MobclickAgent.onEventValue(ChangeActivity.this,
                            "click_ModifyData_List", _Map, -1);
                    setIntentUserInfo(0);
                    break;
                case R.id.layout_change_age:
                    _Map.put("修改资料_条目", "年龄");
                    MobclickAgent.onEventValue(ChangeActivity.this,
                            "click_ModifyData_List", _Map, -1);
                    setIntentUserInfo(1);
                    break;
                case R.id.layout_change_six:
                    _Map.put("修改资料_条目", "性别");
                    MobclickAgent.onEventValue(ChangeActivity.this,
                            "click_ModifyData_List", _Map, -1);
                    setIntentUserInfo(2);
                    break;
                case R.id.layout_change_qq:
                    _Map.put("修改资料_条目", "QQ");
                    MobclickAgent.onEventValue(ChangeActivity.this,
                            "click_ModifyData_List", _Map, -1);
                    setIntentUserInfo(3);
                    break;
                // The city row opens the editor without logging an analytics event.
                case R.id.layout_change_city:
                    setIntentUserInfo(4);
                    break;
            }
        }
    };

    @Override
    public void onSuccess(String content, int code) {
        try {
            hideLoading();
            // A parse failure or a wrong cast inside initUserInfo lands in the catch and shows the
            // generic exception toast.
            initUserInfo(JsonParser.jsonToMap(content));
        } catch (Exception e) {
            ToastUtil.showLongToast(getApplicationContext(),
                    getString(R.string.exception));
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code) {
        hideLoading();
    }

    private void setIntentUserInfo(int key) {
        Intent updateUserInfo = new Intent(getApplicationContext(),
                UpdateUserInfoActivity.class);
        updateUserInfo.putExtra("userData", users[key]);
        updateUserInfo.putExtra("userinfo", users_info[key]);
        int b_tag = 0;
        // Only the sex row uses mode 3; all others send 0. For example, key 2 sends the sex label,
        // field key "Sex" and b_tag 3.
        if (key == 2)
            b_tag = 3;// 判断是性别
        updateUserInfo.putExtra("b_tag", b_tag);
        startActivity(updateUserInfo);
    }

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Sends a map holding only the signing fields; no user fields are needed to fetch the
        // profile.
        HttpUtil.postURLPrimarySchool("PrimarySchool_V_3_2_MyPersonalInformation", (HashMap<String, Object>) URLUtils.addSign(new HashMap<String, Object>()), new CallBackForRetrofitChild<GetUserInfoBean>(0) {

            @Override
            public void cantRequest(int... args) {
                // Each failure path hides the indicator itself, since onEnd does nothing; the null
                // check allows calls after the view is gone.
                if (mProgress != null)
                    mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailur(String... args) {
                if (mProgress != null)
                    mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onElseCode(int requestCode, String msg) {
                super.onElseCode(requestCode, msg);
            }

            @Override
            public void onNullData() {
                if (mProgress != null)
                    mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onSucceed(GetUserInfoBean bean) {
                if (mProgress != null)
                    mProgress.setVisibility(View.GONE);
                ImageView headImg = (ImageView) findViewById(R.id.iv_head_info);
                ((TextView) findViewById(R.id.tv_change_name)).setText("" + bean.Nick);

                ((TextView) findViewById(R.id.tv_change_age)).setText(bean.Age);

                ((TextView) findViewById(R.id.tv_change_six)).setText("0".equals(bean.Sex) ? "女" : "男");
                ((TextView) findViewById(R.id.tv_change_qq)).setText(bean.QQ);

                DisplayImageOptions options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
                // Same URL rule as initUserInfo: relative paths are prefixed with the fixed host.
                if (!TextUtils.isEmpty(bean.getFacePic())) {
                    ImageLoader.getInstance().displayImage(bean.getFacePic().startsWith("http") ? bean.getFacePic() : "https://ies.example" + bean.getFacePic(), headImg, options, null);
                } else {
                    ImageLoader.getInstance().displayImage("https://ies.example" + bean.getFacePic(), headImg, options, null);
                }
                // Attaches the row listeners only after a successful load.
                initEvents();
            }
        });
    }

    @Override
    protected void onResume() {
        // Called on every resume, so the profile is fetched again after returning from the editor
        // and shows any changes.
        showLoading();
        loadData();
        super.onResume();
        Constants.Config.setonResumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume report so Config sees this activity leave the foreground.
        Constants.Config.setonPauseActivity(this);
    }
}
