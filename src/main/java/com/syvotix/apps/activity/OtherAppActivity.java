/*
 * Lists recommended apps fetched from a web endpoint. initView registers the activity as the
 * listener of the shared HttpReques instance and sends one GET request with index 0. onSuccess
 * parses the JSON into a map and keeps its data list in resultList. SimpleAdapter then builds its
 * rows from that list: name, remark and an image loaded from its URL. Tapping a row opens the
 * entry's Link_Url through an ACTION_VIEW intent.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.JsonUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 精品应用
 */
@Deprecated
public class OtherAppActivity extends BaseFramentActivity implements
		HttpReques.XHttpReques {

	private ListView mListView;
	/**
	 * The progress indicator is visible from the request until either callback hides it.
	 */
	private CircularProgress mProgressBar;

	/**
	 * The raw rows from the response's data field; SimpleAdapter reads it by position, so it must
	 * be set before the adapter is attached.
	 */
	private ArrayList<Map<String, Object>> resultList;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abc_activity_app);
		initView();
	}

	void initView() {
		mListView = (ListView) findView(R.id.app_list);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.view_title_bar);
		mProgressBar = (CircularProgress) findViewById(R.id.probar);

		titleBar.setleftImgButtonOnClick(this);
		titleBar.setTitle("精品应用");
		mProgressBar.setVisibility(View.VISIBLE);
		// The listener is registered before the request is sent, so the response reaches this
		// activity's onSuccess or onError.
		HttpReques.getInstance(this).setXHttpRequesListener(this);
		HttpReques
				.getInstance(this)
				.getHttps(
						String.format(
								"https://www.eduservice.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY&Action=%1$s",
								"GetAppChangeUrl"),
						0);
	}

	@Override
	public void onSuccess(String response, int index) {
		mProgressBar.setVisibility(View.GONE);
		@SuppressWarnings("unchecked")
		Map<String, Object> strRst = (Map<String, Object>) JsonUtil
				.jsonToMap(response);
		// The response is expected to carry a data list, because it is tested with isEmpty below
		// without a null check.
		resultList = (ArrayList<Map<String, Object>>) strRst.get("data");

		// The code field is read as a Double, so the parser must deliver JSON numbers that way.
		// Any code other than 0, or an empty list, shows the server's msg text instead of a list.
		if (((Double) strRst.get("code")).intValue() == 0
				&& !resultList.isEmpty()) {
			SimpleAdapter adapter = new SimpleAdapter();
			mListView.setAdapter(adapter);
		} else {
			ToastUtil
					.showLongToast(getApplicationContext(),
							(String) strRst.get("msg"));
		}
	}

	@Override
	public void onError(int index) {
		// On failure only the spinner is hidden; no message is shown and the list stays empty.
		mProgressBar.setVisibility(View.GONE);
	}

	private class SimpleAdapter extends BaseAdapter {

		DisplayImageOptions options;

		public SimpleAdapter() {
			// Rows show the pic_syvotix drawable through ImageUtils until their remote image
			// loads.
			options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
		}

		@Override
		public int getCount() {
			// The count falls back to 0 when no response has arrived yet.
			return resultList == null ? 0 : resultList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are not used for data; getView reads each row straight from
			// resultList.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Inflated rows are reused through the holder stored in the tag, so findViewById runs
			// only once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(OtherAppActivity.this)
						.inflate(R.layout.item_other_app, null);

				holder.app_ioc = (ImageView) convertView
						.findViewById(R.id.app_other_logo);
				holder.app_name = (TextView) convertView
						.findViewById(R.id.app_other_name);
				holder.app_des = (TextView) convertView
						.findViewById(R.id.app_other_info);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.app_name.setText((String) resultList.get(position)
					.get("Name"));
			holder.app_des.setText((String) resultList.get(position).get(
					"Remark"));
			String iocUrl = (String) resultList.get(position).get("Img_Url");
			ImageLoader.getInstance().displayImage(iocUrl, holder.app_ioc,
					options, null);

			// The listener is replaced on every bind, because a recycled row may now show a
			// different position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentUrl = new Intent("android.intent.action.VIEW");
					Uri content_url = Uri.parse((String) resultList.get(
							position).get("Link_Url"));
					intentUrl.setData(content_url);
					startActivity(intentUrl);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView app_ioc;
			TextView app_name;
			TextView app_des;
		}
	}
}
