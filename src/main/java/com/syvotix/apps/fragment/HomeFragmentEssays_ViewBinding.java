package com.syvotix.apps.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.common.R;

/**
 * Connects HomeFragmentEssays to its layout. The constructor looks up the RecyclerView and the
 * title and assigns them to the fragment's fields. unbind clears them.
 */
public class HomeFragmentEssays_ViewBinding implements Unbinder {
  private HomeFragmentEssays target;

  public HomeFragmentEssays_ViewBinding(HomeFragmentEssays target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragmentEssays target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
  }
}
