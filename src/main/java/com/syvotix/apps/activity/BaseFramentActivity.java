/*
 * Base fragment screen with helpers for intents, view lookup, inline emoji rendering and pulling
 * an error field out of a flat text payload. onCreate drops the window title, stores this activity
 * as context, notifies the push agent and prepares a LayoutInflater. onStart reapplies the status
 * bar style on every start, based on getIsTransparent.
 */
package com.syvotix.apps.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvotix.apps.model.StatusTransparent;
import com.syvotix.learnadulteninhand.R;
import com.jaeger.library.StatusBarUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseFramentActivity extends FragmentActivity implements StatusTransparent {

	private Context context;

	public static BaseFramentActivity base;

	protected LayoutInflater inflater;

	private ArrayList<Fragment> list = new ArrayList<Fragment>();

	public boolean mIsTransparent = true;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must run before any content view is set, which subclasses do after calling
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		PushAgent.getInstance(this).onAppStart();
		base = new BaseFramentActivity();
		inflater = LayoutInflater.from(context);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void setStatusBarTransparent() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	public <T extends View> T findView(int viewId) {
		return (T) findViewById(viewId);
	}

	public <T extends View> T findView(View view, int id) {
		return (T) view.findViewById(id);
	}

	protected void switchActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent(this, clz);
		if (bundle != null) intent.putExtras(bundle);
		startActivity(intent);
	}

	protected Pattern buildPattern() {
		return Pattern.compile("\\\\ue[a-z0-9]{3}", Pattern.CASE_INSENSITIVE);
	}

	/**
	 * 文本表情转化
	 */
	protected CharSequence replace(String str) {
		try{
			SpannableString ss = new SpannableString(str);
			Pattern pattern = buildPattern();
			Matcher matcher = pattern.matcher(str);
			int start = 0;
			while (matcher.find()) {
				String key = matcher.group();
				String faceId = key.substring(1);

				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						getResources().getIdentifier(faceId, "drawable", getPackageName()),
						options);
				ImageSpan imgSpan = new ImageSpan(this, bitmap);

				// The position is searched from start, so repeated codes map to successive
				// occurrences. A result of -1 leaves the text unchanged for that match.
				int startPos = str.indexOf(key, start);
				int endPos = startPos + key.length();

				//if logo in str, put logo in ss
				if (startPos >= 0)  ss.setSpan(imgSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// The next search starts one character before the end of this match. The last
				// matched character cannot begin a new backslash code, so no match is skipped.
				start = endPos - 1;
			}
			return ss;
		}catch (Exception e){}
		return str;
	}

	/**
	 * Drops the first and last characters, splits on commas and then on colons, and returns the
	 * value stored under key "error". For example, "{error:timeout,code:5}" gives "timeout". Keys
	 * and values are kept verbatim, including any quotes or spaces. A segment without a colon
	 * throws an array index error, and a missing key returns null.
	 */
	protected static String getError(String str) {
		Map<String, String> maps = new HashMap<String, String>();
		str = str.substring(1, str.length() - 1);
		String[] elements = str.split(",");
		for (int i = 0; i < elements.length; i++) {
			String[] temp = elements[i].split(":");
			maps.put(temp[0], temp[1]);
		}
		return maps.get("error");
	}

	protected Intent getIntent(Class<?> clz) {
		return new Intent(this, clz);
	}

	/**
	 * 传递bundle
	 *
	 * @param clz
	 * @param bundle
	 */
	protected Intent getIntent(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent(this, clz);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onStart() {
		super.onStart();
		isTransparent(getIsTransparent());
	}

	protected boolean getIsTransparent() {
		return mIsTransparent;
	}

	@Override
	public void isTransparent(boolean transparent) {
		// true tints the status bar with status_color. false only adds the translucent flag, on
		// API 19 and above.
		if(transparent)
			StatusBarUtil.setColor(this, getResources().getColor(R.color.status_color));
		else{
			if (Build.VERSION.SDK_INT >= 19)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
