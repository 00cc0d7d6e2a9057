/*
 * Connects BHomeAty's view fields to the views in its layout and sends clicks on the toolbar back
 * view to BHomeAty.onClick through a debouncing listener. The one-argument constructor binds
 * against the activity's decor view. unbind clears the fields and the listener, and it may run
 * only once.
 */
package com.syvotix.apps.activity.Mainline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.learnadulteninhand.R;

public class BHomeAty_ViewBinding implements Unbinder {
  private BHomeAty target;

  private View view2131297712;

  @UiThread
  public BHomeAty_ViewBinding(BHomeAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BHomeAty_ViewBinding(final BHomeAty target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when the id is absent, naming the field, so a layout without
    // one of these views fails at bind time.
    target.mHomeRv = Utils.findRequiredViewAsType(source, R.id.home_rv, "field 'mHomeRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_f1_back_rl, "field 'mToolbarBack' and method 'onClick'");
    target.mToolbarBack = view;
    view2131297712 = view;
    // The debouncing listener ignores repeat taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_f1_title_tv, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BHomeAty target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeRv = null;
    target.mToolbarBack = null;
    target.mToolbarTitle = null;

    view2131297712.setOnClickListener(null);
    view2131297712 = null;
  }
}
