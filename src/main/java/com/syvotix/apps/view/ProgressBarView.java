/*
 * A loading overlay that switches between a progress area and a network-error area inside one
 * inflated layout. Callers show progress with setProgressVisible and switch to the error area with
 * setErrorGone. A retry handler and an error message are attached through setFlushButton and
 * setemptyTextView.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 *
 * 定制 自定义   加载View
 *
 */
public class ProgressBarView extends RelativeLayout {
	private View view_Parent;
	private View viewpb;
	private View viewError;
	private TextView errortv;
	private Context context;
	private Button flushBtn;

	public ProgressBarView(Context context) {
		super(context);
		init(context);
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);

	}

	private void init(Context context) {
		this.context = context;
		// Inflated without a parent and then added, so the layout root's own layout attributes are
		// dropped and RelativeLayout's default parameters apply.
		view_Parent = LayoutInflater.from(context).inflate(R.layout.loading_progressbar, null);
		addView(view_Parent);
		viewpb = view_Parent.findViewById(R.id.relatout_pb);
		viewError = view_Parent.findViewById(R.id.view_net);
		flushBtn = (Button) view_Parent.findViewById(R.id.view_btn);
        errortv = (TextView) view_Parent.findViewById(R.id.view_textview);	
	}

	/**
	 * 设置 等待框显示
	 */
	public void setProgressVisible() {
		// Also hides the error area, so only progress shows; setPbVisible alone would leave an
		// error area that is already shown in place.
		viewpb.setVisibility(View.VISIBLE);
		viewError.setVisibility(View.GONE);

	}

    /**
     * 设置进度条消失
     */
	public void setPbGone(){
		// Touches only the progress area; the error area keeps whatever visibility it had.
		viewpb.setVisibility(View.GONE);
	}
	/**
	 * 设置进度条显示
	 */
	public void setPbVisible(){
		viewpb.setVisibility(View.VISIBLE);
	}
	/**
	 * 失败框显示
	 */
	public void setErrorGone() {
		// Shows the error area and hides the progress area, the reverse of setProgressVisible.
		viewpb.setVisibility(View.GONE);
		viewError.setVisibility(View.VISIBLE);
	}

	public void setFlushButton(OnClickListener onClick){
		flushBtn.setOnClickListener(onClick);
	}
	public void setemptyTextView(String text){
		// Sets the message inside the error area; it appears only once the error area is shown.
		errortv.setText(text);
	}
}
