/*
 * Handles two reminder switches, for reminder types 3 and 4, on top of the screen logic inherited
 * from SettingsMsgRemindclassActivity. s() turns off the switch for a given type, ss() writes a
 * switch's type and on/off state into the inherited changes map and files that map in BaseApp's
 * status table under the same type, and the title and layout are replaced.
 */
package com.syvotix.apps.activity;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.learnadulteninhand.R;
import com.suke.widget.SwitchButton;

public class SettingsMsgRemindopcsActivity extends SettingsMsgRemindclassActivity {
    @Override
    protected void s(int status) {
        // Status values other than 3 and 4 leave both switches untouched.
        switch (status) {
            case 3:
                setting_signup.setChecked(false);
                break;
            case 4:
                settings_class.setChecked(false);
                break;
        }
    }

    @Override
    protected void ss(SwitchButton view) {
        switch (view.getId()) {
            case R.id.setting_signup:
                changes.put("RemingType", 3);
                // Stored as 1 for checked and 0 for unchecked.
                changes.put("Status", view.isChecked() ? 1 : 0);
                BaseApp.getmStatuses().put(3, changes);
                break;
            case R.id.settings_class:
                changes.put("RemingType", 4);
                changes.put("Status", view.isChecked() ? 1 : 0);
                BaseApp.getmStatuses().put(4, changes);
                break;
        }
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText("公开课提醒");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_activity_settingsmsgremindopcs;
    }
}
