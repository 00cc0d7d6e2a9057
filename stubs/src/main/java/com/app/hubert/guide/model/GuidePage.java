// Stand-in for NewbieGuide's GuidePage (not served by any registry): one page of a guide, i.e.
// the views to highlight and the layout drawn over the dimmed screen. Clicking a view whose id is
// given to setLayoutRes also moves the guide on.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<Target> highLights = new ArrayList<>();
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        return addHighLight(view, shape, 0);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int padding) {
        if (view != null) {
            highLights.add(new Target(view, shape, padding));
        }
        return this;
    }

    public GuidePage setLayoutRes(int resId, int... clickToDismissIds) {
        this.layoutRes = resId;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public List<Target> getHighLights() {
        return highLights;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    /** A highlighted view with its cut-out shape and padding (px). */
    public static class Target {
        public final View view;
        public final HighLight.Shape shape;
        public final int padding;

        Target(View view, HighLight.Shape shape, int padding) {
            this.view = view;
            this.shape = shape;
            this.padding = padding;
        }
    }
}
