/*
 * Banner carousel. setImageResources builds one indicator dot per URL in mGroup and gives the
 * GalleryViewPager an adapter whose page count is practically endless, starting in the middle so
 * swipes work both ways. Pages map to images by position modulo the list size, and onPageSelected
 * highlights the matching dot. A Handler task advances one page 5 s after the timer starts.
 * Touching the view stops the timer; lifting the finger restarts it, and so does each return to
 * the idle scroll state.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvotix.apps.biz.ImageCycleViewListener;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {
	/** 上下文对象 **/
	private Context mContext;

	/** 广告栏ViewPager控件 **/
	private GalleryViewPager mAdvPager = null;
	private ImageCycleAdapter mAdvAdapter;

	/** 滚动图片视图容器 **/
	private ImageView mImageView = null;
	/** 图片标签容器 **/
	private ImageView[] mImageViews = null;
	/** 图片滚动指示器容器 **/
	private ViewGroup mGroup;
	/** 滚动计时处理 **/
	private Handler mHandler = new Handler();

	private boolean isStop;

	/**
	 * 1 picks the round dot drawables; any other value picks the other set.
	 */
	public int stype = 1;

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mAdvPager = (GalleryViewPager) findViewById(R.id.adv_pager);
		// Page changes drive both the dot highlight and the timer restart.
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}

	public ImageCycleView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Down, move and every other action stop auto-scrolling so it never fights a drag; only
		// ACTION_UP restarts the 5 s wait.
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {
			startImageTimerTask();
		} else {
			stopImageTimerTask();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 填充ImageCycleView
	 * 
	 * @param mLatestAdslist
	 *            图片URL
	 * @param mImageCycleViewListener
	 *            ImageCycleView监听
	 * @param type
	 *            指示器样式
	 */
	public void setImageResources(ArrayList<String> mLatestAdslist,
			ImageCycleViewListener mImageCycleViewListener, int type) {
		stype = type;
		// 清除所有子视图
		mGroup.removeAllViews();
		// 图片广告数量
		final int imageCount = mLatestAdslist.size();
		// An empty list leaves no dots, and the adapter then reports no pages.
		mImageViews = new ImageView[imageCount];
		for (int i = 0; i < imageCount; i++) {
			// Each dot is dp_10 wide and dp_2 tall with a dp_3 left margin; dot 0 starts focused.
			mImageView = new ImageView(mContext);
			LayoutParams mLayoutParams = new LayoutParams(getResources()
					.getDimensionPixelSize(R.dimen.dp_10), getResources()
					.getDimensionPixelSize(R.dimen.dp_2));
			mLayoutParams.leftMargin = getResources().getDimensionPixelSize(
					R.dimen.dp_3);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageView.setLayoutParams(mLayoutParams);
			mImageViews[i] = mImageView;
			if (i == 0) {
				if (stype == 1) {
					mImageViews[i]
							.setBackgroundResource(R.drawable.cicle_banner_dian_focus);
				} else {
					mImageViews[i]
							.setBackgroundResource(R.drawable.banner_dian_focus);
				}
			} else {
				if (stype == 1) {
					mImageViews[i]
							.setBackgroundResource(R.drawable.cicle_banner_dian_blur);
				} else {
					mImageViews[i]
							.setBackgroundResource(R.drawable.banner_dian_blur);
				}
			}
			mGroup.addView(mImageViews[i]);
		}

		// Only the first call creates the adapter and jumps to the middle; later calls ask the
		// existing adapter to refresh.
		if (mAdvAdapter == null) {
			mAdvAdapter = new ImageCycleAdapter(mContext, mLatestAdslist,
					mImageCycleViewListener);
			mAdvPager.setAdapter(mAdvAdapter);
			// Integer.MAX_VALUE / 2 is 1073741823. With 3 images that is 0 mod 3, so the first
			// image shows; with 4 images it is 3 mod 4.
			mAdvPager.setCurrentItem(Integer.MAX_VALUE / 2);
		} else {
			mAdvPager.getAdapter().notifyDataSetChanged();
		}

		startImageTimerTask();
	}

	public void startImageCycle() {
		startImageTimerTask();
	}

	public void pushImageCycle() {
		stopImageTimerTask();
	}

	/**
	 * 开始轮播(手动控制自动轮播与否，便于资源控制)
	 */
	private void startImageTimerTask() {
		// Clearing first keeps at most one tick pending, however often this is called.
		stopImageTimerTask();
		// 5秒后滚动到下一张
		mHandler.postDelayed(mImageTimerTask, 5000);
	}

	/**
	 * 停止轮播 (手动控制自动轮播与否，便于资源控制)
	 */
	private void stopImageTimerTask() {
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			// Does nothing before images are set. Otherwise it advances one page, relying on the
			// endless count, so no wrap back to 0 is needed.
			if (mImageViews != null) {
				// 滚动到下一张
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
				if (!isStop) {
					mHandler.postDelayed(mImageTimerTask, 3000);
				}
			}
		}
	};

	/**
	 * ImageCycleView 适配器
	 */
	private class ImageCycleAdapter extends PagerAdapter {

		/** 图片资源列表 **/
		private ArrayList<String> mAdList = new ArrayList<String>();

		/** 广告图片点击监听 **/
		private ImageCycleViewListener mImageCycleViewListener;

		private Context mContext;

		DisplayImageOptions options;

		public ImageCycleAdapter(Context context, ArrayList<String> adList,
				ImageCycleViewListener imageCycleViewListener) {
			this.mContext = context;
			this.mAdList = adList;
			this.mImageCycleViewListener = imageCycleViewListener;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.pic_422)
					.showImageForEmptyUri(R.drawable.pic_422)
					.showImageOnFail(R.drawable.pic_422)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();
		}

		@Override
		public int getCount() {
			// A practically endless count when there are images; real positions are mapped with
			// position % list size.
			return mAdList.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = (ImageView) object;
			// Pages are added to container, which is this same pager, so removing them from the
			// pager undoes instantiateItem.
			mAdvPager.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The modulo turns the endless position into a list index: with 3 URLs, position
			// 1073741824 shows URL 1.
			final String imageUrl = mAdList.get(position % mAdList.size());

			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						// The listener receives the list index, not the pager position.
						mImageCycleViewListener.onImageClick(position
								% mAdList.size(), v);
					}
				}
			});
			imageView.setTag(imageUrl);
			container.addView(imageView);
			ImageLoader.getInstance().displayImage(imageUrl, imageView,
					options, null);
			MyLogUtil.e(imageUrl + ", position：" + position + ":" + position
					% mAdList.size());

			return imageView;
		}
	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int paramInt) {
			// Each return to idle, including after a timer-driven page change, re-arms the 5 s
			// timer, so the carousel keeps advancing after every page change.
			if (paramInt == 0)// ViewPager.SCROLL_STATE_IDLE
				startImageTimerTask();
		}

		@Override
		public void onPageScrolled(int paramInt1, float paramFloat,
				int paramInt2) {
		}

		/**
		 * 当新的页面被选中时调用
		 */
		@Override
		public void onPageSelected(int paramInt) {
			// The endless position is reduced to a dot index; that dot is focused and every other
			// dot is blurred.
			paramInt = paramInt % mImageViews.length;
			if (stype == 1) {
				mImageViews[paramInt]
						.setBackgroundResource(R.drawable.cicle_banner_dian_focus);
			} else {
				mImageViews[paramInt]
						.setBackgroundResource(R.drawable.banner_dian_focus);
			}

			for (int i = 0; i < mImageViews.length; i++) {
				if (paramInt != i) {
					if (stype == 1) {
						mImageViews[i]
								.setBackgroundResource(R.drawable.cicle_banner_dian_blur);
					} else {
						mImageViews[i]
								.setBackgroundResource(R.drawable.banner_dian_blur);
					}
				}
			}
		}
	}

}
