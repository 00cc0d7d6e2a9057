/*
 * Intro-video splash that plays a bundled raw video and then routes to login or the main screen.
 * Video completion and the skip button both call navToLoginOrRegistOrHome, which stops playback
 * and requests storage, phone-state and audio permissions before choosing the destination from the
 * stored user id. A receiver registered in onCreate and unregistered in onDestroy finishes the
 * screen when the Home or Recent-apps key closes system dialogs.
 */
package com.syvotix.apps.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;

public class WelcomeVideoActivity extends BaseActivity
{

    VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_welcomevideo);

        mVideoView = (VideoView) findViewById(R.id.videoView1);

        findViewById(R.id.button_jump).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                navToLoginOrRegistOrHome();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                navToLoginOrRegistOrHome();
            }
        });

        playVideo();
        registerReceiver();
    }

    @Override
    protected void initViews()
    {

    }

    @Override
    protected void initEvents()
    {

    }

    /**
     * Handles ACTION_CLOSE_SYSTEM_DIALOGS, whose reason extra names the key that caused it; a
     * broadcast with any other reason leaves the screen open.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver
    {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                //按下home或者多任务按钮时，关闭当前页面。
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason) || TextUtils.equals(reason, SYSTEM_DIALOG_REASON_RECENT_APPS))
                {
                    finish();
                }
            }
        }
    }


    private HomeWatcherReceiver mHomeWatcherReceiver = null;

    /**
     * Playback is stopped before the permission request so the video does not keep running, and
     * the try block keeps an exception from stopPlayback from blocking navigation.
     */
    private void navToLoginOrRegistOrHome()
    {
        try
        {
            if (mVideoView.isPlaying())
            {
                mVideoView.stopPlayback();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        performCodeWithPermission(getString(R.string.app_storage), new PermissionCallback()
        {
            @Override
            public void hasPermission()
            {
                // A user id of 0 is treated as no signed-in user, so login is shown instead of the
                // main screen.
                if (Constants.Extra.getUId() == 0)
                {
                    startActivity(new Intent(WelcomeVideoActivity.this, LoginActivity.class));
                    finish();
                }
                else
                {
                    Intent intent = new Intent(getApplicationContext(),
                            MainFragment.class);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void noPermission()
            {
                // Without the permissions the user stays on this screen after the toast, and
                // pressing skip asks again.
                ToastUtils.showLong(R.string.permission_not_enough);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    private void playVideo(Object basePlayInfoMode)
    {
        String url = "http://www.hitow.net/cmp/player/419389.swf";
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    private void playVideo()
    {
        // Builds an android.resource URI from the package name and raw resource id, so the video
        // plays from the APK without network access.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.introducevideo;
        mVideoView.setVideoURI(Uri.parse(uri));
        mVideoView.start();

    }

    /**
     * The filter matches only close-system-dialog broadcasts, and the receiver is kept in a field
     * so onDestroy can unregister it.
     */
    private void registerReceiver()
    {
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeWatcherReceiver, filter);
    }

    @Override
    protected boolean getIsTransparent()
    {
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mHomeWatcherReceiver != null)
        {
            try
            {
                // Wrapped because unregisterReceiver throws if the receiver is not currently
                // registered.
                unregisterReceiver(mHomeWatcherReceiver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
