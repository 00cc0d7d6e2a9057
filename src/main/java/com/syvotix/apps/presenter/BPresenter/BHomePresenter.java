/*
 * Loads category info for the home screen with one GET request built by UrlUtil.getUrl and reports
 * it through the attached view's generic IView callbacks, showing progress first and hiding it on
 * every outcome.
 */
package com.syvotix.apps.presenter.BPresenter;

import com.syvotix.apps.activity.Mainline.IView;
import com.syvotix.apps.bean.BBean.GetCategoryInfoBean;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;

import java.util.Map;

public class BHomePresenter extends BasePresenter<GetCategoryInfoBean> {


    public BHomePresenter(IView<GetCategoryInfoBean> view) {
        super(view);
    }

    public void loadData(Map<String, String> params) {
        // mView is not null-checked here, so loadData must be called while a view is attached.
        mView.showProgress();
        HttpUtil.get(UrlUtil.getUrl(params), new BCallback<GetCategoryInfoBean>() {

            @Override
            public void onSucceed(GetCategoryInfoBean bean) {
                // Skips reporting when detachView ran before the response arrived.
                if (mView == null)
                    return;
                mView.hideProgress();
                mView.onLoadDataSucceed(bean);
            }

            @Override
            protected void onFailed(int code, String msg) {
                if (mView == null)
                    return;
                mView.hideProgress();
                mView.onLoadDataFailed(code, msg);
            }

            @Override
            protected void onError(int statusCode, Throwable error) {
                if (mView == null)
                    return;
                mView.hideProgress();
                mView.onLoadDataError(statusCode, error);
            }
        });
    }
}
