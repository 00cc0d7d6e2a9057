/*
 * Shows the user's orders 20 at a time in an XListView with load-more enabled. initEvents posts a
 * signed request carrying the Start offset and page size. Its callback replaces the adapter when
 * odRefresh is true and appends otherwise. onLoadMore and onRefresh set StartNo and these flags
 * before calling initEvents again. A second path through HttpReques parses JSON in onSuccess and
 * hands it to NetRespon via the handler as message 0, with the same replace-or-append rules.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.syvotix.apps.adapter.OrderAdapter;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.member.bean.OrderPageResult;
import com.syvotix.apps.member.bean.Orders;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.ProgressBarView;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.apps.view.XListView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderActivity extends BaseActivity implements
		XListView.IXListViewListener, HttpReques.XHttpReques {

	/**
	 * Stays true until some data arrives. While true, an empty reply shows the empty-state text;
	 * after that it shows the end-of-list toast instead.
	 */
	private boolean isError = true;
	/**
	 * True makes the next reply replace the adapter. The load paths set it false, and the append
	 * branch sets it back to true.
	 */
	private boolean odRefresh = true;
	private XListView mXListView;
	private ProgressBarView mProgress_View;
	OrderAdapter adapter;
	/**
	 * flush lets onLoadMore run once a first full page has been seen, and isData keeps the footer
	 * from being added twice. isFlushtoLoad is passed to addItemGroup to tell a refresh from a
	 * load-more.
	 */
	private boolean flush, isFlushtoLoad, isData = true;
	private int StartNo = 0;
	/**
	 * Counts load-more pages appended; onLoadMore uses it to compute the next StartNo.
	 */
	private int PageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_order);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		TitleBarView title = (TitleBarView) findViewById(R.id.view_title_bar);
		title.setleftImgButtonOnClick(this);
		title.setTitle("我的套餐");
		mProgress_View = (ProgressBarView) findViewById(R.id.progress_view);
		HttpReques.getInstance(this).setXHttpRequesListener(this);
		mXListView = (XListView) findViewById(R.id.xlistView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(false);
		mXListView.setXListViewListener(this);

	}

	@Override
	protected void initEvents() {
		// The retry button re-runs the whole request, which also installs this listener again.
		mProgress_View.setFlushButton(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mProgress_View.setProgressVisible();
				initEvents();

			}
		});
		mProgress_View.setProgressVisible();

		HashMap<String, String> parma = new HashMap<String, String>();
		parma.put("Start", String.valueOf(StartNo));
		parma.put("PageSize", "20");


		// URLUtils signs the parameter map before posting. The three strings name the response
		// fields for the code, the body and the message.
		HttpUtil.postKYX("GetMyOrders", (HashMap<String, String>) URLUtils.addSign(parma), new CallBackForRetrofitChild<Orders>("ErrorCode", "Body", "Msg") {

			@Override
			public void onSuccesss(ArrayList<Orders> list) {
				super.onSuccesss(list);
				findViewById(R.id.relatout_pb).setVisibility(View.GONE);
				isError = false;

				if (odRefresh) {
					adapter = new OrderAdapter(OrderActivity.this, list);
					mXListView.setAdapter(adapter);
					// Only a first reply with a full page of 20 or more rows adds the load-more
					// footer and sets flush. A shorter first page leaves load-more inert.
					if (list.size() >= 20 && isData) {
						mXListView.addFootView();
						isData = false;
						flush = true;
					}
				} else {
					if (adapter != null) {
						adapter.addItemGroup(list, isFlushtoLoad);
						// Only load-more replies advance PageNo. Refresh replies re-fetch from
						// offset 0, so they leave it alone.
						if (!isFlushtoLoad) {
							PageNo++;
						}
						odRefresh = true;
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailur(String... msg) {
				super.onFailur();
				mProgress_View.setPbGone();
				// A failure before any adapter exists shows the error view; later failures only
				// hide the spinner.
				if (adapter == null) {
					mProgress_View.setErrorGone();
				}
			}

			@Override
			public void onNullData() {
				super.onNullData();
				findViewById(R.id.relatout_pb).setVisibility(View.GONE);
				if (isError) {
					mXListView.setVisibility(View.GONE);
					mProgress_View.setErrorGone();
					mProgress_View.setemptyTextView("暂无订课信息.");
				} else {
					ToastUtil.showLongToast(OrderActivity.this, "亲，已经到底啦");
				}

			}

			@Override
			public void onElseCode(int code, String data) {
				super.onElseCode(code, data);
			}

			@Override
			public void cantRequest(int... code) {

			}

			@Override
			public void onEnd() {

			}
		});


	}

	/**
	 * Applies the replace-or-append rules to a reply parsed on the HttpReques path, but never
	 * advances PageNo. A nonzero code only shows the server's message.
	 */
	void NetRespon(final OrderPageResult msg) {
		if (msg.code == 0) {
			if (!msg.data.isEmpty()) {
				isError = false;

				if (odRefresh) {
					adapter = new OrderAdapter(OrderActivity.this, msg.data);
					mXListView.setAdapter(adapter);
					if (msg.data.size() >= 20 && isData) {
						mXListView.addFootView();
						isData = false;
						flush = true;
					}
				} else {
					if (adapter != null) {
						adapter.addItemGroup(msg.data, isFlushtoLoad);
						odRefresh = true;
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				if (isError) {
					mXListView.setVisibility(View.GONE);
					mProgress_View.setErrorGone();
					mProgress_View.setemptyTextView("暂无订课信息.");
				} else {
					ToastUtil.showLongToast(OrderActivity.this, "亲，已经到底啦");
				}
			}
		} else {
			ToastUtil.showLongToast(OrderActivity.this, msg.msg);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					NetRespon((OrderPageResult) msg.obj);
					break;
				case 1:
					break;
				case 2:
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// After a 2-second delay, it resets the offset to 0 and reloads with isFlushtoLoad set, so
		// addItemGroup treats the reply as a refresh.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				StartNo = 0;
				odRefresh = false;
				isFlushtoLoad = true;
				initEvents();
				onLoad();
			}
		}, 2000);

	}

	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (flush) {
					// Example: with PageNo 0 this asks for Start 20; once that page is appended,
					// PageNo is 1 and the next call asks for Start 40.
					StartNo = (PageNo + 1) * 20;
					odRefresh = false;
					isFlushtoLoad = false;
					initEvents();
					onLoad();
				}
			}
		}, 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes the screen on the first back press, and ignores repeats while the key is held.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(String msg, int code) {
		try {
			findViewById(R.id.relatout_pb).setVisibility(View.GONE);
			// Any parse or dispatch exception is caught, which hides the spinner instead of
			// crashing.
			HandlerUtil.sendMessage(handler, 0, JsonParser.parseOrderPage(msg));
		} catch (Exception e) {
			mProgress_View.setPbGone();
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int code) {
		mProgress_View.setPbGone();
		if (adapter == null) {
			mProgress_View.setErrorGone();
		}

	}
}
