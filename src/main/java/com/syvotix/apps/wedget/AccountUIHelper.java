/*
 * Shared helpers for account screens: toggling a hint label with field content, running a
 * 60-second captcha countdown, toggling password visibility, and validating phone, code and
 * password. Each validator shows a short toast naming the problem before returning false, so
 * callers only check the result.
 */
package com.syvotix.apps.wedget;

import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;

public class AccountUIHelper {

    /**
     * The whole string must be 4 to 8 digits: 1234 passes, while 123 and 12a4 fail.
     */
    public static final String REGEX_CODE = "\\d{4,8}";
    /**
     * Starts false, so the first toggle shows the password; it is flipped on each call.
     */
    private boolean vivable_pw;

    public void setInput(EditText etPhone, TextView tvHintPhone) {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the hint's layout space when the field is
                // empty.
                if (TextUtils.isEmpty(s)) {
                    tvHintPhone.setVisibility(View.INVISIBLE);
                } else {
                    tvHintPhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * 获取验证码ui逻辑
     *
     * @param tvCode
     */
    public void UIGetCaptcha(TextView tvCode) {
        // Counts down 60 * 1000 = 60000 ms. UIGetCaptcha2 differs only in its second colour and
        // its prefix and suffix text.
        new CountDownUtil(tvCode)
                .setCountDownMillis(60 * 1000)
                .setCountDownColor(R.color.ff26B194, R.color.FFB81C25)
                .setPreAndSuffix("", "s", "重新获取")
                .start();
    }

    /**
     * 获取验证码ui逻辑
     *
     * @param tvCode
     */
    public void UIGetCaptcha2(TextView tvCode) {
        new CountDownUtil(tvCode)
                .setCountDownMillis(60 * 1000)
                .setCountDownColor(R.color.ff26B194, R.color.ff777777)
                .setPreAndSuffix("重新发送(", "s)", "重新获取")
                .start();
    }

    /**
     * 给密码眼睛添加事件
     *
     * @param et 密码输入框
     * @param ib 密码显示开关按钮
     */
    public void visablePwOr(AppCompatEditText et, ImageView ib) {
        if (vivable_pw) {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ib.setImageResource(R.drawable.invisable_pw);
        } else {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ib.setImageResource(R.drawable.visable_pw);
        }
        // Puts the cursor back at the end, since swapping the transformation method can move it to
        // the start.
        try {//防止报异常索引超出
            et.setSelection(et.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        vivable_pw = !vivable_pw;
    }

    /**
     * 验证手机号
     *
     * @param tel
     * @return 手机号不为空返回true，否则返回false
     */
    public static boolean isPassPhone(String tel) {
        // Checks only for an empty string, not the number's format; tel must be non-null.
        if (tel.isEmpty()) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        return true;
    }

    /**
     * 验证验证码是否合格
     *
     * @param code 验证码
     */
    public static boolean isPassCode(String code) {
        // Emptiness is checked first so an empty code gets its own message.
        if (code.isEmpty()) {
            ToastUtils.showShort("请输入验证码");
            return false;
        } else if (!code.matches(REGEX_CODE)) {
            ToastUtils.showShort("请输入正确的验证码");
            return false;
        }
        return true;
    }

    /**
     * 检测密码位数是否在6-16位之间
     *
     * @param password
     */
    public static boolean isPassPwd(String password) {
        // Bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail. TextUtils.isEmpty also
        // catches null.
        if (TextUtils.isEmpty(password) || password.length() > 16
                || password.length() < 6) {
            ToastUtils.showShort("请输入6-16位密码");
            return false;
        }
        return true;
    }


}
