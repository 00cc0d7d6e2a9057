/*
 * Shows order details under two tabs, each with a sliding cursor image beneath it. onCreate builds
 * things in a fixed order: initFragment creates the popup menu and adds the details fragment as
 * mContent, prepareView sets up the tabs, and InitImageView places the cursor. The first tab
 * switches straight back to the details fragment. The second tab only opens OrderPopMenu, and the
 * status fragment is shown later, in onClick(int), when the menu reports a choice. The tab colors,
 * the cursor position (currIndex) and isMenu are shared state that each handler updates together.
 */
package com.syvotix.apps.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.fragment.FragmentOrderDetails;
import com.syvotix.apps.fragment.FragmentOrderStatus;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.view.OrderPopMenu;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 套餐详情
 */
@SuppressWarnings("deprecation")
@Deprecated
public class OrdersMenuActivity extends FragmentActivity implements
		View.OnClickListener, OrderPopMenu.OnItemClickListener {

	/**
	 * Set in onCreate, so it holds the most recently created instance for static access.
	 */
	public static OrdersMenuActivity mActivity = null;
	private FragmentOrderDetails fragmeng1;
	private FragmentOrderStatus fragmeng2;
	/**
	 * The fragment now visible in fragmentRoot; switchContent hides it before showing another, so
	 * it must be set (by initFragment) before any switch.
	 */
	private Fragment mContent;
	private TitleBarView mTitleBarView;

	/**
	 * The number of tabs the cursor offset is split across in InitImageView.
	 */
	private static final int pageSize = 2;
	/**
	 * COLOR1 is the text color of an unselected tab, and COLOR2 marks the selected one.
	 */
	static final int COLOR1 = Color.parseColor("#262726");
	static final int COLOR2 = Color.parseColor("#2AD6A6");
	private ImageView imageView;
	private TextView mBbtn1;
	private TextView mBbtn2;
	private TextView mCountMsg;

	/**
	 * The left margin of the cursor image within one tab's width, in pixels.
	 */
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;
	private int mCurTabId = R.id.tab_1;

	private OrderPopMenu menu = null;

	/**
	 * True while the details tab is the active choice; onTouchInterceptor uses it to restore the
	 * first tab's highlight when the menu is dismissed without a pick.
	 */
	private boolean isMenu = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orders_main);
		mActivity = this;
		// This must run before any click handler, because switchContent relies on mContent and
		// onClick relies on menu.
		initFragment();
		prepareView();
		InitImageView();
	}

	private void initFragment() {
		menu = new OrderPopMenu(this);
		menu.setOnItemClickListener(this);
		fragmeng1 = new FragmentOrderDetails();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.fragmentRoot, fragmeng1);
		mContent = fragmeng1;
		transaction.commit();
	}

	void prepareView() {
		// The layout also holds a pager, a third tab and a second cursor, which this screen hides
		// so that only the two-tab fragment container is used.
		findViewById(R.id.vPager).setVisibility(View.GONE);
		findViewById(R.id.fragmentRoot).setVisibility(View.VISIBLE);
		mTitleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
		mTitleBarView.setTitle("套餐详情");
		mBbtn1 = (TextView) findViewById(R.id.tab_1);
		mBbtn2 = (TextView) findViewById(R.id.tab_2);
		findViewById(R.id.tab_3).setVisibility(View.GONE);
		findViewById(R.id.cursor1).setVisibility(View.GONE);
		mBbtn1.setText("订课");
		mBbtn2.setText("课程");
		// The first tab starts highlighted to match the details fragment added in initFragment.
		mBbtn1.setTextColor(COLOR2);
		mBbtn2.setTextColor(COLOR1);
		prepareClickListener();
	}

	void prepareClickListener() {
		TextView[] btnList = { mBbtn1, mBbtn2 };
		for (int i = 0; i < btnList.length; i++) {
			btnList[i].setOnClickListener(this);
		}
		// The title bar's back button closes the activity.
		mTitleBarView.setleftImgButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// The cursor bitmap is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// This centers the cursor within one tab. For example, a 1080 px screen and a 200 px
		// bitmap give (1080/2 - 200)/2 = 170 px, using integer division.
		offset = (screenW / pageSize - bmpW) / pageSize;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	public void switchContent(Fragment to) {
		// Switching to the fragment already shown does nothing. Otherwise the current fragment is
		// hidden rather than removed, so it keeps its state.
		if (mContent != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// A fragment is added on its first use and only shown on later uses.
			if (!to.isAdded()) {
				transaction.hide(mContent).add(R.id.fragmentRoot, to).commit();
				MyLogUtil.i("mContent if");
			} else {
				transaction.hide(mContent).show(to).commit();
				MyLogUtil.i("mContent else");
			}
			mContent = to;
		}
	}

	@Override
	public void onClick(View v) {
		// Both tabs are reset to the unselected color first, then the chosen tab is highlighted
		// below.
		mBbtn1.setTextColor(COLOR1);
		mBbtn2.setTextColor(COLOR1);
		int id = v.getId();
		switch (id) {
		case R.id.tab_1:
			isMenu = true;
			MyLogUtil.e("tab1=" + v.getId());
			MyLogUtil.e("tab1=" + mContent);
			animationImage(0);
			mBbtn1.setTextColor(COLOR2);
			if (fragmeng1 == null)
				fragmeng1 = new FragmentOrderDetails();
			switchContent(fragmeng1);
			break;
		case R.id.tab_2:
			MyLogUtil.e("tab2=" + v.getId());
			MyLogUtil.e("tab2=" + mContent);
			animationImage(1);

			// Tab 2 does not change the fragment here; the switch waits until the menu reports a
			// choice through onClick(int).
			if (menu == null) {
				menu = new OrderPopMenu(this);
			}
			menu.showAsDropDown(v);
			mBbtn2.setTextColor(COLOR2);
			break;
		default:
			break;
		}
		mCurTabId = id;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity, and it is consumed; events repeated
		// from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 移动动画
	 * 
	 * @param index
	 *            当前页id
	 */
	public void animationImage(int index) {
		// The distance between the cursor positions of adjacent tabs. With offset 170 and bmpW
		// 200, one = 540, so moving from tab 0 to tab 1 translates the cursor from 0 to 540 px.
		int one = offset * 2 + bmpW;// 页1-页0偏移量
		Animation animation = new TranslateAnimation(one * currIndex, one
				* index, 0, 0);
		// currIndex is updated so the next animation starts from where this one ends.
		currIndex = index;
		// setFillAfter keeps the cursor at its end position after the 300 ms animation, since the
		// animation does not move the view itself.
		animation.setFillAfter(true);
		animation.setDuration(300);
		imageView.startAnimation(animation);
	}

	@Override
	public void onClick(int index) {
		isMenu = false;
		MyLogUtil.i("index===" + index);
		// The chosen index is stored in the static Constants.Extra.ORDER_INDEX before the status
		// fragment is created.
		Constants.Extra.ORDER_INDEX = index;
		// A new FragmentOrderStatus is created on every pick, so switchContent always takes its
		// add branch for it.
		fragmeng2 = new FragmentOrderStatus();
		switchContent(fragmeng2);
		mBbtn2.setTextColor(COLOR2);
		mBbtn1.setTextColor(COLOR1);
		animationImage(1);
	}

	@Override
	public void onTouchInterceptor() {
		// If the menu is closed while the details tab is active, the highlight and cursor move
		// back to tab 1, undoing what the tab 2 click set.
		if (isMenu) {
			mBbtn2.setTextColor(COLOR1);
			mBbtn1.setTextColor(COLOR2);
			animationImage(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This reports the pause and resume of the screen to the MobclickAgent analytics agent.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
