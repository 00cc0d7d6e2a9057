package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.syvotix.apps.adapter.CollectAdapter;
import com.syvotix.apps.bean.CentreCollect;
import com.syvotix.apps.bean.CentreCollectResult;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.NullViewData;
import com.syvotix.apps.view.RefreshLayout;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the collected courses, 20 a page; a tap opens the course (CollectAdapter).
 * The first page reloads on every resume, so a course un-collected in VideoActivity disappears.
 */
public class CollectActivity extends BaseFramentActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {

    private static final int PAGE_SIZE = 20;
    private CircularProgress mProgressBar;
    private RefreshLayout mRefreshLayout;
    private NullViewData viewError;
    private CollectAdapter adapter;
    /** Every course loaded so far; the adapter gets a copy of it after each page. */
    private List<CentreCollect> collects = new ArrayList<CentreCollect>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.view_title_bar);
        titleBar.setleftImgButtonOnClick(this);
        titleBar.setTitle(getString(R.string.collect_title));
        mProgressBar = (CircularProgress) findViewById(R.id.probar);
        viewError = (NullViewData) findViewById(R.id.view_null);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        ListView listView = (ListView) findViewById(R.id.list);

        mRefreshLayout.setFooterView(getApplicationContext(), listView, R.layout.listview_footer);
        mRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green,
                R.color.google_red, R.color.google_yellow);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        viewError.setBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(0);
            }
        });
        adapter = new CollectAdapter(this, new ArrayList<CentreCollect>());
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData(0);
        Constants.Config.setonResumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.Config.setonPauseActivity(this);
    }

    @Override
    public void onRefresh() {
        loadData(0);
    }

    @Override
    public void onLoad() {
        loadData(collects.size());
    }

    /**
     * Asks for the courses from start on; start 0 replaces the list, any other start appends.
     */
    void loadData(final int start) {
        if (start == 0 && !mRefreshLayout.isRefreshing()) mProgressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("Action", "GetCollectionList");
        params.put("UID", Constants.Extra.getUId());
        params.put("start", start);
        params.put("pageSize", PAGE_SIZE);
        HttpUtil.get("https://api.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                endLoading();
                CentreCollectResult result;
                try {
                    result = new Gson().fromJson(response, CentreCollectResult.class);
                } catch (Exception e) {
                    result = null;
                }
                if (result == null) {
                    showError(start);
                } else if (result.code != 0) {
                    ToastUtil.showLongToast(getApplicationContext(), result.msg);
                } else {
                    showPage(start, result.data);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                endLoading();
                showError(start);
            }
        });
    }

    private void showPage(int start, List<CentreCollect> page) {
        if (start == 0) collects.clear();
        if (page != null) collects.addAll(page);
        adapter.addItemCollect(collects);
        adapter.notifyDataSetChanged();
        if (collects.isEmpty()) {
            viewError.setVisibiByGone(View.VISIBLE, getString(R.string.collect_empty));
        } else {
            viewError.setVisibiByGone(View.GONE, null);
            if (start > 0 && (page == null || page.isEmpty())) {
                ToastUtil.showLongToast(getApplicationContext(), getString(R.string.collect_no_more));
            }
        }
    }

    private void showError(int start) {
        if (start == 0 && collects.isEmpty()) {
            viewError.setVisibiByGone(View.VISIBLE, getString(R.string.collect_net_error));
        } else {
            ToastUtil.showLongToast(getApplicationContext(), getString(R.string.net_exception));
        }
    }

    private void endLoading() {
        mProgressBar.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }
}
