/*
 * Forgot-password screen: view fields and click routing come from ResetPwdActivity_ViewBinding,
 * onViewClicked validates input and hands requests to ResetPwdPresenter, and the presenter reports
 * back through the onGet* and onReset* methods, which show toasts.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.base.mvp.BaseVActivity;
import com.syvotix.apps.wedget.AccountUIHelper;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * @effect 忘记密码页面
 */
public class ResetPwdActivity extends BaseVActivity<ResetPwdPresenter> {


    /**
     * Set by ResetPwdActivity_ViewBinding and set back to null by its unbind.
     */
    AppCompatEditText mUsername;
    AppCompatEditText mPassword;
    AppCompatEditText mEtCheckCode;
    AppCompatTextView mTvGetCode;
    AppCompatTextView mTvSubmit;
    TextView mHintPhone;
    TextView mHintPw;
    ImageView mVivablePw;
    /**
     * Created in initView during onCreate; onViewClicked uses it for the password visibility
     * toggle and onGetCodeSucceed for the code button.
     */
    private AccountUIHelper mAccountUIHelper;
    TextView mHintCaptcha;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("忘记密码");
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        mAccountUIHelper = new AccountUIHelper();
    }

    public void onViewClicked(View view) {
        // Read before the switch, so every click, even one that only hides the keyboard or closes
        // the screen, needs mUsername bound.
        String stringPhone = mUsername.getText().toString();
        switch (view.getId()) {
            case R.id.container_login:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.iv_left:
                finish();
                break;
            // Only the phone is checked for a code request; an invalid one returns before the
            // presenter is called.
            case R.id.tv_get_code:
                // 获取验证码
                if (!AccountUIHelper.isPassPhone(stringPhone)) return;
                getPresenter().getCheckCode(stringPhone);
                break;
            case R.id.tv_submit:
                // 提交
                String stringCheckCode = mEtCheckCode.getText().toString();
                String stringPassword = mPassword.getText().toString();
                // Checks run phone, password, then code; the first failure returns without a
                // request.
                if (!AccountUIHelper.isPassPhone(stringPhone)) return;
                if (!AccountUIHelper.isPassPwd(stringPassword)) return;
                if (!AccountUIHelper.isPassCode(stringCheckCode)) return;
                getPresenter().resetPwd(stringPhone, stringPassword, stringCheckCode);
                break;
            case R.id.vivable_pw:
                mAccountUIHelper.visablePwOr(mPassword, mVivablePw);
                break;
        }
    }

    public void onGetCodeSucceed(String succeedString) {
        ToastUtils.showShort("验证码已发送");
        // Updates the get-code button through the helper once the server has accepted the request.
        mAccountUIHelper.UIGetCaptcha(mTvGetCode);
    }

    public void onGetCodeFailed(String succeedString) {
        // Shows the server message passed on by the presenter as it is.
        ToastUtils.showShort(succeedString);
    }

    public void onGetCodeError() {
        ToastUtils.showShort(getResources().getString(R.string.neterrplz));
    }

    public void onResetSucceed(String succeedString) {
        ToastUtils.showShort("更新成功");
        // Leaves the screen after a successful reset, as the back key would.
        onBackPressed();
    }

    public void onResetFailed(String succeedString) {
        ToastUtils.showShort(succeedString);
    }

    public void onResetError() {
        ToastUtils.showShort(getResources().getString(R.string.neterrplz));
    }
}
