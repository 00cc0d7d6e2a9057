/*
 * Splash screen that shows a start-up ad and then routes the user to login, a free-listen screen
 * or the main screen. onCreate records the display size, requests the ad with
 * getHttpRequestHistory, and posts a runnable that sends the PAGE message after 3.5 seconds. The
 * handler turns PAGE into initViews, which calls startNextPage to pick the destination and finish.
 * The skip button, a tap on the ad image and the ad callback can reach that same path earlier, and
 * they share the result and handler fields. onDestroy clears the handler so a pending delayed
 * message cannot navigate after the activity is gone.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.bean.HomeAd;
import com.syvotix.apps.bean.HomeAdResult;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.UserUtils;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity
{
    private static final String TAG = "WelcomeActivity";
    /**
     * Latest ad response; it stays null until the request succeeds, so a tap on the image before
     * then does nothing but cancel the timer.
     */
    HomeAdResult result = null;
    ImageView image;
    /**
     * Message code used by both the delayed runnable and the skip button; the handler acts only on
     * messages whose what equals this value.
     */
    private final int PAGE = 1;

    @Override
    protected boolean getIsTransparent()
    {
        return mIsTransparent;
    }

    /**
     * Never changed in the shown code, so getIsTransparent reports false.
     */
    private boolean mIsTransparent = false;

    /**
     * Runs the navigation; the handler, the ad callback and the first skip listener call it
     * directly.
     */
    @Override
    protected void initViews()
    {
        navToLoginOrRegistOrHome();
    }

    @Override
    protected void initEvents()
    {
    }

    /**
     * Posted with a 3500 ms delay in onCreate; it only sends PAGE, so the navigation itself runs
     * inside the handler.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            handler.sendEmptyMessage(PAGE);
        }
    };

    /**
     * Created with the activity on the main thread, so messages are handled there;
     * removeCallbacksAndMessages in onDestroy cancels anything still queued.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == PAGE)
                initViews();
        }
    };

    /**
     * On API 17 and later getRealSize gives the full physical width including system decoration,
     * older versions use getSize, and a missing WindowManager falls back to the display metrics.
     */
    public int getScreenWidth()
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
        {
            return getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // include navigation bar
            wm.getDefaultDisplay().getRealSize(point);
        }
        else
        {
            wm.getDefaultDisplay().getSize(point);
        }
        int screenWidth = point.x;
        return screenWidth;
    }

    private void navToLoginOrRegistOrHome()
    {
        startNextPage();
    }

    /**
     * Chooses the next screen in this order: no saved u_email in the private user_info preferences
     * leads to LoginActivity; otherwise a VIPPAGE_CURRENTITEM_ID of 3, set by tapping an ad of
     * type 0, leads to FreeListenActivity; otherwise UserUtils.isLogin decides between
     * LoginActivity and MainFragment. The splash finishes in every case.
     */
    public void startNextPage()
    {
        String sp = SPUtil.getSpUtil( "user_info", MODE_PRIVATE).getSPValue("u_email", null);
        if(TextUtils.isEmpty(sp)){
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }else{
            if(Constants.VIPPAGE_CURRENTITEM_ID == 3){
                Intent intent = new Intent(getApplicationContext(), FreeListenActivity.class);
                startActivity(intent);
            }else{
                if(!UserUtils.isLogin()) {
                    Intent intent3 = new Intent(this, LoginActivity.class);
                    startActivity(intent3);
                }else{
                    Intent intent4 = new Intent(getApplicationContext(),
                            MainFragment.class);
                    startActivity(intent4);
                }
            }

        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Theme and window background are set before super.onCreate so they apply before any
        // content is attached.
        setTheme(android.R.style.Theme_NoTitleBar);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        WindowManager wm = this.getWindowManager();
        // These Display getters give the usable size, which is stored in static Constants fields.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Constants.windowWidth = width;
        Constants.windowHeight = height;

        long mStartTime = System.currentTimeMillis();

        ToastUtil.showLongToastDebug(this, "debug模式");
        // Hides the status bar while the splash is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.abc_activity_welcome);
        image = (ImageView) findViewById(R.id.imageid);




        // This listener is replaced further down when button_jump receives a second listener.
        findViewById(R.id.button_jump).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                initViews();
            }
        });



        // The ad request and the fallback timer start together; the timer, skip, an ad tap or an
        // ad with an empty image path, whichever comes first, decides when the screen leaves.
        getHttpRequestHistory();
        handler.postDelayed(runnable, 3500);

        // The field is assigned here, before the countdown starts, because every timer tick writes
        // its text.
        jump = findViewById(R.id.button_jump);
        // Replaces the earlier listener; removing the runnable first keeps the 3.5 s timer from
        // sending a second PAGE after the skip.
        jump.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.removeCallbacks(runnable);
                handler.sendEmptyMessage(PAGE);
            }
        });

        // Only updates the skip label with whole seconds left and does not navigate; a tick at
        // 2400 ms remaining shows 2s because integer division drops the fraction.
        CountDownTimer cdt = new CountDownTimer(3 * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

                jump.setText("跳过" + millisUntilFinished / 1000 + "s");

            }

            @Override
            public void onFinish()
            {
                jump.setText("跳过0s");
            }
        }.start();

        // A tap cancels the delayed navigation first, so without a loaded ad the user stays here
        // until skip is pressed.
        image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.removeCallbacks(runnable);
                if (result == null)
                {
                    return;
                }
                // Type 0 marks the ad as an activity, and storing 3 makes startNextPage open
                // FreeListenActivity; type 3 opens LinkUrl in whatever app handles the view
                // intent, ignoring a failure to start it; other types do nothing after the timer
                // is cancelled.
                if (result.data.AdAssType == 0)//活动
                {
                    Constants.VIPPAGE_CURRENTITEM_ID = 3;
                    handler.sendEmptyMessage(PAGE);
                }
                else if (result.data.AdAssType == 3)//跳转h5
                {
                    if (result.data.LinkUrl != null && !result.data.LinkUrl.isEmpty())
                    {
                        Uri uri = Uri.parse(result.data.LinkUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);

                        try
                        {
                            startActivity(it);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }
            }

        });

    }


    private TextView jump;

    /**
     * Posts the GetStartAd request with an empty, signed parameter map; only onSucceed acts, so on
     * any other outcome the timer or skip leaves the splash.
     */
    void getHttpRequestHistory()
    {


        Map<String, String> map = new HashMap<>();

        CallBackForRetrofitChild<HomeAd> callBackForGet = new CallBackForRetrofitChild<HomeAd>(0)
        {

            @Override
            public void onSucceed(final HomeAd data)
            {
                super.onSucceed(data);
                // Wraps the bare payload in a result with code 0 so the tap handler can read it
                // through result.data.
                HomeAdResult mData = new HomeAdResult();
                mData.code = 0;
                mData.msg = "success";
                mData.data = data;
                result = mData;
                final DisplayImageOptions options = ImageUtils.imageOptionsLoaderNull();
                image.setEnabled(true);
                // An empty image path means there is nothing to show, so navigation happens
                // immediately, unless the skip or the timer has already left the splash.
                if (TextUtils.isEmpty(result.data.AdImg))
                {
                    if (!isFinishing()) initViews();
                    finish();
                    return;
                }
                ImageLoader.getInstance().displayImage("http://video.example" + result.data.AdImg, image, options, null);
                Log.e(TAG, "onSuccess: http://video.example" + result.data.AdImg);

                // An ActivityIsStart of 2 with content present caches the activity title, image
                // and link; any other case stores empty strings, so values cached on an earlier
                // launch are overwritten.
                if (result.data.ActivityIsStart == 2 && result.data.ActivityAdCon != null)
                {
                    ACache.get(getApplicationContext()).put(Constants.ExtraAd.ADTITLE, result.data.ActivityAdCon.title);
                    ACache.get(getApplicationContext()).put(Constants.ExtraAd.ADIMG, result.data.ActivityAdCon.img);
                    ACache.get(getApplicationContext()).put(Constants.ExtraAd.ADKINK, result.data.ActivityAdCon.link);
                }
                else
                {
                    ACache.get(getApplicationContext()).put(Constants.ExtraAd.ADTITLE, "");
                    ACache.get(getApplicationContext()).put(Constants.ExtraAd.ADIMG, "");
                    ACache.get(getApplicationContext()).put(Constants.ExtraAd.ADKINK, "");
                }
                // The listener methods are empty, so the animation only plays and triggers
                // nothing.
                Animation animation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.anim_main);
                image.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });

            }

            @Override
            public void onEnd()
            {
            }

            @Override
            public void cantRequest(int... a)
            {

            }

            @Override
            public void onElseCode(int i1, String i)
            {

            }

            @Override
            public void onFailur(String... s1)
            {

            }
        };
        HttpUtil.postKYX( "GetStartAd", (HashMap)URLUtils.addSign(map), callBackForGet);
    }

    /**
     * 返回手机上已安装的非系统应用名称
     *
     * @return 以逗号分隔的应用名称字符串
     */
    private String appInfo()
    {
        StringBuffer sb = new StringBuffer();
        PackageManager manager = getPackageManager();
        int flags1 = 0;
        //获取所有安装的应用
        List<PackageInfo> installedPackages = manager.getInstalledPackages(flags1);
        //过滤掉系统应用
        for (int i = 0; i < installedPackages.size(); i++)
        {
            PackageInfo packageInfo = installedPackages.get(i);
            String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            // A clear FLAG_SYSTEM bit marks a user-installed app; the label is loaded for every
            // package before this check, and for apps A and B the result is "A,B," with a trailing
            // comma, or an empty string when all packages are system ones.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                sb.append(appName).append(",");
                MyLogUtil.e(packageInfo.packageName);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (handler != null)
        {
            // Passing null removes both the pending runnable and any queued PAGE message.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
