/*
 * Password login screen. The bound click handler switches on the view id to close the screen, hide
 * the keyboard, open password reset, or validate phone and password before passing them to the
 * presenter. After a successful login, onLoginSucceed asks the presenter to record privacy
 * agreement, and onAgreePrivacyPolicy opens MainFragment and closes this screen. Acceptance of the
 * terms is a SharedPreferences flag under KEY_ACCEPT_SP; checkAccept reads it and, when it is
 * false, shows a dialog whose buttons write it back.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.base.mvp.BaseVActivity;
import com.syvotix.apps.model.LoginBean;
import com.syvotix.apps.presenter.LoginPresenter;
import com.syvotix.apps.presenter.LoginPswPresenter;
import com.syvotix.apps.wedget.AcceptDialog;
import com.syvotix.apps.wedget.AccountUIHelper;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.umeng.analytics.MobclickAgent;

public class LoginPwdActivity extends BaseVActivity<LoginPswPresenter> {
    /**
     * 手机号验证规则
     */
    public static final String REGEX_PHONE = "^(1[3456789])\\d{9}$";

    /**
     * 密码验证规则.规则:[密码由6-16位数字或字母]
     */
    public final static String REGEX_PSD = "[\\d\\w]{6,16}";

    /**
     * 密码验证规则.规则:[密码由8-16位数字和字母的组合]
     */
    public final static String REGEX_PSD2 = "^(?![^a-zA-Z]+$)(?!\\\\D+$).{8,16}$";

    /**
     * 手机验证码验证规则
     */
    public final static String REGEX_CODE = "\\d{4,8}";

    /**
     * LoginPwdActivity_ViewBinding fills these fields and its unbind sets them to null, so they
     * can be used only between bind and unbind.
     */
    AppCompatEditText mUsername;//手机号码
    AppCompatEditText mPassword;//手机密码
    AppCompatTextView mToregister;//进入注册
    AppCompatTextView mTogetbackpw;//忘记密码
    AppCompatTextView mToLogin;//进入登录
    TextView mHintPhone;
    TextView mHintPw;
    ImageView mVivablePw;//密码可见
    LinearLayout mContainerLogin;

    private AccountUIHelper mAccountUIHelper = new AccountUIHelper();
    private double firstClickTime;
    /**
     * Time of the last accepted click on test_getChannel, in milliseconds; it is updated through
     * the 200 ms gate in onViewClicked.
     */
    private double testClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel lookup starts once per creation, before any click.
        LoginPresenter.getChannel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_pwd;
    }

    @Override
    protected boolean getNewTitlebar() {
        return false;
    }

    private void goHome() {
        // Finishing after the start removes the login screen from the back stack, so Back on the
        // main screen does not return here.
        startActivity(new Intent(getApplicationContext(), MainFragment.class));
        finish();
    }

    /**
     * Ids that have no case here, such as toregister, fall to the default branch and do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
            // The back arrow and the fast-login link both just close this screen.
            case R.id.tv_login_fast:
                finish();
                break;
            case R.id.container_login:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.toLogin:
                String phone = mUsername.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                // A failed check logs an analytics event and returns before the presenter is
                // called, so no login request is made.
                if (!AccountUIHelper.isPassPhone(phone)) {
                    MobclickAgent.onEvent(this, "AuthLogin", "账号空");
                    return;
                }
                if (!AccountUIHelper.isPassPwd(password)) {
                    MobclickAgent.onEvent(this, "AuthLogin", "密码空");
                    return;
                }
                getPresenter().login(phone, password);
                break;
            case R.id.test_getChannel:
                // The local variable shadows the field, and the field moves only when more than
                // 200 ms have passed. For example, clicks at 1000 and 1150 leave it at 1000, and a
                // click at 1300 sets it to 1300. Nothing else happens on this click.
                double testClickTime = System.currentTimeMillis();
                if (testClickTime - this.testClickTime > 200) {
                    this.testClickTime = testClickTime;
                }
                break;
            case R.id.togetbackpw:
                ActivityUtils.startActivity(ResetPwdActivity.class);
                break;
            default:
                break;
        }
    }

    //region 是否呈现隐私协议政策
    private boolean checkAccept(AcceptDialog.DialogCallback acceptCallback, AcceptDialog.DialogCallback cancelCallback) {
        // Returns true when the terms were already accepted, so the caller can go on at once.
        // Otherwise it shows the dialog and returns false, and the caller's work has to continue
        // in acceptCallback. That callback runs after true has been stored, while Cancel only
        // stores false.
        if (!haveAccepted()) {
            AcceptDialog dialog = new AcceptDialog(getActivity());
            setDialogAgreementSpan(dialog.getViewHolder().mTvMsg);
            dialog.setAcceptCallback(dialog1 -> {
                accept(true);
                acceptCallback.dialogAction(dialog1);
            }).setCancelCallback(dialog1 -> {
                accept(false);
            }).
                    show();
            return false;
        } else {
            return true;
        }
    }

    public boolean haveAccepted() {
        // Defaults to false when the key was never written, so the first run sees the dialog.
        return SPUtils.getInstance().getBoolean("KEY_ACCEPT_SP", false);
    }

    public void accept(boolean bool) {
        SPUtils.getInstance().put("KEY_ACCEPT_SP", bool);
    }

    /**
     * The login result is not read here; only the agreement request goes to the presenter.
     */
    public void onLoginSucceed(LoginBean loginBean) {
        // 是否同意政策
        mPresenter.agreePrivacyPolicy(true);
    }

    //点击显示密码
    public void onViewClicked() {
        // Bound to the vivable_pw click. The helper receives both the password field and its eye
        // icon so it can change them together.
        mAccountUIHelper.visablePwOr(mPassword, mVivablePw);
    }

    /**
     * 是否同意隐私政策回调
     */
    public void onAgreePrivacyPolicy() {
        goHome();
    }

    //endregion
    public void setDialogAgreementSpan(TextView textView) {
        // Builds the dialog message on the given TextView from lead text, a clickable
        // user-agreement link, a joining word and a clickable privacy-policy link. create() then
        // applies it. Each link opens its page in WebActivity under its own title.
        SpanUtils.with(textView)
                .append("欢迎您使用示例英语。请您仔细阅读并确认示例的")
                .append("《用户协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String url = "https://www.company.example/lps/protocol/registerProtocol.htm";
                        WebActivity.startSelf(url, "用户协议");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The default link style is applied first, then overridden with a fixed
                        // opaque color and no underline. The privacy link below repeats this, so
                        // both links look alike.
                        super.updateDrawState(ds);
                        ds.setColor(0xff192e79);
                        ds.setUnderlineText(false);
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String url = "https://www.company.example/lps/protocol/privacyPolicy.htm";
                        WebActivity.startSelf(url, "用户隐私协议");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xff192e79);
                        ds.setUnderlineText(false);
                    }
                })
                .create();
    }
}
