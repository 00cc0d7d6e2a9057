package com.syvotix.apps.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.fragment.ReadMesFrament;
import com.syvotix.apps.fragment.UnreadMesFrament;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.List;

public class MsgTabActivity extends FragmentActivity {

		private int currIndex = 0; // 当前页卡编号
		private static final int pageSize = 2; // Viewpage的数量
		private ImageView imageView;
		private ViewPager viewPager; // 页卡内容
		private int bmpW;
		private List<Fragment> fragments;
		private TextView voiceAnswer;
		private TextView healthPedia;
		private int selectedColor;
		private int unSelectedColor;

	/* 动画图片偏移量 */
		private int offset = 0;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.abc_activity_msg);
			initView();
		}

		private void initView() {
			selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
			unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);
			InitImageView();
			InitTextView();
			InitViewPager();
		}

		/** 初始化动画的图片 */
		private void InitImageView() {
			imageView = (ImageView) findViewById(R.id.cursor);
			bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
			// 屏幕的宽度
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenW = metrics.widthPixels;
			offset = (screenW / 2 - bmpW) / 2; // 计算偏移量
			Matrix matrix = new Matrix(); // 矩阵
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);// 设置动画初始位置
		}
	
	/*
	 * * 初始化ViewPage控件
	 */
		private void InitViewPager() {
			TitleBarView tv = (TitleBarView)findViewById(R.id.view_title_bar);
			tv.setTitle("我的消息");
			tv.setleftImgButtonOnClick(this);
			viewPager = (ViewPager) findViewById(R.id.vPager);
			viewPager.setVisibility(View.VISIBLE);
			findViewById(R.id.fragmentRoot).setVisibility(View.GONE);
			fragments = new ArrayList<Fragment>();
			fragments.add(new UnreadMesFrament());
			fragments.add(new ReadMesFrament());
			viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
	
	/** 初始化头标 */
		private void InitTextView() {
			
			voiceAnswer = (TextView) findViewById(R.id.tab_1);
			healthPedia = (TextView) findViewById(R.id.tab_2);
			findViewById(R.id.tab_3).setVisibility(View.GONE);
			findViewById(R.id.cursor1).setVisibility(View.GONE);
			voiceAnswer.setTextColor(selectedColor);
			healthPedia.setTextColor(unSelectedColor);
			voiceAnswer.setText("未读消息");
			healthPedia.setText("已读消息");
			voiceAnswer.setOnClickListener(new MyOnClickListener(0));
			healthPedia.setOnClickListener(new MyOnClickListener(1));
		}
	
	// 定义ViewPager页面切换的监听器。
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			int one = offset * 2 + bmpW;
			int two = one * 2;

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { // 滑动过程中调用
			}

			@Override
			public void onPageSelected(int id) { // 页卡切换成功时调用
				Animation animation = new TranslateAnimation(one * currIndex, one * id, 0, 0);
				currIndex = id;
				animation.setFillAfter(true);
				animation.setDuration(300);
				imageView.startAnimation(animation);
				switch (id) {
			case 0:
				voiceAnswer.setTextColor(selectedColor);
				healthPedia.setTextColor(unSelectedColor);
				break;
			case 1:
				healthPedia.setTextColor(selectedColor);
				voiceAnswer.setTextColor(unSelectedColor);
				break;
			}

		}
	}

		private class MyOnClickListener implements View.OnClickListener {
			private int index = 0;

			public MyOnClickListener(int i) {
				index = i;
			}

			@Override
			public void onClick(View v) {
				switch (index) {
						case 0:
							voiceAnswer.setTextColor(selectedColor);
							healthPedia.setTextColor(unSelectedColor);
							break;
						case 1:
							healthPedia.setTextColor(selectedColor);
							voiceAnswer.setTextColor(unSelectedColor);
							break;
						
					}
					viewPager.setCurrentItem(index);
			}
		};

		class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;
		
		public myPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.fragmentList=list;
		}
		
		
		@Override
		public Fragment getItem(int position) {
			if(fragmentList==null||fragmentList.size()==0){
				 return null; 
				
				 }  
			return this.fragmentList.get(position);
		}
		
		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
		
		
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
			}
		
		}

}
