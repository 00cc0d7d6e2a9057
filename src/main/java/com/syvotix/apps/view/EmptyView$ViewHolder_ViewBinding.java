/*
 * Connects the EmptyView.ViewHolder fields to views found by id inside a root view, and later
 * clears them. The constructor fills every field at once, and findRequiredViewAsType fails if a
 * view is missing or of another type. unbind nulls the fields and the stored target, so a second
 * call throws IllegalStateException.
 */
package com.syvotix.apps.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.learnadulteninhand.R;

public class EmptyView$ViewHolder_ViewBinding implements Unbinder {
  private EmptyView.ViewHolder target;

  public EmptyView$ViewHolder_ViewBinding(EmptyView.ViewHolder target, View source) {
    this.target = target;

    target.mIbImg = Utils.findRequiredViewAsType(source, R.id.img_emptyview, "field 'mIbImg'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.loadResult, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.elseText, "field 'mTvDesc'", TextView.class);
    target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.elseDo, "field 'mTvBtn'", TextView.class);
    target.mLayout = Utils.findRequiredView(source, R.id.emptyView, "field 'mLayout'");
  }

  @Override
  public void unbind() {
    EmptyView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbImg = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvBtn = null;
    target.mLayout = null;
  }
}
