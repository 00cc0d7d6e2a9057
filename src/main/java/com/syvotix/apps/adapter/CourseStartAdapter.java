/*
 * Builds the rows of a sentence-by-sentence course: each row shows an English line, its
 * translation, a speaker avatar and, from files under a per-video directory, whether a recording
 * exists and what it scored. Tapping a row's background while Constants.isplay is true makes it
 * the current row and redraws; only the current row shows the play, record and playback buttons,
 * with listeners bound to that row. Those buttons drive the shared MedVideoPlayer over the
 * sentence's time span, pass record start and stop to the caller's Handler, and play the saved PCM
 * through a lazily created PlayRecord. Play, record and playback flags are adapter fields shared
 * by all rows, and the inner handler resets button images when playback ends.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.apps.bean.VideoPlay;
import com.syvotix.apps.media.MedVideoPlayer;
import com.syvotix.apps.media.PlayRecord;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.TVEachWord;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.learnadulteninhand.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseStartAdapter extends android.widget.BaseAdapter {

	private List<VideoPlay> datalist;
	private Handler mHandler;
	private ImageView sdPlay;
	/**
	 * record and iv, like sdPlay, point at the buttons of the current row bound last, so handler
	 * callbacks and setRecordBackground act on that row.
	 */
	private ImageView record, iv;
	private LayoutInflater inflater;
	private Context context;
	MedVideoPlayer mVideoPlayer;
	public PlayRecord PlayRec;
	private byte[] data;
	/**
	 * Avatar drawables indexed by each item's SpePicID, which must therefore be 0 to 7.
	 */
	int[] pic = { R.drawable.head_pic0, R.drawable.head_pic1, R.drawable.head_pic2, R.drawable.head_pic3, R.drawable.head_pic4, R.drawable.head_pic5,
			R.drawable.head_pic6, R.drawable.head_pic7 };
	/**
	 * Position of the row showing the button panel; -1 means none.
	 */
	int currentPosition = -1;
	/**
	 * Position of the highlighted row; -1 means none.
	 */
	int itemIndex = -1;
	/**
	 * Sentence text of the row whose recording was started last, returned by getSourseText;
	 * sourseTv is that row's TextView.
	 */
	private String sourse = null;
	private TextView sourseTv = null;
	ViewHolder holder = null;
	/**
	 * VID of the sentence whose recording was started last, -1 before any; returned by
	 * getChangeId.
	 */
	private int TAG = -1;
	final int EVENT_PLAY_OVER = 256;
	final int PLAY_VIDEO_AUDIO = 2;
	/**
	 * Replacement texts, each map holding an "id" matched against a VID and an "item" shown
	 * instead of the English line.
	 */
	private ArrayList<HashMap<String, Object>> changeList = new ArrayList<HashMap<String, Object>>(560);// 播放改变列表
	/**
	 * True means the next tap on the playback button starts playing the recording; false means it
	 * stops.
	 */
	private boolean ISREC = true;
	/**
	 * Position whose sentence audio is playing, or -1 when none.
	 */
	private int Play = -1;
	private boolean isPlayAudio = true;
	/**
	 * Position whose recording was played last, or -1.
	 */
	private int pos = -1;
	/**
	 * True means the next record tap starts recording; false means it stops.
	 */
	private boolean isfalg = true;

	/**
	 * Receives messages from the PlayRecord and MedVideoPlayer objects this handler is passed to,
	 * and resets the buttons they changed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The recorded audio finished: the button reverts and the next tap plays again.
			case EVENT_PLAY_OVER:// 播放完毕
				try {
					sdPlay.setBackgroundResource(R.drawable.paly_recoid_iv_d);
					PlayRec.mThread = null;
					ISREC = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The sentence audio finished: no position counts as playing any more.
			case PLAY_VIDEO_AUDIO:
				Play = -1;
				iv.setBackgroundResource(R.drawable.play_video_audio);
				break;
			}
		}

	};

	public CourseStartAdapter(Context context, List<VideoPlay> datalist, MedVideoPlayer mVideoPlayer, Handler mHandler) {
		this.mVideoPlayer = mVideoPlayer;
		this.datalist = datalist;
		this.mHandler = mHandler;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setPosition(int position) {
		currentPosition = position;
	}

	public void setIsTag(int index) {
		itemIndex = index;
	}

	public void setRecordBackground() {
		// The dictation has ended, so the next tap records again.
		setIsRecored(true);
		record.setBackgroundResource(R.drawable.play_record_iv);
	}

	public boolean getIsRecored() {
		return isfalg;
	}

	public void setIsRecored(boolean flag) {
		this.isfalg = flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_course_listview, null);
			holder = new ViewHolder();
			holder.tv_en = (TextView) convertView.findViewById(R.id.source_en_tv);
			holder.tv_ch = (TextView) convertView.findViewById(R.id.source_ch_tv);
			holder.layout_other = (RelativeLayout) convertView.findViewById(R.id.layout_other);
			holder.layout_bg = (RelativeLayout) convertView.findViewById(R.id.layout_info);
			holder.btn_play = (ImageView) convertView.findViewById(R.id.play_btn);
			holder.btn_record = (ImageView) convertView.findViewById(R.id.record_btn);
			holder.btn_head_pic = (RoundImageView) convertView.findViewById(R.id.start_head_picture);
			holder.btn_play_record = (ImageView) convertView.findViewById(R.id.play_sdcard_btn);
			holder.mark_iv = (TextView) convertView.findViewById(R.id.mark_iv);
			holder.mark_iv_score = (TextView) convertView.findViewById(R.id.mark_iv_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.btn_play.setBackgroundResource(R.drawable.play_video_audio);
		holder.btn_play_record.setBackgroundResource(R.drawable.paly_recoid_iv_d);
		holder.tv_en.setText(datalist.get(position).RecText);
		holder.tv_ch.setText(datalist.get(position).RecTextTra);
		holder.mark_iv.setVisibility(View.GONE);
		holder.mark_iv_score.setVisibility(View.GONE);
		holder.btn_head_pic.setImageResource(pic[datalist.get(position).SpePicID]);
		// The video_id preference, 0 by default, selects the directory holding this video's
		// recordings.
		final int filedir = SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE).getSPValue("video_id", 0);
		final File fileAudioPath = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + filedir);
		// A recording is stored as VID.pcm, and its score as score/VID.ini in the same directory.
		File file = new File(fileAudioPath, datalist.get(position).VID + ".pcm");
		File fileMark = new File(fileAudioPath + "/score", datalist.get(position).VID + ".ini");
		try {
			if (!file.exists()) {
				holder.btn_play_record.setVisibility(View.GONE);
			} else {
				holder.btn_play_record.setVisibility(View.VISIBLE);
			}
			if (!fileMark.exists()) {
				holder.mark_iv_score.setVisibility(View.GONE);
				holder.mark_iv.setVisibility(View.GONE);
			} else {
				holder.mark_iv_score.setVisibility(View.VISIBLE);
				holder.mark_iv.setVisibility(View.GONE);
				String script = FileUtil.readFile(fileMark.getAbsolutePath());
				// A score file holding exactly "0" shows the no-mark badge; any other content is
				// parsed as a double and rounded by the "######0" pattern, so "87.6" shows as
				// "88".
				if (script.equals("0")) {
					holder.mark_iv.setVisibility(View.VISIBLE);
					holder.mark_iv.setBackgroundResource(R.drawable.no_mark_bg);
					holder.mark_iv_score.setVisibility(View.GONE);
				} else {

					holder.mark_iv.setVisibility(View.GONE);
					holder.mark_iv_score.setVisibility(View.VISIBLE);
					holder.mark_iv_score.setBackgroundResource(R.drawable.mark_bg);
					String strScore = FileUtil.readFile(fileMark.getAbsolutePath());
					DecimalFormat df = new DecimalFormat("######0");
					holder.mark_iv_score.setText(df.format(Double.parseDouble(strScore)));
				}
			}
			// Every changeList entry whose id equals this row's VID overrides the English text, so
			// the last match wins; a non-numeric id throws, and the remaining entries are skipped.
			if (changeList.size() > 0) {
				int Changezise = changeList.size();
				for (int i = 0; i < Changezise; i++) {
					if (Integer.parseInt(changeList.get(i).get("id").toString()) == datalist.get(position).VID) {
						holder.tv_en.setText((CharSequence) changeList.get(i).get("item"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The play button shows its active image only on the position whose audio is playing.
		if (Play == position) {
			holder.btn_play.setBackgroundResource(R.drawable.play_video_audio_on);
		} else {
			holder.btn_play.setBackgroundResource(R.drawable.play_video_audio);
		}
		holder.btn_record.setBackgroundResource(R.drawable.play_record_iv);
		// If the current row belongs to another sentence than the one recorded last, the record
		// flag is reset so the first tap starts recording; on the same sentence with recording
		// under way, the button keeps its active image.
		if (position == currentPosition) {
			if (TAG != datalist.get(position).VID) {
				setIsRecored(true);
			} else if (!getIsRecored()) {
				holder.btn_record.setBackgroundResource(R.drawable.play_record_iv_on);
			}
			holder.layout_bg.setClickable(false);
			holder.layout_bg.setFocusable(false);
			holder.layout_bg.setFocusableInTouchMode(false);
			holder.tv_en.setClickable(true);
			holder.tv_en.setClickable(true);
			holder.tv_en.setEnabled(true);
			holder.tv_en.setFocusableInTouchMode(true);
			// 每个单词加上点击事件
			holder.tv_en.setMovementMethod(LinkMovementMethod.getInstance());
			TVEachWord.getInstance().getEachWord(holder.tv_en);

			holder.layout_other.setVisibility(View.VISIBLE);
			holder.btn_play.setClickable(true);
			holder.btn_record.setClickable(true);
			// iv, record and sdPlay are pointed at this row's buttons each time the current row is
			// bound.
			iv = (ImageView) convertView.findViewById(R.id.play_btn);
			Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.show);
			iv.setAnimation(mAnimation);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					iv.setBackgroundResource(R.drawable.play_video_audio_on);
					Play = position;
					// Clearing currentPosition makes the next redraw collapse this row's button
					// panel.
					currentPosition = -1;
					String tr = datalist.get(position).RecDuration;
					// RecDuration holds "start-end" in seconds; "1.5-3.25" seeks to 1500 ms and
					// stops at 3250 ms.
					String[] time = tr.split("-");
					try {
						MedVideoPlayer.isplay = true;
						Log.i("dzh", "time=" + time[1]);
						MedVideoPlayer.stopTime = (int) (Double.parseDouble(time[1]) * 1000);
						Log.i("dzh", "timestart=" + time[0]);
						mVideoPlayer.startSeekto((int) (Double.parseDouble(time[0]) * 1000), handler);
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			});
			record = (ImageView) convertView.findViewById(R.id.record_btn);
			final TextView recordTv = holder.tv_en;
			record.setAnimation(mAnimation);
			record.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Acts as a toggle: the first tap records the sentence's text, row and VID and
					// calls HandlerUtil.sendMessage with 0 and the VID; the next tap sends 1 and
					// re-arms recording.
					if (getIsRecored()) {
						TAG = datalist.get(position).VID;
						record.setBackgroundResource(R.drawable.play_record_iv_on);
						sourse = datalist.get(position).RecText;
						sourseTv = recordTv;
						setIsRecored(false);
						HandlerUtil.sendMessage(mHandler, 0, datalist.get(position).VID);
					} else {
						HandlerUtil.sendMessage(mHandler, 1);
						setIsRecored(true);
					}
				}
			});
			sdPlay = (ImageView) convertView.findViewById(R.id.play_sdcard_btn);
			sdPlay.setAnimation(mAnimation);
			sdPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// When playback was last started on another row, the state is reset so this
					// tap starts playing instead of stopping.
					if (pos != position && pos >= 0) {
						ISREC = true;
						if (null != PlayRec) {
							PlayRec.mThread = null;
						}
					}
					File fileAudioPath = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + filedir);
					File file = new File(fileAudioPath, datalist.get(position).VID + ".pcm");
					if (null == PlayRec) {
						PlayRec = new PlayRecord(context, handler);
					}
					// The PCM data is read on every tap, for both the play branch and the stop
					// branch.
					data = PlayRecord.getPCMData(file.getAbsolutePath());
					if (ISREC) {
						sdPlay.setBackgroundResource(R.drawable.paly_sd_record_on);
						PlayRec.play(data);
						// If no data could be read, the button reverts at once, but ISREC still
						// turns false, so the next tap takes the stop branch.
						if (null == data) {
							sdPlay.setBackgroundResource(R.drawable.paly_recoid_iv_d);
						}
						ISREC = false;
						pos = position;
					} else {
						sdPlay.setBackgroundResource(R.drawable.paly_recoid_iv_d);
						PlayRec.stop(data);
						ISREC = true;
					}
				}
			});
		} else {
			// Rows that are not current hide the panel and route touches to the row background
			// instead of the text.
			holder.layout_other.setVisibility(View.GONE);
			holder.btn_play.setClickable(false);
			holder.btn_record.setClickable(false);
			holder.tv_en.setEnabled(false);
			holder.tv_en.setClickable(false);
			holder.tv_en.setFocusable(false);
			holder.tv_en.setFocusableInTouchMode(false);
			holder.tv_en.setMovementMethod(null);
			holder.layout_bg.setClickable(true);
			holder.layout_bg.setFocusable(true);
			holder.layout_bg.setFocusableInTouchMode(true);
		}
		// The highlighted row gets a white background and every other row a light grey one.
		if (itemIndex == position) {
			holder.layout_bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.layout_bg.setBackgroundColor(Color.parseColor("#EEEEEE"));
		}

		holder.layout_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows respond only while Constants.isplay is true; otherwise a toast says loading
				// is still in progress.
				if (Constants.isplay) {
					setPosition(position);
					setIsTag(position);
					notifyDataSetChanged();
				} else {
					ToastUtil.showToast(context, "正在拼命加载~~~");
				}
			}
		});
		return convertView;
	}

	/**
	 * Stops the current recording playback and discards the player, so the next playback tap
	 * builds a new one.
	 */
	public void playAudioStop() {
		// Does nothing when no playback player exists.
		if (null == PlayRec) {
			return;
		}
		if (data != null && data.length > 0) {
			PlayRec.stop(data);
		}
		PlayRec.mThread = null;
		PlayRec = null;
	}

	public String getSourseText() {
		return sourse;
	}

	public void setSourseText(CharSequence text) {
		// Writes to the text of the row whose recording was started last.
		sourseTv.setText(text);
	}

	public int getChangeId() {
		return TAG;
	}

	/**
	 * Replaces the replacement entries with the ones given; nothing is redrawn here, so the texts
	 * change only at the next bind.
	 */
	public void addItem(ArrayList<HashMap<String, Object>> list) {
		changeList.clear();
		int adaptersize = list.size();
		for (int i = 0; i < adaptersize; i++) {
			changeList.add(list.get(i));
		}
	}

	public void changeItemTextview(ArrayList<HashMap<String, Object>> list) {

	}

	/**
	 * Cached children of one row, stored as the row's tag; the holder field always refers to the
	 * holder bound last.
	 */
	class ViewHolder {
		TextView tv_en;
		TextView tv_ch;
		RelativeLayout layout_other;
		RelativeLayout layout_bg;
		ImageView btn_play;
		ImageView btn_record;
		ImageView btn_play_record;
		RoundImageView btn_head_pic;
		TextView mark_iv_score, mark_iv;
	}

}
