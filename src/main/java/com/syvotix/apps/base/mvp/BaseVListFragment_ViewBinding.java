/*
 * Binds the list fragment's RecyclerView, result text and empty view from a source view, and
 * routes empty view clicks to onViewClicked. unbind clears these fields and the listener, and it
 * can run only once.
 */
package com.syvotix.apps.base.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.common.R;

public class BaseVListFragment_ViewBinding implements Unbinder {
  private BaseVListFragment target;

  private View emptyViewView;

  @UiThread
  public BaseVListFragment_ViewBinding(final BaseVListFragment target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.loadResult = Utils.findRequiredViewAsType(source, com.syvotix.learnadulteninhand.R.id.loadResult, "field 'loadResult'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.syvotix.learnadulteninhand.R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = Utils.castView(view, com.syvotix.learnadulteninhand.R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    // Kept so unbind can remove the click listener.
    emptyViewView = view;
    // The debouncing listener ignores a click that arrives before the previous one's debounce has
    // reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseVListFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadResult = null;
    target.emptyView = null;

    emptyViewView.setOnClickListener(null);
    emptyViewView = null;
  }
}
