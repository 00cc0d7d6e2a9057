/*
 * Lists training videos: it applies the transparent light status bar, inflates the list layout,
 * then requests up to 100 videos, page 0 with sort 1, and puts the result into a RecyclerView
 * adapter. Network errors and empty data are reported with the base class toasts, and the loading
 * view is hidden through dismissProgress.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syvotix.apps.adapter.LyricsListRvAdapter;
import com.syvotix.apps.bean.lyrics.VideoListBean;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;
import java.util.Map;

public class LyricsTrainListActivity extends  LyricsTrainBaseActivity {
    private static final String TAG = "LyricsTrainListActivity";
    private RecyclerView mRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the layout is inflated, so the status bar is already transparent when
        // paddingStatusBar sizes the top spacer.
        transparentLightModeStatusBar();

        setContentView(R.layout.activity_lyrics_train_list);

        // initView must run after setContentView because it looks views up in the layout; initData
        // needs mRv to exist before its success callback sets the adapter.
        initView();
        initData();
    }


    private void initView() {
        paddingStatusBar();
        mRv = (RecyclerView) findViewById(R.id.rv);

        mRv.setLayoutManager(new LinearLayoutManager(this));
    }



    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "LYCT_V1_GetVideoList");
        params.put("pageIndex", "0");
        params.put("pageSize", "100");
        params.put("Sort", "1");
        // The query string from the params map is appended to a base URL that already has one
        // parameter.
        HttpUtil.get("https://api.lyrics-app.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY" + UrlUtil.map2UrlString(params), new CallbackForasynchttp<VideoListBean>() {
            @Override
            protected void onSucceed(VideoListBean videoListBean) {
                // The adapter is only created on success, so the list stays empty after a failure
                // or empty response.
                mRv.setAdapter(new LyricsListRvAdapter(videoListBean, LyricsTrainListActivity.this));
            }

            @Override
            protected void onFailur() {
                toast(ToastTemplateString.NetworkFailure);
            }

            @Override
            protected void onNullData() {
                toast(ToastTemplateString.NetworkNullData);
            }

            @Override
            protected void dismissProgress() {
                // Hides the loading view that setContentView looked up.
                hideLoading();
            }
        });
    }

}
