/*
 * Builds the foreign-teacher home tab: a fixed layout with nine tappable tiles, each opening a web
 * page or the job screen. onCreateView inflates and pads the layout. onActivityCreated sets the
 * title and then calls initViews, which finds the tiles and gives them all one shared click
 * handler. That handler picks the destination by switching on the clicked view's id. onResume and
 * onPause bracket the tab as one page in Umeng statistics.
 */
package com.syvotix.apps.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.apps.activity.JobActivity;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.activity.WebViewActivity;
import com.syvotix.apps.biz.ImageCycleViewListener;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.UserUtils;
import com.syvotix.apps.view.ImageCycleView;
import com.syvotix.learnadulteninhand.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentForeignTeach extends BaseFragment {

	// 自定义轮播图资源
	private ArrayList<String> mImageUrl = null;
	private ImageCycleView mAdView;

	private LinearLayout mView1;
	private LinearLayout mView2;
	private LinearLayout mView3;
	private LinearLayout mView4;

	private LinearLayout mView5;
	private LinearLayout mView6;
	private LinearLayout mView7;
	private LinearLayout mView8;
	private LinearLayout mView9;


	public int stype = 1;

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_foreign, container,
				false);
		// The padding and background are applied unconditionally here, on every view creation.
		view.setPadding(0, Constants.STATUS_PADDINGTOP, 0, 0);
		view.setBackgroundColor(getResources().getColor(R.color.syvotix_1abc9c));
		return view;
	}

	// 碎片生命周期
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The braceless if covers only the try block, so the title is set only on a fresh start
		// and a missing tvTop is ignored. initViews and initEvents run in both cases.
		if (savedInstanceState == null)
			try {
				((TextView) getView().findViewById(R.id.tvTop)).setText(
						"真人外教");
			} catch (Exception e) {
			}
		// This runs here rather than in onCreateView because initViews reads views through
		// getView, which returns null until onCreateView has returned.
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mView1 = (LinearLayout) getView().findViewById(R.id.layout_radio1);
		mView2 = (LinearLayout) getView().findViewById(R.id.layout_radio2);
		mView3 = (LinearLayout) getView().findViewById(R.id.layout_radio3);
		mView4 = (LinearLayout) getView().findViewById(R.id.layout_radio4);
		mView5 = (LinearLayout) getView().findViewById(R.id.layout_ielts);
		mView6 = (LinearLayout) getView().findViewById(R.id.layout_us);
		mView7 = (LinearLayout) getView().findViewById(R.id.layout_job);
		mView8 = (LinearLayout) getView().findViewById(R.id.layout_free_reg);
		mView9 = (LinearLayout) getView().findViewById(R.id.layout_free_jz);
		// This must follow the lookups above, because prepareClickListener loops over these fields
		// and a null tile would throw when its listener is set.
		prepareClickListener();
	}

	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
		}

	};

	@Override
	protected void initEvents() {
	}

	View.OnClickListener onClicks = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntentDetail ;
			// Each click builds a new Bundle, so title and path keys from an earlier tap never
			// carry over.
			Bundle mBundle = new Bundle();
			switch (v.getId()) {
				case R.id.layout_radio1:  //开启课程
					// Only this tile uses WebViewActivity with a web_url extra. The other web
					// tiles pass a title and path bundle to WebActivity.
					mIntentDetail = new Intent(mActivity, WebViewActivity.class);
					mIntentDetail.putExtra("web_url", "https://ies.learning.example/app/user/IOSuserprogress.aspx?uid="+ Constants.Extra.getWaiJiaoUId());
					startActivity(mIntentDetail);
					break;

				case R.id.layout_radio2:  //水平自测
					mBundle.putString("title", "水平自测");
					// The uid for the level test comes from UserUtils.getWaiJiaoUIdNew, not from
					// Constants.Extra like the first and fourth tiles.
					mBundle.putString("path", "https://ies.learning.example/Ips/levelTest/index.aspx?uid="+UserUtils.getWaiJiaoUIdNew());
					switchActivity(WebActivity.class, mBundle);
					break;
				case R.id.layout_radio3:  //一对一服务流程
					// From here on each tile title is a string resource, and the path is the page
					// that WebActivity loads.
					mBundle.putString("title", getString(R.string.foreign_3));
					mBundle.putString("path", "https://m.learning.example/Teacher.aspx");
					switchActivity(WebActivity.class, mBundle);
					break;
				case R.id.layout_radio4:  //课堂报告
					mBundle.putString("title", getString(R.string.foreign_4));
					// The URL has '&' before "key=1", so that text stays separate from the uid
					// value.
					mBundle.putString("path", "https://www.learning.example/app/Testclassreport.aspx?uid="+Constants.Extra.getUId()+"&key=1");
					switchActivity(WebActivity.class, mBundle);
					break;
				case R.id.layout_ielts:  //雅思培训
					mBundle.putString("title", getString(R.string.foreign_5));
					mBundle.putString("path",	"https://www.learning.example/lps/LandingPage/ieLandingPage.htm");
					switchActivity(WebActivity.class, mBundle);
					break;
				case R.id.layout_us:  //美国直通车
					mBundle.putString("title", getString(R.string.foreign_6));
					mBundle.putString("path",	"https://www.learning.example/lps/LandingPage/moble.htm");
					switchActivity(WebActivity.class, mBundle);
					break;
				case R.id.layout_job:  //外企求职
					mBundle.putString("title", getString(R.string.foreign_7));
					mBundle.putString("path",   "https://www.learning.example/lps/LandingPage/bec.htm");

					switchActivity(WebActivity.class, mBundle);
					break;
				case R.id.layout_free_reg:  //免费注册体验
					mBundle.putString("title", getString(R.string.foreign_8));
					mBundle.putString("path",   "https://www.learning.example/lps/appzhuanxiang/App_index.htm?search=370906");
					switchActivity(WebActivity.class, mBundle);
					break;
				case R.id.layout_free_jz:  //在线兼职
					// The job screen opens from the application context and gets no bundle or
					// extras.
					Intent intent = new Intent(FragmentForeignTeach.this.getActivity()
							.getApplicationContext(), JobActivity.class);
					startActivity(intent);
					break;
			}
		}
	};
	void prepareClickListener()
	{
		// All nine fields must be filled before this runs. Their order does not matter, since
		// every tile shares the same handler.
		LinearLayout moduls[] = {mView1, mView2, mView3,mView4, mView5, mView6, mView7, mView8, mView9};
		for (LinearLayout modul : moduls) {
			modul.setOnClickListener(onClicks);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The name matches onPageStart in onResume, so each resume-to-pause span counts as one
		// page session.
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}
}
