/*
 * Base screen for lists fetched in pages: loadData asks for items from a start offset, and each
 * reply either replaces or extends the items list. Pull-to-refresh and the error view's button ask
 * from 0, while load-more asks from the current item count, so offsets follow what has already
 * been loaded. Each reply goes through the subclass's parse into a Page. showPage merges a good
 * Page and hands the whole list to the subclass's adapter, and showError chooses between a
 * full-screen message and a toast. endLoading clears every loading indicator on every reply,
 * success or failure.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.NullViewData;
import com.syvotix.apps.view.RefreshLayout;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the user's items from the server, 20 a page, with pull-to-refresh and load-more.
 * The first page reloads on every resume. Subclasses give the layout, the strings, the server
 * Action, the adapter and how a reply is read (CollectActivity, HistoryActivity).
 */
public abstract class PagedListActivity<T> extends BaseFramentActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {

    /**
     * Sent as pageSize on every request. The offset sent as start comes from items.size(), not
     * from a page number.
     */
    private static final int PAGE_SIZE = 20;
    private CircularProgress mProgressBar;
    private RefreshLayout mRefreshLayout;
    private NullViewData viewError;
    /**
     * Made once by createAdapter, and notified by showPage after each merge.
     */
    private BaseAdapter adapter;
    /** Every item loaded so far; the adapter gets a copy of it after each page. */
    private List<T> items = new ArrayList<T>();

    /** One reply from the server: its code, its message and the page of items. */
    protected static class Page<T> {
        /**
         * 0 means data is the page. Any other value shows msg as a toast and leaves the list as it
         * is.
         */
        final int code;
        final String msg;
        final List<T> data;

        protected Page(int code, String msg, List<T> data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** The layout; it holds view_title_bar, probar, view_null, swipe_container and list. */
    protected abstract int getLayoutId();

    /** The strings for the title, the empty list, no more pages and a network error on an empty list. */
    protected abstract int getTitleRes();

    protected abstract int getEmptyRes();

    protected abstract int getNoMoreRes();

    protected abstract int getNetErrorRes();

    /** The server Action that returns one page of items. */
    protected abstract String getAction();

    /** Makes the (empty) adapter of the list; called once, from onCreate. */
    protected abstract BaseAdapter createAdapter();

    /** Gives the adapter every item loaded so far; the list is notified afterwards. */
    protected abstract void setAdapterItems(List<T> items);

    /** Reads one reply; null (or an exception) if it is not one. */
    protected abstract Page<T> parse(String response);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.view_title_bar);
        titleBar.setleftImgButtonOnClick(this);
        titleBar.setTitle(getString(getTitleRes()));
        mProgressBar = (CircularProgress) findViewById(R.id.probar);
        viewError = (NullViewData) findViewById(R.id.view_null);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        ListView listView = (ListView) findViewById(R.id.list);

        mRefreshLayout.setFooterView(getApplicationContext(), listView, R.layout.listview_footer);
        mRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green,
                R.color.google_red, R.color.google_yellow);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        // The error view's button retries from the first page.
        viewError.setBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(0);
            }
        });
        adapter = createAdapter();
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
        // The next page starts after the last loaded item, e.g. with 40 items loaded the request
        // asks for start 40.
        loadData(items.size());
    }

    /**
     * Asks for the items from start on; start 0 replaces the list, any other start appends.
     */
    void loadData(final int start) {
        // The centre spinner appears only for a first-page load that pull-to-refresh is not
        // already showing.
        if (start == 0 && !mRefreshLayout.isRefreshing()) mProgressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("Action", getAction());
        params.put("UID", Constants.Extra.getUId());
        params.put("start", start);
        params.put("pageSize", PAGE_SIZE);
        HttpUtil.get("https://api.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Indicators are cleared before the reply is read, so they stop even when parsing
                // fails.
                endLoading();
                Page<T> result;
                try {
                    result = parse(response);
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

    private void showPage(int start, List<T> page) {
        // Old items are dropped only once a good first-page reply has come, so a failed refresh
        // keeps the list on screen.
        if (start == 0) items.clear();
        // A null page adds nothing, so the merge goes on without it.
        if (page != null) items.addAll(page);
        setAdapterItems(items);
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            viewError.setVisibiByGone(View.VISIBLE, getString(getEmptyRes()));
        } else {
            viewError.setVisibiByGone(View.GONE, null);
            // An empty page after the first means the end was reached, e.g. start 40 returning 0
            // items shows the no-more message while the 40 items stay.
            if (start > 0 && (page == null || page.isEmpty())) {
                ToastUtil.showLongToast(getApplicationContext(), getString(getNoMoreRes()));
            }
        }
    }

    private void showError(int start) {
        // The full-screen error appears only when nothing is shown. With items on screen, or on a
        // failed load-more, a toast keeps them visible.
        if (start == 0 && items.isEmpty()) {
            viewError.setVisibiByGone(View.VISIBLE, getString(getNetErrorRes()));
        } else {
            ToastUtil.showLongToast(getApplicationContext(), getString(R.string.net_exception));
        }
    }

    private void endLoading() {
        mProgressBar.setVisibility(View.GONE);
        // Both refresh and load-more states are cleared, since the reply does not say which one
        // started it.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }
}
