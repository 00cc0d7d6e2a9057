/*
 * Fills the four ImageView fields of a CheckpointView by looking up their ids in a source view,
 * and nulls them again on unbind. ButterKnife.bind finds this class by its name, and the fields
 * are package-private so it can assign them directly.
 */
package com.syvotix.apps.view.BCustomView;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.learnadulteninhand.R;

public class CheckpointView_ViewBinding implements Unbinder {
  private CheckpointView target;

  public CheckpointView_ViewBinding(CheckpointView target) {
    this(target, target);
  }

  public CheckpointView_ViewBinding(CheckpointView target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not an ImageView; the quoted text names the field
    // in that error.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.cg_guide_gq_iv, "field 'mIv'", ImageView.class);
    target.mCgGuideStar1 = Utils.findRequiredViewAsType(source, R.id.cg_guide_star_1, "field 'mCgGuideStar1'", ImageView.class);
    target.mCgGuideStar2 = Utils.findRequiredViewAsType(source, R.id.cg_guide_star_2, "field 'mCgGuideStar2'", ImageView.class);
    target.mCgGuideStar3 = Utils.findRequiredViewAsType(source, R.id.cg_guide_star_3, "field 'mCgGuideStar3'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckpointView target = this.target;
    // The target is cleared before the fields, so a second unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mCgGuideStar1 = null;
    target.mCgGuideStar2 = null;
    target.mCgGuideStar3 = null;
  }
}
