/*
 * Shows one category: its name in the title bar, its description in a header above a grid, and its
 * videos as grid items. onCreate reads the url and catid extras, prepares the views and header,
 * then posts a signed GetCategoryInfo request. On success the callback fills the title,
 * description and grid adapter and hides the progress indicator. A second path fills the same
 * views: a Handler passes a what == 0 message carrying a CategoryInfoResult to netRespon, which
 * shows the server message when the code is not 0. onResume and onPause report the activity to
 * Constants.Config.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syvotix.apps.activity.xml.BaseStatusTransparent;
import com.syvotix.apps.adapter.CategoryInfoAdapter;
import com.syvotix.apps.bean.CategoryInfo;
import com.syvotix.apps.bean.CategoryInfoResult;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.HeaderGridView;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

public class CategoryInfoActivity extends BaseStatusTransparent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is called next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_activity_category_info);
        options = ImageUtils.imageOptionsLoader(R.drawable.pic_211);//错误图片
        // Order matters: the request needs catId from the extras, and the callback writes to views
        // that prepareView looks up.
        getIntentValue();
        prepareView();
        getHttpRequestData();
    }

    void getIntentValue() {
        Intent i = getIntent();
        roundURl = i.getStringExtra("url");
        // Defaults to 0 when the extra is absent, so the request then sends CatID "0".
        catId = i.getIntExtra("catid", 0);
    }

    private HeaderGridView mGridView;
    private CircularProgress mProgressBar;
    private TitleBarView titleBarView;
    private View mCateHead;
    private DisplayImageOptions options;
    /**
     * Public; holds the category name from the latest successful response and stays null before
     * that.
     */
    public String mCateGoryName;

    private void prepareView() {
        mProgressBar = (CircularProgress) findViewById(R.id.probar);
        titleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
        titleBarView.setleftImgButtonOnClick(this);

        mCateHead = LayoutInflater.from(this).inflate(R.layout.activity_category_info_head,
                null);
        mGridView = (HeaderGridView) findViewById(R.id.category_gridview_info);
        // The header is added once here, before the callback sets any adapter.
        mGridView.addHeaderView(mCateHead);
    }

    private int catId = 0;
    private String roundURl = "";

    void getHttpRequestData() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Sent as a string, e.g. catId 12 becomes "12".
        params.put("CatID", catId + "");
        params.put("Action", "GetCategoryInfo");
        // Asks for up to 100 items in one request; no further pages are requested here.
        params.put("pageSize", "100");
        // addSign adds the signing fields to the parameters, and the callback is told which
        // response keys hold the error code, body and message.
        HttpUtil.postKYX("GetCategoryInfo", (HashMap<String, Object>) URLUtils.addSign(params), new CallBackForRetrofitChild<CategoryInfo>("ErrorCode", "Body", "Msg") {
            @Override
            public void cantRequest(int... i) {
            }

            @Override
            public void onSucceed(CategoryInfo t) {
                super.onSucceed(t);
                // Hidden before the fields are filled, so the indicator disappears even if a step
                // below throws.
                mProgressBar.setVisibility(View.GONE);
                // Any exception while filling the views is swallowed, which can leave the screen
                // partly filled.
                try {
                    titleBarView.setTitle(t.CatName);
                    mCateGoryName = t.CatName;
                    ((TextView) mCateHead.findViewById(R.id.category_info)).setText(t.CatDescription);
                    mGridView.setAdapter(new CategoryInfoAdapter(CategoryInfoActivity.this,
                            t.VideoList));
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailur(String... args) {
                super.onFailur();
            }

            @Override
            public void onElseCode(int i, String s) {
                super.onElseCode(i, s);
            }

            @Override
            public void onEnd() {
                // Hides the indicator when the request ends; hiding it a second time after
                // onSucceed has no further effect.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNullData() {
                super.onNullData();
            }
        });
    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that constructs the
     * activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what == 0 is handled; other messages are ignored.
            if (msg.what == 0) {
                CategoryInfoResult res = (CategoryInfoResult) msg.obj;
                netRespon(res);
            }
        }

    };

    void netRespon(CategoryInfoResult res) {
        mProgressBar.setVisibility(View.GONE);
        try {
            // Code 0 means success; any other code shows the server's msg as a long toast.
            if (res.code == 0) {
                titleBarView.setTitle(res.data.CatName);

                ((TextView) mCateHead.findViewById(R.id.category_info))
                        .setText(res.data.CatDescription);
                mGridView.setAdapter(new CategoryInfoAdapter(CategoryInfoActivity.this,
                        res.data.VideoList));

            } else {
                ToastUtil.showLongToast(this, res.msg);
            }
        } catch (Exception e) {
            // Any exception, such as missing data in the result, falls back to the generic errdata
            // toast.
            ToastUtils.showLong(R.string.errdata);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this activity to the shared Config on resume, paired with the call in onPause.
        Constants.Config.setonResumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.Config.setonPauseActivity(this);
    }

}
