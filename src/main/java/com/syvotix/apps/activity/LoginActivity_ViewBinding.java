/*
 * Connects LoginActivity's layout to its fields and its click handler. The constructor finds each
 * required view by id, assigns it to the activity's field, and attaches a debounced listener that
 * calls back into onViewClicked. Only vivable_pw uses the no-argument overload. Clicked views are
 * also kept here so that unbind can remove their listeners and drop the activity, and unbind may
 * run only once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already cleared.
   */
  private LoginActivity target;

  /**
   * Each of these holds a view whose listener was set in the constructor, so unbind can remove it.
   * test_getChannel and tv_login_pwd are held only here and have no activity field.
   */
  private View toregisterClick;
  private View togetbackpwClick;
  private View toLoginClick;
  private View vivablePwClick;
  private View containerLoginClick;
  private View testGetChannelClick;
  private View tvLoginPwdClick;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view tree
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the field, if the id is absent or the view has another
    // type. A layout change therefore fails at bind time instead of leaving a null field.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", AppCompatEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.toregister, "field 'mToregister' and method 'onViewClicked'");
    target.mToregister = Utils.castView(view, R.id.toregister, "field 'mToregister'", AppCompatTextView.class);
    toregisterClick = view;
    // The debouncing listener drops further clicks until its posted reset runs on the main thread,
    // so a quick double tap reaches onViewClicked once.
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
    target.mHintPw = Utils.findRequiredViewAsType(source, R.id.hintPw, "field 'mHintPw'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vivable_pw, "field 'mVivablePw' and method 'onViewClicked'");
    target.mVivablePw = Utils.castView(view, R.id.vivable_pw, "field 'mVivablePw'", ImageView.class);
    vivablePwClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not forwarded here, because the password-eye toggle uses the
        // no-argument overload.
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
    view = Utils.findRequiredView(source, R.id.tv_login_pwd, "method 'onViewClicked'");
    tvLoginPwdClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails at once instead of clearing state that is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mPassword = null;
    target.mToregister = null;
    target.mTogetbackpw = null;
    target.mToLogin = null;
    target.mHintPw = null;
    target.mVivablePw = null;
    target.mContainerLogin = null;

    // Each anonymous listener holds the activity, so it has to be removed or the views would keep
    // the activity reachable.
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
    tvLoginPwdClick.setOnClickListener(null);
    tvLoginPwdClick = null;
  }
}
