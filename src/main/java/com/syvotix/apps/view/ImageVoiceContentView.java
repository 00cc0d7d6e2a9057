/*
 * Shows a paged set of sentence cards in a ViewPager, each with text, a record button, playback of
 * a saved PCM recording and a score indicator, and builds a row of dots that tracks the selected
 * page. ImageCycleAdapter inflates and binds each page, but its button and label fields always
 * point at the page bound most recently; GuidePageChangeListener rebinds the selected page so
 * later updates reach the visible card. Recording start and stop are passed to a
 * VoiceRecViewListener, and playback runs through a PlayRecord that reports back on
 * mHandlerPlayPcm. A background MicphoneUIThread periodically clears mIsComputeRecord and asks the
 * host activity to refresh its microphone background. Callers must pass the activity through
 * setVideoPlayVoiceActivity before pages are bound, then call setImageResources.
 */
package com.syvotix.apps.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.activity.VideoPalyVoiceActivity;
import com.syvotix.apps.bean.RecordPageStatusBean;
import com.syvotix.apps.bean.VideoPlay;
import com.syvotix.apps.biz.ScoreViewListener;
import com.syvotix.apps.biz.ViewPageSelectedListener;
import com.syvotix.apps.biz.VoiceRecViewListener;
import com.syvotix.apps.media.MediaPlay;
import com.syvotix.apps.media.PlayRecord;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.TVEachWord;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.YouDaoUtil;
import com.syvotix.learnadulteninhand.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ImageVoiceContentView extends LinearLayout {
	private static final String TAG="ImageVoiceContentView";
	private ViewGroup mGroup;
	public TextView mTv_scores_num;
	private TextView mTv_current_page;
	private TextView mTv_count_page;

	/**
	 * Views added here are registered as observers of every page's delete button each time
	 * initCurrView binds a page.
	 */
	public ArrayList<View> visibilityViewList=new ArrayList<View>();

	/**
	 * Lays pages out as a stack: on API 21 and above each page is cast to CardView, so every page
	 * root must be a CardView there; older versions use a fade-and-scale transition instead.
	 */
	public static class VoicePageTransformer implements ViewPager.PageTransformer{
		private static final float MIN_SCALE = 0.75f;
		private static final float SCALE_XY=0.9f;
		private static final float TRANSLATION_X=0.1f;
		private static final float TRANSLATION_X_9=0.9f;
		@Override
		public void transformPage(View view, float position) {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
				int pageWidth=view.getWidth();
				int pageHeight=view.getHeight();
				CardView cardView=(CardView) view;
				float cardMaxElevation=8f;
				// Elevation is |8 - position|, e.g. position 0 gives 8 and position 1 gives 7, so
				// cards further into the stack sit lower.
				float cardElevation=Math.abs(cardMaxElevation-position)>0?Math.abs(cardMaxElevation-position):0;
				cardView.setCardElevation(cardElevation);
				if (position < -1){ // [-Infinity,-1)
					//This page is way off-screen to the left.
					view.setAlpha(0);

				} else if (position <= 0){    // [-1,0]
					//Use the default slide transition when moving to the left page
					view.setAlpha(1);
					// A page leaving to the left moves half as far as the swipe and tilts; e.g. at
					// position -0.5 it shifts a quarter of its width left and rotates -20 degrees.
					view.setTranslationX(-pageWidth*Math.abs(position)*0.5f);
					view.setScaleX(1);
					view.setScaleY(1);
					view.setRotation(40*position);
				} else { // (0,+Infinity]
					// Cancels most of the normal slide so later pages pile up behind the current
					// one; e.g. at position 1 the result is -w + 0.09w = -0.91w, leaving the page
					// offset by 9% of its width.
					double overTran=-pageWidth*position+pageWidth*TRANSLATION_X*Math.abs(position)*Math.pow(TRANSLATION_X_9, Math.abs(position));
					view.setTranslationX((float) (overTran));
					// Each step back shrinks the card by 10%: position 1 gives 0.9, position 2
					// gives 0.81.
					float scale=(float) (Math.pow(SCALE_XY, Math.abs(position)));
					view.setScaleX(scale);
					view.setScaleY(scale);
					view.setRotation(0);
				}
			}else{
				int pageWidth=view.getWidth();
				if (position < -1){ // [-Infinity,-1)
					//This page is way off-screen to the left.
					view.setAlpha(0);

				} else if (position <= 0){    // [-1,0]
					//Use the default slide transition when moving to the left page
					view.setAlpha(1);
					view.setTranslationX(0);
					view.setScaleX(1);
					view.setScaleY(1);

				} else if (position <= 1){    // (0,1]
					view.setAlpha(1-position);
					// Offsetting by the full slide distance keeps the incoming page in place while
					// it fades in, and the scale grows from 0.75 toward 1; e.g. position 0.5 gives
					// alpha 0.5 and scale 0.875.
					view.setTranslationX(pageWidth * -position);
					float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
					view.setScaleX(scaleFactor);
					view.setScaleY(scaleFactor);

				} else { // (1,+Infinity]
					//This page is way off-screen to the right.
					view.setAlpha(0);
				}
			}
		}
	}
	private VideoPalyVoiceActivity mVideoPalyVoiceActivity;
	/**
	 * Replaced with the selected page's bean in onPageSelected; initCurrView writes haveRecord
	 * into whichever bean this field holds, whatever position is being bound.
	 */
	public RecordPageStatusBean mCurrentPageStatusBean=new RecordPageStatusBean();
	public boolean mIsComputeRecord=false;//评分中显示
	private boolean mIsGame;
	/**
	 * Decrements countdownTime once a second; starting from 5 the value reaches -1 on the sixth
	 * pass, so about every six seconds the UI thread clears mIsComputeRecord and refreshes the
	 * microphone background. resetCountdownTime lets a caller push that moment back, and
	 * stopUpdateMicphoneUI ends the loop after its current sleep.
	 */
	public class MicphoneUIThread extends Thread{
		private static final int TIMING=5;
		private int countdownTime=TIMING;
		private volatile boolean finished =false;
		public void resetCountdownTime(){
			countdownTime=TIMING;
		}
		public void stopUpdateMicphoneUI(){
			finished =true;
		}
		@Override
		public void run() {
			while(!finished){
				if(--countdownTime<0){
					try {
						// The refresh is posted to the activity's UI thread, so
						// mVideoPalyVoiceActivity must already be set by the first firing, or the
						// call throws and is only printed.
						mVideoPalyVoiceActivity.runOnUiThread(new Runnable() {
							public void run() {
								mIsComputeRecord=false;
								mVideoPalyVoiceActivity.UpdateMicroPhoneBg();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					resetCountdownTime();
				}
				SystemClock.sleep(1000);
			}
		}
	};
	private MicphoneUIThread mMicphoneUIThread;
	public MicphoneUIThread getMicphoneUIThread() {
		return mMicphoneUIThread;
	}
	private ArrayList<RecordPageStatusBean> pageStatusBeanList=new ArrayList<RecordPageStatusBean>();
	public void setIsGame(boolean is){
		this.mIsGame=is;
	}
	public void setVideoPlayVoiceActivity(VideoPalyVoiceActivity videoPalyActivity) {
		this.mVideoPalyVoiceActivity = videoPalyActivity;
	}
	/**
	 * Selects the dot drawables: 1 uses the banner dots, and any other value uses the circle dots.
	 */
	public int stype=1;
	Dialog dialog=null;
	ImageButton dialog_image;
	PlayRecord PlayRec = null;
	byte[] data=null;
	private Context mContext;
	public ImageCycleAdapter mAdvAdapter;
	private ViewPager mAdvPager = null;
	private ImageView mImageView = null;
	private ImageView[] mImageViews = null;
	private ViewPageSelectedListener mViewPageSelectedListener=null;
	ArrayList<HashMap<String, Object>> tvColorList=new ArrayList<HashMap<String, Object>>();
	private boolean isPlay = false;
	private volatile boolean playState = false;
	private boolean isStopRecore=true;
	/**
	 * Only the two-argument constructor inflates the layout, creates the pager and starts the
	 * microphone thread; methods that use mAdvPager or mGroup need that constructor.
	 */
	public ImageVoiceContentView(Context context) {
		super(context);
	}

	//content数据集合
	private List<VideoPlay> mDataList;

	/**
	 * 初始化viewpager
	 */
	public ImageVoiceContentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;

		ViewGroup root = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.ad_limit_view, this);
		// inflate with a parent returns this layout, so turning off clipping here lets the
		// transformed neighbour pages draw outside the pager's bounds.
		root.setClipChildren(false);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		mAdvPager.setPageTransformer(false, new VoicePageTransformer());
		// With a limit of 20, the pager keeps up to 20 pages on each side alive. A page recreated
		// beyond that replaces its entry in pageViewList, which onPageSelected reads by position.
		mAdvPager.setOffscreenPageLimit(20);
		/**添加页面选择事件监听器*/
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());

		mGroup = (ViewGroup)findViewById(R.id.viewGroup);

		setTextViewClick();

		// The thread starts as soon as the view is built and runs until stopUpdateMicphoneUI is
		// called through getMicphoneUIThread.
		mMicphoneUIThread=new MicphoneUIThread();
		mMicphoneUIThread.start();

	}

	PopTransateMenu pop;
	Map<String, String> map;
	/**设置TextView点击事件*/
	void setTextViewClick(){
		// Registers one word-click listener on the shared TVEachWord instance, so every text view
		// later passed to getEachWord triggers this lookup.
		pop = new PopTransateMenu(mContext);
		final TVEachWord singleTV = TVEachWord.getInstance();
		singleTV.setSingleTextViewClick(new TVEachWord.OnTextViewClickListener() {
			@Override
			public void onClick(String text) {
				String url= String.format("http://fanyi.youdao.com/openapi.do?keyfrom=YOUR_KEYFROM&key=YOUR_API_KEY&type=data&doctype=json&version=1.2&q=%1$s&only=%2$s",text,"dict");
				// The response is parsed into a map that the pronunciation callbacks below read; a
				// network failure only shows a toast and leaves the previous map in place.
				HttpUtil.get(url, null,new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						MyLogUtil.e("有道=="+responseString);
						try {
							// A lookup with no result makes parsing throw; the empty catch keeps
							// map at its previous value.
							Map<String, String> info = YouDaoUtil.getInstance().jsonParse(mContext, mAdvPager, pop, responseString);
							map=info;
						} catch (Exception e) {
							// 搜索没结果返回数据null异常
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						Toast.makeText(mContext, "网络异常请稍后再试...", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		pop.setOnTranaslateUS_UK(new PopTransateMenu.TranaslateUS_UK() {

			@Override
			public void onUS() {
				// Ignores a tap while audio is already playing; map is assigned only by a
				// successful lookup, so these buttons depend on one having finished.
				if(MediaPlay.isPlaying())return ;
				MediaPlay.playAudio(mContext, map.get("us"));
			}

			@Override
			public void onUK() {
				if(MediaPlay.isPlaying())return ;
				MediaPlay.playAudio(mContext, map.get("uk"));
			}
		});

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The action value is discarded; every event goes to the default dispatch unchanged.
		event.getAction();
		return super.dispatchTouchEvent(event);
	}

	public void setImageResources(List<VideoPlay> dataList,VoiceRecViewListener listener,int stype) {
		// Beans are appended on each call, so only the first call's beans line up with pages when
		// onPageSelected reads them by position.
		for(int i=0;i<dataList.size();i++){
			pageStatusBeanList.add(new RecordPageStatusBean());
		}
		this.mDataList = dataList;
		this.stype=stype;
		/**设置广告栏的点*/
		mGroup.removeAllViews();
		// One dot per item; the first starts focused and the rest blurred, and onPageSelected
		// moves the focus afterwards.
		final int dotCount = dataList.size();
		mImageViews = new ImageView[dotCount];
		for (int i = 0; i < dotCount; i++) {
			mImageView = new ImageView(mContext);
			LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 30;
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageView.setLayoutParams(params);
			mImageViews[i] = mImageView;
			if (i == 0) {
				if(this.stype==1){
					mImageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
				}else{
					mImageViews[i].setBackgroundResource(R.drawable.cicle_banner_dian_focus);
				}
			} else {
				if(this.stype==1){
					mImageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
				}else{
					mImageViews[i].setBackgroundResource(R.drawable.cicle_banner_dian_blur);
				}
			}
			mGroup.addView(mImageViews[i]);
		}

		// The adapter is created only once and keeps the first list; later calls update mDataList
		// and the dots but only ask the existing adapter to redraw.
		if (mAdvAdapter == null){
			mAdvAdapter = new ImageCycleAdapter(mContext, dataList,listener);
			mAdvPager.setAdapter(mAdvAdapter);
			MyLogUtil.e("Viewpagesize==="+"=>"+dataList.size());

		}else{
			mAdvPager.getAdapter().notifyDataSetChanged();
		}
	}
	public void viewPagerNotifyDataSetChanged(){
		if(mAdvPager!=null){
			// Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
			// re-create every page.
			mAdvPager.getAdapter().notifyDataSetChanged();
		}
	}
	public void setViewPageSelected(ViewPageSelectedListener viewPageSelectedListener){
		this.mViewPageSelectedListener=viewPageSelectedListener;
	}
	public void showVoiceDialog(ImageButton dialog_image,Context mContext){
		dialog_image.setVisibility(View.VISIBLE);
	}
	public void dialogDismiss(View dpImager){
		dpImager.setVisibility(View.GONE);
	}
	public void setDialogImage(ImageButton dialog_image,int level){
		if(dialog_image==null){
			return;
		}
		// Each open range of recording level picks the next animation frame, e.g. level 3 shows
		// frame 02 and level 9 shows frame 04; levels of 30 or more keep the current image.
		if(level <2){
			dialog_image.setImageResource(R.drawable.record_animate_01);
		}else if (level >2 && level <4) {
			dialog_image.setImageResource(R.drawable.record_animate_02);
		}else if (level >4 && level <8) {
			dialog_image.setImageResource(R.drawable.record_animate_03);
		}else if (level >8 && level <10) {
			dialog_image.setImageResource(R.drawable.record_animate_04);
		}else if (level >10 && level <12) {
			dialog_image.setImageResource(R.drawable.record_animate_05);
		}else if (level >12 && level <14) {
			dialog_image.setImageResource(R.drawable.record_animate_06);
		}else if (level >14 && level <16) {
			dialog_image.setImageResource(R.drawable.record_animate_07);
		}else if (level >16 && level <18) {
			dialog_image.setImageResource(R.drawable.record_animate_08);
		}else if (level >18 && level <20) {
			dialog_image.setImageResource(R.drawable.record_animate_09);
		}else if (level >20 && level <22) {
			dialog_image.setImageResource(R.drawable.record_animate_10);
		}else if (level >22 && level <24) {
			dialog_image.setImageResource(R.drawable.record_animate_11);
		}else if (level >24 && level <28) {
			dialog_image.setImageResource(R.drawable.record_animate_12);
		}else if (level >28 && level <30) {
			dialog_image.setImageResource(R.drawable.record_animate_13);
		}
	}
	/**
	 * 触屏保存当前ViewPage的Position
	 */
	int OnTouchPosition=0;
	public void setOnTouchPosition(int onTouchPosition) {
		OnTouchPosition = onTouchPosition;
	}
	public int getOnTouchPosition() {
		return OnTouchPosition;
	}
	/**
	 *保存当前VideoId
	 */
	int itemId=0;
	public void setItemIdPosition(int itemId) {
		this.itemId = itemId;
	}
	public int getVItemId() {
		return itemId;
	}
	/**
	 * 录音播放按钮松开刷新数据
	 */
	public void recordBtnActionUpRefresh(){
		// Uses the position stored by the record button's ACTION_UP, and the adapter ignores it
		// unless it is still the current page.
		if(mAdvAdapter==null){
			return;
		}
		mAdvAdapter.actionUpRecoidBtn(getOnTouchPosition());
	}
	// 当前页码
	private int mCurrentPageIndex;

	public void setItemIdTvColor(HashMap<String, Object> tvColor) {
		tvColorList.add(tvColor);
	}
	public void pushImageCycle() {
		stopImageTimerTask();
	}
	private boolean isStop;
	private Handler mHandler = new Handler();
	/**
	 * Moves the pager forward one page every 3000 ms while isStop is false.
	 */
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			if(mImageViews != null)
			{
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
				if (!isStop)
				{
					mHandler.postDelayed(mImageTimerTask, 3000);
				}
			}
		}
	};

	private void stopImageTimerTask() {
		// Both steps are needed: removing the callback drops a pending run, and isStop keeps a run
		// already in progress from posting itself again.
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}
	public class ImageCycleAdapter extends PagerAdapter{

		private Context mContext;
		private List<VideoPlay> mAdList = new ArrayList<VideoPlay>();
		/**
		 * Indexed by page position; instantiateItem adds or replaces an entry, and destroyItem
		 * leaves the entry in place.
		 */
		public ArrayList<View> pageViewList=new ArrayList<View>(10);

		/**
		 * These view fields are shared by all pages and hold the views of the page last passed to
		 * initCurrView.
		 */
		private VisibleImageButton btn_delete;
		private Button btn_play;
		private  TextView tv_lable,tv_En;
		private ProgressBar voiceProgressBar;
		private ImageButton btn_recorder;
		private View ViewBar;
		private VoiceRecViewListener mImageCycleViewListener;
		private int RECODE_STATE  = 0;
		private int RECORD_ING = 1;
		Thread barThread;

		public ImageCycleAdapter(Context context, List<VideoPlay> adList,VoiceRecViewListener listener){
			this.mContext = context;
			this.mAdList = adList;
			this.mImageCycleViewListener = listener;
		}
		public VisibleImageButton getBtn_delete() {
			return btn_delete;
		}
		public List<VideoPlay> getAdList(){
			return mAdList;
		}
		@Override
		public int getCount() {
			return mAdList==null?0:mAdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
		@Override
		public int getItemPosition(Object object) {
			// 返回POSITION_NONE，这样就会刷新所有子页面
			return POSITION_NONE;
		}


		public void actionUpRecoidBtn(int PagePosition) {
			// Only the visible page is refreshed, because the shared view fields are bound to it.
			if(PagePosition != mAdvPager.getCurrentItem()){
				return;
			}
			try {
				// The stop callback is sent before the file check, so the PCM file it leads to may
				// already exist when the check below runs.
				if(mImageCycleViewListener!=null)
					mImageCycleViewListener.onEncRec(PagePosition, null);

				// A file that exists but reads as null or empty is treated like a missing
				// recording and gets the record-state UI.
				if(Constants.Extra.getFileVideoPcm(mAdList.get(PagePosition).VID).exists()){

					final byte[] RecordData = PlayRecord.getPCMData(Constants.Extra.getFileVideoPcm(mAdList.get(PagePosition).VID).getAbsolutePath());

					if (RecordData != null && RecordData.length > 0) {
						tv_lable.setText("按下播放");
						btn_delete.setVisibility(View.VISIBLE);
						ViewBar.setVisibility(View.VISIBLE);
						btn_recorder.setBackgroundResource(R.drawable.record_play);
						btn_play.setText("播放录音");
					} else {
						btn_delete.setVisibility(View.GONE);
						ViewBar.setVisibility(View.GONE);
						btn_recorder.setBackgroundResource(R.drawable.chat_record_bg);
						tv_lable.setText("按住配音");
					}

				}else{
					btn_delete.setVisibility(View.GONE);
					ViewBar.setVisibility(View.GONE);
					btn_recorder.setBackgroundResource(R.drawable.chat_record_bg);
					tv_lable.setText("按住配音");
				}
				if(Constants.Extra.getFileVideoScore(mAdList.get(PagePosition).VID).exists()){
					if(scoreListener!=null){
						scoreListener.onshow(mAdList.get(PagePosition).VID);
					}
				}else {
					if(scoreListener!=null){
						scoreListener.onGone();
					}
				}

				// Any saved entry whose "id" equals this item's VID replaces the English text with
				// its "item" value; with several matches the last one wins.
				if(tvColorList.size()>0){
					for(int i=0;i<tvColorList.size();i++){
						if(Integer.parseInt(tvColorList.get(i).get("id").toString())==mAdList.get(PagePosition).VID){
							tv_En.setText((CharSequence) tvColorList.get(i).get("item"));
							MyLogUtil.e("tvColorList======"+tvColorList.size());
						}
					}

				}


			} catch (Exception e) {
				// Any failure above, such as an "id" that is not an integer, ends in a toast and
				// leaves the UI partly updated.
				ToastUtil.showLongToast(mContext, "配音数据异常");
			}


		}



		private int mPosition;
		public int getPosition() {
			return mPosition;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			MyLogUtil.e("instantiateItem=="+position+"");
			View view = LayoutInflater.from(mContext).inflate(R.layout.chat_recorder_dialog, null);
			// pageViewList.add(position, view) requires position <= pageViewList.size(); pages
			// must be instantiated in ascending order from 0 or this throws
			// IndexOutOfBoundsException. A page recreated after destroyItem replaces its
			// existing entry.
			if(position<pageViewList.size()){
				pageViewList.set(position,view);
			}else{
				pageViewList.add(position,view);
			}
			initCurrView(pageViewList.get(position), position);
			container.addView(view);
			// Once every item has a page, page 0 is bound again so the shared fields point at it;
			// with three items this happens when position 2 is added, and again on every later
			// instantiation because the sizes stay equal.
			if(mAdList.size()==pageViewList.size()){
				initCurrView(pageViewList.get(0), 0);
			}
			return view;
		}


		public void initCurrView(View v,final int position){

			// Rebinds all shared fields to the views of v, so later updates through them change
			// this page.
			mPosition = position;
			mTv_current_page = (TextView) v.findViewById(R.id.tv_current_page);
			mTv_current_page.setText(String.valueOf(position + 1));

			mTv_count_page = (TextView) v.findViewById(R.id.tv_count_page);
			// Page counters read as position + 1 over the total, e.g. position 0 of 5 shows 1 and
			// " / 5".
			mTv_count_page.setText(" / " + mAdList.size());

			mTv_scores_num= (TextView) v.findViewById(R.id.tv_scores_num);

			final VideoPlay videoPlay = mAdList.get(position);
			tv_En=(TextView) v.findViewById(R.id.source_en_tv);
			ViewBar=(View) v.findViewById(R.id.voice_frequency);
			final MTextView tv_Cn=(MTextView) v.findViewById(R.id.source_ch_tv);
			voiceProgressBar=(ProgressBar) v.findViewById(R.id.voice_progress_bar);
			tv_lable=(TextView) v.findViewById(R.id.voice_label);
			btn_play=(Button) v.findViewById(R.id.voice_play);
			btn_recorder=(ImageButton) v.findViewById(R.id.voice_recorder);
			btn_delete=(VisibleImageButton) v.findViewById(R.id.voice_delete);
			btn_delete.addObserverView(btn_play);
			// Observers are added on every bind, including repeat binds of the same page from
			// onPageSelected and instantiateItem.
			for (View vi:visibilityViewList) {
				btn_delete.addObserverView(vi);
			}
			tv_En.setText(videoPlay.RecText);
			tv_Cn.setMText(videoPlay.RecTextTra);
			tv_En.setFocusableInTouchMode(true);
			tv_En.setMovementMethod(LinkMovementMethod.getInstance());
			TVEachWord.getInstance().getEachWord(tv_En);

			// The same colour override as in actionUpRecoidBtn, applied when a page is bound.
			if(tvColorList.size()>0){
				for(int a=0;a<tvColorList.size();a++){
					if(Integer.parseInt(tvColorList.get(a).get("id").toString())== videoPlay.VID){
						tv_En.setText((CharSequence) tvColorList.get(a).get("item"));
						MyLogUtil.e("tvColorList=1=="+tvColorList.size());
					}
				}

			}

			MyLogUtil.e(Constants.Extra.getFileVideoPcm(mAdList.get(position).VID)+"");
			// Whether a PCM file exists for the item's VID decides between the record state and
			// the playback state.
			if(!Constants.Extra.getFileVideoPcm(mAdList.get(position).VID).exists()){
				tv_lable.setText("按住配音");
				ViewBar.setVisibility(View.GONE);
				btn_delete.setVisibility(View.GONE);
				btn_recorder.setBackgroundResource(R.drawable.chat_record_bg);
				// The tag joins the position and the label text, e.g. position 2 gives "2"
				// followed by the label.
				tv_lable.setTag(position+"按住配音");
				mCurrentPageStatusBean.haveRecord=false;
				mVideoPalyVoiceActivity.UpdateMicroPhoneBg();
			}else{
				tv_lable.setText("按下播放");
				ViewBar.setVisibility(View.VISIBLE);
				btn_delete.setVisibility(View.VISIBLE);
				btn_recorder.setBackgroundResource(R.drawable.record_play);
				tv_lable.setTag(position+"按下播放");
				mCurrentPageStatusBean.haveRecord=true;
				mVideoPalyVoiceActivity.UpdateMicroPhoneBg();
			}

			// The score view is shown for the item's VID when a score file exists, and hidden
			// otherwise.
			if(Constants.Extra.getFileVideoScore(mAdList.get(position).VID).exists()){
				if(scoreListener!=null){
					scoreListener.onshow(mAdList.get(position).VID);
				}
			}else {
				if(scoreListener!=null){
					scoreListener.onGone();
				}
			}
			// isPlay is shared by all pages and only flips the label and icon; playVoice decides
			// between start and stop from playState.
			btn_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setItemIdPosition(mAdList.get(position).VID);
					if(Constants.Extra.getFileVideoPcm(mAdList.get(position).VID).exists()){
						if (isPlay) {
							isPlay = false;
							btn_recorder.setBackgroundResource(R.drawable.record_play);
							tv_lable.setText("按下播放");
							playVoice(position);
							btn_play.setText("播放录音");
						} else {
							isPlay = true;
							btn_recorder.setBackgroundResource(R.drawable.record_pause);
							tv_lable.setText("按下暂停");
							playVoice(position);
							btn_play.setText("按下暂停");
							// The analytics event is sent only in game mode and only when playback
							// starts.
							if(mIsGame){
								MobclickAgent.onEvent(mContext, "game_spoken_play_record");
							}
						}
					}
				}
			});
			btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(mAdList==null) return;

					// Deleting the recording changes the completion count, so the activity's
					// counter and submit button are updated right after.
					FileUtil.deleteFile(Constants.Extra.getFileVideoPcm(mAdList.get(position).VID).getAbsolutePath());

					btn_delete.setVisibility(View.GONE);
					ViewBar.setVisibility(View.GONE);
					tv_lable.setText("按住配音");
					btn_recorder.setBackgroundResource(R.drawable.chat_record_bg);
					mCurrentPageStatusBean.haveRecord=false;
					mVideoPalyVoiceActivity.UpdateMicroPhoneBg();
					mVideoPalyVoiceActivity.mCurrentComplete.setText(String.valueOf(getCurrentCompleteCount()));
					// Submit is enabled only when every item has a recording; e.g. 4 of 5 leaves
					// it disabled.
					mVideoPalyVoiceActivity.media_submit_tv.setEnabled(getCurrentCompleteCount() == mDataList.size());

					((VideoPalyVoiceActivity) mContext).mOnceDelete=true;

				}
			});
			/**
			 * 按住录音
			 */
			btn_recorder.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Returning false below leaves the event unconsumed, so it still reaches the
					// button's own touch handling.
					switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							// Saves the page for recordBtnActionUpRefresh, which the host calls
							// once the button is released.
							setOnTouchPosition(position);
							y2 = event.getY();
							break;
						case MotionEvent.ACTION_DOWN:
							// A page that already has a recording uses the press to toggle
							// playback instead of starting a new recording.
							if(Constants.Extra.getFileVideoPcm(mAdList.get(position).VID).exists()){
								setItemIdPosition(mAdList.get(position).VID);
								if (isPlay) {
									isPlay = false;
									btn_recorder.setBackgroundResource(R.drawable.record_play);
									tv_lable.setText("按下播放");
									playVoice(position);

								} else {
									isPlay = true;
									btn_recorder.setBackgroundResource(R.drawable.record_pause);
									tv_lable.setText("按下暂停");
									playVoice(position);

								}
							}else{
								onTouchDownRecord(event, position,v);
							}

							break;
						default:
							break;
					}

					return false;
				}
			});
			// Tags the page root with its item's VID.
			v.setTag(mAdList.get(position).VID);
		}

		/**
		 * 按住录音
		 */
		public void onTouchDownRecord(MotionEvent event,int position,View startView){
			setItemIdPosition(mAdList.get(position).VID);

			// isStopRecore decides whether the press starts a recording through onstartRec or ends
			// one through onEncRec.
			if(isStopRecore) {

				if(tv_lable!=null){
					tv_lable.setText("松开结束");
				}
				 // Stores the press height in y1; ACTION_UP stores the release height in y2.
				 y1 = event.getY();
				if(mImageCycleViewListener!=null)
					mImageCycleViewListener.onstartRec(position,startView);
			}else{
				isStopRecore=true;
				if(mImageCycleViewListener!=null)
					mImageCycleViewListener.onEncRec(position,startView);
			}
		}
		private float y1;
		private float y2;
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View)object;
			// Removes the view from the pager, which is the container passed in; the view stays in
			// pageViewList until that position is instantiated again.
			mAdvPager.removeView(view);
		}

		void playVoice(int position) {
			try {
				// The player is created on first use and then shared by all pages, together with
				// the data buffer.
				if (PlayRec == null) {
					PlayRec = new PlayRecord(mContext, mHandlerPlayPcm);
				}
				// playState, not isPlay, decides whether this call starts or stops playback.
				if (!playState) {
					data = PlayRecord.getPCMData(Constants.Extra.getFileVideoPcm(mAdList.get(position).VID).getAbsolutePath());
					VideoPalyVoiceActivity.compVideoActivity.isPlaying();
					PlayRec.play(data);
					playState = true;
					// The progress bar's maximum is the byte length of the PCM data, so progress
					// values from message 3 are in bytes.
					voiceProgressBar.setMax(data.length);


					barUpdate();
				} else {
					// Stopping passes the same buffer that was loaded when playback started.
					PlayRec.stop(data);
					playState = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int playProgress = 0;

		/**
		 * Carries messages from the player and the progress thread; the progress thread sends
		 * message 2 to draw the value that message 3 last stored.
		 */
		private Handler mHandlerPlayPcm = new Handler() {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Returns the controls to the stopped state, but only if playback is still
					// marked active, so a repeat message does nothing.
					case 256:
						if (playState) {
							playState = false;
							isPlay = false;
							btn_recorder.setBackgroundResource(R.drawable.record_play);
							tv_lable.setText("按下播放");
							btn_play.setText("播放录音");
							PlayRec.stop(data);
						}
						break;
					case 2:

						voiceProgressBar.setProgress(playProgress);     //更新进度条

						break;
					case 3:
						// msg.obj must be an Integer, or the cast throws inside the handler.
						playProgress = (Integer) msg.obj;

						break;
					default:
						break;
				}
			}
		};

		private void barUpdate(){
			// A new thread starts for each playback and ends on its own once playState becomes
			// false.
			barThread=new Thread(BarUpdateThread);
			barThread.start();
		}
		private Runnable BarUpdateThread=new Runnable() {

			@Override
			public void run() {
				voiceProgressBar.getProgress();
				// The loop posts a refresh every 100 ms while playback is active and ends once
				// playState is cleared.
				while(playState){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandlerPlayPcm.sendEmptyMessage(2);

				}

			}
		};

		List<String> recordertag = new ArrayList<>();

	}
	ScoreViewListener scoreListener=null;
	public void setScoreViewListener(ScoreViewListener l){
		this.scoreListener=l;
	}
	public void stopPopWindow(){
		if(pop!=null){
			pop.popupWindowDismiss();
		}
	}
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Called on every scroll frame, so any swipe stops playback and resets the play and
			// record flags.
			playState = false;
			isPlay = false;
			isStopRecore=true;
			if (PlayRec != null)
				PlayRec.stop(data);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			MyLogUtil.e("viewPageScroll-------->" + state);
		}

		@Override
		public void onPageSelected(int position) {

			MyLogUtil.e("viewPageSelected-------->" + position);

			mCurrentPageIndex = position;

			// Requires a bean for this position, which setImageResources adds one per item.
			mCurrentPageStatusBean=pageStatusBeanList.get(position);
			mVideoPalyVoiceActivity.UpdateMicroPhoneBg();

			if(mViewPageSelectedListener!=null) {
				mViewPageSelectedListener.onPageSelected(position);
			}

			// Rebinds the adapter's shared views to the page now on screen, so button and label
			// updates reach it rather than a neighbour.
			mAdvAdapter.initCurrView(mAdvAdapter.pageViewList.get(position), position);

			// The dots match the page count, so the modulo leaves the position unchanged, e.g. 3 %
			// 5 = 3.
			position %=mImageViews.length;
			if(stype==1){
				mImageViews[position].setBackgroundResource(R.drawable.banner_dian_focus);
			}else{
				mImageViews[position].setBackgroundResource(R.drawable.cicle_banner_dian_focus);
			}
			for (int i = 0; i < mImageViews.length; i++){
				if(position != i){
					if(stype==1){
						mImageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
					}else{
						mImageViews[i].setBackgroundResource(R.drawable.cicle_banner_dian_blur);
					}
				}
			}

		}

	}
	/**
	 * 套数完成
	 */
	public int getCurrentCompleteCount(){
		// Counts the items that have a PCM file for their VID, and 0 before any data is set.
		if(mDataList==null) return 0;
		int count = 0;
		for(int a=0;a<mDataList.size();a++){
			if(Constants.Extra.getFileVideoPcm(mDataList.get(a).VID).exists()) count+=1;
		}
		return count;
	}
	public int getCurrentPageIndex(){
		return mCurrentPageIndex;
	}
}
