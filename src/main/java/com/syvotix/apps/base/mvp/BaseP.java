/*
 * Serves as the base for presenters bound to a view of type T. onCreate stores the view and calls
 * initialize, and onDestroy clears it before calling destroy. Fragment switching keeps one lazily
 * obtained FragmentManager and the current fragment in mContent, so that each class gets one
 * instance, tagged by its class string, which is then hidden or shown. Alongside this are
 * login-state checks, helpers that open files and store pages in other apps, a PDF download that
 * saves to disk and opens a viewer, and static helpers that fetch user IDs asynchronously and
 * write them into Constants.Extra.
 */
package com.syvotix.apps.base.mvp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.activity.PDFViewActivity;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.model.CallbackCustom;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.UserUtils;
import com.syvotix.apps.utils.retrofit.FileService;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseP<T extends VI> implements PI<T> {
    protected T mView;
    private FragmentManager fm;
    private String initTagFOk;
    private Fragment mContent;
    protected CallbackForasynchttp mForasynchttp1;

    /**
     * Throws IllegalStateException instead of returning null when no view is attached, that is,
     * before onCreate or after onDestroy. Callers that test the result for null therefore still
     * throw while detached.
     */
    public T getView() {
        if (mView == null) {
            throw new IllegalStateException("view not attached");
        }
        return mView;
    }

    public boolean coidIsInvalidate() {
        // A coid of zero is treated as not set.
        return BaseApp.getCoid() == 0;
    }

    public boolean PwChangedotherwhere() {
        // True when the stored password in the user_info preferences is empty, meaning it was
        // cleared.
        return TextUtils.isEmpty(SPUtil.getSpUtil("user_info", 0).getSPValue("u_pw", ""));
    }

    public boolean UcuidIsInvalidate() {
        // A zero ID counts as invalid; debug builds also show a toast asking the user to register
        // or log in again.
        if (Constants.Extra.getWaiJiaoUId() == 0) {
            if (BaseApp.isDebug)
                ToastUtils.showLong("ucuid为0,请手机重新注册或登陆");
            return true;
        } else
            return false;
    }


    public void showloading() {
        if (getView() != null) getView().showLoading();
    }

    public void hideLoading() {
        if (getView() != null) getView().hideLoading();
    }

    @Override
    public void onCreate(T view) {
        this.mView = view;
        initialize();
    }

    /**
     * Calls onCreate and therefore initialize from the superclass constructor, so a subclass's
     * initialize runs before that subclass's own field initializers and constructor body.
     */
    public BaseP(T view) {
        onCreate(view);
    }

    public BaseP() {
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // The view is cleared before destroy runs, so destroy must not call getView, which would
        // throw.
        mView = null;
        destroy();
    }

    protected abstract void initialize();

    protected abstract void destroy();

    /**
     * 显示指定的Fragment，已存在则切换显示，不存在则创建并添加
     */
    public boolean showFragmentSucceed(Class<? extends Fragment> clazz, @android.support.annotation.IdRes int... containerViewId) {
        // The manager is taken from the view as an AppCompatActivity, or as a Fragment if that
        // cast fails. It is cached after that, so later calls reuse the first one found.
        if (fm == null) {
            try {
                fm = ((AppCompatActivity) mView).getSupportFragmentManager();
            } catch (Exception e) {
                try {
                    fm = ((Fragment) mView).getChildFragmentManager();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return false;
                }
                e.printStackTrace();
            }
        }
        // Fragments are tagged with the class string (the word class plus the class name), and
        // lookup, add and getFragment all rely on that tag.
        Fragment to = fm.findFragmentByTag(clazz.toString());
        int conId = R.id.fragmentRoot;
        // With no container argument, the fragment goes into R.id.fragmentRoot.
        if (containerViewId != null && containerViewId.length > 0)
            conId = containerViewId[0];

        if (to == null) {
            // Stops a second instance from being made when this class was the last one created but
            // the manager does not yet report it by tag, for example while the earlier commit is
            // still pending.
            if (TextUtils.equals(clazz.toString(), initTagFOk)) return false;
            try {
                to = clazz.newInstance();
                initTagFOk = clazz.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // 如果没有添加，添加进去
            if (mContent == null) {
                FragmentTransaction ft = fm.beginTransaction().add(conId, to, clazz.toString());
                if (canSupport())//若可能内存不足将不提交事务
                    ft.commit();
                else
                    return false;
            } else {
                FragmentTransaction ft = fm.beginTransaction()
                        .hide(mContent)
                        .add(conId, to, clazz.toString());
                if (canSupport())//若可能内存不足将不提交事务
                    ft.commit();
                else
                    return false;
            }
        } else {
            // The fragment is already current, so nothing changes and the call reports success.
            if (mContent == to) return true;
            if (mContent != null) {
                FragmentTransaction ft = fm.beginTransaction()
                        .hide(mContent)
                        .show(to);
                if (canSupport())
                    ft.commit();
                else
                    return false;
            } else {
                FragmentTransaction ft = fm.beginTransaction()
                        .show(to);
                if (canSupport())
                    ft.commit();
                else
                    return false;
            }
        }


        // mContent changes only after a commit was made; every false return leaves the current
        // fragment as it was.
        mContent = to;
        return true;
    }

    /**
     * Allows a commit unless the view is an Activity that is finishing. Fragment-based views
     * always pass, and any exception counts as refusal.
     */
    private boolean canSupport() {
        try {
            if (!(mView instanceof Activity) || !((Activity) mView).isFinishing())
                return true;
            else {
                LogUtils.e("可能内存不足导致activity销毁");
                if (BaseApp.isDebug)
                    ToastUtils.showLong("可能内存不足导致activity销毁");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public Fragment getFragment(Class<? extends Fragment> clazz) {
        // fm is set only by showFragmentSucceed, so this returns null until that method has run
        // once.
        if (fm == null) {
            LogUtils.e("fm is null");
            return null;
        }

        return fm.findFragmentByTag(clazz.toString());


    }

    public static void toLogin() {
        UserUtils.resetUser();
        startLoginActivity();
    }


    /**
     * 用第三方应用打开文件
     */
    public void openFileWith3rd(File file, CallbackCustom cb, String... mType) {
        // The MIME type defaults to application/pdf when none is passed. A failure to start, such
        // as no app handling the type, goes to cb.onException with the intent, or is only logged
        // when cb is null.
        final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予目标对该data的读权限
        Uri data = UriUtils.file2Uri(file);
        // A null Uri from the file conversion is reported through cb.onNull, and nothing happens
        // at all when cb is also null.
        if (data != null) {
            try {
                pdfIntent.setDataAndType(data, mType != null && mType.length >= 1 ? mType[0] : "application/pdf");
                ActivityUtils.startActivity(pdfIntent);
            } catch (Exception e) {
                if (cb != null) {

                    cb.onException(e, pdfIntent);
                } else {
                    LogUtils.e(e);
                }

            }
        } else {
            if (cb != null) {
                cb.onNull();
            }
        }
    }

    /**
     * 用第三方应用打开Uri
     */
    public void openFileWith3rd(Uri data, CallbackCustom cb, String... mType) {
        final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予目标对该data的读权限
        if (data != null) {
            try {
                pdfIntent.setDataAndType(data, mType != null && mType.length >= 1 ? mType[0] : "application/pdf");
                ActivityUtils.startActivity(pdfIntent);
            } catch (Exception e) {
                if (cb != null) {
                    cb.onException(e, pdfIntent);
                } else {
                    LogUtils.e(e);
                }

            }
        } else {
            if (cb != null) {
                cb.onNull();
            }
        }
    }

    public void toMarketDownload(String packageName, String... mMarket) {
        // The first element of mMarket, if given, is used as the full URI; otherwise a market
        // details URI is built from packageName.
        Uri parse = Uri.parse(mMarket != null && mMarket.length != 0 ? mMarket[0] : "market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ActivityUtils.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong(R.string.erropen);
            e.printStackTrace();
        }
    }


    /**
     * Default callback: network failure and empty data show toasts, and every other method is a
     * no-op, so subclasses override only what they use.
     */
    public static class CallbackFI<T> implements CallbackF<T> {


        public void cancelsucceed() {

        }

        @Override
        public void onFailur() {
            ToastUtils.showLong(R.string.neterrplz);
        }

        @Override
        public void onElse(int code, String msg) {

        }

        @Override
        public void onNullData() {
            ToastUtils.showLong(R.string.nodatanow);
        }

        @Override
        public void onSucceed(T entity) {

        }

        @Override
        public void onSuccesss(ArrayList<T> list) {

        }

        @Override
        public void onSucceedString(String result) {

        }

        @Override
        public void cantRequest(boolean... requestNext) {

        }

        @Override
        public void dismissProgress() {

        }
    }

    public interface CallbackF<T> {
        void onSucceed(T entity);

        void onFailur();

        void onElse(int code, String msg);

        void onNullData();

        void onSuccesss(ArrayList<T> list);


        void onSucceedString(String result);

        void cantRequest(boolean... requestNext);

        void cancelsucceed();

        void dismissProgress();

    }


    /**
     * Shows loading, then downloads url asynchronously and streams the body into Constants.SD_PDF
     * under the file name taken from the URL, then opens it in PDFViewActivity. A non-success
     * status is only logged. An exception while writing is routed to onFailure, which shows the
     * network-error toast.
     */
    public void downloadFilePdf(String url) {
        try {
            getView().showLoading();
            FileService apiService = (FileService) RetrofitManager.getInstance().createReq(FileService.class);
            Call<ResponseBody> call = apiService.downloadFile(url);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        BufferedSink sink = null;
                        try {
                            FileUtil.createDirFile(Constants.SD_PDF);
                            File file = new File(Constants.SD_PDF + FileUtil.getFileName(url));
                            sink = Okio.buffer(Okio.sink(file));
                            sink.writeAll(response.body().source());
                            PDFViewActivity.startMe(file);
                            LogUtils.e("onResponse : success");
                        } catch (Exception e) {
                            onFailure(null, e);
                            e.printStackTrace();
                        } finally {
                            // The sink is closed in finally whether the write succeeded or not, so
                            // the file handle is released on every path.
                            if (sink != null) {
                                try {
                                    sink.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        LogUtils.e("onResponse code: " + response.code());
                    }
                    onEnd();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtils.e("onFailure: " + t.getMessage());
                    ToastUtils.showLong(R.string.neterrplz);
                    onEnd();
                }

                // hideLoading is guarded because the view may have been detached by the time the
                // response arrives, and getView then throws.
                void onEnd() {
                    try {
                        hideLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startLoginActivity() {
        // Other activities are finished only after login is started, so the task is never left
        // empty.
        ActivityUtils.startActivity(LoginActivity.class);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    /**
     * 获取APP用户ID和外教用户ID
     */
    public static void getIDOfUser() {
        // Both requests are sent at once and finish independently, in no guaranteed order.
        getAppUserId();
        getUserId();
    }

    public static void getAppUserId() {
        HashMap<String, Object> param = new HashMap<>();
        // The empty parameter map is signed by URLUtils.addSign before posting. The result string
        // is parsed as a double and truncated, so "1234.0" is stored as 1234, and an unparsable
        // value is logged and ignored.
        HttpUtil.postAPICommon("GetCurrentUserAPPUID", (HashMap) URLUtils.addSign(param), new CallBackForRetrofitChild(0) {
            @Override
            public void onSucceedString(String resultCode) {
                super.onSucceedString(resultCode);
                try {
                    Constants.Extra.setUIdNew((int) Double.parseDouble(resultCode));
                } catch (Exception e) {
                    LogUtils.d("getUserId类型转换异常");
                }
            }

            @Override
            public void cantRequest(int... loadingType) {

            }

            @Override
            public void onEnd() {

            }
        });
    }

    public static void getUserId() {
        HashMap<String, Object> param = new HashMap<>();
        // Same flow as getAppUserId, but the parsed value is stored as the WaiJiao user ID that
        // UcuidIsInvalidate checks.
        HttpUtil.postAPICommon("GetCurrentUserUID", (HashMap) URLUtils.addSign(param), new CallBackForRetrofitChild(0) {
            @Override
            public void onSucceedString(String resultCode) {
                super.onSucceedString(resultCode);
                try {
                    Constants.Extra.setWaiJiaoUIdNew((int) Double.parseDouble(resultCode));
                } catch (Exception e) {
                    LogUtils.d("getUserId类型转换异常");
                }
            }

            @Override
            public void cantRequest(int... loadingType) {

            }

            @Override
            public void onEnd() {

            }
        });
    }
}
