/*
 * Main screen with five bottom tabs, driven entirely by which RadioGroup button is checked. The
 * listener maps the checked id to its index, and showTab hides the current fragment and shows the
 * chosen one. Each tab fragment is created and added on first use, then kept for the life of the
 * activity. onCreate picks the first tab from a one-time flag in Constants and may start the
 * message service.
 */
package com.syvotix.apps.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.syvotix.apps.activity.BaseFramentActivity;
import com.syvotix.apps.activity.vip.ForeignteachersFragment;
import com.syvotix.apps.fragment.FragmentICenters;
import com.syvotix.apps.fragment.HomeFragment;
import com.syvotix.apps.fragment.HomeFragmentEssays;
import com.syvotix.apps.service.MsgService;
import com.syvotix.apps.spokenpractice.SpokenPracticeFragment;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.learnadulteninhand.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 主界面：底部五个标签（首页、配音、外教、文章、我的），标签页添加一次后以 show/hide 切换。
 */
public class MainFragment extends BaseFramentActivity {

    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_dub, R.id.main_tab_teachers,
            R.id.main_tab_essays, R.id.main_tab_mine};
    /** Constants.VIPPAGE_CURRENTITEM_ID 为 3 时打开外教标签。 */
    private static final int TAB_TEACHERS = 2;
    private static final int TAB_MINE = 4;

    /**
     * Indexed like TAB_IDS; a null entry means that tab has not been opened yet.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    private Fragment shown;
    private RadioGroup tabBar;
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 标签页自己按状态栏高度留出顶部空间，所以状态栏透明。
        mIsTransparent = false;
        // 标签页每次重新创建，不从保存的状态恢复，免得与 tabs 中的重复。
        super.onCreate(null);
        setContentView(R.layout.activity_main_tabs);
        // Registered so that BaseApp.finishAllActivities on logout closes this screen too.
        BaseApp.addActivity(this);

        tabBar = findViewById(R.id.main_tabs);
        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1 (group cleared) matches no entry, so the shown tab stays as it
                // is.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // The flag is read once and reset to 0, so later launches open the home tab unless
        // something sets it again.
        int first = Constants.VIPPAGE_CURRENTITEM_ID == 3 ? TAB_TEACHERS : 0;
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        // check fires the listener, which makes this the first showTab call.
        tabBar.check(TAB_IDS[first]);

        // 通知点击（ClickReceiver）会清掉 TabOptions，重新进入时再取一次消息。
        if (!Constants.TabOptions) {
            Constants.TabOptions = true;
            startService(new Intent(this, MsgService.class));
        }
    }

    /**
     * Index order must match TAB_IDS; any index above 3 falls to the default and gets
     * FragmentICenters.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new SpokenPracticeFragment();
            case TAB_TEACHERS:
                return new ForeignteachersFragment();
            case 3:
                return new HomeFragmentEssays();
            default:
                return new FragmentICenters();
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            ft.hide(shown);
        }
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            ft.add(R.id.main_container, tabs[index]);
        } else {
            ft.show(tabs[index]);
        }
        shown = tabs[index];
        // commitAllowingStateLoss lets a switch go through even after the state has been saved, at
        // the cost of that change possibly not being restored.
        ft.commitAllowingStateLoss();
    }

    /** 切换到“我的”标签。 */
    public void showFragmentMine() {
        tabBar.check(TAB_IDS[TAB_MINE]);
    }

    /** 统计点击事件，会员以 "vp"、非会员以 "fp" 开头。 */
    public void markClickEvent(String eventId, Map<String, String> attrs) {
        // Example: eventId "share" is recorded as "vpshare" for a member and "fpshare" otherwise.
        MobclickAgent.onEvent(this, (Constants.Extra.isVip() ? "vp" : "fp") + eventId, attrs);
    }

    @Override
    public void onBackPressed() {
        // 两秒内再按一次返回键退出。
        long now = System.currentTimeMillis();
        // Example: a press at time t records t and shows the hint; a second press at t + 1500 ms
        // finishes the screen, while one at t + 2500 ms only shows the hint again.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            ToastUtil.showToast(this, getString(R.string.main_press_again_to_exit));
        } else {
            finish();
        }
    }
}
