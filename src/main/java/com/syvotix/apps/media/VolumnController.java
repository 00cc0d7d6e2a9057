/*
 * Shows a volume level as a short toast near the bottom of the screen. The toast and its
 * VolumnView are inflated on the first show call and reused, so later calls only update that
 * view's progress and show the toast again.
 */
package com.syvotix.apps.media;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.syvotix.learnadulteninhand.R;

public class VolumnController{
	private Context context;
	private Toast toast;
	private VolumnView volumnView;

	public VolumnController(Context context) {
		this.context = context;
	}

	/**
	 * 显示音量控制，并设置进度
	 * 
	 * @param progress
	 */
	public void show(float progress) {
		if (toast == null) {
			toast = new Toast(context);
			View view = LayoutInflater.from(context).inflate(R.layout.vv,
					null);
			volumnView = (VolumnView) view.findViewById(R.id.volumnView);
			toast.setView(view);
			toast.setGravity(Gravity.BOTTOM, 0, 100);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		volumnView.setProgress(progress);
		toast.show();
	}

}
