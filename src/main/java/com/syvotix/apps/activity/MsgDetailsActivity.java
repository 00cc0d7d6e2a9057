/*
 * Shows one message passed as the Serializable extra "read" in title, time and content views. If
 * the "isread" extra is 0 or cannot be read, it reports the message as read to the server through
 * the HttpReques singleton, sending the message's MID. Its response callbacks do nothing.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.member.bean.ReadMsg;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息详情界面
 */
@Deprecated
public class MsgDetailsActivity extends BaseActivity implements HttpReques.XHttpReques{

	TitleBarView mTitleBarView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abc_activity_msg_details);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mTitleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
		mTitleBarView.setTitle("消息详情");
		Intent intent = getIntent();
		// The "read" extra must be present, because its fields are read below without a null
		// check.
		ReadMsg read= (ReadMsg) intent.getSerializableExtra("read");
		// Defaults to 0. getInt returns 0 for a missing key, and the catch covers extras that
		// cannot be read, so in both cases the status update is sent.
		int isread = 0;
		try {
			isread = intent.getExtras().getInt("isread");
		} catch (Exception e) {
			MyLogUtil.e("没传isread");
			e.printStackTrace();
		}
		((TextView)findViewById(R.id.msg_details_title)).setText(read.MsgTitle);
		((TextView)findViewById(R.id.msg_details_time)).setText(read.MsgTime);
		((TextView)findViewById(R.id.msg_details_content)).setText("    "+read.MsgContent);
		
		// 阅读消息状态更新
		if (isread == 0) {	
			requestData(read, isread);
		}
	}

	@Override
	protected void initEvents() {
		mTitleBarView.setleftImgButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 消息状态更新
	 * @param read
	 * @param isread 
	 */
	void requestData(ReadMsg read, int isread){
		
		// The listener is set on the shared singleton before the request so that this activity's
		// onSuccess or onError receives the response, tagged with method code 0.
		HttpReques.getInstance(getApplicationContext()).setXHttpRequesListener(this);
		Map<String, String> params  = new HashMap<String, String>();
		params.put("MID",String.valueOf(read.MID));
		HttpReques.getInstance(getApplicationContext()).getHttpRequestUpdataMsg("UpdateMessageStatus", params, 0);
	}

	@Override
	public void onSuccess(String str, int method) {

	}

	@Override
	public void onError(int method) {
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is consumed to finish; other keys fall through to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
