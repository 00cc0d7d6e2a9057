/*
 * Plays a course video with timed English and Chinese subtitles and lists the course's sentences
 * fetched from the server. It also lets the learner tap a word for a dictionary popup, record
 * themselves reading each sentence, get a word-by-word score, play back all recordings and move on
 * to the upload screen. Three handlers drive the work: controlHandler takes numbered messages that
 * update the playback controls, recordAudioHandler starts and stops dictation when the list
 * adapter asks, and recordHandler plays the saved recordings one after another. The video id
 * stored under "video_info" in shared preferences picks the folder where recordings and scores are
 * kept. Many fields are static, so the nested stop classes and the static dictionary parser can
 * reach the player and buttons.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.adapter.CourseStartAdapter;
import com.syvotix.apps.bean.VideoPlay;
import com.syvotix.apps.bean.VideoPlayResult;
import com.syvotix.apps.media.MedVideoPlayer;
import com.syvotix.apps.media.MediaPlay;
import com.syvotix.apps.media.PlayRecord;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.apps.utils.TVEachWord;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.VoiceConfig;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.PopTransateMenu;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayActivity extends BaseActivity {
	/**
	 * Delay in milliseconds before the HIDE_CONTROLER message hides the play button and subtitle
	 * toggle after playback starts.
	 */
	private static final int TIME = 6868;// 静止时间
	private static final String TAG = "CourseStartPlayActivity";
	private static ListView mListView;
	public static VideoPlayActivity mActivity;
	/**
	 * True while the video is playing, so a tap on the button should pause it; false while paused.
	 */
	private static boolean pause;
	/**
	 * Public static instance that stops playback and cancels the player's timer task through the
	 * static mplayer.
	 */
	public static StopPlay stopPlayr = new StopPlay();
    
	private static ImageButton butonPause;
	private static MedVideoPlayer mplayer;
    /**
     * Public static instance that only pauses the video and switches the button to its play icon.
     */
    public static StopMedPlay stopplayer=new StopMedPlay();
    /**
     * One entry per scored sentence, holding "id" (the adapter's changed id) and "item" (the
     * colored sentence); it is shown in the list and sent to the upload screen.
     */
    private ArrayList<HashMap<String, Object>> arrlist= new ArrayList<HashMap<String,Object>>();
	

    protected CourseStartAdapter  adapter;

	private static final int PROGRESS_CHANGED = 0;// 进度条
	private static final int HIDE_CONTROLER = -1;// 隐藏控制栏
	public static Context mContext;
	private SurfaceView surfaceview;
	private CircularProgress pb;
	private PowerManager.WakeLock mWakeLock;
	private static PopTransateMenu pop = null;
	/**
	 * Pronunciation audio addresses from the last dictionary lookup, under the keys "us" and "uk",
	 * played by the popup's two buttons.
	 */
	private static Map<String, String> map = new HashMap<String, String>();
	/**
	 * Set to 1 by jsonParse when the lookup has a US (or UK) speech or phonetic entry; 0 hides
	 * that whole row in the popup.
	 */
	static int US = 0;
	static int UK = 0;
	private TextView mTextViewTime;
	/**
	 * 音频播放
	 */
	private ImageView playRecord;// 播放录音
	// record voice list

	List<byte[]> SDRecord; // SD卡录音

	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int controlHeight = 0;
	private TextView mTimed_cn;
	private TextView mTimed_en;
	/**
	 * Subtitle mode for the show_timed toggle: 1 English only, 2 Chinese only, 3 none, 4 both,
	 * taken in that cycle.
	 */
	int off = 1;
	/**
	 * Gates list item clicks in setlistener; while false a click only shows a loading toast.
	 */
	boolean isPlay = false;

	private SpeechRecognizer mIat;
	private Toast mToast;
	int ret = 0;
	File files = null;
	int curr = 0;
	/**
	 * True when recording playback is idle, so the next tap on playRecord starts it; false while
	 * it plays, so the next tap stops it.
	 */
	boolean isPlayRecord = true;
	PlayRecord PlayRec = null;
	/**
	 * Index into SDRecord of the recording that is playing now.
	 */
	int playNum = 0;
	private RelativeLayout lin;
	private boolean pauseTime = true;
	private SeekBar skbProgress;
	private TextView time_current;
	private TextView time_total;
	private TextView show_timed;
	/**
	 * Message codes for recordHandler: one clip finished, or start the playback sequence.
	 */
	final int EVENT_PLAY_OVER = 0x00000100;
	final int EVENT_PLAY_STAART = 0x00000200;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_start_play);

		// The recognizer is created before the views so that recordAudio can use it as soon as the
		// adapter sends a start message.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		prepareView();
		// Requests the sentence list right away; controlHandler message 1 asks again only if no
		// sentences have arrived yet.
		getRequestData();
		setTextViewClick();

		Constants.isplay = false;

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}

	private boolean isControllerShow = true;

	// 插入到surfaceview上面的控制区
	private View controlView = null;
	private View mLayoutbottom = null;

	/**
	 * Binds the views, builds the overlay controls and the player, and wires the touch and
	 * subtitle listeners; it also stores this activity in the static mContext and mActivity used
	 * by the static code.
	 */
	private void prepareView() {
		mContext = this;
		mActivity = this;
		Log.e("dzhh", "prepareView");
		pop = new PopTransateMenu(getApplicationContext());
		surfaceview = (SurfaceView) findViewById(R.id.tzt_surfceview);
		mListView = (ListView) findViewById(R.id.start_listview);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		try {
			// A full wake lock keeps the screen on while the page is visible; if creating it
			// throws, mWakeLock stays null and the later acquire and release calls are skipped by
			// their own catch blocks.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "learnapp");
		} catch (Exception e) {
		}
		// Runs once, the first time the main queue goes idle after setup; returning false removes
		// the idle handler.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				if (surfaceview.isShown())
					butonPause.setVisibility(View.VISIBLE);
				return false;
			}
		});
		playRecord = (ImageView) findViewById(R.id.play_record_count);
		playRecord.setBackgroundResource(R.drawable.play_record_count_audio);
		playRecord.setEnabled(false);
		surfaceview = (SurfaceView) findViewById(R.id.tzt_surfceview);
		
		lin = (RelativeLayout) findViewById(R.id.location_box);
		// The controls are inflated from their own layout and added on top of the video inside
		// location_box.
		controlView = LayoutInflater.from(this).inflate(R.layout.mediacontroller_layout, null, false);
		lin.addView(controlView);
		mLayoutbottom = controlView.findViewById(R.id.layout_bottom);
        skbProgress=(SeekBar)findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());  
		butonPause = (ImageButton) controlView.findViewById(R.id.mediacontroller_play_pause);
		butonPause.setBackgroundResource(R.drawable.mediacontroller_pause);
		butonPause.setEnabled(false);
		butonPause.setOnClickListener(new ClickEvent());		
		pb = (CircularProgress) findViewById(R.id.probar);
		pb.setVisibility(View.VISIBLE);
		time_current=(TextView)controlView.findViewById(R.id.mediacontroller_time_current);
		time_total=(TextView)controlView.findViewById(R.id.mediacontroller_time_total);
		this.show_timed=(TextView)controlView.findViewById(R.id.show_timed);
		mTimed_en=(TextView)findViewById(R.id.timed_text_en);
		mTimed_cn=(TextView)findViewById(R.id.timed_text_cn);
		// The player gets controlHandler, and the numbered cases there are how playback events
		// change this screen.
		mplayer = new MedVideoPlayer(getApplicationContext(), surfaceview,skbProgress,pb,controlHandler);
		getScreenSize();
		// Returning true consumes every touch: a press shows the controls, and a release schedules
		// them to hide.
		surfaceview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					endGesture();
					break;
				case MotionEvent.ACTION_DOWN:  //暂停滑动播放时间：
					
					butonPause.setVisibility(View.VISIBLE);
					show_timed.setVisibility(View.VISIBLE);
					break;
				}
				return true;
			}

		});
        // Each tap moves off to the next mode; for example, from mode 2 (Chinese only) a tap hides
        // both lines and sets off to 3.
        show_timed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (off == 1) {
					mTimed_en.setVisibility(View.VISIBLE);
					mTimed_cn.setVisibility(View.GONE);
					off = 2;
				} else if (off == 2) {
					mTimed_en.setVisibility(View.GONE);
					mTimed_cn.setVisibility(View.VISIBLE);
					off = 3;
				} else if (off == 3) {
					mTimed_en.setVisibility(View.GONE);
					mTimed_cn.setVisibility(View.GONE);
					off = 4;
				} else if (off == 4) {
					mTimed_en.setVisibility(View.VISIBLE);
					mTimed_cn.setVisibility(View.VISIBLE);
					off = 1;
				}

			}
		});
		

		
	}

	void setTextViewClick() {
		// A tapped subtitle word is looked up in the dictionary web service; the progress ring
		// shows until the reply or failure arrives.
		TVEachWord.getInstance().setSingleTextViewClick(new TVEachWord.OnTextViewClickListener() {
			@Override
			public void onClick(String str) {
				pb.setVisibility(View.VISIBLE);
				RequestParams parems = new RequestParams();
				// Only dictionary data is asked for, which is the shape jsonParse reads under
				// "basic".
				parems.put("q", StringUtil.checkString(str));
				parems.put("only", "dict");
				HttpUtil.get("http://fanyi.youdao.com/openapi.do?keyfrom=YOUR_KEYFROM&key=YOUR_API_KEY&type=data&doctype=json&version=1.2",
						parems, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						MyLogUtil.e("有道==" + arg2);
						try {
							pb.setVisibility(View.GONE);
							jsonParse(arg2);
						} catch (Exception e) {
							pb.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "网络传输错误请重试...", 0).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						pb.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "网络异常请稍后再试...", Toast.LENGTH_SHORT).show();
						Log.i("dzh", "onFailure" + arg2);
					}
				});
			}
		});
		// The US and UK buttons play the addresses saved in map, and do nothing while another
		// pronunciation clip is still playing.
		pop.setOnTranaslateUS_UK(new PopTransateMenu.TranaslateUS_UK() {

			@Override
			public void onUS() {
				if (MediaPlay.isPlaying()) {
					return;
				} else {
					MediaPlay.playAudio(getApplicationContext(), map.get("us"));
				}
			}

			@Override
			public void onUK() {
				if (MediaPlay.isPlaying()) {
					return;
				} else {
					MediaPlay.playAudio(getApplicationContext(), map.get("uk"));
				}
			}
		});
	}

	// 开始学习提交接口
	void getPostHistory() {
		// Posts the start-learning event for the current video and user; both callbacks ignore the
		// reply.
		RequestParams parms = new RequestParams();
		parms.put("Action", "StartLearing");
		parms.put("QID", SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0));
		parms.put("UID", Constants.Extra.getUId());
		HttpUtil.post("https://www.learning-app.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY", parms,
				new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});

		
	}

	/**
	 * Parses a dictionary reply and fills the shared popup. It proceeds only when
	 * jsonTranslateResult returns 0 and the reply is not null; any other code has already been
	 * shown as a toast, or is dropped.
	 */
	private static void jsonParse(String json) throws Exception {
		if (!(json == null)) {
			// The flags and map are reset so that nothing from the previous word carries over to
			// this one.
			US = 0;
			UK = 0;
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonTranslateResult(jsonObject);
			if (code == 0) {
				map.clear();
				String query = jsonObject.getString("query");
				// The phonetic line is set to null first and then to the queried word.
				pop.setSourceTvPhonetic(null);
				pop.setSourceTvPhonetic(query);
				// 基本翻译结果：
				if (jsonObject.has("basic")) {
					Log.e("dzhh", "basic");
					JSONObject basic = jsonObject.getJSONObject("basic");
					// When a general speech clip exists, the video is paused and its button set to
					// play so the pronunciation is not drowned out; the clip is skipped if one is
					// already playing.
					if (basic.has("speech")) {
						mplayer.pause();
						pause = false;
						butonPause.setBackgroundResource(R.drawable.mediacontroller_play);

						if (MediaPlay.isPlaying()) {
							Log.e("dzhh", "return");
						} else {
							MediaPlay.playAudio(mContext, basic.optString("speech"));
						}
					}
					// For each accent, the speech button is shown and the flag set when a clip
					// exists, and the phonetic line gets "英: [x]" or just "英: " (US uses "美:").
					if (basic.has("uk-speech")) {
						String uk_speech = basic.optString("uk-speech");
						pop.setUKIvVisibility(View.VISIBLE);
						map.put("uk", uk_speech);
						UK = 1;
					} else {
						pop.setUKIvVisibility(View.GONE);
					}
					if (basic.has("uk-phonetic")) {
						String uk_phonetic = basic.optString("uk-phonetic");
						pop.setUkTvPhonetic("英: [" + uk_phonetic + "]", View.VISIBLE);
						UK = 1;
					} else {
						pop.setUkTvPhonetic("英: ", View.VISIBLE);
					}
					if (basic.has("us-speech")) {
						String us_speech = basic.optString("us-speech");
						pop.setUSIvVisibility(View.VISIBLE);
						map.put("us", us_speech);
						US = 1;
					} else {
						pop.setUSIvVisibility(View.GONE);
					}
					if (basic.has("us-phonetic")) {
						String us_phonetic = basic.optString("us-phonetic");
						pop.setUSTvPhonetic("美: [" + us_phonetic + "]", View.VISIBLE);
						US = 1;
					} else {
						pop.setUSTvPhonetic("美: ", View.VISIBLE);
					}
					// An accent with neither speech nor phonetic data has its label and button
					// hidden together.
					if (US == 0) {
						pop.setUSTvPhonetic(null, View.GONE);
						pop.setUSIvVisibility(View.GONE);
					}
					if (UK == 0) {
						pop.setUkTvPhonetic(null, View.GONE);
						pop.setUKIvVisibility(View.GONE);
					}
					// Explanations are joined with commas and then every comma becomes a newline;
					// for example ["n. apple", "n. fruit"] turns into "n. apple\nn. fruit\n", one
					// per line.
					if (basic.has("explains")) {
						JSONArray jsonArray = basic.getJSONArray("explains");
						String result = "";
						for (int i = 0; i < jsonArray.length(); i++) {
							result += jsonArray.getString(i) + ",";
						}
						result = result.replace(",", "\n");
						pop.setTvExplains(result, View.VISIBLE);
					} else {
						pop.setTvExplains(null, View.GONE);
					}
					// The popup is anchored to the sentence list.
					pop.showPopWindow(mListView);
				} else {
					// With no "basic" block, only a not-found toast naming the query is shown.
					ToastUtil.showLongToast(mContext, "没有找到与" + query + "相关的结果。");
					return;
				}

			}
		}
	}

	// 返回结果
	private static int jsonTranslateResult(JSONObject jsonObject) {

		// optInt gives 0 when "errorCode" is absent. Codes 20, 30, 40, 50 and 60 each get a toast;
		// any other non-zero code is returned without a message.
		int errorCode = jsonObject.optInt("errorCode");
		switch (errorCode) {
		case 20:
			Toast.makeText(mContext.getApplicationContext(), "对不起，要翻译的文本过长", 0).show();
			break;
		case 30:
			Toast.makeText(mContext.getApplicationContext(), "对不起， 无法进行有效的翻译", 0).show();
			break;
		case 40:
			Toast.makeText(mContext.getApplicationContext(), "对不起， 不支持的语言类型", 0).show();
			break;
		case 50:
			Toast.makeText(mContext.getApplicationContext(), "对不起， 无效key", 0).show();
			break;
		case 60:
			Toast.makeText(mContext.getApplicationContext(), "对不起， 无词典结果，仅在获取词典结果生效", 0).show();
			break;
		}
		return errorCode;
	}

	/**
	 * Fetches the sentence list for the video id in shared preferences, sending a signed request,
	 * and on success builds the list adapter.
	 */
	synchronized void getRequestData() {
		HashMap<String, String> signParams = new HashMap<>();
		signParams.put("QID", SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0) + "");
		com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("GetCrsVoiceList", (HashMap) URLUtils.addSign(signParams),
				new CallBackForRetrofitChild<VideoPlay>("ErrorCode", "Body", "Msg") {
			@Override
			public void onSuccesss(ArrayList<VideoPlay> result) {
				super.onSuccesss(result);
				try {
					playRecord.setEnabled(true);
					// courseResult is set to a non-zero value once sentences arrive, so
					// controlHandler message 1 will not request them again; videoInfo gives
					// playrecordNum the order of the recordings.
					courseResult = result.size();
					videoInfo = result;
	
					adapter = new CourseStartAdapter(VideoPlayActivity.this, result, mplayer, recordAudioHandler);
					mListView.setAdapter(adapter);
					// Refreshes the upload button's recorded/total label for the new list.
					if (adapter != null)
						recordCount(adapter.getCount());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailur(String... msg) {
				super.onFailur();
				
			}
			@Override
			public void onNullData() {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.net_exception));
			}
			@Override
			public void cantRequest(int... codes) {
			}
			@Override
			public void onEnd() {
			}
		});
	}

	private void endGesture() {
		// Any pending hide is dropped first, so the controls vanish 4000 ms after the latest touch
		// ends rather than after an earlier one.
		controlHandler.removeMessages(4);
		controlHandler.sendEmptyMessageDelayed(4, 4000L);
	}

	private void getScreenSize() {
		Display disp = getWindowManager().getDefaultDisplay();
		screenHeight = disp.getHeight();
		screenWidth = disp.getWidth();
		// A quarter of the display height; for example, 1920 gives 480.
		controlHeight = screenHeight / 4;
	}

	private int courseResult=0;
	private List<VideoPlay> videoInfo = null;
	/**
	 * 设置列表项点击监听
	 */
	void setlistener() {
		// When isPlay is true, a click marks that row as current in the adapter and redraws the
		// list.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				if (isPlay) {
					adapter.setPosition(position);
					adapter.setIsTag(position);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(getApplicationContext(), "正在努力加载~~~");
				}
			}
		});

	}

	/**
	 * Plays the SDRecord clips in sequence. This handler is given to PlayRecord, and each
	 * EVENT_PLAY_OVER moves on to the next clip.
	 */
	Handler recordHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case EVENT_PLAY_OVER:
				try {
					// The finished clip is stopped before playNum moves forward; any error is only
					// printed.
					PlayRec.stop(SDRecord.get(playNum));

					playNum++;

					// Once playNum reaches the list size, for example the third end with three
					// clips, the sequence resets to idle and restores the icon.
					if (SDRecord.size() == playNum) {// 所有的录音播放完成
						PlayRec.mThread = null;
						playRecord.setBackgroundResource(R.drawable.play_record_count_audio);
						isPlayRecord = true;
					} else {// 播放下一条录音
						PlayRec.play(SDRecord.get(playNum));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case EVENT_PLAY_STAART: // 开始播放录音

				// The player is created lazily, and SDStopAudio sets it back to null.
				if (PlayRec == null) {
					PlayRec = new PlayRecord(VideoPlayActivity.this, recordHandler);

				}
				// With no saved recordings, the state goes back to idle at once and the learner is
				// told nothing has been studied yet.
				if (SDRecord.size() == 0) {
					isPlayRecord = true;
					playRecord.setBackgroundResource(R.drawable.play_record_count_audio);
					ToastUtil.showLongToast(getApplicationContext(), "您还没有学习");
					return;
				}
				PlayRec.play(SDRecord.get(playNum));

				break;

			default:
				break;
			}
		};
	};

	/**
	 * 视频播放控制消息
	 */
	Handler controlHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Playback has started: the flag is set, the first row is selected, the total time is
			// shown and the hide timer starts.
			case 1:
				Constants.isplay = true;
				if (null != adapter) {
					adapter.setPosition(0);
					adapter.setIsTag(0);
					adapter.notifyDataSetChanged();
				}
				// 视频总时间
			
				time_total.setText(StringUtil.generateTime(mplayer.getDuration()));
				// After TIME milliseconds, HIDE_CONTROLER hides the play button and subtitle
				// toggle.
				hideControllerDelay();
				butonPause.setBackgroundResource(R.drawable.mediacontroller_pause);
				// The list is fetched again here only if the request from onCreate has not filled
				// it.
				if(courseResult==0)
				getRequestData();	
				butonPause.setEnabled(true);
				break;
			case 2:
				// Picks the video source: a copy saved under the local "video/" folder with the
				// same file name as the stored path, or else the stream.
				SPUtil util = SPUtil.getSpUtil("video_info", 0);
				// 先判断本地是否有
				Log.e("dzhh", util.getSPValue("video_url", null));
				File Sd_file = new File(util.getSPValue("video_url", null));
				File file = new File(Constants.CDCARD_PATH_PICTRUE + "video/" + Sd_file.getName());
				// A local copy is played with isPlaySD set to false; if that throws, the code
				// falls back to streaming with isPlaySD set to true.
				if (file.exists()) {
					try {
						mplayer.isPlaySD = false;
						mplayer.playSDVideo(file.getAbsolutePath());
						pb.setVisibility(View.GONE);
						
					} catch (Exception e) {
						mplayer.isPlaySD = true;
						mplayer.playUrl("http://video.learning-app.example" + util.getSPValue("video_url", null));
						e.printStackTrace();
					}
				} else {
					
					// Streaming starts on a new thread instead of inside this handler.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							mplayer.playUrl("http://video.learning-app.example" + util.getSPValue("video_url", null));
							MyLogUtil.e("http://video.learning-app.example" + util.getSPValue("video_url", null));
						}
					}).start();	
				}

				break;
			case 3: // 动态显示当前播放时间
				if (mplayer.mediaPlayer != null) {
					
					
					time_current.setText(StringUtil.generateTime(mplayer.getCurrentPosition()) + " /");
				}
				break;

			// Sent by endGesture 4000 ms after a touch ends; it hides the play button and subtitle
			// toggle.
			case 4:
				butonPause.setVisibility(View.GONE);
				show_timed.setVisibility(View.GONE);
				break;
			// Hides the bottom control bar.
			case 5:
				mLayoutbottom.setVisibility(View.GONE);
				break;
			// Shows the play icon and marks the video as paused.
			case 6:
				butonPause.setBackgroundResource(R.drawable.mediacontroller_play);
				pause = false;
				break;
			case 7:
				Toast.makeText(VideoPlayActivity.this, "Play exception", Toast.LENGTH_LONG).show();
				break;
			// msg.obj must be a VideoPlayResult; it is handed to respondCode.
			case 8:
				respondCode((VideoPlayResult)msg.obj);
				
				break;
			// Sent by writeScore, so the recorded/total label is recounted after each saved score.
			case 9:
				if (adapter != null)
				recordCount(adapter.getCount());
				break;
			case 10:     //显示暂停键
				pause = true;
				butonPause.setVisibility(View.VISIBLE);
				butonPause.setBackgroundResource(R.drawable.mediacontroller_pause);
				
				break;
			case 11:  //显示播放键
				endGesture();
			    butonPause.setVisibility(View.VISIBLE);
				butonPause.setBackgroundResource(R.drawable.mediacontroller_play);
				pause = false;
				break;
			// Subtitle update: the bundle carries the English line under "srt1" and the Chinese
			// line under "srt2", and both views are set even if one is hidden.
			case 12:
				Bundle b = msg.getData();
                if(b!=null) {
                    String en = b.getString("srt1");
				    String cn = b.getString("srt2");
			   	    mTimed_en.setText(en);
					mTimed_cn.setText(cn);
					
                        }
                break;
			// HIDE_CONTROLER is -1, so it cannot clash with the positive codes above.
			case HIDE_CONTROLER:
				hideController();
				break;

			}
		};
	};

	void respondCode(VideoPlayResult result) {
		// Code 0 builds the adapter from result.data just as the success path of getRequestData
		// does; any other code shows result.msg.
		if (result.code == 0) {
			try {
				playRecord.setEnabled(true);
				courseResult = result.data.size();
				videoInfo = result.data;
				adapter = new CourseStartAdapter(this, result.data, mplayer, recordAudioHandler);
				mListView.setAdapter(adapter);
				if (adapter != null)
					recordCount(adapter.getCount());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.showLongToast(getApplicationContext(), result.msg);
		}
	}

	private void showController() {
		isControllerShow = true;
	}

	/**
	 * Each call queues a new delayed HIDE_CONTROLER; cancelDelayHide removes all that are pending.
	 */
	private void hideControllerDelay() {
		controlHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void cancelDelayHide() {
		controlHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * Hides the play button and subtitle toggle but leaves the bottom bar as it is.
	 */
	private void hideController() {
		
		show_timed.setVisibility(View.GONE);
		butonPause.setVisibility(View.GONE);
		isControllerShow = false;
	}

	
	/**
	 * 语音听写初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Only a failed recognizer start is reported, with its error code.
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败，错误码：" + code);
			}
		}
	};
	/**
	 * Collects the recognized text for one recording; recordAudio creates it, and it is set to
	 * null after the last result.
	 */
	private StringBuilder sb;
	/**
	 * 听写监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			showTip("开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			
			// The record button is reset on any error. If no score file exists for the current
			// sentence, the new .pcm file is deleted, so a recording that was never scored does
			// not count in recordCount.
			adapter.setRecordBackground();
			
			String isscore = isScoreFile();
			
			File scoreFile = new File(isscore);
			if (!scoreFile.exists()) {
				files.delete();
				Log.i("dzh", "没有说话");
			}

			showTip(error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			adapter.setRecordBackground();
			showTip("结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
		
			try{
				// Partial results are appended in order; scoring waits until isLast.
				String text = JsonParser.parseIatResult(results.getResultString());
				if (!TextUtils.isEmpty(text)) {					
					sb.append(text);
		            
				}
				// The scoring below compares the reference sentence with the recognized text word
				// by word, case-insensitively, after punctuation has been turned into spaces.
				if (isLast) {		
					String oldStr = adapter.getSourseText().trim();
					String oldWords = oldStr.replaceAll("\\p{Punct}", " ");
					String str = sb.toString().replaceAll("\\p{Punct}", " ");
					String[] oldString = oldWords.split("\\s+");
					String[] nowString = str.split("\\s+");
					double s=0;
		           // Any earlier result for the same sentence id is removed, so arrlist keeps only
		           // the newest attempt for each sentence.
		           if(arrlist.size()>0){
		            	Iterator it=arrlist.iterator();
		            	while (it.hasNext()) {
		            	HashMap<String, Object> map=(HashMap<String, Object>) it.next();	
		            	if(Integer.parseInt(map.get("id").toString())==adapter.getChangeId())
		            	it.remove();
		            	}
		           	}
					int index = 0;
					int end = 0;
					// 按单词着色：读对为绿色，读错为红色
					SpannableStringBuilder style = new SpannableStringBuilder(oldStr);
					// This branch covers fewer spoken words than reference words; only the first
					// nowString.length positions can be compared.
					if (oldString.length > nowString.length) {
						Log.e("dzh", "大于");
						// s counts mismatched positions; a match is colored green and a mismatch
						// red.
						for (int i = 0; i < nowString.length; i++) {
							if (!oldString[i].equalsIgnoreCase(nowString[i])) {
								index = oldStr.indexOf(oldString[i], end);
								style.setSpan(new ForegroundColorSpan(Color.RED), index, index + oldString[i].length(),
										Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
								end = index + oldString[i].length();
								s++;
							} else {
								index = oldStr.indexOf(oldString[i], end);
								style.setSpan(new ForegroundColorSpan(Color.parseColor("#2AD6A6")), index,
										index + oldString[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
								end = index + oldString[i].length();
								int m = oldString[i].length();
							}
						}
						Log.e("dzh", "e" + end);
						// Everything after the last compared word is colored red, because those
						// words were never spoken.
						style.setSpan(new ForegroundColorSpan(Color.RED), end, oldStr.length(),
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						
						// If some compared words were wrong, s becomes mismatches plus missing
						// words; for example, 6 reference words, 4 spoken and 1 wrong gives s = 6
						// - (4 - 1) = 3.
						if (s > 0) {
							int p = nowString.length;
							s = oldString.length - (p - s);
							
							
							// Score = round(100 - round2(s / total) * 100); for 3 of 6 wrong, 0.50
							// gives 50, and String.valueOf of the rounded double gives "50.0".
							String h=String.valueOf((double) Math.round(100 - Double.parseDouble(new DecimalFormat("######0.00")
									.format(s / (double) oldString.length )) * 100));
							 	// Cutting the last two characters removes ".0", so "50.0" becomes
							 	// "50" and a perfect score reads "100".
							 	h=h.substring(0, h.length()-2);
								 // A perfect score repaints the whole sentence green.
								 if(h.equals("100"))
									style.setSpan(new ForegroundColorSpan(Color.parseColor("#2AD6A6")), 0,
											oldStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							 HashMap<String, Object>	hashMap = new LinkedHashMap<String, Object>();
							hashMap.put("id", adapter.getChangeId());
							hashMap.put("item", style);
							arrlist.add(hashMap);
							adapter.addItem(arrlist);
							
							if (writeScore(h) == 0) {
							
								writeScore(h);
							}
							adapter.notifyDataSetChanged();
							
							
							
						} else if (s == 0) {
							// With no wrong compared words, only the missing words count; for
							// example, 6 reference words and 4 spoken gives s = 2, 2/6 formats as
							// "0.33", and the score is "67".
							s = oldString.length - nowString.length;
							String h=String.valueOf((double) Math.round(100 - Double.parseDouble(new DecimalFormat("######0.00").format(s / (double) oldString.length)) * 100));
								 	h=h.substring(0, h.length()-2);
								 if(h.equals("100"))
										style.setSpan(new ForegroundColorSpan(Color.parseColor("#2AD6A6")), 0,
												oldStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							
							HashMap<String, Object> map = new LinkedHashMap<String, Object>();
							map.put("id", adapter.getChangeId());
							map.put("item", style);
							arrlist.add(map);
							adapter.addItem(arrlist);
						
							if (writeScore(h) == 0) {
								writeScore(h);
							}
							adapter.notifyDataSetChanged();

							
						} 
					} else {
						Log.e("dzh", "小于");
						// Here the learner said at least as many words as the reference; only
						// reference positions are compared and extra spoken words are ignored. For
						// example, 5 words with 1 wrong gives 0.20 and a score of "80".
						for (int i = 0; i < oldString.length; i++) {
							if (!oldString[i].equalsIgnoreCase(nowString[i])) {
								index = oldStr.indexOf(oldString[i], end);
								end = index + oldString[i].length();
								style.setSpan(new ForegroundColorSpan(Color.RED), index, index + oldString[i].length(),
										Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
								s++;
							} else {
								index = oldStr.indexOf(oldString[i], end);
								style.setSpan(new ForegroundColorSpan(Color.parseColor("#2AD6A6")), index,
										index + oldString[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
								end = index + oldString[i].length();
								int m = oldString[i].length();
							}

						}

						String h=String.valueOf((double) Math.round(100 - Double.parseDouble(new DecimalFormat("######0.00").format(s / (double) oldString.length)) * 100));
							h=h.substring(0, h.length()-2);
						 if(h.equals("100"))
							style.setSpan(new ForegroundColorSpan(Color.parseColor("#2AD6A6")), 0,
									oldStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						// A plain HashMap is used here; the two other branches use LinkedHashMap
						// for the same id and item pair.
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("id", adapter.getChangeId());
						item.put("item", style);
						arrlist.add(item);
						adapter.addItem(arrlist);
						
									

						if (writeScore(h) == 0) {
							writeScore(h);
						}
						adapter.notifyDataSetChanged();
					
					}
					// Cleared so that the next recordAudio starts with a fresh builder.
					sb = null;

				}
				}catch (Exception e) {
					e.printStackTrace();
				}

				
			

		}
		@Override
		public void onVolumeChanged(int volume, byte[] data) {

		}
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
	
	
	
	private Handler recordAudioHandler = new Handler() {

		public void handleMessage(Message msg) {

			// The adapter sends 0 with the sentence id in msg.obj to start dictation, and 1 to
			// stop it.
			switch (msg.what) {
			case 0: // 启动听写
				recordAudio(msg.obj.toString());

				break;
			case 1: // 停止听写
				mIat.stopListening();

				break;
			}

		};
	};
	
	
	
	/**
	 * 开始录音
	 */
	public void recordAudio(String vId) {
		// The audio goes to <recording folder>/<video id>/<vId>.pcm, which recordCount and
		// playrecordNum look for later.
		files = getAudioPath(vId);
		sb = new StringBuilder();
		// The recognizer is set to save its captured audio to that file before listening starts.
		VoiceConfig.getInstance().setVoiceParam(mIat, files.getAbsolutePath());
		
		// A start that is not SUCCESS puts the record button back at once, since no listener
		// callbacks will follow.
		ret = mIat.startListening(recognizerListener);
		if (ret != ErrorCode.SUCCESS) {
			showTip("听写失败,错误码：" + ret);
			adapter.setRecordBackground();
		} else {
			showTip(getString(R.string.text_begin));

		}

	}

	/**
	 * get the pcm file
	 */
	private File getAudioPath(String vId) {
		// Makes the video's recording folder if needed and creates an empty <vId>.pcm in it; a
		// failure to create it is only printed, and the path is returned either way.
		int vid = SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0);
		File file = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + vid);

		if (!file.exists()) {
			file.mkdirs();
		}
		File filepath = new File(file, vId + ".pcm");
		if (!filepath.exists()) {
			try {
				filepath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filepath;
	}

	/**
	 * Posts to the UI thread, so it can be called from any thread; the one shared Toast is reused,
	 * so a new tip replaces the text of the last one.
	 */
	private void showTip(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mToast.setText(str);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
		});
	}

	/**
	 * Saves the score string as score/<changeId>.ini under the video's recording folder and
	 * returns FileUtil's result code.
	 */
	int writeScore(String result) {
			
		int vid = SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0);
		String path = Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + vid + "/score";
		Log.i("dzh", path);
		int res = FileUtil.writeToXml(this, result, path, adapter.getChangeId() + ".ini");
		Log.i("dzh", "结果分数=="+res);
		// Asks controlHandler to recount recordings (message 9) after every save.
		HandlerUtil.sendMessage(controlHandler, 9);
		return res;
	}

	String isScoreFile() {
		 
		int vid = SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0);
		String path = Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + vid + "/score";
		// The file name is "<id>.ini", the same name that writeScore uses.
		File f = new File(path, adapter.getChangeId() + ".ini");
		// onError checks whether this path exists to decide whether to keep the new recording.
		return f.getAbsolutePath();
	}

	/**
	 * 用于统计录了多少条
	 */
	private void recordCount(int count) {
		
		// Counts the .pcm files in the video's recording folder and shows either "上 传" when every
		// sentence has one, or a ratio such as "3/10".
		curr = 0;
		final Button btnUpload = (Button) findViewById(R.id.btn_upload);
		int vid = SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0);
		File f = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + vid);
		if (!f.exists())
			f.mkdirs();
		// Only names ending in .pcm are counted, so the score folder and its .ini files do not
		// count.
		File[] fs = f.listFiles();
		for (int i = 0; i < fs.length; i++) {

			if (!fs[i].exists())
				continue;
			Log.e("MainfileName:", fs[i].getName());
			if (fs[i].getName().endsWith(".pcm")) {
				curr++;
			}
		}

		if (curr == count) {
			btnUpload.setText("上 传");
		} else {
			btnUpload.setText(curr + "/" + count);
		}
		// The upload check reads curr again at click time and compares it with the adapter's
		// current count.
		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curr == adapter.getCount()) {
					Intent intent = new Intent(getApplicationContext(), UpLoadAudioActivity.class);
					Bundle bundle = new Bundle();
					// The scored sentences travel to the upload screen as a serializable extra.
					bundle.putSerializable("data", arrlist);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					ToastUtil.showLongToast(VideoPlayActivity.this, "您还没有配置完录音");
				}
			}
		});
		// The playback listener is set up again and playNum reset each time the count is
		// refreshed.
		playrecordNum();
	}

	/**
	 * The playRecord button toggles between loading and playing every saved recording in sentence
	 * order, and stopping that playback.
	 */
	void playrecordNum() {
		playNum = 0;
		playRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
     	try {
				// Idle: the clips are read fresh from storage on each start, so recordings made
				// since the last run are included.
				if (isPlayRecord) {
					playNum = 0;
					// 从sd 卡里取录音文件
					SDRecord = new ArrayList<byte[]>(100);
					playRecord.setBackgroundResource(R.drawable.play_video_audio_on);
					int vid = SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0);
					File f = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR
							+ vid);
					if (!f.exists())
						f.mkdirs();
					String path = Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR
							+ vid;
					// Recordings are matched by videoInfo order, one per sentence. Missing
					// or empty files are skipped, so SDRecord may be shorter than videoInfo.
					for (int i = 0; videoInfo != null && i < videoInfo.size(); i++) {
						// Every sentence in videoInfo is checked for its own recording
						// file.
						File f1 = new File(path + "/" + videoInfo.get(i).VID + ".pcm");
						if (f1.exists()) {
							byte[] data = FileUtil.getPCMData(f1.getAbsolutePath());

							if (data == null || data.length == 0)
								continue;
							SDRecord.add(data);
						}
					}
					// Marked busy before the start message is sent, so a second tap stops playback
					// instead of starting it again.
					isPlayRecord = false;
					HandlerUtil.sendMessage(recordHandler, EVENT_PLAY_STAART);

				} else {
					isPlayRecord = true;
					if (PlayRec != null) {
						SDStopAudio();
					}
				}
			} catch (Exception e) {
				ToastUtil.showToast(VideoPlayActivity.this, "文件损坏");
				e.printStackTrace();
			}

			}
		});

	}

	/**
	 * Stops the clip at playNum, empties the list, drops the PlayRecord and removes any queued
	 * sequence messages so no further clip starts; any error is only printed.
	 */
	private void SDStopAudio() {
		try {
			playRecord.setBackgroundResource(R.drawable.play_record_count_audio);
			if (SDRecord != null) {
				if (SDRecord.size() > 0)
					PlayRec.stop(SDRecord.get(playNum));
			}
			SDRecord.clear();
			PlayRec.mThread = null;
			PlayRec = null;
			recordHandler.removeMessages(EVENT_PLAY_OVER);
			recordHandler.removeMessages(EVENT_PLAY_STAART);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a first back press, the player's timer task and playback are stopped before the
		// activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mplayer.mediaPlayer != null) {
				mplayer.timerTaskCancel();
				mplayer.stopPlay();
				Log.e("dzh", "------------------onKeyDown------");
			}
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * 页面可见时保持屏幕常亮
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Paired with the release in onPause, so the screen stays on only while this page is
			// in front; errors are ignored.
			mWakeLock.acquire();
		} catch (Exception e) {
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
	protected void onStop() {
		super.onStop();
		// Stops the adapter's own sentence audio and this screen's recording playback when the
		// page is no longer visible.
		if (adapter != null && adapter.PlayRec != null) {
			adapter.playAudioStop();
		}
		if (PlayRec != null) {
			SDStopAudio();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the recognizer, stops the player, closes the popup, releases the wake lock and
		// drops a pending hide; any throw is only printed.
		super.onDestroy();
		try {
			mIat.cancel();
			mIat.destroy();
			mplayer.stop();
			pop.popupWindowDismiss();
			releaseWakeLock();
			controlHandler.removeMessages(HIDE_CONTROLER);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void releaseWakeLock() {
		// Releases only a lock that is held, because releasing one that is not held throws, for
		// example after onPause has already released it.
		if (mWakeLock == null || !mWakeLock.isHeld()) {
			return;
		}
		mWakeLock.release();
	}

	public interface Stop {
		public void stop();
	}

	/**
	 * Static class, so it reaches the player only through the static mplayer field; it does
	 * nothing if no media player exists.
	 */
	public static class StopPlay implements Stop {

		@Override
		public void stop() {

			if (mplayer.mediaPlayer != null) {
				mplayer.timerTaskCancel();
				mplayer.stopPlay();
				Log.e("dzh", "------------------返回键------");
			}
		}

	}

	

	/**
	 * Pauses the video and shows the play icon, and leaves the timer task running.
	 */
	public static class StopMedPlay implements StopPlayer {

		@Override
		public void stop() {
			if(mplayer.mediaPlayer != null){ 
				mplayer.pause();
				pause = false;			
				butonPause.setBackgroundResource(R.drawable.mediacontroller_play);
			}
			
		}

	}
	public interface StopPlayer {
		public void stop();
	}

	/**
	 * Handles the play/pause button according to pause: while playing it pauses and shows the play
	 * icon; while paused it resumes and shows the pause icon.
	 */
	class ClickEvent implements View.OnClickListener {
		

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mediacontroller_play_pause:
				if (pause) {
					mplayer.pause();
					pause = false;
					butonPause.setBackgroundResource(R.drawable.mediacontroller_play);
				} else {
					butonPause.setBackgroundResource(R.drawable.mediacontroller_pause);
					try {

						mplayer.play();
					} catch (Exception e) {
						e.printStackTrace();
					}

					pause = true;
				}

				break;
			}
		}
	}
	/**
	 * Maps the bar position to a time in the video and seeks only when the drag ends.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Target position in milliseconds, kept between the progress callback and
		 * onStopTrackingTouch.
		 */
		int progress;
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
		       boolean fromUser) {
		  
		if(mplayer.mediaPlayer != null){
		  
			// Scales the bar value to the duration; for example, with max 100, progress 25 and a
			// 200000 ms video this gives 50000.
			this.progress = progress * mplayer.mediaPlayer.getDuration()/ seekBar.getMax();
			 try {
				     mplayer.play();
				     butonPause.setBackgroundResource(R.drawable.mediacontroller_pause);
				  }catch (IOException e) {
					      e.printStackTrace();
				  }
		  }
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
					
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		
				  
			if(mplayer.mediaPlayer != null){  
				// Seeks to the last value worked out in onProgressChanged.
				mplayer.mediaPlayer.seekTo(progress);
			}
		}
		
		
	  }
	
}
