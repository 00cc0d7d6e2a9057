/*
 * Shows a three-page swipe guide with dot indicators and, on top of it, an agreement dialog that
 * must be accepted before the phone-state permission is requested. onCreate inflates the pages and
 * dots, wires the pager to an adapter and a page listener, and sets up the bottom buttons. Every
 * route out of the guide calls goreg or goLogin, which finish this screen: the start button on the
 * last page, the shake animation ending there, a drag past the last page, and the login and
 * register buttons. The page listener and the animation listener share the page and pageState
 * fields.
 */
package com.syvotix.apps.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.activity.RegisterActivity;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.utils.PermissionHelper;
import com.syvotix.apps.utils.PhoneDeviceUtil2;
import com.syvotix.apps.view.AgreeDialog;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    // 定义ViewPager对象
    private ViewPager viewPager;
    /**
     * Third guide page; it holds the start button, so it is kept apart from the other two pages.
     */
    private View viewsss;
    // 定义一个ArrayList来存放View
    private ArrayList<View> pageviews;
    ImageButton startButton;

    // 定义一个ImageView数组来放置小圆点图片
    private ImageView[] imageViews;

    // 当前创建的小圆点
    private ImageView imageView;

    private ViewGroup main, group;
    /**
     * Last scroll state reported by the pager; onPageScrolled reads it to tell a user drag from a
     * settle.
     */
    private int pageState;
    private Button bt;
    private Animation shakeAnim;
    /**
     * Index of the selected page, written by onPageSelected and read when the shake animation
     * ends.
     */
    private int page = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        pageviews = new ArrayList<>();
        View view1 = inflater.inflate(R.layout.abc_guide_c, null);
        View view2 = inflater.inflate(R.layout.abc_guide_b, null);
        viewsss = inflater.inflate(R.layout.abc_guide_d, null);
        pageviews.add(view1);
        pageviews.add(view2);
        pageviews.add(viewsss);

        // 创建imageView数组
        imageViews = new ImageView[pageviews.size()];

        // guide_mainnew页面显示小圆点
        main = (ViewGroup) inflater.inflate(R.layout.guide_mainnew, null);
        // 页面中小圆点的集合
        group = (ViewGroup) main.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) main.findViewById(R.id.guidePages);

        // The start button exists only on the third page, so it is looked up in that page's view
        // and not in main.
        startButton = (ImageButton) viewsss.findViewById(R.id.start_Button);
        startButton.setOnClickListener(new btclick());

        // Builds one dot per page, so with three pages the dots are indices 0 to 2 and the last
        // index is 2. Each dot is wrapped in its own weighted LinearLayout before it is added to
        // the group.
        for (int i = 0; i < pageviews.size(); i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            imageView.setPadding(30, 0, 30, 0);// 设置小圆点imageView的间距
            imageViews[i] = imageView;

            if (i == 0) {// 默认选中第一张图片
                imageViews[i].setBackgroundResource(R.drawable.round_1);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.round_2);
            }
            group.addView(getLinearLayout(imageViews[i], 20, 20));// 把小点点添加到ViewGroup
        }

        setContentView(main);// 显示guide_mainnew页面
        // Runs after setContentView so that the content it adjusts is already in place.
        StatusBarUtil.setTransparentForImageView(this, null);

        // 设置适配器
        viewPager.setAdapter(new GuidPageAdapter());// 页面数据适配器
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());// 页面变更监听器
        viewPageAnimation();//按钮点击监听
        // Cancel exits the whole app. Confirm requests phone-state access, and the device ID is
        // saved only if that permission is actually held. This is checked in both the granted and
        // the denied callbacks, so a partial grant is still caught.
        new AgreeDialog(this).setAgreeeListerrn(new AgreeDialog.DialogListerer() {
            @Override
            public void cancle(Dialog dialog) {
                AppUtils.exitApp();
            }

            @Override
            public void confirm(Dialog dialog) {
                PermissionHelper.requestPhone("\"英语口语外教网\"需要获取你的设备识别码来校验你的账号安全等（用户标识设备唯一性）", new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                            PhoneDeviceUtil2.saveDeviceID();
                        }
                    }
                }, new PermissionHelper.OnPermissionDeniedListener() {
                    @Override
                    public void onPermissionDenied(int requestCode) {
                        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                            PhoneDeviceUtil2.saveDeviceID();
                        }
                    }
                });
            }

            @Override
            public void userAgrementClick() {
                WebActivity.startSelf("https://www.provider.example/lps/protocol/registerProtocol.htm", "星桥用户协议");
            }

            @Override
            public void privatePolicyClick() {
                WebActivity.startSelf("https://www.provider.example/lps/protocol/privacyPolicy.htm", "用户隐私协议");
            }
        }).show();
    }

    /**
     * 底部按钮动画设置及点击设置
     */
    void viewPageAnimation() {
        // The animation's end, not its start, triggers registration, and only if the user is still
        // on the last page when it finishes.
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        shakeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (page == imageViews.length - 1) {
                    goreg();
                }
            }
        });
        main.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });
        main.findViewById(R.id.btn_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goreg();
            }
        });
    }

    /**
     * 配置小圆点（ImageView）的显示大小
     */
    public View getLinearLayout(View imageView, int with_item, int height_item) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                with_item, height_item, 1);
        linearLayout.setPadding(10, 0, 10, 30);
        linearLayout.addView(imageView, layoutParams);

        return linearLayout;
    }

    /**
     * Finishing after starting the login screen keeps the guide off the back stack.
     */
    void goLogin() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    void goreg() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), RegisterActivity.class);
        startActivity(intent);
        finish();
    }

    // 事件监听器
    class btclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            goreg();
        }
    }

    // 继承PagerAdapter
    class GuidPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageviews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so no adapter state is carried across a pager save and restore.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            arg0.removeView(pageviews.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewGroup) arg0).addView(pageviews.get(arg1));

            // Builds an alpha-plus-translate set for the page being instantiated; the method still
            // returns the page view itself as its key object.
            AnimationSet animationSet = new AnimationSet(true);
            Animation alpha = AnimationUtils.loadAnimation(GuideActivity.this,
                    R.anim.alpha);
            Animation trans = AnimationUtils.loadAnimation(GuideActivity.this,
                    R.anim.trans);
            animationSet.addAnimation(alpha);
            animationSet.addAnimation(trans);
            return pageviews.get(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            super.restoreState(arg0, arg1);
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    // 继承OnPageChangeListener
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            pageState = arg0;
        }

        /**
         * Shows and shakes the start button only on the last page and hides it elsewhere, then
         * marks the dot at arg0 as round_1 and all the others as round_2. For example, selecting
         * page 1 of 3 leaves the dots as round_2, round_1, round_2.
         */
        @Override
        public void onPageSelected(int arg0) {
            page = arg0;
            // Only the last page shows the start button, with its shake.
            if (arg0 == imageViews.length - 1) {
                startButton.setVisibility(View.VISIBLE);
                startButton.startAnimation(shakeAnim);// 设置动画
            } else {
                startButton.setVisibility(View.INVISIBLE);
                startButton.clearAnimation();
            }

            for (int i = 0; i < imageViews.length; i++) {
                imageViews[arg0].setBackgroundResource(R.drawable.round_1);
                if (arg0 != i) {
                    imageViews[i].setBackgroundResource(R.drawable.round_2);
                }
            }
        }

        /**
         * A drag past the end is detected as position equal to the last index with zero pixel
         * offset while the last state was 1 (dragging). For example, on page 2 of 3, pulling left
         * gives onPageScrolled(2, 0, 0) and leads to registration.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

            if (arg0 == pageviews.size() - 1 && arg2 == 0) {
                if (pageState == 1) {// 手势滑动，空闲-》滑动

                    // Resetting the state means one drag produces one jump, even though
                    // onPageScrolled fires many times during that drag.
                    pageState = 0;// 滑动一次后，防止重复跳转

                    goreg();// 跳转
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, is handled; it closes the guide without
        // opening login or register.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions are paired with onPause below so each visible period is counted once.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

}
