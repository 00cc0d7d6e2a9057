/*
 * Fragment that shows a course package's order details and walks the user through booking one
 * class. The steps are: pick a tutor from a grid, pick a date in CalendarsActivity (which calls
 * back teachCalendar), pick a time slot, pick a class tool, then confirm in a dialog. Each step
 * sends a request through the shared HttpReques instance with an integer tag: 0 for details, 1 for
 * time slots, 2 for tools, 3 for booking. onSuccess parses the reply and posts it to the handler
 * with that tag as the message what, and the handler routes it to the matching NetRespon method,
 * which updates the views. Each request method registers this fragment as the HTTP listener again
 * before sending. The selection fields are filled by adapter and calendar callbacks, cleared by
 * tuId and checked before the order is submitted.
 */
package com.syvotix.apps.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.syvotix.apps.activity.CalendarsActivity;
import com.syvotix.apps.activity.OrdersMenuActivity;
import com.syvotix.apps.adapter.OrderGridViewAdapter;
import com.syvotix.apps.adapter.RadioAdapter;
import com.syvotix.apps.adapter.ToolOptionAdapter;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.member.bean.OrderDetailsResult;
import com.syvotix.apps.member.bean.OrdersDetails;
import com.syvotix.apps.member.bean.OrdersSuccessResult;
import com.syvotix.apps.member.bean.Teach;
import com.syvotix.apps.member.bean.TeachTimeClickResult;
import com.syvotix.apps.member.bean.TeachToolResult;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.CustomDialog;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.ProgressBarView;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;
import java.util.List;

/**
 * 套餐详情
 */
