/*
 * Home screen that lists categories in a horizontal, snapping RecyclerView. beforeLoadNetData
 * builds the views, then loadNetData creates a BHomePresenter and asks for the list with Action
 * GetGameList. The IView callbacks fill the adapter, show failures as toasts and toggle a progress
 * dialog. The presenter is detached in onDestroy.
 */
package com.syvotix.apps.activity.Mainline;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvotix.apps.adapter.BAdapter.BHomeAdapter;
import com.syvotix.apps.bean.BBean.GetCategoryInfoBean;
import com.syvotix.apps.presenter.BPresenter.BHomePresenter;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;
import java.util.Map;

public class BHomeAty extends BBaseNetAty implements IView<GetCategoryInfoBean> {

    private static final String TAG = "BHomeAty";
    private BHomePresenter mPresenter;
    RecyclerView mHomeRv;
    View mToolbarBack;
    TextView mToolbarTitle;
    private BHomeAdapter mBHomeAdapter;


    @Override
    protected void beforeLoadNetData() {
        setContentView(R.layout.b_aty_home);
        // Fills mHomeRv, mToolbarBack and mToolbarTitle and wires the back view to onClick. The
        // fields are null before this call, so it must come before any use of them.
        ButterKnife.bind(this);
        //title
        mToolbarTitle.setText(getString(R.string.b_home_title));
        //rv
        mHomeRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBHomeAdapter = new BHomeAdapter(this);
        mHomeRv.setAdapter(mBHomeAdapter);
        // The snap helper settles scrolling with one item centred.
        new LinearSnapHelper().attachToRecyclerView(mHomeRv);
    }

    @Override
    protected void loadNetData() {
        Map<String, String> map = new HashMap<>();
        map.put("Action", "GetGameList");
        // The presenter is created only here, so onDestroy depends on this hook having run.
        mPresenter = new BHomePresenter(this);
        mPresenter.loadData(map);
    }

    @Override
    protected void afterLoadNetData() {
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Click handler for the toolbar back view, the only id handled; it closes the screen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_f1_back_rl:
                finish();
                break;
        }
    }

    @Override
    public void onLoadDataSucceed(GetCategoryInfoBean dataInfo) {
        // Replaces the adapter contents with the category list of the response.
        mBHomeAdapter.setData(dataInfo.getCategoryList());
        MyLogUtil.i(TAG, "onLoadDataSucceed: " + dataInfo);
    }

    @Override
    public void onLoadDataFailed(int errorCode, String msg) {
        toast(msg + " (" + errorCode + ")");
        MyLogUtil.e(TAG, "onLoadDataFailed: " + msg);
    }

    @Override
    public void onLoadDataError(int errorCode, Throwable throwable) {
        // Errors that carry a Throwable get a fixed message plus the code, unlike
        // onLoadDataFailed, which shows the given msg.
        toast("哎呀~出错啦 (" + errorCode + ")");
        MyLogUtil.e(TAG, "onLoadDataError: " + "statusCode=" + errorCode + ", throwable=" + throwable.getMessage());
    }

    @Override
    public void showProgress() {
        DialogUtil.showProgressDialog(this, true);
        MyLogUtil.i(TAG, "showProgress: ");
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissProgressDialog();
        MyLogUtil.i(TAG, "hideProgress: ");
    }
}
