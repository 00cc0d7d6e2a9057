/*
 * Dialog button handler that gives the stored Uri to another app: it sets the Uri on the supplied
 * Intent with a wildcard MIME type and starts that Intent from the activity.
 */
package com.syvotix.apps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvotix.apps.utils.ToastUtil;

class OpenFileListener implements DialogInterface.OnClickListener {
	final WebViewActivity.WebViewClients clients;
	final WebViewActivity activity;
	final Intent intent;
	final Uri uri;

	OpenFileListener( WebViewActivity.WebViewClients clients,  WebViewActivity activity, Intent intent, Uri uri) {
		this.clients = clients;
		this.activity = activity;
		this.intent = intent;
		this.uri = uri;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			this.intent.setDataAndType(this.uri, "*/*");
			this.activity.startActivity(this.intent);
		} catch (Exception e) {
			// Any failure to start, such as no app able to handle the Intent, ends in a toast and
			// a stack trace rather than a crash.
			ToastUtil.showToast(this.activity, "打开失败，请下载查看工具");
			e.printStackTrace();
		}

	}
}
