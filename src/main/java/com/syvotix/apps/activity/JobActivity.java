/*
 * Opens the share sheet with a title, a message and a link ending in the current user's id. The
 * result is reported as a toast on the UI thread: one text for a completed share, another for an
 * error, and nothing when the user cancels.
 */
package com.syvotix.apps.activity;

import android.view.View;

import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ShareSDKUtils;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享有礼 / 在线兼职：shares the app link (with the user's id) through the share sheet.
 */
public class JobActivity extends BaseActivityy {
    /**
     * The user id is appended when sharing, so each user shares a link that carries their own id.
     */
    private static final String URL_SHARE = "https://www.learnsite.example/lps/app/index.htm?uid=";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job;
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText(R.string.job_title);
    }

    @Override
    protected void initViews() {
        // Only the share button is wired; onClick filters on its id.
        initListeners(findView(R.id.btn_job_share));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_job_share) share();
    }

    private void share() {
        // Title and message are app strings. The link is built fresh on each tap, so it always
        // carries the id of the user signed in at that moment.
        ShareSDKUtils.showShareOr(this, getString(R.string.amazingChild_share_title),
                getString(R.string.amazingChild_share_message), getString(R.string.share_url_188),
                URL_SHARE + Constants.Extra.getUId(), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        // Reports only the outcome; it does not read the platform or the result
                        // map.
                        showResult(R.string.job_share_done);
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        // Errors get their own text. A cancelled share shows nothing, because
                        // onCancel is empty.
                        showResult(R.string.job_share_failed);
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                    }
                }, null);
    }

    // The share sheet may report from another thread.
    private void showResult(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread even when the share sheet calls back from elsewhere.
                showToast(resId);
            }
        });
    }
}
