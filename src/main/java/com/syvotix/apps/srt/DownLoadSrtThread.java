/*
 * Runs FileUtil.downLoadSrt with the given context and path on its own thread, so the subtitle
 * download stays off the caller's thread once start() is called.
 */
package com.syvotix.apps.srt;

import android.content.Context;

import com.syvotix.apps.utils.FileUtil;

public class DownLoadSrtThread extends Thread {
    Context mContext;
    String path;

    public DownLoadSrtThread(Context context, String path) {
        this.mContext = context;
        this.path = path;
    }

    @Override
    public void run() {
        super.run();
        FileUtil.downLoadSrt(mContext, path);
    }
}
