/*
 * Abstract base activity that fixes the start-up order for screens that show remote data. After
 * the base onCreate it runs beforeLoadNetData, loadNetData and afterLoadNetData in that order, so
 * subclasses set up views before any request is made.
 */
package com.syvotix.apps.activity.Mainline;

import android.os.Bundle;
import android.widget.Toast;

import com.syvotix.apps.activity.BaseActivity;

public abstract class BBaseNetAty extends BaseActivity {

    private Toast mToast;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeLoadNetData();
        loadNetData();
        afterLoadNetData();
    }

    /**
     * 在加载网络数据之前的操作
     */
    protected abstract void beforeLoadNetData();

    /**
     * 加载网络数据
     */
    protected abstract void loadNetData();

    /**
     * 在加载网络数据之后的操作
     */
    protected abstract void afterLoadNetData();

    /**
     * Creates one Toast on first use and reuses it for every later message. The string
     * concatenation turns any object into text, so null shows as "null".
     */
    protected void toast(Object toastMsg) {
        if (mToast == null)
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mToast.setText("" + toastMsg);
        mToast.show();
    }
}
