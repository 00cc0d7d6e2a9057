/*
 * Styles the title bar, installs a loading/empty-state helper and measures how long the screen
 * stays visible, for activities built on BaseVActivity. onCreate calls initWindow before the
 * superclass sets up the screen and initView after it, so subclasses override those hooks rather
 * than onCreate. onResume stamps the entry time in seconds, and recordTime reports the elapsed
 * seconds to analytics. The loadStatus methods forward to the helper that initView creates.
 */
package com.syvotix.apps.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.base.mvp.BaseVActivity;
import com.syvotix.apps.utils.UmengUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.apps.view.EmptyView;
import com.syvotix.apps.view.EmptyViewHelper;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.HashMap;

import retrofit2.Call;

@Deprecated
public abstract class BaseVActivityModify<T extends BaseP> extends BaseVActivity<T> {
    /**
     * One Retrofit service per activity instance, created from the shared RetrofitManager for
     * subclasses to use.
     */
    protected PostService req = RetrofitManager.getInstance().createReq(PostService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so subclasses can adjust the window before the content is set
        // up.
        initWindow();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it uses title, titlebar and findViewById, which need
        // the layout in place.
        initView();
    }

    protected void initWindow() {
    }

    protected void initView() {
        title.setTextColor(0xFF333333);
        title.setTextSize(17);
        titlebar.setBackgroundColor(0xFFFFFFFF);
        // The layout must contain an EmptyView with id loadingView; every screen starts in the
        // loading state until a loadStatus method changes it.
        emptyHelper = new EmptyViewHelper(((EmptyView) findViewById(R.id.loadingView)));
        emptyHelper.loadStatusLoading();
    }

    protected void setRightIcon(View.OnClickListener listener) {
    }

    /**
     * 设置标题
     *
     * @param titleTxt
     * @param height   设计稿阴影高度
     */
    protected void setTitleBar(String titleTxt, float height) {
        title.setText(titleTxt);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // height is a design value in dp and is converted to pixels; on devices below API 21
            // only the title text is set.
            titlebar.setElevation(ConvertUtils.dp2px(height));
        }
    }

    protected void setRightIcon(int rid, View.OnClickListener listener) {
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(rid);
        rightImageView.setOnClickListener(listener);
    }

    /**
     * Whole seconds since the epoch at the latest onResume.
     */
    private long enterTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a measured stay covers only the time since the screen last
        // came to the foreground.
        enterTime = System.currentTimeMillis() / 1000;
    }

    protected void recordTime(String eventId, String key) {
        recordTime(eventId, key, "停留时长 单位/秒");
    }

    protected void recordTime(String eventId, String key, String value) {
        HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
        stringStringHashMap.put(key, value);
        // Integer seconds: enterTime 1000 and a current time of 1045.9 s give 1045 - 1000 = 45.
        UmengUtil.onEventValue(getActivity(), eventId, stringStringHashMap, (int) (System.currentTimeMillis() / 1000 - enterTime));
    }

    /**
     * Assigned in initView; the loadStatus methods require initView to have run.
     */
    protected EmptyViewHelper emptyHelper;

    public void loadStatusLoading() {
        emptyHelper.loadStatusLoading();
    }

    public void loadStatusSucceed() {
        emptyHelper.loadStatusSucceed();
    }

    public void loadStatusError(View.OnClickListener listener) {
        emptyHelper.loadStatusError(listener);
    }

    public void loadStatusEmpty() {
        emptyHelper.loadStatusEmpty();
    }

    protected void httpUtil(Call call, retrofit2.Callback callback) {
        HttpUtil.request(call, callback);
    }
}
