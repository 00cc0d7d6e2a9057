/*
 * Fetches the user's saved answers for one exam paper and shows them in a list, with an audio
 * player for the recording. onCreate sets up the wake lock and views, then loadData sends an HTTPS
 * request whose response reaches onSuccess, which parses it in initData, takes the first record's
 * rec_file as the audio address and binds the list adapter. The play button, the seek bar listener
 * and the Handler share the isPlay and firstPlay flags with Player. The wake lock is acquired in
 * onResume and released in onPause and onDestroy.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvotix.apps.adapter.MyResultAdapter;
import com.syvotix.apps.biz.ProgressBy;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.JsonUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.Player;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.learnadulteninhand.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

/**
 * 我的答案页面
 */
@Deprecated
public class MyIELTSResultActivity extends BaseFramentActivity implements View.OnClickListener, HttpReques.XHttpReques,ProgressBy {

	private TextView titleTv, allTimeTv, startTimeTv;
	private ImageView playImg;
	private ListView listExam;

	CircularProgress mProgress;

	private Player player;// 要使用的播放器

	private SeekBar musicProgress;// 进度条

	private String mp3 = "";// 音频的地址和名称
	/**
	 * Static reference to the live instance, set in onCreate; initData passes it to the adapter as
	 * its context.
	 */
	public static MyIELTSResultActivity myIELTSResultActivity = null;

	/**
	 * firstPlay decides whether the next play tap must load mp3 with playUrl or can resume with
	 * play; the handler resets it to true on message 3.
	 */
	private boolean isPlay = false,
			firstPlay = true;
	private int index = 1;

	Map<String, Object> resultMap;
	ArrayList<Map<String, Object>> resultList;
	private MyResultAdapter myResultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myIELTSResultActivity = this;
		setContentView(R.layout.abc_activity_my_ielts_result);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		try {
			// If creation fails, mWakeLock stays null, and the try blocks in onResume and onPause
			// absorb the failed acquire and release.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "syvotix");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Views must exist before loadData runs, because showLoading uses mProgress.
		findView();
		loadData();
	}

	private void findView() {
		mProgress = (CircularProgress) findViewById(R.id.probar);

		titleTv = (TextView) findView(R.id.t_title);
		titleTv.setText("我的答案");
		findView(R.id.b_back).setVisibility(View.VISIBLE);
		findView(R.id.b_back).setOnClickListener(this);

		playImg = (ImageView) findView(R.id.play_img);
		playImg.setOnClickListener(this);

		ImageView xiaoNvImg = (ImageView) findView(R.id.ielte_image_anim_result);

		startTimeTv = (TextView) findView(R.id.start_time);
		allTimeTv = (TextView) findView(R.id.all_time);
		musicProgress = (SeekBar) findView(R.id.music_progress);
		// Player is given the seek bar and this activity's handler, and handleMessage reacts to
		// message codes 1 and 3.
		player = new Player(musicProgress, handler);
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		listExam = (ListView) findView(R.id.list_exam);
	}

	private void initData(String str) {
		resultMap = (Map<String, Object>) JsonUtil.jsonToMap(str);
		MyLogUtil.e("map=" + resultMap.size());
		// The code field is cast to Double and truncated to int; 0 means success, and any other
		// value shows the msg field as a toast.
		int res = (int) ((Double) resultMap.get("code")).doubleValue();
		if (res == 0) {
			resultList = (ArrayList<Map<String, Object>>) resultMap.get("data");
			if (!resultList.isEmpty()) {
				// Only the first record's rec_file becomes the audio for the play button.
				mp3 = (String) resultList.get(0).get("rec_file");
				myResultAdapter = new MyResultAdapter(myIELTSResultActivity, resultList,2);
				listExam.setAdapter(myResultAdapter);
			}
		} else {
			ToastUtil.showLongToast(getApplicationContext(), (String)resultMap.get("msg"));
		}
	}

