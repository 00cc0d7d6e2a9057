/*
 * Fragment dialog for a pop-up banner kept in mGetPopBannerData. onCreateDialog inflates the
 * layout, and initView binds the image, the close icon and zero, one or two buttons. The image,
 * the single button and the left button open the banner link in WebActivity, report close type 1
 * and dismiss. The close icon dismisses and reports the banner's own CloseType, while the right
 * button opens sharing. The banner data comes only from getInstance.
 */
package com.syvotix.apps.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.bean.GetPopBanner;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ShareSDKUtils;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.BaseResponse;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePushDialog extends DialogFragment implements View.OnClickListener {
    private GetPopBanner.DataBean mGetPopBannerData;

    /**
     * Sent to the server as the close type when the user follows the banner link.
     */
    final int closeType_OpenLink = 1;

    public static HomePushDialog getInstance(GetPopBanner.DataBean getPopBannerData) {
        HomePushDialog homePushDialog = new HomePushDialog();
        homePushDialog.mGetPopBannerData = getPopBannerData;
        return homePushDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_home_push, null);
        initView(contentView);
        builder.setView(contentView);

        AlertDialog dialog = builder.create();
        try {
            Window window = dialog.getWindow();
            // A transparent window lets the inflated layout's own background show in place of the
            // AlertDialog frame.
            if (window != null)
                window.setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Runs after the dialog exists, so its window can take the HomePushDialogTheme animation
        // style.
        window.getAttributes().windowAnimations = R.style.HomePushDialogTheme;
    }

    private void initView(View v) {
        // With no banner data, the layout is shown with no image, no listeners and no buttons.
        if (mGetPopBannerData == null) return;
        ImageView ivBg = (ImageView) v.findViewById(R.id.ivBg);
        ivBg.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(mGetPopBannerData.Image_Url, ivBg);
        v.findViewById(R.id.ivClose).setOnClickListener(this);
        int openButtonType = mGetPopBannerData.OpenButtonType;
        // Type 2 shows one button, type 3 shows two, and any other value shows none.
        switch (openButtonType) {
            case 2://单按钮
                singleButton(v);
                break;
            case 3://双按钮
                doubleButton(v);
                break;
        }
    }

    private void singleButton(View v) {
        TextView tvSingle = (TextView) v.findViewById(R.id.tvSingle);
        tvSingle.setVisibility(View.VISIBLE);
        // ButtonInfo is read without a null check, so types 2 and 3 require it to be present.
        tvSingle.setText(mGetPopBannerData.ButtonInfo.OpenButtonAName);
        tvSingle.setOnClickListener(this);
    }

    private void doubleButton(View v) {
        TextView tvDoubleLeft = (TextView) v.findViewById(R.id.tvDoubleLeft);
        tvDoubleLeft.setVisibility(View.VISIBLE);
        tvDoubleLeft.setText(mGetPopBannerData.ButtonInfo.OpenButtonAName);
        tvDoubleLeft.setOnClickListener(this);
        TextView tvDoubleRight = (TextView) v.findViewById(R.id.tvDoubleRight);
        tvDoubleRight.setVisibility(View.VISIBLE);
        tvDoubleRight.setText(mGetPopBannerData.ButtonInfo.ShareButtonName);
        tvDoubleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                callServiceCloseType(mGetPopBannerData.CloseType);
                break;
            case R.id.tvDoubleLeft:
            case R.id.tvSingle:
            case R.id.ivBg:
                WebActivity.startSelf(mGetPopBannerData.Link_Url, "详情");
                callServiceCloseType(closeType_OpenLink);
                dismiss();
                break;
            case R.id.tvDoubleRight:
                showShare();
                break;
        }
    }

    private void callServiceCloseType(int closeType) {
        // Sends the banner BID, a fixed 0, the value of Constants.Extra.getWaiJiaoUId() and the
        // close type. The response is only shown in a debug toast, and failures are ignored.
        Call<BaseResponse> call = RetrofitManager.getInstance().createReq(PostService.class).closePop(mGetPopBannerData.BID, 0, Constants.Extra.getWaiJiaoUId(), closeType);
        HttpUtil.request(call, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call call, Response response) {
                ToastUtil.showToastDebug(response.toString());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    private void showShare() {
        showShareModified(mGetPopBannerData.ButtonInfo);
    }

    private void showShareModified(GetPopBanner.DataBean.ButtonInfoBean mShareBean) {
        // The uid is joined with & when the link already has a query and with ? otherwise:
        // page?id=5 becomes page?id=5&uid=…, and page becomes page?uid=…. Then tagId=7, device=0,
        // sourceType=1 and the channel as userSource follow.
        ShareSDKUtils.showShareOr(getContext(), mShareBean.ShareTitle, mShareBean.ShareContent, mShareBean.ShareBigImage,
                mShareBean.ShareLink + (mShareBean.ShareLink.contains("?") ? "&uid=" : "?uid=") + Constants.Extra.getUId() + "&tagId=7" + "&device=0" + "&sourceType=1"
                        + "&userSource=" + Constants.Extra.getChannel(getContext()), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed share closes the dialog; an error or a cancel leaves it
                        // open.
                        dismiss();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                }, "originalUi");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Back presses and outside touches cannot dismiss it, so it closes only through its own
        // click handlers.
        setCancelable(false);
        try {
            // Any exception from showing is printed and swallowed, so the caller never sees it.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
