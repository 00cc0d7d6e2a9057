/*
 * Shows a title taken from the TitleViewAttr styled attribute, plus two subtitles that
 * UiUtils.getSubTitle derives from that same title.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.apps.utils.UiUtils;
import com.syvotix.learnadulteninhand.R;

public class TitleView extends LinearLayout {

	private TextView mIv_title;
	private TextView mTv_subTitle_1;
	private TextView mTv_subTitle_2;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Inflates view_title directly into this LinearLayout, so the returned root is this view.
		View root = View.inflate(context, R.layout.view_title, this);

		mIv_title = (TextView) root.findViewById(R.id.tv_name);
		mTv_subTitle_1 = (TextView) root.findViewById(R.id.tv_sub_title_1);
		mTv_subTitle_2 = (TextView) root.findViewById(R.id.tv_sub_title_2);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleViewAttr);
		// Index 2 of TitleViewAttr holds the title. It is null when the attribute is unset and is
		// passed to getSubTitle unchanged.
		String title = typedArray.getString(2);
		typedArray.recycle();

		// The code expects the returned array to hold at least two entries. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		String[] subTitle = UiUtils.getSubTitle(title);
		String subTitle1 = subTitle[0];
		String subTitle2 = subTitle[1];

		mIv_title.setText(title);
		mTv_subTitle_1.setText(subTitle1);
		mTv_subTitle_2.setText(subTitle2);
	}
}
