/*
 * Fetches the answers of one exam paper, lists them, and plays a row's video in a view on the same
 * screen. onCreate wires the video view's prepared and error listeners, then loadData sends one
 * HTTPS GET. The reply comes back to onSuccess or onError through the shared HttpReques listener.
 * A code of 0 fills the list with a MyResultAdapter in mode 1, and any other code shows the
 * server's msg. The static field lets the adapter reach playVideo for as long as this screen
 * lives.
 */
package com.syvotix.apps.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;

import com.syvotix.apps.adapter.MyResultAdapter;
import com.syvotix.apps.biz.ProgressBy;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.media.FullScreenVideoView;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.JsonUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的答案 (视频题): the answers of one exam paper (extra "PaperID"), one row per video question
 * with the user's and the right answers; a row's play button shows its video here.
 */
@Deprecated
public class MyCompResultActivity extends BaseFramentActivity implements View.OnClickListener, HttpReques.XHttpReques, ProgressBy {

	/** The open screen; MyResultAdapter plays a row's video through it. */
	public static MyCompResultActivity myCompResultActivity = null;

	private CircularProgress mProgress;
	private FullScreenVideoView mVideo;
	private ListView listExam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the list can be filled, since rows reach playVideo through this field.
		myCompResultActivity = this;
		setContentView(R.layout.activity_my_comp_result);
		mProgress = (CircularProgress) findViewById(R.id.probar);
		((TextView) findView(R.id.t_title)).setText(R.string.compresult_title);
		findView(R.id.b_back).setOnClickListener(this);
		listExam = (ListView) findView(R.id.list_exam);
		mVideo = (FullScreenVideoView) findView(R.id.comp_videoview);
		mVideo.setMediaController(new MediaController(this));
		// Playback starts only once the source is prepared, which is also when the spinner shown
		// by playVideo goes away.
		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				hideLoading();
				mVideo.start();
			}
		});
		mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				hideLoading();
				ToastUtil.showToast(getApplicationContext(), getString(R.string.net_exception));
				// Returning true marks the error as handled by this listener.
				return true;
			}
		});
		loadData();
	}

	/**
	 * 播放视频
	 */
	public void playVideo(String url) {
		showLoading();
		mVideo.setVisibility(View.VISIBLE);
		// This starts preparing the source, and the spinner stays up until onPrepared or onError
		// runs.
		mVideo.setVideoPath(url);
		mVideo.requestFocus();
	}

	@Override
	public void loadData() {
		showLoading();
		// Stays 0 if the intent carries no PaperID. With no extras at all, getExtras() gives null
		// and the call throws into the catch, so the request still goes out with paperid 0.
		int paperID = 0;
		try {
			paperID = getIntent().getExtras().getInt("PaperID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener is set on a shared instance right before the request, so the reply is
		// delivered to this screen.
		HttpReques.getInstance(this).setXHttpRequesListener(this);
		String url = String.format("https://ies.exam.example/ECI/kouyuxiu/Exam_Base.ashx?AppKey=YOUR_APP_KEY&action=%1$s&app_uid=%2$s&&paperid=%3$s", "GetELETestAnswer", Constants.Extra.getUId(), paperID);
		HttpReques.getInstance(this).getHttps(url, 0);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		hideLoading();
		try {
			Map<String, Object> resultMap = (Map<String, Object>) JsonUtil.jsonToMap(result);
			// The parsed number is cast to Double and truncated to int. A missing code throws and
			// ends in the catch below.
			if ((int) ((Double) resultMap.get("code")).doubleValue() == 0) {
				ArrayList<Map<String, Object>> resultList = (ArrayList<Map<String, Object>>) resultMap.get("data");
				listExam.setAdapter(new MyResultAdapter(this, resultList, 1));
			} else {
				ToastUtil.showLongToast(getApplicationContext(), (String) resultMap.get("msg"));
			}
		} catch (Exception e) {
			// A malformed reply or a failed cast is shown as a network error.
			ToastUtil.showToast(getApplicationContext(), getString(R.string.net_exception));
		}
	}

	@Override
	public void onError(int requestCode) {
		hideLoading();
		ToastUtil.showToast(getApplicationContext(), getString(R.string.net_exception));
	}

	@Override
	public void showLoading() {
		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		mProgress.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.b_back)
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the video from playing on behind another screen.
		if (mVideo.isPlaying())
			mVideo.pause();
		Constants.Config.setonPauseActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constants.Config.setonResumeActivity(this);
	}

	@Override
	protected void onDestroy() {
		mVideo.stopPlayback();
		// Cleared only if it still points here, so a newer instance that was created before this
		// one's onDestroy keeps its reference.
		if (myCompResultActivity == this)
			myCompResultActivity = null;
		super.onDestroy();
	}
}