	/**
	 * Reads an asset file line by line and joins the lines without separators; on a read error it
	 * returns whatever was read so far, possibly "".
	 */
	public String getFromAssets(String fileName) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// releaseWakeLock checks isHeld, so no second release happens when onPause has already
		// released the lock.
		releaseWakeLock();
		if (player != null) {
			player.stop();
			player = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_back:
			finish();
			break;
		case R.id.play_img:
			// Each tap toggles between pause and play, and the icon follows isPlay.
			if (isPlay) {// 当前正在播放，需要暂停
				isPlay = false;
				player.mediaPlayer.pause();
				playImg.setImageResource(R.drawable.btn_play);
			} else {// 没有播放
				if (firstPlay) {
					// The first play loads mp3 on a background thread so the network setup stays
					// off the main thread; later taps resume the loaded track.
					new Thread(new Runnable() {
						public void run() {
							player.playUrl(mp3);
						}
					}).start();
					firstPlay = false;
				} else {
					player.play();// 播放
				}
				isPlay = true;
				playImg.setImageResource(R.drawable.btn_play_on);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 播放网络音频
	 * 
	 * @param url
	 */
	public void ieltsAudioPlayUrl(final String url) {
		if (player == null) {
			player = new Player(musicProgress, handler);
		}

		// firstPlay is forced to true, so every call loads url anew on a background thread rather
		// than resuming.
		firstPlay = true;
		if (firstPlay) {
			new Thread(new Runnable() {
				public void run() {
					player.playUrl(url);
				}
			}).start();
			firstPlay = false;
		} else {
			player.play();// 播放
		}
		isPlay = true;
		playImg.setImageResource(R.drawable.btn_play_on);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mWakeLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Constants.Config.setonResumeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			mWakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Constants.Config.setonPauseActivity(this);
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
	public void loadData() {
		showLoading();
		String url;
		int paperID = 0;
		try {
			// Missing extras leave paperID at 0, and the request is still sent with that value.
			paperID = getIntent().getExtras().getInt("PaperID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpReques.getInstance(this).setXHttpRequesListener(this);
		// The action name, the user id from Constants.Extra and the paper id fill the three
		// positional placeholders.
		url = String.format("https://ies.exam.example/ECI/kouyuxiu/Exam_Base.ashx?AppKey=YOUR_APP_KEY&action=%1$s&app_uid=%2$s&&paperid=%3$s", "GetELETestAnswer", Constants.Extra.getUId(),paperID);
		HttpReques.getInstance(this).getHttps(url, 0);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		hideLoading();
		initData(result);
	}

	@Override
	public void onError(int requestCode) {
		hideLoading();
	}

	private void releaseWakeLock() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

	/**
	 * 改变进度事件
	 * 
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Target position in milliseconds, computed while dragging and applied once the touch
		 * ends.
		 */
		int progress;

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Scales the bar position to track time: with max 100, duration 60000 ms and progress
			// 25, this gives 15000 ms.
			this.progress = progress * player.mediaPlayer.getDuration() / seekBar.getMax();

			int allTime = player.mediaPlayer.getDuration();
			// Message 1 carries the total duration in arg1 and the current position in arg2 for
			// the time labels.
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = allTime;
			msg.arg2 = player.mediaPlayer.getCurrentPosition();
			handler.sendMessage(msg);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			player.mediaPlayer.seekTo(progress);// 改变进度
		}
	}

	private PowerManager.WakeLock mWakeLock;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				allTimeTv.setText(StringUtil.converLongTimeToStr(msg.arg1) + "″");
				startTimeTv.setText(StringUtil.generateTime(msg.arg2));
				break;
			// Message 3 resets the button, so the next tap reloads mp3 from the start via playUrl.
			case 3:
				isPlay = false;
				firstPlay = true;
				playImg.setImageResource(R.drawable.btn_play);
				break;
			default:
				break;
			}
		}
	};

}
