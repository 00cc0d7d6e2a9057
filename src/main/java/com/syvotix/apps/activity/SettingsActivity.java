/*
 * Settings screen where the user picks a class-reminder lead time, toggles a global notification
 * switch, opens the message, feedback, agreement and about screens, asks to delete the account by
 * phone, and logs out. The chosen lead-time position is kept in ACache under "seting_index" and
 * its computed offset under "seting_time". onCreate reads the index, hands it to RadioOnClick, and
 * initViews shows the matching label. The switch state lives in the "setting_info" preferences
 * under "open". Logging out clears the stored user ids, opens LoginActivity and finishes the
 * activities registered with BaseApp.
 */
package com.syvotix.apps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.fragment.SimpleSyvotixDialog;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.TimeUtil;
import com.syvotix.apps.utils.U_SP;
import com.syvotix.apps.utils.UserUtils;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.SPStaticUtils;
import com.suke.widget.SwitchButton;

public class SettingsActivity extends BaseFramentActivity {

    /**
     * Labels for the lead-time dialog. A position in this array is what gets stored as
     * "seting_index", and the label text is what TimeUtil.getAlarmTiqian turns into "seting_time",
     * so reordering or rewording entries changes both stored values.
     */
    private static String[] remind = new String[]{"准时提醒", "提前5分钟", "提前10分钟", "提前30分钟", "提前1个小时", "提前2个小时", "提前1天"};
    SwitchButton mSwitech;
    private TextView mTv_version;
    private RadioOnClick radioOnClick;
    /**
     * Lead-time index read once in onCreate. The dialog does not update it; RadioOnClick holds the
     * live selection.
     */
    int  item;
    /**
     * Shared click handler for the settings rows. Ids registered on it but absent from the switch
     * produce no action.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.setting_msg:// 课前提醒
                    showAlarmDialog();
                    break;
                case R.id.settings_msg:
                    startActivity(new Intent(SettingsActivity.this, SettingsMsgActivity.class));
                    break;
                case R.id.setting_advice:// 意见投诉
                    startActivity(new Intent(SettingsActivity.this, AdviceActivity.class));
                    break;
                case R.id.setting_exit:// 退出登录
                    exit();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_activity_setting);
        // When no cache entry exists the default is index 2, i.e. remind[2] ("提前10分钟"). A stored
        // value must parse as an int in 0..6, or parseInt here or the array lookup in initViews
        // throws.
        item = ACache.get(getApplicationContext()).getAsString("seting_index") == null ? 2 : Integer.parseInt(ACache.get(getApplicationContext()).getAsString("seting_index"));
        MyLogUtil.e(item + "");
        radioOnClick = new RadioOnClick(item);
        // initViews must run before getVersionNum, because getVersionNum writes to mTv_version,
        // which is assigned in initViews.
        initViews();

        getVersionNum();

        findViewById(R.id.rlt_agere).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingsActivity.this, MyAgresActivity.class);
                startActivity(intent);
            }
        });
        getVersionNum();
        //注销账号
        findViewById(R.id.rlt_distory_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Account-deletion dialog. Cancel only closes it; the positive button uses
                // ACTION_DIAL, which opens the dialer with the number filled in but does not place
                // the call.
                SimpleSyvotixDialog.getInstance()
                        .setTitle("注销账号")
                        .setBody("若需注销账号？请联系客服:\n400-000-0000")
                        .setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButton("联系客服", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000")));
                            }
                        }).show(getSupportFragmentManager(), "EditNameDialog");
            }
        });
    }

    /**
     * Shows this app's installed versionName. If the package lookup fails, it shows a text saying
     * the version is being fetched.
     */
    private void getVersionNum() {
        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(
                    pkName, PackageManager.GET_CONFIGURATIONS).versionName;
            mTv_version.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mTv_version.setText("正在获取版本号...");
        }
    }

    void initViews() {
        findView(R.id.settings_msg).setOnClickListener(onClick);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
        mSwitech = findViewById(R.id.setting_switch);
        // The switch shows on until the user has changed it once (see setSharedKeyContains).
        mSwitech.setChecked(setSharedKeyContains());
        titleBarView.setleftImgButtonOnClick(this);
        titleBarView.setTitle(getString(R.string.title_settting));
        findViewById(R.id.setting_exit).setOnClickListener(onClick);
        findViewById(R.id.setting_update).setOnClickListener(onClick);
        ViewGroup adviceView = (ViewGroup) findViewById(R.id.setting_advice);
        adviceView.setOnClickListener(onClick);
        mTv_version = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.setting_msg).setOnClickListener(onClick);
        ((TextView) findViewById(R.id.setting_msg_tv)).setText(remind[item]);
        // Recomputes "seting_time" from the displayed label each time the screen opens, so it
        // stays in step with "seting_index".
        ACache.get(getApplicationContext()).put("seting_time", TimeUtil.getAlarmTiqian(((TextView) findViewById(R.id.setting_msg_tv)).getText().toString()) + "");
        mSwitech.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle is persisted at once under "open"; there is no save step.
                SPUtil.getSpUtil("setting_info", 0).putSPValue("open", isChecked);
            }

        });
        //关于我们
        findViewById(R.id.rlt_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingsActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 退出
     */
    private void exit() {
        // Logout asks for confirmation first. Cancel does nothing.
        SimpleSyvotixDialog.getInstance()
                .setTitle("退出确认")
                .setBody("确认退出当前账号吗？")
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("退出", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Turns the notification switch back on for the next account, then zeroes
                        // uid, coid and Uc_Uid before resetting the user object.
                        SPUtil.getSpUtil("setting_info", 0).putSPValue("open", true);
                        SPUtil spUtils = SPUtil.getSpUtil("user_info", 0);
                        spUtils.putSPValue("uid", 0);
                        U_SP.saveOrUpdateInt("coid", 0);
                        spUtils.putSPValue("Uc_Uid", 0);
                        UserUtils.resetUser();
                        SPStaticUtils.put("showAgreeeDialog", true);
                        MyLogUtil.e("uid and ucuid after cleaning", Constants.Extra.getUId() + ":" + Constants.Extra.getWaiJiaoUId());
                        Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                        intent = new Intent();
                        intent.setClass(SettingsActivity.this, LoginActivity.class);
                        // The login screen is started first, then every activity tracked by
                        // BaseApp is finished, which includes this one.
                        startActivity(intent);
                        BaseApp.finishAllActivities();
                    }
                }).show(getSupportFragmentManager(), "EditNameDialog");

    }

    /**
     * Returns true when "open" has never been written, otherwise the stored value. For example:
     * key absent gives true; stored false gives false.
     */
    boolean setSharedKeyContains() {
        SPUtil spUtils = SPUtil.getSpUtil("setting_info", 0);
        boolean b = spUtils.getSPKeyContains("open");
        return !b || spUtils.getSPValue("open", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes this screen. Auto-repeat events, with a repeat
        // count above 0, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // finish current activity
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Preselects RadioOnClick's current index, so reopening the dialog shows the last choice made
     * in this activity. RadioOnClick handles the whole selection.
     */
    private void showAlarmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("选择提醒时间")
                .setSingleChoiceItems(remind, radioOnClick.getIndex(), radioOnClick)
                .create();
        dialog.getListView();
        dialog.show();
    }

    /**
     * Holds the selected lead-time index. A choice updates the label, writes both cache entries
     * and closes the dialog.
     */
    class RadioOnClick implements DialogInterface.OnClickListener {
        private int index;

        public RadioOnClick(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onClick(DialogInterface dialog, int clickedIndex) {
            setIndex(clickedIndex);
            ((TextView) findViewById(R.id.setting_msg_tv)).setText(remind[index]);
            // Example: picking position 4 shows "提前1个小时", stores TimeUtil's value for that label
            // as "seting_time" and "4" as "seting_index", which onCreate reads back next time.
            ACache.get(getApplicationContext()).put("seting_time", TimeUtil.getAlarmTiqian(((TextView) findViewById(R.id.setting_msg_tv)).getText().toString()) + "");
            ACache.get(getApplicationContext()).put("seting_index", index + "");
            dialog.dismiss();
        }
    }

}
