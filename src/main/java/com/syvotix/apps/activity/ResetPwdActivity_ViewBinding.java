/*
 * Binds ResetPwdActivity's view fields and clicks: the constructor finds each view by id, stores
 * it in the matching activity field, and for five of them installs a listener that forwards to
 * onViewClicked. The views with listeners are also kept here so unbind can remove them; unbind
 * nulls the activity fields, detaches the listeners, and may run only once per binding.
 */
package com.syvotix.apps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.learnadulteninhand.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call sees null and throws.
   */
  private ResetPwdActivity target;

  private View view2131297819;

  private View view2131297873;

  private View view2131298025;

  private View view2131296541;

  private View view2131296898;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw an exception naming the field when the id is missing or
    // the view has another type.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", AppCompatEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", AppCompatEditText.class);
    target.mEtCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'mEtCheckCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", AppCompatTextView.class);
    view2131297819 = view;
    // The debouncing listener ignores further clicks on any bound view until a runnable it posts
    // to the main thread has run, then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", AppCompatTextView.class);
    view2131297873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHintPhone = Utils.findRequiredViewAsType(source, R.id.hintPhone, "field 'mHintPhone'", TextView.class);
    target.mHintPw = Utils.findRequiredViewAsType(source, R.id.hintPw, "field 'mHintPw'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vivable_pw, "field 'mVivablePw' and method 'onViewClicked'");
    target.mVivablePw = Utils.castView(view, R.id.vivable_pw, "field 'mVivablePw'", ImageView.class);
    view2131298025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHintCaptcha = Utils.findRequiredViewAsType(source, R.id.hintCaptcha, "field 'mHintCaptcha'", TextView.class);
    // container_login and iv_left are bound for clicks only; the activity keeps no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.container_login, "method 'onViewClicked'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view2131296898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.target;
    // Guards against a second unbind; target is cleared right after, so this check trips on any
    // repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mPassword = null;
    target.mEtCheckCode = null;
    target.mTvGetCode = null;
    target.mTvSubmit = null;
    target.mHintPhone = null;
    target.mHintPw = null;
    target.mVivablePw = null;
    target.mHintCaptcha = null;

    // Removing the listeners drops the references to the activity that the views hold through
    // them.
    view2131297819.setOnClickListener(null);
    view2131297819 = null;
    view2131297873.setOnClickListener(null);
    view2131297873 = null;
    view2131298025.setOnClickListener(null);
    view2131298025 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296898.setOnClickListener(null);
    view2131296898 = null;
  }
}
