/*
 * Fills the four view fields of BUploadAudioAty by id from its layout and clears them again on
 * unbind. Each lookup throws, naming the field, when the view is missing or has another type.
 */
package com.syvotix.apps.activity.Mainline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.apps.view.TitleBarViewSimple;
import com.syvotix.learnadulteninhand.R;

public class BUploadAudioAty_ViewBinding implements Unbinder {
  private BUploadAudioAty target;

  public BUploadAudioAty_ViewBinding(BUploadAudioAty target) {
    // Searches from the window's decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public BUploadAudioAty_ViewBinding(BUploadAudioAty target, View source) {
    this.target = target;

    target.mDefenTitle = Utils.findRequiredViewAsType(source, R.id.defen_title, "field 'mDefenTitle'", TitleBarViewSimple.class);
    target.mDefenPingjia = Utils.findRequiredViewAsType(source, R.id.defen_pingjia, "field 'mDefenPingjia'", TextView.class);
    target.mDefenFen = Utils.findRequiredViewAsType(source, R.id.defen_fen, "field 'mDefenFen'", TextView.class);
    target.mDefenFeiliao = Utils.findRequiredViewAsType(source, R.id.defen_feiliao, "field 'mDefenFeiliao'", ImageView.class);
  }

  @Override
  public void unbind() {
    BUploadAudioAty target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDefenTitle = null;
    target.mDefenPingjia = null;
    target.mDefenFen = null;
    target.mDefenFeiliao = null;
  }
}
