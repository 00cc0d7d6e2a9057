/*
 * Shows the app's version name under a title bar, reading it from PackageManager once when the
 * activity is created, and registers the activity with BaseApp.
 */
package com.syvotix.apps.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

public class AboutUsActivity extends BaseFramentActivity
{
    private TextView mTv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BaseApp.addActivity(this);
        // requestWindowFeature must precede setContentView, which is why it runs before the layout
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_about_us);

        // 标题栏加载
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
        titleBarView.setleftImgButtonOnClick(this);
        titleBarView.setTitle(getString(R.string.title_settting));

        mTv_version = (TextView) findViewById(R.id.tv_version);
        getVersionNum();
    }

    // 获取版本号
    private void getVersionNum()
    {
        try
        {
            PackageManager pm = getPackageManager();
            // Looks up this app's own package, then displays its versionName after a "版本号：" label.
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mTv_version.setText("版本号：" + info.versionName);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // If the package is not found, the view shows a placeholder line in place of the
            // version and nothing tries again.
            mTv_version.setText("正在获取版本号...");

        }
    }

    int item = 0;

}
