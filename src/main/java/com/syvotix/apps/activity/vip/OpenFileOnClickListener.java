/*
 * Dialog button listener that opens a URI with any app able to handle it. On click, it sets the
 * URI with a wildcard type on the supplied intent and starts it from the activity. If starting
 * fails, for example because no app can handle the URI, it shows a toast asking the user to
 * download a viewer.
 */
package com.syvotix.apps.activity.vip;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvotix.apps.utils.ToastUtil;

class OpenFileOnClickListener implements DialogInterface.OnClickListener {
    private final ClassRecordsActivityNew activity;
    private final Intent intent;
    private final Uri uri;

    OpenFileOnClickListener(ClassRecordsActivityNew activity, Intent intent, Uri uri) {
        this.activity = activity;
        this.intent = intent;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            intent.setDataAndType(uri, "*/*");
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(activity, "打开失败，请下载查看工具");
            e.printStackTrace();
        }
    }
}
