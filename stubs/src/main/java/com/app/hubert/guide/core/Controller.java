// Stand-in for NewbieGuide's Controller (not served by any registry): shows a guide's pages one
// after another in an overlay over the activity's content; a tap moves to the next page, and
// after the last one the overlay is removed. A labelled guide is remembered in
// SharedPreferences and not shown again unless alwaysShow is set.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final List<GuidePage> pages;
    private GuideLayout overlay;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.pages = new ArrayList<>(builder.pages);
    }

    void show() {
        if (overlay != null || pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (builder.label != null && !builder.alwaysShow && prefs.getBoolean(builder.label, false)) {
            return;
        }
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        overlay = new GuideLayout(builder.activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextPage();
            }
        });
        content.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.label != null) {
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        showNextPage();
        OnGuideChangedListener listener = builder.listener;
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private void showNextPage() {
        if (overlay == null) {
            return;
        }
        current++;
        if (current >= pages.size()) {
            remove();
        } else {
            overlay.setPage(pages.get(current));
        }
    }

    /** Takes the guide off the screen at once. */
    public void remove() {
        if (overlay == null) {
            return;
        }
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        OnGuideChangedListener listener = builder.listener;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
