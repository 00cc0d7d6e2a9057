/*
 * Looks up WebPhoneActivity's title bar, WebView container and progress bar in a view tree,
 * assigns them to its fields, and clears them on unbind. The one-argument constructor searches the
 * Activity's decor view; each lookup fails if a view is missing or of the wrong type, and a second
 * unbind throws IllegalStateException.
 */
package com.syvotix.apps.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;

public class WebPhoneActivity_ViewBinding implements Unbinder {
  private WebPhoneActivity target;

  public WebPhoneActivity_ViewBinding(WebPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebPhoneActivity_ViewBinding(WebPhoneActivity target, View source) {
    this.target = target;

    target.viewTitleBar = Utils.findRequiredViewAsType(source, R.id.view_title_bar, "field 'viewTitleBar'", TitleBarView.class);
    target.linearlayoutforwebview = Utils.findRequiredViewAsType(source, R.id.linearlayoutforwebview, "field 'linearlayoutforwebview'", ViewGroup.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind reach the exception above.
    this.target = null;

    target.viewTitleBar = null;
    target.linearlayoutforwebview = null;
    target.pb = null;
  }
}
