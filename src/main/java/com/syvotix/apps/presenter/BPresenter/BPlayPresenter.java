/*
 * Runs the play screen's three requests: fetching video info, reporting that a video finished, and
 * fetching a question's voice data. Each is a GET whose URL UrlUtil.getUrl builds from the
 * parameters, and each is decoded by BasePresenter.BCallback. Progress is shown before sending and
 * hidden on every outcome. Only the video info goes through the generic IView success callback.
 * Completion and voice results go to BPlayAty methods, so those calls need the attached view to be
 * a BPlayAty.
 */
package com.syvotix.apps.presenter.BPresenter;

import com.syvotix.apps.activity.Mainline.BPlayAty;
import com.syvotix.apps.activity.Mainline.IView;
import com.syvotix.apps.bean.BBean.GameGetVideoInfoBean;
import com.syvotix.apps.bean.BBean.GameGetVoiceBean;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;

import java.util.Map;

public class BPlayPresenter extends BasePresenter<GameGetVideoInfoBean> {
    public BPlayPresenter(IView<GameGetVideoInfoBean> view) {
        super(view);
    }

    public void loadData(Map<String, String> params) {
        // mView is used unguarded here, so call loadData only while a view is attached.
        mView.showProgress();
        HttpUtil.get(UrlUtil.getUrl(params), new BCallback<GameGetVideoInfoBean>() {

            @Override
            public void onSucceed(GameGetVideoInfoBean bean) {
                if (mView == null)
                    return;
                mView.hideProgress();
                // Receives null when the server sent code 0 with data null.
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
     * 播放完毕
     */
    public void gameVideoCompletion(Map<String, String> params) {
        mView.showProgress();
        // With BCallback<Object>, Gson decodes data into a generic Object; the success handler
        // ignores it and only signals completion.
        HttpUtil.get(UrlUtil.getUrl(params), new BCallback<Object>() {
            @Override
            public void onSucceed(Object bean) {
                if (mView == null)
                    return;
                // Progress is hidden before onGameVideoCompletion, which is reached through a
                // BPlayAty cast that throws ClassCastException for any other view.
                mView.hideProgress();
                ((BPlayAty) mView).onGameVideoCompletion();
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
     * 获取问题
     */
    public void gameGetVoice(Map<String, String> params) {
        mView.showProgress();
        HttpUtil.get(UrlUtil.getUrl(params), new BCallback<GameGetVoiceBean>() {
            @Override
            public void onSucceed(GameGetVoiceBean bean) {
                if (mView == null)
                    return;
                // onGameGetVoice likewise needs the view to be a BPlayAty, and bean may be null
                // when data was null.
                mView.hideProgress();
                ((BPlayAty) mView).onGameGetVoice(bean);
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
