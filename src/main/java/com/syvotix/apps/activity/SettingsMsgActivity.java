/*
 * Message-reminder screen with six switches for reminder types 5 to 10 and two rows that open
 * sub-screens for types 1–2 and 3–4. On open, the switches stay disabled while the server's list
 * of reminder statuses is fetched. Entries with Status 0 either uncheck their switch or are
 * collected into classReminds or opclassReminds, which the rows pass on in mBundle. Each toggle
 * records a {RemingType, Status} map in BaseApp.getmStatuses(), keyed by type, and onDestroy
 * submits when that map is non-empty. A submit that succeeds or returns no data clears the pending
 * map; a failed submit leaves it.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.ItemStatusPushremind;
import com.syvotix.apps.bean.NewItemStausPushBean;
import com.syvotix.apps.bean.UpdatePushBean;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsMsgActivity extends BaseActivityy implements
        SwitchButton.OnCheckedChangeListener {

    /**
     * Latest change record. It is recreated on every toggle, because it is stored by reference in
     * BaseApp's map, and reusing it would rewrite entries already stored for other types.
     */
    Map<String, Integer> changes;
    RecyclerView rvStatus;
    /**
     * The six type switches, kept together so they can be disabled and re-enabled as a group.
     */
    List<SwitchButton> mSwitchButtons = new ArrayList<>();
    SwitchButton setting_switch_leave, setting_switch_ordersucceed, setting_switch_cancle,
            setting_switch_bought, setting_switch_cancelbyteacher, setting_switch_newtime;
    private BaseAdapter adapter;
    View settings_class, settings_opcs;

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText("消息提醒");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setting_switch_leave = (SwitchButton) findView(R.id.setting_switch_leave);
        mSwitchButtons.add(setting_switch_leave);
        setting_switch_ordersucceed = (SwitchButton) findView(R.id.setting_switch_ordersucceed);
        mSwitchButtons.add(setting_switch_ordersucceed);
        setting_switch_cancle = (SwitchButton) findView(R.id.setting_switch_cancle);
        mSwitchButtons.add(setting_switch_cancle);
        setting_switch_bought = (SwitchButton) findView(R.id.setting_switch_bought);
        mSwitchButtons.add(setting_switch_bought);
        setting_switch_cancelbyteacher = (SwitchButton) findView(R.id.setting_switch_cancelbyteacher);
        mSwitchButtons.add(setting_switch_cancelbyteacher);
        setting_switch_newtime = (SwitchButton) findView(R.id.setting_switch_newtime);
        mSwitchButtons.add(setting_switch_newtime);


        // Disabled until the status request returns, so the user cannot toggle before the server
        // state is applied.
        for (SwitchButton mSwitchButton : mSwitchButtons) {
            mSwitchButton.setEnabled(false);
            mSwitchButton.setOnCheckedChangeListener(this);
        }

        settings_class = findView(R.id.settings_class);
        settings_opcs = findView(R.id.settings_opcs);
        initListeners(settings_class, settings_opcs);
        //获取并设置状态
        getAndSetStatus();

    }

    /**
     * Maps the switch id to its reminder type (bought 7, teacher cancel 8, cancel 6, leave 10, new
     * time 9, order success 5) and stores Status 1 for on and 0 for off. A later toggle of the
     * same switch replaces the earlier record; for example, off then on leaves {RemingType 6,
     * Status 1} under key 6. Status is read from buttonView.isChecked(), not from the isChecked
     * argument.
     */
    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {

        changes = new HashMap<>();
        switch (buttonView.getId()) {

            case R.id.setting_switch_bought://新课购买提醒
                changes.put("RemingType", 7);
                changes.put("Status", buttonView.isChecked() ? 1 : 0);
                BaseApp.getmStatuses().put(7, changes);
                break;
            case R.id.setting_switch_cancelbyteacher://老师取消排课提醒
                changes.put("RemingType", 8);
                changes.put("Status", buttonView.isChecked() ? 1 : 0);
                BaseApp.getmStatuses().put(8, changes);
                break;
            case R.id.setting_switch_cancle://取消排课提醒
                changes.put("RemingType", 6);
                changes.put("Status", buttonView.isChecked() ? 1 : 0);
                BaseApp.getmStatuses().put(6, changes);
                break;
            case R.id.setting_switch_leave://请假提醒
                changes.put("RemingType", 10);
                changes.put("Status", buttonView.isChecked() ? 1 : 0);
                BaseApp.getmStatuses().put(10, changes);
                break;
            case R.id.setting_switch_newtime://新排课程提醒
                int i = buttonView.isChecked() ? 1 : 0;
                changes.put("RemingType", 9);
                changes.put("Status", i);
                BaseApp.getmStatuses().put(9, changes);
                break;
            case R.id.setting_switch_ordersucceed://下单成功提醒
                changes.put("RemingType", 5);
                changes.put("Status", buttonView.isChecked() ? 1 : 0);
                BaseApp.getmStatuses().put(5, changes);
                break;
        }
    }

    /**
     * Sends BaseApp.getStatusPushswitch() as JSON in UserRemindJson, signed by URLUtils.addSign.
     * Success and empty data both count as saved and clear the pending map. On failure the map is
     * kept, so the next onDestroy of this screen submits again.
     */
    void submitRemindSettings() {
        String remindjson = new Gson().toJson(BaseApp.getStatusPushswitch());
        HashMap<String, String> param = new HashMap<>();
        param.put("UserRemindJson", remindjson);
        HttpUtil.postURLPrimarySchool("PrimarySchool_UpdateUserRemindStatus", (HashMap) URLUtils.addSign(param),
                new CallBackForRetrofitChild<UpdatePushBean>(0) {
                    @Override
                    public void onElseCode(int statusCode, String mesage) {
                        super.onElseCode(statusCode, mesage);

                    }

                    @Override
                    public void onSucceed(UpdatePushBean bean) {
                        super.onSucceed(bean);
                        BaseApp.getmStatuses().clear();
                        ToastUtil.showLongToastDebug(SettingsMsgActivity.this.getApplicationContext(), "提交状态更改成功");

                    }

                    @Override
                    public void onNullData() {
                        BaseApp.getmStatuses().clear();
                        ToastUtil.showLongToastDebug(SettingsMsgActivity.this.getApplicationContext(), "提交状态更改成功");

                    }

                    @Override
                    public void onFailur(String... errormsg) {
                        ToastUtil.showLongToastDebug(SettingsMsgActivity.this.getApplicationContext(), "提交状态更改是失败");
                    }

                    @Override
                    public void cantRequest(int... followingCode) {
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }

    /**
     * 获取并设置状态
     */
    private void getAndSetStatus() {
        // Progress is shown here and hidden in onEnd.
        progressShow();
        HttpUtil.postURLPrimarySchool("PrimarySchool_GetUserRemindStatusList", (HashMap) URLUtils.addSign(new HashMap<String, String>()),
                new CallBackForRetrofitChild<NewItemStausPushBean>(0) {
                    @Override
                    public void onEnd() {
                        progressDismiss();
                    }

                    @Override
                    public void onSucceed(NewItemStausPushBean bean) {
                        super.onSucceed(bean);
                        // Switches are enabled on success or empty data. On failure they stay
                        // disabled, and the two sub-screen rows are disabled as well.
                        for (SwitchButton mSwitchButton : mSwitchButtons) {
                            mSwitchButton.setEnabled(true);
                        }
                        // A missing or empty list leaves every switch in its layout state.
                        if (bean != null && bean.getJGPushRemindList() != null && bean.getJGPushRemindList().size() > 0) {
                            notifyUIlist(bean.getJGPushRemindList());
                        }
                    }

                    @Override
                    public void onNullData() {
                        for (SwitchButton mSwitchButton : mSwitchButtons) {
                            mSwitchButton.setEnabled(true);
                        }

                    }

                    @Override
                    public void onFailur(String... errormsg) {
                        ToastUtils.showLong(R.string.neterrplz);
                        settings_class.setEnabled(false);
                        settings_opcs.setEnabled(false);
                    }

                    @Override
                    public void cantRequest(int... followingCode) {
                    }
                });
    }

    /**
     * Disabled (Status 0) reminders of types 1–2 and 3–4. notifyUIlist fills them and the rows
     * hand them to the sub-screens. They are only appended to, never cleared.
     */
    ArrayList<ItemStatusPushremind> classReminds = new ArrayList<>();
    ArrayList<ItemStatusPushremind> opclassReminds = new ArrayList<>();

    /**
     * 按关闭的提醒类型更新开关，上课与公开课提醒收集到各自列表
     */
    private void notifyUIlist(ArrayList<ItemStatusPushremind> ResultItems) {
        for (ItemStatusPushremind itemStatus : ResultItems) {
            // Only disabled entries matter. A type not reported with Status 0 keeps its switch as
            // laid out, and types outside 1–10 are ignored.
            if (itemStatus.Status == 0) {
                switch (itemStatus.RemindType) {
                    case 1:
                        classReminds.add(itemStatus);
                        break;
                    case 2:
                        classReminds.add(itemStatus);
                        break;
                    case 3:
                        opclassReminds.add(itemStatus);
                        break;
                    case 4:
                        opclassReminds.add(itemStatus);
                        break;
                    case 5:
                        setting_switch_ordersucceed.setChecked(false);
                        break;
                    case 6:
                        setting_switch_cancle.setChecked(false);
                        break;
                    case 7:
                        setting_switch_bought.setChecked(false);
                        break;
                    case 8:
                        setting_switch_cancelbyteacher.setChecked(false);
                        break;
                    case 9:
                        setting_switch_newtime.setChecked(false);
                        break;
                    case 10:
                        setting_switch_leave.setChecked(false);
                        break;
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_activity_settingsmsg;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.settings_class:
                // Both rows use the bundle key "coid", which the sub-screen reads. If a row is
                // tapped before the fetch finishes, the list is still empty, so the sub-screen
                // shows no type turned off.
                mBundle.putParcelableArrayList("coid", classReminds);
                toAWithBundle(SettingsMsgRemindclassActivity.class);
                break;
            case R.id.settings_opcs:
                mBundle.putParcelableArrayList("coid", opclassReminds);
                toAWithBundle(SettingsMsgRemindopcsActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending changes are submitted only when leaving this screen. The sub-screen records its
        // toggles into the same BaseApp map, so its changes also make the map non-empty and
        // trigger this submit.
        if (BaseApp.getmStatuses().size() > 0) {
            submitRemindSettings();
        }
        super.onDestroy();
    }
}
