/*
 * A title bar that inflates R.layout.title_bar, adds it as its only child and caches that layout's
 * views. Every constructor calls init first, so the setters can rely on the cached fields. Each
 * public method changes one child: text, colors, visibility, size or click handler. The left area
 * either finishes a given Activity or runs a listener from the caller. The right side offers both
 * a text button and an image, which are controlled separately.
 */
package com.syvotix.apps.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

public class TitleBarView extends RelativeLayout {

	private Context context;
	private View view_Parent;
	private TextView txt_CenterTitle;
	private ImageView btn_Left;
	private Button img_SetRight;
	private RelativeLayout r_Left;
	private ImageView mRight_iv;
	private TextView mTitle_iv;
	private RelativeLayout mRe_title_top;

	public TitleBarView(Context context) {
		super(context);
		init(context);
	}

	public TitleBarView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}

	public TitleBarView(Context context, AttributeSet attributeSet, int defstyleAttr) {
		super(context, attributeSet, defstyleAttr);
		init(context);
	}

	/**
	 * 初始化view
	 *
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		// With a null root, the layout_* attributes on title_bar's root element are ignored, and
		// addView gives the child default RelativeLayout params.
		view_Parent = LayoutInflater.from(context).inflate(R.layout.title_bar, null);
		addView(view_Parent);
		// Every id must exist in title_bar with the cast type. A missing id leaves the field null,
		// and the setters that use it then throw.
		txt_CenterTitle = (TextView) view_Parent.findViewById(R.id.title_activity_tv);
		r_Left = (RelativeLayout) view_Parent.findViewById(R.id.r_relat_back);
		btn_Left = (ImageView) view_Parent.findViewById(R.id.title_left_activity_back);
		img_SetRight = (Button) view_Parent.findViewById(R.id.title_activity_bt);
		mRight_iv = (ImageView) view_Parent.findViewById(R.id.title_right_activity_iv);
		mTitle_iv = (TextView) view_Parent.findViewById(R.id.title_tv);
		mRe_title_top = (RelativeLayout) view_Parent.findViewById(R.id.re_title_top);

	}

	/**
	 * 设置标题栏的背景颜色
	 *
	 * @param color
	 */
	public void setTitleBackgroundColor(int color) {
		mRe_title_top.setBackgroundColor(color);
	}

	/**
	 * 设置title左边的字
	 *
	 * @param title
	 */
	public void setTitelLeft(String title) {
		mTitle_iv.setText(title);
	}

	/**
	 * 右边属性的文字
	 *
	 * @param title
	 */
	public void setTitelRight(String title) {
		img_SetRight.setText(title);
	}

	/**
	 * title的中间文字
	 * @param titleText
	 */
	public void setTitle(String titleText) {
		txt_CenterTitle.setText(titleText);
	}

	/**
	 * 设置文字颜色
	 * @param color
	 */
	public void setTitleTextcolor(int color) {
		txt_CenterTitle.setTextColor(color);
	}

	/**
	 * 显示右边的按钮
	 */
	public void setImgSetRightVisible() {
		img_SetRight.setVisibility(VISIBLE);
	}

	/**
	 * 去掉右边按钮的背景，宽高自适应
	 */
	public void setBtnRightHeightTowidth(){
		// Removing the background stops it from dictating the size, so the wrap_content values
		// below fit the text.
		img_SetRight.setBackground(null);
		// This casts to RelativeLayout.LayoutParams, so the button's parent in title_bar must be a
		// RelativeLayout, or a ClassCastException follows.
		LayoutParams layoutParams = (LayoutParams) img_SetRight.getLayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT ;
		layoutParams.width = LayoutParams.WRAP_CONTENT ;
		img_SetRight.setLayoutParams(layoutParams);
	}

	/**
	 * 隐藏右边的按钮
	 */
	public void setImgSetRightGone() {
		img_SetRight.setVisibility(GONE);
	}

	public void setRightImgButton(View.OnClickListener listener) {
		mRight_iv.setVisibility(VISIBLE);
		mRight_iv.setOnClickListener(listener);
	}

	/**
	 * 点击事件
	 * @param lisener
	 */
	public void setBtnRightClickListener(View.OnClickListener lisener) {
		img_SetRight.setOnClickListener(lisener);
	}

	/**
	 * 隐藏左边的按钮
	 */
	public void setleftImgButtonOnClick() {
		// Despite its name, this overload only hides the left area with GONE. The overloads below
		// make it visible again.
		r_Left.setVisibility(GONE);
	}

	/**
	 * 点击之后返回上一个界面
	 * @param activity
	 */
	public void setleftImgButtonOnClick(final Activity activity) {
		r_Left.setVisibility(VISIBLE);
		// Replaces any listener set earlier through setleftImgButton, and the reverse holds too.
		r_Left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * Sets the resource as the background. setRightImgClickk sets it as the image source instead.
	 * Both show the view and replace its listener.
	 */
	public void setRightImgClick(View.OnClickListener listener,int resId){
		mRight_iv.setVisibility(VISIBLE);
		mRight_iv.setBackgroundResource(resId);
		mRight_iv.setOnClickListener(listener);
	}

	public void setRightImgClickk(View.OnClickListener listener,int ResId){
		// isShown is also false when an ancestor is hidden. Setting VISIBLE then changes only this
		// view's own flag.
		if (!mRight_iv.isShown()){
			mRight_iv.setVisibility(VISIBLE);
		}
		mRight_iv.setImageResource(ResId);
		mRight_iv.setOnClickListener(listener);
	}

	public void setleftImgButton(View.OnClickListener listener) {
		r_Left.setVisibility(VISIBLE);
		r_Left.setOnClickListener(listener);
	}

	public void setleftImgButtonGone() {
		// INVISIBLE keeps the left area's layout space, unlike the GONE used in
		// setleftImgButtonOnClick().
		r_Left.setVisibility(INVISIBLE);
	}

	/**
	 * Returns the container whose background setTitleBackgroundColor changes.
	 */
	public RelativeLayout getViewGroup(){
		return mRe_title_top;
	}


}