public class FragmentOrderDetails extends BaseFragment implements HttpReques.XHttpReques,
		OrderGridViewAdapter.TeachID, CalendarsActivity.XTeachOptionCalendar,
		ToolOptionAdapter.ClassTools, RadioAdapter.ClassTeachTime {

	private ProgressBarView mProgress_View;
	private GridView mGridView;
	private GridView mGridView_Radio;
	private GridView mGridView_Tool;
	private TitleBarView mTitleBarView;

	/**
	 * Zero means no tutor chosen yet; the calendar button refuses to open while it stays zero.
	 */
	private int teachId = 0; // 选择上课老师Id
	private String classToosId = null; // 上课工具Id
	private String teachTimeText = null; // 上课时间段
	private String teachName = null; // 老师名
	private String toolName = null; // 上课工具名

	/**
	 * Set only by teachCalendar. It is reused by the retry button and joined with teachTimeText
	 * when the booking is sent.
	 */
	private String SelectTime; // 上课日期

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activty_orders_details, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first, because the listeners set in initEvents use mTitleBarView and
		// mProgress_View, which initViews looks up.
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mProgress_View = (ProgressBarView) getView().findViewById(
				R.id.progress_view);
		mGridView = (GridView) getView().findViewById(R.id.orders_gridview);
		mGridView_Radio = (GridView) getView().findViewById(
				R.id.orders_radio_gridview);
		mGridView_Tool = (GridView) getView().findViewById(
				R.id.orders_tool_gridview);

		mTitleBarView = (TitleBarView) getView().findViewById(
				R.id.view_title_bar);
		mTitleBarView.setTitle("套餐详情");
		// Shows the progress view, registers the calendar callback through a static setter, then
		// requests the order details with tag 0, which onSuccess routes to NetRespon.
		mProgress_View.setPbVisible();
		CalendarsActivity.setTeachOptionCalendarListener(this);
		HttpReques.getInstance(getActivity().getApplicationContext())
				.setXHttpRequesListener(this);
		HttpReques.getInstance(getActivity().getApplicationContext())
				.getHttpRequestData("GetOrdersDetails", null, 0);
	}

	@Override
	protected void initEvents() {
		mTitleBarView.setleftImgButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mProgress_View.setFlushButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mProgress_View.setProgressVisible();
				// Retry runs initViews again, which finds the views again and resends the tag 0
				// details request; the click listeners from initEvents stay in place because
				// initEvents is not run again.
				initViews();
			}
		});

		// 重新获取上课时间段
		getView().findViewById(R.id.Linear_error_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getView().findViewById(R.id.Linear_error_btn)
								.setVisibility(View.GONE);
						// Asks again for time slots for the last date chosen, through the same tag
						// 1 path as a fresh calendar pick.
						teachCalendar(SelectTime);
					}
				});

		getView().findViewById(R.id.orders_calendars_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// teachId becomes non-zero only through tuId, when a tutor is tapped in
						// the grid.
						if (teachId != 0) {
							Intent it = new Intent(getActivity()
									.getApplicationContext(),
									CalendarsActivity.class);
							it.putExtra("teachID", teachId);
							startActivity(it);
						} else {
							ToastUtil
									.showToast(getActivity()
											.getApplicationContext(), "请选择上课老师");
						}
					}
				});

		// 确定下单
		getView().findViewById(R.id.orders_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checks run in order: date, time slot, then tool. The first empty one
						// shows a toast and stops, so a booking is only sent when all three are
						// set.
						if (TextUtils.isEmpty(SelectTime)) {
							ToastUtil.showLongToast(getActivity()
									.getApplicationContext(), "选择日期不为空！");
							return;
						}
						if (TextUtils.isEmpty(teachTimeText)) {
							ToastUtil.showLongToast(getActivity()
									.getApplicationContext(), "选择上课时间！");
							return;
						}
						if (TextUtils.isEmpty(classToosId)) {
							ToastUtil.showLongToast(getActivity()
									.getApplicationContext(), "选择上课工具!");
							return;
						}
						// The dialog field is set back to null right after show, so this check is
						// always true on a later click and each click builds a new dialog.
						if (mAlertDialog == null) {
							mAlertDialog = DialogUtil
									.showCutomDialog(
											getActivity(),
											"提示",
											"您确认预约 "+teachName+"老师吗  ?\r\n上课时间："+SelectTime+"("+teachTimeText+")"+"\r\n上课工具："+toolName,
											new reservationCourse(),
											new negativeButton());
							mAlertDialog.show();
							mAlertDialog = null;
						}
					}
				});

		// 暂不下单
		getView().findViewById(R.id.orders_none_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

	}

	/**
	 * 下单提示 确定
	 * 
	 */
	private class reservationCourse implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is dismissed before the booking request starts, so the progress view
			// shown by submitOrderByCourse is not left behind the dialog.
			dialog.dismiss();
			submitOrderByCourse();
		}
	}

	/**
	 * 下单提示 取消
	 * 
	 */
	private class negativeButton implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Closes the whole screen through the static OrdersMenuActivity.mActivity. The booking
			// result dialog uses this same listener, so closing it also leaves the screen.
			OrdersMenuActivity.mActivity.finish();
		}
	}

	/**
	 * 下单 确认
	 */
	void submitOrderByCourse() {
		mProgress_View.setPbVisible();
		HttpReques.getInstance(getActivity().getApplicationContext())
				.setXHttpRequesListener(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TUID", String.valueOf(teachId)); // 老师ID
		// Date and slot are joined with a literal T. For example, date D and slot S are sent as D
		// + "T" + S. Tag 3 sends the reply to NetResponOrdersSuccess.
		map.put("SelectTime", SelectTime + "T" + teachTimeText); // 上课时间段
		map.put("ClassTools", classToosId); // 上课工具
		MyLogUtil.d("text="
				+ new StringBuffer().append("老师Id==" + teachId + "上课时间=="
						+ SelectTime + "T" + teachTimeText + "上课Id="
						+ classToosId));
		HttpReques.getInstance(getActivity().getApplicationContext())
				.getHttpRequestData("Step4_BookClass", map, 3);
	}

	private void initViewsHeader(OrdersDetails ordersDetailsBean) {
		getView().findViewById(R.id.Layout_order_top).setVisibility(
				View.VISIBLE);
		List<Teach> tutorList = ordersDetailsBean.TutorList;
		// Stays 0 when the tutor list is null, so the loop below does nothing and the booking
		// section is hidden.
		int numSize = 0;
		if (tutorList != null) {
			numSize = tutorList.size();
		}
		MyLogUtil.e("teachName==" + numSize);
		StringBuilder sb = new StringBuilder();
		// Each name gets a trailing comma, so tutors A and B give "A,B,".
		for (int i = 0; i != numSize; i++)
			sb.append(tutorList.get(i).FullName + ",");

		// The booking section appears only when at least one tutor is listed, LeftCrsCount is
		// above zero and IsExpiry is 0. Otherwise the none text appears and the booking parts and
		// the not-now button are hidden.
		if (numSize>0 && ordersDetailsBean.LeftCrsCount > 0 && ordersDetailsBean.IsExpiry == 0) {
			getView().findViewById(R.id.relatLay_orders_info).setVisibility(
					View.VISIBLE);
			getView().findViewById(R.id.Linear_orders_info).setVisibility(
					View.VISIBLE);
			getView().findViewById(R.id.Linear_orders_option_time)
					.setVisibility(View.GONE);
			// The remaining count is shown bold in the accent colour. A count of 5 becomes
			// "<strong>5 节课</strong>" wrapped in that font tag.
			String str_count = "<strong>" + ordersDetailsBean.LeftCrsCount
					+ " 节课</strong>";
			String str_count2 = "<font color=\"#2AD6A6\">" + str_count
					+ "</font>";
			TextView mTextView = (TextView) getView().findViewById(
					R.id.orders_count_tv);
			mTextView.setText(Html
					.fromHtml("自己约课<font color=\"#949494\"" + "size='12'>(您还有 </font>"
							+ str_count2
							+ "<font color=\"#949494\"" + "size='12'>可以预约)</font>"));

			OrderGridViewAdapter adapter = new OrderGridViewAdapter(
					getActivity(), tutorList);
			// Tapping a tutor in this grid calls tuId, which starts the date, slot and tool chain.
			adapter.setTeachListener(this);
			mGridView.setAdapter(adapter);
		} else {
			getView().findViewById(R.id.relatLay_orders_info).setVisibility(
					View.GONE);
			getView().findViewById(R.id.Linear_orders_info).setVisibility(
					View.GONE);
			getView().findViewById(R.id.Linear_orders_option_time)
					.setVisibility(View.GONE);
			getView().findViewById(R.id.orders_none_tv).setVisibility(
					View.VISIBLE);
			getView().findViewById(R.id.orders_none_btn).setVisibility(
					View.GONE);
		}

		((TextView) getView().findViewById(R.id.order_details_id))
				.setText(Html.fromHtml(Constants.Extra.textStr1 + "#" + ordersDetailsBean.COID));
		((TextView) getView().findViewById(R.id.order_details_package))
				.setText(Html.fromHtml(Constants.Extra.textStr6 + ordersDetailsBean.CourseName));
		((TextView) getView().findViewById(R.id.order_details_payment_amount))
				.setText(Html.fromHtml(Constants.Extra.textStr3 + "￥"
						+ ordersDetailsBean.CrsPrice));
		((TextView) getView().findViewById(R.id.order_details_Advisor))
				.setText(Html.fromHtml(Constants.Extra.textStr7 + ordersDetailsBean.Advisor));
		// Used when the builder stayed empty, meaning there are no tutors.
		String teachStr = "暂无老师；";
		if (!TextUtils.isEmpty(sb.toString().toString()))
			teachStr = sb.toString().toString();
		((TextView) getView().findViewById(R.id.order_details_teach))
				.setText(Html.fromHtml(Constants.Extra.textStr8 + teachStr));
		((TextView) getView().findViewById(R.id.order_details_payment_time))
				.setText(Html.fromHtml(Constants.Extra.textStr5 + ordersDetailsBean.PaymentTime));

	}

	@Override
	public void onSuccess(String result, int tag) {
		// The tag here matches the one passed with the request. If parsing throws, a toast is
		// shown and no message is posted, so the views stay as they were and the progress view is
		// not hidden.
		switch (tag) {
		case 0:
			try {
				HandlerUtil.sendMessage(handler, 0, JsonParser.parseOrderDetails(result));
			} catch (Exception e) {
				ToastUtil.showToast(getActivity().getApplicationContext(), "数据解析异常");
			}
			break;
		case 1:
			try {
				HandlerUtil.sendMessage(handler, 1, JsonParser.parseTeachOptionTime(result));
			} catch (Exception e) {
				ToastUtil.showToast(getActivity().getApplicationContext(), "数据解析异常");
			}
			break;
		case 2:
			try {
				HandlerUtil.sendMessage(handler, 2, JsonParser.parseTeachOptionTool(result));
			} catch (Exception e) {
				ToastUtil.showToast(getActivity().getApplicationContext(), "数据解析异常");
			}
			break;
		case 3:
			try {
				HandlerUtil.sendMessage(handler, 3, JsonParser.parseOrdersSuccess(result));
			} catch (Exception e) {
				ToastUtil.showToast(getActivity().getApplicationContext(), "数据解析异常");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int tag) {
		// A tag 0 failure puts the progress view into its error state, whose flush button retries.
		// Tags 1 and 2 show the retry button only while the order button row is hidden. Tag 3 only
		// hides the progress bar.
		if (0 == tag) {
			mProgress_View.setErrorGone();
		} else if (1 == tag
				&& getView().findViewById(R.id.Linear_orders_btn)
						.getVisibility() != View.VISIBLE) {
			getView().findViewById(R.id.Linear_error_btn).setVisibility(
					View.VISIBLE);
		} else if (2 == tag
				&& getView().findViewById(R.id.Linear_orders_btn)
						.getVisibility() != View.VISIBLE) {
			getView().findViewById(R.id.Linear_error_btn).setVisibility(
					View.VISIBLE);
		}
		mProgress_View.setPbGone();
	}

	void NetResponOrdersSuccess(OrdersSuccessResult detailsBean) {
		mProgress_View.setPbGone();
		// Both outcomes show the same one-button dialog with the server's message; its button
		// closes the screen.
		if (detailsBean.data.code.equals("success")) {
			if (mAlertDialog == null) {
				mAlertDialog = DialogUtil.showCutomDialog(getActivity(), "提示",
						detailsBean.data.msg, new negativeButton());
				mAlertDialog.show();
				mAlertDialog = null;
			}
		} else if (mAlertDialog == null) {
			mAlertDialog = DialogUtil.showCutomDialog(getActivity(), "提示",
					detailsBean.data.msg, new negativeButton());
			mAlertDialog.show();
			mAlertDialog = null;
		}

	}

	void NetResponTeachTime(TeachTimeClickResult detailsBean) {
		mProgress_View.setPbGone();
		// On code 0, a non-empty slot list fills the radio grid and chains the tool request, while
		// an empty list hides the time section. Null data only hides the progress bar. Any other
		// code toasts the server message.
		if (detailsBean.code == 0) {
			if (detailsBean.data != null) {
				if (!detailsBean.data.isEmpty()) {

					TextView tv = ((TextView) getView().findViewById(
							R.id.orders_option_time));
					tv.setText("2.选择上课时间  (" + SelectTime + ")");

					RadioAdapter adapter_gv = new RadioAdapter(
							getActivity().getApplicationContext(),
							detailsBean.data);
					adapter_gv.setTeachTimeListeneer(this);

					// The tool request is sent only after slots are shown, so tools always arrive
					// after a date's slots.
					if (mGridView_Radio != null) {
						mGridView_Radio.setAdapter(adapter_gv);
						// 获取上课工具
						optinBeginsTool();
					}
				} else {
					getView().findViewById(R.id.Linear_orders_radiobtn)
							.setVisibility(View.GONE);
				}
			}
		} else {
			ToastUtil.showLongToast(getActivity().getApplicationContext(),
					detailsBean.msg);

		}
	}

	private void NetResponTeachTool(TeachToolResult detailsBean) {
		mProgress_View.setPbGone();
		if (detailsBean.code == 0) {
			if (detailsBean.data != null) {
				if (!detailsBean.data.isEmpty()) {

					// All three rows appear together only after tools load. From then on, onError
					// for tags 1 and 2 no longer shows the retry button.
					getView().findViewById(R.id.Linear_orders_radiobtn)
							.setVisibility(View.VISIBLE);
					getView().findViewById(R.id.Linear_tool_radiobtn)
							.setVisibility(View.VISIBLE);
					getView().findViewById(R.id.Linear_orders_btn)
							.setVisibility(View.VISIBLE);

					ToolOptionAdapter toolAdapter = new ToolOptionAdapter(
							getActivity().getApplicationContext(),
							detailsBean.data);
					toolAdapter.setClassToosListeneer(this);
					if (mGridView_Tool != null)
						mGridView_Tool.setAdapter(toolAdapter);
				} else {
					getView().findViewById(R.id.Linear_tool_radiobtn)
							.setVisibility(View.GONE);
				}
			}
		} else {
			ToastUtil.showLongToast(getActivity().getApplicationContext(),
					detailsBean.msg);

		}
	}

	/**
	 * Hides both the tool and time-slot sections together.
	 */
	private void dataJsonError() {
		getView().findViewById(R.id.Linear_tool_radiobtn).setVisibility(
				View.GONE);
		getView().findViewById(R.id.Linear_orders_radiobtn).setVisibility(
				View.GONE);
	}

	void NetRespon(OrderDetailsResult ordersDetailsBean) {
		mProgress_View.setPbGone();
		// Code 0 fills the header from data; any other code shows the server's message instead.
		if (ordersDetailsBean.code == 0)
			initViewsHeader(ordersDetailsBean.data);
		else
			ToastUtil.showLongToast(getActivity().getApplicationContext(),
					ordersDetailsBean.msg);
	}

	@Override
	public void tuId(int teachId, String teachName) {
		// Choosing a tutor clears the earlier date, slot and tool, so picks made for the previous
		// tutor cannot be submitted. It also clears Constants.Extra.solarHoliday before opening
		// the calendar for this tutor. Later sections stay hidden until new data arrives.
		SelectTime = null;
		teachTimeText = null;
		classToosId = null;

		this.teachName = teachName;
		this.teachId = teachId;
		Constants.Extra.solarHoliday = null;
		Intent it = new Intent(getActivity().getApplicationContext(),
				CalendarsActivity.class);
		it.putExtra("teachID", this.teachId);
		startActivity(it);
		getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
		getView().findViewById(R.id.Linear_tool_radiobtn).setVisibility(
				View.GONE);
		getView().findViewById(R.id.Linear_orders_radiobtn).setVisibility(
				View.GONE);
		getView().findViewById(R.id.Linear_orders_btn).setVisibility(View.GONE);

	}

	@Override
	public void teachCalendar(String str) {
		// The date is stored before the request so the booking and the retry button can use it.
		// The tag 1 reply goes to NetResponTeachTime.
		SelectTime = str;
		mProgress_View.setPbVisible();
		HttpReques.getInstance(getActivity().getApplicationContext())
				.setXHttpRequesListener(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TUID", String.valueOf(teachId)); // 老师ID
		map.put("SelectTime", str); // 上课日期
		HttpReques.getInstance(getActivity().getApplicationContext())
				.getHttpRequestData("Step2_GetTutorAvilibelDuration",
						map, 1);
	}

	/**
	 * Runs the NetRespon methods through the handler's message queue, keyed by the same tags the
	 * requests use.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				NetRespon((OrderDetailsResult) msg.obj);
				break;
			case 1:
				NetResponTeachTime((TeachTimeClickResult) msg.obj);
				break;
			case 2:
				NetResponTeachTool((TeachToolResult) msg.obj);
				break;
			case 3:
				NetResponOrdersSuccess((OrdersSuccessResult) msg.obj);
				break;
			default:
				System.out.println("你在这里吧");
				break;
			}
		}
	};

	/**
	 * 获取老师的上课工具
	 */
	private void optinBeginsTool() {
		// Tools depend only on the tutor, not on the date. The tag 2 reply goes to
		// NetResponTeachTool.
		mProgress_View.setPbVisible();
		HttpReques.getInstance(getActivity().getApplicationContext())
				.setXHttpRequesListener(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("TUID", String.valueOf(teachId)); // 老师ID
		MyLogUtil.e("teachId=" + teachId);
		HttpReques.getInstance(getActivity().getApplicationContext())
				.getHttpRequestData("Step3_GetClassTools", map, 2);
	}

	/**
	 * Shared by the confirm and result dialogs; it is set back to null right after each show.
	 */
	CustomDialog mAlertDialog = null;

	@Override
	public void classToosId(String str, String toolName) {
		this.toolName = toolName;
		classToosId = str;
	}

	@Override
	public void TeachTimeText(String str) {
		teachTimeText = str;
		MyLogUtil.e("上课时间==" + teachTimeText);
	}

}
