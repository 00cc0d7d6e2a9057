/*
 * Shows an intro screen with a title bar and a buy button that opens PriceMenuActivity. onResume
 * and onPause pass this activity to Constants.Config, so that shared config is called on each
 * foreground change.
 */
package com.syvotix.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

@Deprecated public class OrderIntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abc_activity_intro);
		findViewById(android.R.id.content);

		ButterKnife.bind(this);

		TitleBarView title = (TitleBarView) findViewById(R.id.view_title_bar);
		title.setleftImgButtonOnClick(this);
		title.setTitle(getString(R.string.title_aks));
		findViewById(R.id.btn_buy)
				.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The intent is built from the application context, and it targets
				// PriceMenuActivity each time the button is pressed.
				Intent intent = new Intent(getApplicationContext(),
						PriceMenuActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constants.Config.setonResumeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constants.Config.setonPauseActivity(this);
	}

}
