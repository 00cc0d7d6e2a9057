/*
 * Connects the activity's realFilterView field to the view with id real_filterView and clears it
 * again on unbind. The one-argument constructor searches the window's decor view, and
 * findRequiredViewAsType looks up and casts the view, using the description in its error message.
 * unbind can run only once; a second call throws IllegalStateException.
 */
package com.syvotix.apps.spokenpractice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.apps.view.filter.FilterView;
import com.syvotix.learnadulteninhand.R;

public class VideosAllSpokenpractice_Acitvity_ViewBinding implements Unbinder {
  private VideosAllSpokenpractice_Acitvity target;

  public VideosAllSpokenpractice_Acitvity_ViewBinding(VideosAllSpokenpractice_Acitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideosAllSpokenpractice_Acitvity_ViewBinding(VideosAllSpokenpractice_Acitvity target,
      View source) {
    this.target = target;

    target.realFilterView = Utils.findRequiredViewAsType(source, R.id.real_filterView, "field 'realFilterView'", FilterView.class);
  }

  @Override
  public void unbind() {
    VideosAllSpokenpractice_Acitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realFilterView = null;
  }
}
