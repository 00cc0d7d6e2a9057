/*
 * Connects LoginPwdActivity's layout to its fields and to onViewClicked. The constructor finds
 * each required view by id, assigns the activity's fields and attaches debounced click listeners,
 * and unbind reverses all of it. The phone and password hint views are bound as fields only, while
 * test_getChannel, iv_left and tv_login_fast get listeners but no field. vivable_pw calls the
 * no-argument onViewClicked; every other listener calls onViewClicked(View), which switches on the
 * id.
 */
package com.syvotix.apps.activity;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.learnadulteninhand.R;

public class LoginPwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone, and a later unbind throws.
   */
  private LoginPwdActivity target;

  /**
   * These views are kept only so unbind can remove their listeners, one for each wired click
   * target.
   */
  private View toregisterClick;
  private View togetbackpwClick;
  private View toLoginClick;
  private View vivablePwClick;
  private View containerLoginClick;
  private View testGetChannelClick;
  private View ivLeftClick;
  private View tvLoginFastClick;

  public LoginPwdActivity_ViewBinding(LoginPwdActivity target) {
    // Searches from the window's decor view, so the whole view tree of the activity is in scope.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPwdActivity_ViewBinding(final LoginPwdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, throws IllegalStateException here with the field
    // named. A layout that drops one of these ids therefore fails as soon as the activity binds.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", AppCompatEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.toregister, "field 'mToregister' and method 'onViewClicked'");
    target.mToregister = Utils.castView(view, R.id.toregister, "field 'mToregister'", AppCompatTextView.class);
    toregisterClick = view;
    // Debouncing drops further clicks until the listener's posted reset runs, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.togetbackpw, "field 'mTogetbackpw' and method 'onViewClicked'");
    target.mTogetbackpw = Utils.castView(view, R.id.togetbackpw, "field 'mTogetbackpw'", AppCompatTextView.class);
    togetbackpwClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toLogin, "field 'mToLogin' and method 'onViewClicked'");
    target.mToLogin = Utils.castView(view, R.id.toLogin, "field 'mToLogin'", AppCompatTextView.class);
    toLoginClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for the activity's own use, with no listener.
    target.mHintPhone = Utils.findRequiredViewAsType(source, R.id.hintPhone, "field 'mHintPhone'", TextView.class);
    target.mHintPw = Utils.findRequiredViewAsType(source, R.id.hintPw, "field 'mHintPw'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vivable_pw, "field 'mVivablePw' and method 'onViewClicked'");
    target.mVivablePw = Utils.castView(view, R.id.vivable_pw, "field 'mVivablePw'", ImageView.class);
    vivablePwClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed here: this click goes to the password-visibility overload.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_login, "field 'mContainerLogin' and method 'onViewClicked'");
    target.mContainerLogin = Utils.castView(view, R.id.container_login, "field 'mContainerLogin'", LinearLayout.class);
    containerLoginClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_getChannel, "method 'onViewClicked'");
    testGetChannelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // onViewClicked handles both iv_left and tv_login_fast by finishing the activity.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_fast, "method 'onViewClicked'");
    tvLoginFastClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPwdActivity target = this.target;
    // target is copied to a local and nulled before the fields are cleared, so a repeated unbind
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mPassword = null;
    target.mToregister = null;
    target.mTogetbackpw = null;
    target.mToLogin = null;
    target.mHintPhone = null;
    target.mHintPw = null;
    target.mVivablePw = null;
    target.mContainerLogin = null;

    // Removing each listener breaks the path from the view back to the activity, which the
    // anonymous listener holds.
    toregisterClick.setOnClickListener(null);
    toregisterClick = null;
    togetbackpwClick.setOnClickListener(null);
    togetbackpwClick = null;
    toLoginClick.setOnClickListener(null);
    toLoginClick = null;
    vivablePwClick.setOnClickListener(null);
    vivablePwClick = null;
    containerLoginClick.setOnClickListener(null);
    containerLoginClick = null;
    testGetChannelClick.setOnClickListener(null);
    testGetChannelClick = null;
    ivLeftClick.setOnClickListener(null);
    ivLeftClick = null;
    tvLoginFastClick.setOnClickListener(null);
    tvLoginFastClick = null;
  }
}
