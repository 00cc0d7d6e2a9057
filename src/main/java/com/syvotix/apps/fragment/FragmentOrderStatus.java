/*
 * Pages through a status-filtered list of ordered lessons and shows it in a pull-to-refresh
 * XListView. initViews sends a "GetOrderLessonList" request for 20 rows through the shared
 * HttpReques, starting at StartNo. onSuccess parses the JSON and posts it to the handler, whose
 * handleMessage passes it to NetRespon. NetRespon replaces the adapter or appends to it, adds the
 * footer, or shows the empty state. The flags odRefresh, isData, flush and isError carry state
 * between these calls. onRefresh and onLoadMore reset or advance the offset after a two-second
 * delay and call initViews again.
 */
package com.syvotix.apps.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.apps.adapter.OrdersALLAdapter;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.member.bean.OrdersALLResult;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.ProgressBarView;
import com.syvotix.apps.view.XListView;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;

public class FragmentOrderStatus extends BaseFragment implements HttpReques.XHttpReques, XListView.IXListViewListener {

	private XListView mXListView;
	OrdersALLAdapter adapter;
	private ProgressBarView mProgress_View;
	/**
	 * Stays true until a non-empty page arrives, so an empty result afterwards means the end of
	 * the list rather than no orders at all.
	 */
	private boolean isError = true;
	/**
	 * When true, the next non-empty response replaces the adapter; when false, it is appended.
	 * NetRespon sets it back to true after appending.
	 */
	private boolean odRefresh = true;
	/**
	 * Makes sure the footer is added at most once.
	 */
	private boolean isData = true;
	private int StartNo = 0;
	private int PageNo = 0;
	/**
	 * Becomes true only after a first page of at least 20 rows. Until then onLoadMore ignores
	 * pulls.
	 */
	private boolean flush;

	/**
	 * Passed to addItemGroup: true when the load came from onRefresh, false when it came from
	 * onLoadMore.
	 */
	private boolean isFlushtoLoad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_orders_all, container, false);
		mProgress_View = (ProgressBarView) rootView.findViewById(R.id.progress_view);
		// Makes this fragment the callback target of the shared HttpReques, so the responses to
		// initViews arrive in onSuccess and onError.
		HttpReques.getInstance(getActivity()).setXHttpRequesListener(this);
		mXListView = (XListView) rootView.findViewById(R.id.xlistView);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		MyLogUtil.i("index==onCreateView");
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	protected void posDirMenu(Context ctx) {

		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			String versionName = pi.versionName;
			int versionCode = pi.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The retry button is wired before the first request, so a failed first load can be
		// retried.
		initEvents();
		mProgress_View.setProgressVisible();
		initViews();
	}

	@Override
	protected void initViews() {
		HashMap<String, String> params = new HashMap<String, String>();
		// PageSize is fixed at 20, which matches the threshold of 20 in NetRespon and the
		// multiplier in onLoadMore.
		params.put("Start", String.valueOf(StartNo));
		params.put("PageSize", "20");
		params.put("status", Constants.Extra.ORDER_INDEX + "");
		HttpReques.getInstance(getActivity()).getHttpRequestData("GetOrderLessonList", params, 0);
	}

	@Override
	protected void initEvents() {
		mProgress_View.setFlushButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mProgress_View.setProgressVisible();
				initViews();
			}
		});
	}

	void NetRespon(OrdersALLResult mOrdersALLResult) {
		// Code 0 means success. Any other code shows the server's msg as a toast.
		if (mOrdersALLResult.code == 0) {

			if (!mOrdersALLResult.data.OtherList.isEmpty()) {
				isError = false;
				if (odRefresh) {
					adapter = new OrdersALLAdapter(getActivity(), mOrdersALLResult.data.OtherList);
					mXListView.setAdapter(adapter);
					// A first page of 20 rows adds the footer and enables load-more. A first page
					// of 12 rows does not, so a list that short never pages.
					if (mOrdersALLResult.data.OtherList.size() >= 20 && isData) {
						mXListView.addFootView();
						isData = false;
						flush = true;
					}
				} else {
					if (adapter != null) {
						adapter.addItemGroup(mOrdersALLResult.data.OtherList,isFlushtoLoad);
						odRefresh = true;
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				if (isError) {
					mXListView.setVisibility(View.GONE);
					mProgress_View.setErrorGone();
					mProgress_View.setemptyTextView("暂无课程信息.");
				} else {
					ToastUtil.showLongToast(getActivity(), "亲，已经到底啦");
				}
			}

		} else {
			ToastUtil.showLongToast(getActivity(), mOrdersALLResult.msg);
		}
	}

	// 数据请求 返回 onSuccess 和 onError 两个事件 回调回来表示网络请求已经处理完成；
	@Override
	public void onSuccess(String result, int code) {
		MyLogUtil.e("json==" + result);
		try {
			// getView can be null once the view is gone. That exception, like a parse failure,
			// lands in the catch and shows the error state.
			getView().findViewById(R.id.relatout_pb).setVisibility(View.GONE);
			HandlerUtil.sendMessage(handler, 0, JsonParser.parseOrdersAll(result));
		} catch (Exception e) {
			mProgress_View.setErrorGone();
			e.printStackTrace();
		}

	}
	@Override
	public void onError(int code) {
		mProgress_View.setErrorGone();
	}

	/**
	 * @explain 把接收到的数据发送到handler处理，进行UI处理
	 * @id 0 表示 成功返回
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled, which matches the 0 passed to HandlerUtil.sendMessage in
			// onSuccess.
			if (msg.what == 0) {
				NetRespon((OrdersALLResult) msg.obj);
			}
		}
	};

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both counters reset, so the next load-more asks from 20 again.
				StartNo = 0;
				PageNo = 0;
				odRefresh = false;
				isFlushtoLoad = true;
				initViews();
				// onLoad runs right after the request is sent, so the refresh indicator stops
				// before the response arrives.
				onLoad();
			}
		}, 2000L);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// No paging happens until NetRespon has set flush.
				if (flush) {
					PageNo = PageNo + 1;
					// The page start follows 20 * PageNo, so page 1 asks from 20 and page 2
					// from 40.
					StartNo = (20 * PageNo);
					MyLogUtil.e("StartNo==" + StartNo);
					odRefresh = false;
					isFlushtoLoad = false;
					initViews();
					onLoad();
				}
			}
		}, 2000L);
	}

	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime("刚刚");
	}

}
