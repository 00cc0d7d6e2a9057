package com.syvotix.apps.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.learnadulteninhand.R;

/**
 * Connects HomeFragment to its layout. The constructor finds the entrance image, assigns it to
 * mActivityEntrance and routes its clicks to onViewClicked through a debouncing listener. unbind
 * clears the field and the listener.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can remove the click listener. Otherwise the view would still reference the
   * fragment.
   */
  private View butterknifeView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_entrance, "field 'mActivityEntrance' and method 'onViewClicked'");
    target.mActivityEntrance = Utils.castView(view, R.id.activity_entrance, "field 'mActivityEntrance'", AppCompatImageView.class);
    butterknifeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityEntrance = null;

    butterknifeView.setOnClickListener(null);
    butterknifeView = null;
  }
}
