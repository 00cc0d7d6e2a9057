/*
 * Class-reminder sub-screen with two switches for reminder types 1 and 2. It takes the list of
 * disabled reminders stored in mBundle under "coid", enables the switches, and turns off each one
 * whose type appears with Status 0. Each toggle records a {RemingType, Status} map in
 * BaseApp.getmStatuses(), keyed by type. This is the same shared map that SettingsMsgActivity
 * submits when it is destroyed.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.ItemStatusPushremind;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.learnadulteninhand.R;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsMsgRemindclassActivity extends BaseActivityy implements
        SwitchButton.OnCheckedChangeListener {

    Map<String, Integer> changes;
    List<SwitchButton> mSwitchButtons = new ArrayList<>();
    protected SwitchButton settings_class;
    protected SwitchButton setting_signup;

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText("上课提醒");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings_class = (SwitchButton) findView(R.id.settings_class);
        mSwitchButtons.add(settings_class);
        setting_signup = (SwitchButton) findView(R.id.setting_signup);
        mSwitchButtons.add(setting_signup);
        for (SwitchButton mSwitchButton : mSwitchButtons) {
            mSwitchButton.setEnabled(false);
            mSwitchButton.setOnCheckedChangeListener(this);
        }
        //获取并设置状态
        getAndSetStatus();

    }


    /**
     * Reads the list from mBundle under "coid"; it must be non-null, since isEmpty is called on
     * it. The switches are enabled straight away because no request is made on this screen.
     */
    private void getAndSetStatus() {
        classReminds = mBundle.getParcelableArrayList("coid");
        for (SwitchButton mSwitchButton : mSwitchButtons) {
            mSwitchButton.setEnabled(true);
        }
        if (!classReminds.isEmpty()) {
            notifyUIlist(classReminds);
        }

    }

    /**
     * This initial empty list is replaced in getAndSetStatus by the list from mBundle.
     */
    ArrayList<ItemStatusPushremind> classReminds = new ArrayList<>();

    private void notifyUIlist(ArrayList<ItemStatusPushremind> ResultItems) {
        for (ItemStatusPushremind itemStatus : ResultItems) {
            if (itemStatus.Status == 0) {
                s(itemStatus.RemindType);
            }
        }
    }

    /**
     * 关闭对应提醒类型的开关
     */
    protected void s(int RemindType) {
        switch (RemindType) {
            case 1:
                setting_signup.setChecked(false);
                break;
            case 2:
                settings_class.setChecked(false);
                break;
        }
    }

    protected List<Map<String, Integer>> mStatuses = new ArrayList<>();

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        // A fresh map per toggle keeps records already stored in BaseApp from being rewritten.
        changes = new HashMap<>();
        ss(buttonView);
    }

    /**
     * Reminder type codes 1 and 2, each used both as the RemingType value and as the key in
     * BaseApp's map.
     */
    final protected int before = 0x001, beforee = 0x002;

    /**
     * 记录开关状态的改变
     */
    protected void ss(SwitchButton buttonView) {
        switch (buttonView.getId()) {
            case R.id.setting_signup:// 提醒
                changes.put("RemingType", before);
                changes.put("Status", buttonView.isChecked() ? 1 : 0);
                BaseApp.getmStatuses().put(before, changes);
                break;
            case R.id.settings_class:
                changes.put("RemingType", beforee);
                changes.put("Status", buttonView.isChecked() ? 1 : 0);
                BaseApp.getmStatuses().put(beforee, changes);
                break;
            default:
                break;
        }
    }

    /**
     * 提交开关状态的更改
     */
    void submitRemindSettings(Object remop) {
        progressShow();
        RequestParams params = new RequestParams();
        params.put("UserRemindJson", new Gson().toJson(remop));
        HttpUtil.post(
                "https://ies.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=UpdateUserRemindStatus&UID="
                        + Constants.Extra.getWaiJiaoUId(), params,
                new CallbackForasynchttp() {
                    @Override
                    protected void onFailur() {
                        ToastUtil.showLongToastDebug(getApplicationContext(), "提交状态更改是失败");
                    }

                    @Override
                    protected void dismissProgress() {
                        progressDismiss();

                    }

                    @Override
                    protected void onNullData() {
                        ToastUtil.showLongToastDebug(getApplicationContext(), "提交状态更改成功");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_activity_settingsmsgremindclass;
    }

}
