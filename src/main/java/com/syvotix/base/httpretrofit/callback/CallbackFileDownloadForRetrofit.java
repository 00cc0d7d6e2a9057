/*
 * Retrofit callback that streams a response body into the file fileDir + fileName and reports the
 * outcome through subclass hooks. A successful response creates the directory if needed, writes
 * the body through an Okio buffered sink, flushes it and then calls onSucceed with the file; the
 * sink is closed in finally. A 404 goes to onNullData, while other unsuccessful codes and write
 * errors go through onFailure, which logs and calls onFailur, and onEnd is called afterwards.
 */
package com.syvotix.base.httpretrofit.callback;

import android.text.TextUtils;

import com.syvotix.base.httpretrofit.R;
import com.syvotix.base.httpretrofit.config.S;
import com.syvotix.common.config.ConfigsCommon;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载文件并保存到本地
 */
public abstract class CallbackFileDownloadForRetrofit implements Callback<ResponseBody> {

    /**
     * The default directory keeps its trailing separator because the file path is built by plain
     * string concatenation.
     */
    private String fileDir = S.SDCARD+ "pdf" + File.separator;
    private String fileName;

    protected abstract void onBeforeRequest();

    protected abstract void onSucceed(File file);

    protected abstract void onEnd();

    protected void onFailur(String... errMsg) {
        ToastUtils.showLong(R.string.neterrplz);
    }
    protected void onNullData() {
        ToastUtils.showLong(R.string.nodatanow);
    }

    /**
     * A null or empty fileDir keeps the default. A supplied directory must end with a separator,
     * since "docs/" plus "a.pdf" gives "docs/a.pdf".
     */
    public CallbackFileDownloadForRetrofit(String fileDir, String fileName) {
        if (!TextUtils.isEmpty(fileDir)) {
            this.fileDir = fileDir;
        }
        this.fileName = fileName;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            BufferedSink sink = null;
            try {
                FileUtils.createOrExistsDir(fileDir);
                File file = new File(fileDir + fileName);
                // Okio.sink opens the file for writing and replaces any existing contents.
                sink = Okio.buffer(Okio.sink(file));
                sink.writeAll(response.body().source());
                sink.flush();
                onSucceed(file);
                LogUtils.e("onResponse : success");
            } catch (Exception e) {
                try {
                    // Write errors reuse onFailure with a null call, so the exception's message
                    // reaches onFailur.
                    onFailure(null, e);
                } catch (Exception e1) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e1;
                    }
                    e1.printStackTrace();
                }
                e.printStackTrace();
            } finally {
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Only 404 is treated as no data; any other non-2xx code is reported as a failure with
            // no exception.
            if (response.code() == 404) {
                try {
                    onNullData();
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            } else {
                try {
                    onFailure(null, null);
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            }
            LogUtils.e("onResponse code: " + response.code());
        }
        try {
            onEnd();
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable e) {
        // e is null when onResponse reports a non-404 error code, so the message passed on is
        // null.
        String msg = e == null ? null : e.getMessage();
        LogUtils.e("onFailure: " + msg);
        onFailur(msg);
        try {
            onEnd();
        } catch (Exception e1) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw e1;
            }
            e1.printStackTrace();
        }
    }

}
