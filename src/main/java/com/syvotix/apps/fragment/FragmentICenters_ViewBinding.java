/*
 * Binds FragmentICenters' views. The constructor finds the mineItemStarpay view, casts it into the
 * target's mMineItemStarpay field and wires a debounced click to onViewClicked. unbind clears the
 * field and the listener.
 */
package com.syvotix.apps.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.apps.view.ItemFragmentICenter;
import com.syvotix.learnadulteninhand.R;

public class FragmentICenters_ViewBinding implements Unbinder {
  private FragmentICenters target;

  private View mineItemStarpayView;

  public FragmentICenters_ViewBinding(final FragmentICenters target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the quoted description, if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.mineItemStarpay, "field 'mMineItemStarpay' and method 'onViewClicked'");
    target.mMineItemStarpay = Utils.castView(view, R.id.mineItemStarpay, "field 'mMineItemStarpay'", ItemFragmentICenter.class);
    mineItemStarpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentICenters target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMineItemStarpay = null;

    // Removing the listener drops the click path's reference to the fragment.
    mineItemStarpayView.setOnClickListener(null);
    mineItemStarpayView = null;
  }
}
