/*
 * Hosts two child activities, VideoPlayActivity and ChartsActivity, as pages of a ScrollLayout
 * that can be chosen by two tab buttons or by swiping. Each page starts as a blank placeholder.
 * The real activity is started the first time its tab is selected, and its decor view replaces the
 * placeholder. The screen-change callback restyles the tabs and stops the other page's media
 * through static fields of those activities. The title-bar button and the back key stop the video
 * player and finish.
 */
package com.syvotix.apps.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.apps.view.ScrollLayout;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

public class ManageVideoActivity extends ActivityGroup implements View.OnClickListener {

	private TextView tab1_tv,tab2_tv;
	private View view1, view2;
	private LinearLayout tab1, tab2;
	private ScrollLayout sl;
	TitleBarView mTitleBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abc_activity_manage_tab);
		prepareViewSlide();//准备滑动页面
	}

	@Override
	public void onClick(View v) {
		// Both tabs are reset to the unselected background before the clicked one is highlighted.
		tab1.setBackgroundResource(R.drawable.charts_selector_btn);
		tab2.setBackgroundResource(R.drawable.charts_selector_btn);
		switch (v.getId()) {
		case R.id.tab1:
			tab1.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector_on);
			tab1_tv.setTextColor(getResources().getColor(R.color.green_color));
			// Done only on the first selection: the placeholder at index 0 is replaced by the
			// child activity's decor view, registered under the id "tab1". Later clicks just
			// scroll to it.
			if (view1 == null) {
				sl.removeViewAt(0);
				view1 = getLocalActivityManager().startActivity("tab1", new Intent(ManageVideoActivity.this, VideoPlayActivity.class)).getDecorView();
				sl.mAddView(view1, 0);
			}
			sl.moveToView(0);

			break;

		case R.id.tab2:
			tab2.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector_on);		
			// Same lazy swap for the second page at index 1, registered under "tab2".
			if (view2 == null) {
				sl.removeViewAt(1);
				view2 = getLocalActivityManager().startActivity("tab2", new Intent(ManageVideoActivity.this, ChartsActivity.class)).getDecorView();
				sl.mAddView(view2, 1);
			}
			sl.moveToView(1);

			break;
		}
	}
	/**
	 * 准备滑动页面
	 */
	void prepareViewSlide() {
		
		mTitleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
		mTitleBarView.setleftImgButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					VideoPlayActivity.stopPlayr.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});

	
		sl = (ScrollLayout) findViewById(R.id.container);
		LayoutInflater mLayoutInflater = LayoutInflater.from(ManageVideoActivity.this);
		// The two placeholders keep indices 0 and 1 filled, so removeViewAt in onClick has a view
		// to replace before the real pages load.
		View vv1 = mLayoutInflater.inflate(R.layout.whitebg, null);
		View vv2 = mLayoutInflater.inflate(R.layout.whitebg, null);
		sl.removeAllViews();
		sl.mAddView(vv1);
		sl.mAddView(vv2);

		tab1 = (LinearLayout)findViewById(R.id.tab1);
		tab2 = (LinearLayout)findViewById(R.id.tab2);
		
		tab1_tv = (TextView)findViewById(R.id.tab1_tv);
		tab2_tv =(TextView) findViewById(R.id.tab2_tv);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		
		// On each page change both tabs are reset to white text and the unselected background,
		// then the current tab is highlighted. Moving to page 0 stops ChartsActivity.audio, and
		// moving to page 1 stops VideoPlayActivity.stopplayer.
		sl.setOnScreenChangeCallBack(new ScrollLayout.OnScreenChanageCallBack() {

			@Override
			public void onScreenChanage(int index) {
				tab1_tv.setTextColor(getResources().getColor(R.color.white));
				tab2_tv.setTextColor(getResources().getColor(R.color.white));
				tab1.setBackgroundResource(R.drawable.charts_selector_btn);
				tab2.setBackgroundResource(R.drawable.charts_selector_btn);
				switch (index) {
				case 0:
					try {
						tab1_tv.setTextColor(getResources().getColor(R.color.green_color));
						tab1.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector_on);
						ChartsActivity.audio.stop();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
					break;
					
				case 1:
					try {
						tab2_tv.setTextColor(getResources().getColor(R.color.green_color));
						tab2.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector_on);
						VideoPlayActivity.stopplayer.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				}
			}

			@Override
			public void glideNext(int index) {
				switch (index) {
				case 0:
					onClick(tab1);
					break;
				case 1:
					onClick(tab2);
					break;
				}
			}
		});

		// Selects the first tab at startup, which starts the video activity in slot 0.
		onClick(tab1);

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back event of a press (repeat count 0). It stops the video
		// player, logs any error and finishes; all other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			try {
				VideoPlayActivity.stopPlayr.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}


}
