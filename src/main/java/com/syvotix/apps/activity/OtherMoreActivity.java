/*
 * Shows a paged list with pull-to-refresh and load-more, fetching pages of 10 through
 * IOtherMorePresenterImple, which reports back through onComplete and onError. The first fetch
 * starts at 0. A refresh resets the counters, and a load advances pageAdd so the next fetch starts
 * 10 entries later. The first successful batch creates MoreAdapter. Later batches are passed to
 * the adapter along with isRefreshToLoad, so the adapter knows whether they came from a refresh or
 * a load.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.syvotix.apps.adapter.MoreAdapter;
import com.syvotix.apps.bean.OtherResult;
import com.syvotix.apps.presenter.IOtherMorePresenterImple;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.RefreshLayout;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.apps.views.IOtherMoreView;
import com.syvotix.learnadulteninhand.R;

@Deprecated
public class OtherMoreActivity extends BaseActivity  implements
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, IOtherMoreView {

	private CircularProgress mProgress;
	private RefreshLayout mRefreshLayout;
	private ListView mListView; 
 
	/**
	 * Set by onRefresh (true) and onLoad (false), then passed to addItemDay with the next batch.
	 */
	private boolean isRefreshToLoad;
	/**
	 * The start offset passed to fetchOther: 0 on refresh, or pageAdd * 10 on load.
	 */
	private int startPage = 0;
	private int pageAdd = 0;
	IOtherMorePresenterImple data;

	MoreAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_day_en);
		initViews();
		initEvents();
	}
 
	@Override
	protected void initViews() {
		TitleBarView title_bar = (TitleBarView) findViewById(R.id.view_title_bar);
		title_bar.setleftImgButtonOnClick(this);
		title_bar.setTitle("查看更多");
		mProgress = (CircularProgress) findViewById(R.id.probar);
		mProgress.setVisibility(View.GONE);

		mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		mListView = (ListView) findViewById(R.id.list);

		mRefreshLayout.setColorSchemeResources(R.color.google_blue,
				R.color.google_green, R.color.google_red,
				R.color.google_yellow);
		mRefreshLayout.setProgressViewOffset(true, 10, 200);
		// The refresh indicator runs from the start and is cleared by the first response or error.
		mRefreshLayout.setRefreshing(true);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadListener(this);
	}

	@Override
	protected void initEvents() {
		data = new IOtherMorePresenterImple(this);
		data.fetchOther(0, 10);
	}

	@Override
	public void onRefresh() {
		// Each refresh waits 2000 ms before fetching, and clears its own indicator right after the
		// request is sent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startPage = 0;
				pageAdd = 0;
				data.fetchOther(startPage, 10);
				isRefreshToLoad = true;
				mRefreshLayout.setRefreshing(false);
			}
		}, 2000);
	}

	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				pageAdd++;
				// Pages after the first start at pageAdd * 10: the first load starts at 10,
				// the second at 20, while refresh starts at 0.
				startPage = pageAdd * 10;
				isRefreshToLoad = false;
				data.fetchOther(startPage, 10);
				// Only the load indicator is cleared here; the refresh indicator is handled
				// separately.
				mRefreshLayout.setLoading(false);
			}
		}, 2000);
	}

	@Override
	public void onError() {
		ToastUtil.showLongToast(getApplicationContext(), "获取数据超时或检查网络链接正确!");
		mRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onComplete(Object response) {
		// A null response is ignored, which leaves the refresh indicator running.
		if (response == null) {
			return;
		}
		mRefreshLayout.setRefreshing(false);
		OtherResult result = (OtherResult) response;
		if (result.code == 0) {
			if (result.data != null && result.data.size() > 0) {
				if (adapter == null) {
					adapter = new MoreAdapter(this, result.data);
					// The load-more footer is attached only when the first page is full, since a
					// shorter page means there is nothing further to load.
					if (result.data.size() >= 10) {
						mRefreshLayout.setFooterView(
								getApplicationContext(),
								mListView,
								R.layout.listview_footer);
					}
					mListView.setAdapter(adapter);
				} else {
					adapter.addItemDay(result.data, isRefreshToLoad);
					adapter.notifyDataSetChanged();
				}
			} else {
				// A successful response with no rows means the end of the list; a non-zero code is
				// ignored.
				ToastUtil.showLongToast(getApplicationContext(), "已经到底啦");
			}
		}
	}
}
