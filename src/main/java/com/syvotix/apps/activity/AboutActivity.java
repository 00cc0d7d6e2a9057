/*
 * Shows a fixed about screen with a title bar whose left button is handled by this activity and a
 * QQ-group row, and reports its resume and pause to Constants.Config.
 */
package com.syvotix.apps.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

/**
 * 关于 
 *
 */
@Deprecated
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abc_activity_about);
		ButterKnife.bind(this);

		// 标题栏加载
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
		titleBarView.setleftImgButtonOnClick(this);
		titleBarView.setTitle(getString(R.string.title_about));

		// qq群
		final View aboutQQGroup = findViewById(R.id.about_qq_tv);
		aboutQQGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Constants.Config is told which activity is in front each time this one resumes.
		Constants.Config.setonResumeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constants.Config.setonPauseActivity(this); 
	}

}
