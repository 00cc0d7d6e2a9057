/*
 * Loads a voice question for the video playback screen and submits the user's recorded voice.
 * loadData is a GET built by UrlUtil.getUrl and reports through the generic IView callbacks.
 * postGameSumbitMyVoice is a POST carrying RequestParams; it reports success to
 * VideoPalyVoiceActivity.onGameSumbitMyVoiceSucceed, so it needs the attached view to be that
 * activity. Both show progress first and hide it on every outcome.
 */
package com.syvotix.apps.presenter.BPresenter;

import com.syvotix.apps.activity.Mainline.IView;
import com.syvotix.apps.activity.VideoPalyVoiceActivity;
import com.syvotix.apps.bean.BBean.GameGetVoiceBean;
import com.syvotix.apps.bean.BBean.GameSumbitMyVoiceBean;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class VideoPlayVoiceAtyPresenter extends BasePresenter<GameGetVoiceBean> {
    public VideoPlayVoiceAtyPresenter(IView<GameGetVoiceBean> view) {
        super(view);
    }

    public void loadData(Map<String, String> params) {
        // Needs an attached view, since mView is not checked here.
        mView.showProgress();
        HttpUtil.get(UrlUtil.getUrl(params), new BCallback<GameGetVoiceBean>() {
            @Override
            public void onSucceed(GameGetVoiceBean bean) {
                if (mView == null)
                    return;
                // Here the view gets the bean before progress is hidden, the reverse of the other
                // handlers.
                mView.onLoadDataSucceed(bean);
                mView.hideProgress();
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


    public void postGameSumbitMyVoice(RequestParams params) {
        mView.showProgress();
        // The URL is the base URL, then the URI, then a query holding only the app key pair; the
        // form fields travel in params as the POST body.
        HttpUtil.post(UrlUtil.getBaseUrl()+UrlUtil.getUri()+"?"+UrlUtil.getAppKeyAndValue(), params,new BCallback<GameSumbitMyVoiceBean>() {

            @Override
            public void onSucceed(GameSumbitMyVoiceBean bean) {
                // Guards against detachView having run during the upload.
                if (mView == null)
                    return;
                mView.hideProgress();
                ((VideoPalyVoiceActivity)mView).onGameSumbitMyVoiceSucceed(bean);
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
