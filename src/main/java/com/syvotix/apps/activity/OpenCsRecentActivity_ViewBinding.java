/*
 * Binds the activity's realFilterView field for ButterKnife by finding the view under the given
 * source, by default the window's decor view, and clears that field again in unbind.
 */
package com.syvotix.apps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.apps.view.filter.FilterView;
import com.syvotix.learnadulteninhand.R;

public class OpenCsRecentActivity_ViewBinding implements Unbinder {
  private OpenCsRecentActivity target;

  @UiThread
  public OpenCsRecentActivity_ViewBinding(OpenCsRecentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenCsRecentActivity_ViewBinding(OpenCsRecentActivity target, View source) {
    this.target = target;

    target.realFilterView = Utils.findRequiredViewAsType(source, R.id.real_filterView, "field 'realFilterView'", FilterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenCsRecentActivity target = this.target;
    // The target reference is cleared here, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realFilterView = null;
  }
}
