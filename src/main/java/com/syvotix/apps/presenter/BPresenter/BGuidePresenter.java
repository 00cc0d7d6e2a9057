/*
 * Fetches data for the guide screen over HTTP GET and hands each result to the attached view.
 * Every method shows progress, sends a request whose URL UrlUtil.getUrl builds from the
 * parameters, and lets BasePresenter.BCallback decode the reply, hiding progress before reporting
 * any outcome. The level list goes through the generic IView callbacks. The location update and
 * video info replies go to BGuideAty methods, so those two calls need the view to be a BGuideAty.
 */
package com.syvotix.apps.presenter.BPresenter;

import com.syvotix.apps.activity.Mainline.BGuideAty;
import com.syvotix.apps.activity.Mainline.IView;
import com.syvotix.apps.bean.BBean.GameGetVideoInfoBean;
import com.syvotix.apps.bean.BBean.GetGameLevelListBean;
import com.syvotix.apps.bean.BBean.UpdateUserGameLocationBean;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;

import java.util.Map;

public class BGuidePresenter extends BasePresenter<GetGameLevelListBean> {

    public BGuidePresenter(IView<GetGameLevelListBean> view) {
        super(view);
    }

    //求定义关卡列表
    public void loadData(Map<String, String> params) {
        // mView is used here without a null check, so every method in this class must run while a
        // view is attached.
        mView.showProgress();
        // Creating an anonymous subclass with a concrete type argument is what lets
        // BCallback.getRealType pick GetGameLevelListBean as the Gson target.
        HttpUtil.get(UrlUtil.getUrl(params), new BCallback<GetGameLevelListBean>() {
            @Override
            public void onSucceed(GetGameLevelListBean bean) {
                // detachView may have cleared mView while the request was in flight; returning
                // here drops the result instead of calling a detached view.
                if (mView == null)
                    return;
                mView.hideProgress();
                // bean is null when the server replied with code 0 and a null data field.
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

    /**
     * 更新用户游戏位置
     */
    public void updateUserGameLocation(Map<String, String> params) {
        mView.showProgress();
        HttpUtil.get(UrlUtil.getUrl(params), new BCallback<UpdateUserGameLocationBean>() {

            @Override
            public void onSucceed(UpdateUserGameLocationBean bean) {
                if (mView == null)
                    return;
                // Progress is hidden before the onJumpSucceed call below, which reaches the view
                // through a BGuideAty cast that throws ClassCastException for any other view.
                mView.hideProgress();
                ((BGuideAty) mView).onJumpSucceed(bean);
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

    /**
     * 加载数据
     */
    public void GameGetVideoInfoBean(Map<String, String> params) {
        mView.showProgress();
        HttpUtil.get(UrlUtil.getUrl(params), new BCallback<GameGetVideoInfoBean>() {

            @Override
            public void onSucceed(GameGetVideoInfoBean bean) {
                if (mView == null)
                    return;
                // As in updateUserGameLocation, the result goes to
                // BGuideAty.onLoadSucceedStartAty, so the cast below needs a BGuideAty view.
                mView.hideProgress();
                ((BGuideAty) mView).onLoadSucceedStartAty(bean);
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
