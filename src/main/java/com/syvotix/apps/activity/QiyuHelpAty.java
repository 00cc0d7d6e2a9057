/*
 * Opens the Unicorn customer-service screen, naming the source by this class and the app name,
 * then finishes at once so this activity leaves no screen of its own behind.
 */
package com.syvotix.apps.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lxj.xpopup.R;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class QiyuHelpAty extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startQiYuKf();
        finish();
    }

    private void startQiYuKf() {
        ConsultSource source = new ConsultSource(getClass().getSimpleName(), getString(R.string.app_name) + "Android", "附带信息：null");
        Unicorn.openServiceActivity(this, "智能客服", source);
    }

}
