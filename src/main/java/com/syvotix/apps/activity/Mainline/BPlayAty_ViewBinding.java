/*
 * Connects BPlayAty's eight view fields to its layout. Clicks on the next button and the toolbar
 * back view both go to BPlayAty.onViewClicked, which tells them apart by id. The click listeners
 * are debouncing, so quick repeat taps are dropped. unbind nulls the fields, removes both
 * listeners and throws if it runs twice.
 */
package com.syvotix.apps.activity.Mainline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.apps.view.BCustomView.SpeedSrtVideoView;
import com.syvotix.learnadulteninhand.R;

public class BPlayAty_ViewBinding implements Unbinder {
  private BPlayAty target;

  private View view2131296412;

  private View view2131297712;

  @UiThread
  public BPlayAty_ViewBinding(BPlayAty target) {
    // Binds against the activity's whole decor view, so any view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BPlayAty_ViewBinding(final BPlayAty target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is missing from the layout, naming the field in the
    // message.
    target.mPlayTitle = Utils.findRequiredViewAsType(source, R.id.play_title, "field 'mPlayTitle'", TextView.class);
    target.mPlayTagRv = Utils.findRequiredViewAsType(source, R.id.play_tag_rv, "field 'mPlayTagRv'", RecyclerView.class);
    target.mSpeedSrtVideoView = Utils.findRequiredViewAsType(source, R.id.play_player, "field 'mSpeedSrtVideoView'", SpeedSrtVideoView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_with_history, "field 'mRecyclerView'", RecyclerView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_main, "field 'mAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
    // castView checks that the found view is a Button and throws with the field name if it is not.
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    // The raw view is kept so unbind can remove its listener after the target fields are gone.
    view2131296412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_f1_back_rl, "field 'mToolbarBack' and method 'onViewClicked'");
    target.mToolbarBack = view;
    view2131297712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_f1_title_tv, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BPlayAty target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayTitle = null;
    target.mPlayTagRv = null;
    target.mSpeedSrtVideoView = null;
    target.mRecyclerView = null;
    target.mAppBarLayout = null;
    target.mBtNext = null;
    target.mToolbarBack = null;
    target.mToolbarTitle = null;

    // Listeners are removed through the held views, since the target's fields were just set to
    // null.
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131297712.setOnClickListener(null);
    view2131297712 = null;
  }
}
