/*
 * Shared helpers for the screen tests: reading texts or views by id from a view tree, and filling
 * the preferences and cache a lesson list sets before VideoActivity. texts lays the tree out
 * first, so rows and sizes are as on a screen; views relies on that having been done. Both walk
 * the tree through collect, which descends into adapters by asking them for every row.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/** What the dubbing tests share: choosing a lesson the way the lists do, and reading a screen's texts. */
public final class Dubbing {
    private Dubbing() {
    }

    /** Lays the views out on a phone-sized screen and gives the texts of every view with this id (0: every text), in order. */
    public static List<String> texts(View root, int id) {
        // Exactly 1080 px wide and at most 20000 px high, so a tall list can lay out all its
        // content in one pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        collect(root, id, out, null);
        return out;
    }

    /** The views with this id, in layout order (after texts() laid them out); a list's rows as its adapter makes them. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, null, out);
        return out;
    }

    private static void collect(View v, int id, List<String> texts, List<View> views) {
        // An id of 0 matches every TextView, and any other id matches views with that id of any
        // type; only TextViews give text.
        if (v.getId() == id || id == 0 && v instanceof TextView) {
            if (texts != null && v instanceof TextView) texts.add(((TextView) v).getText().toString());
            if (views != null) views.add(v);
        }
        // An AdapterView's children are only the rows on screen, so every position is asked of the
        // adapter, with no recycled view passed in.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            // every row the list or grid holds, as its adapter makes it
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), id, texts, views);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, texts, views);
            }
        }
    }

    /** The lesson a list row selects before VideoActivity starts: "video_info" and the cache. */
    public static void chooseLesson(Context context, int videoId, String title) {
        // The id goes to the "video_info" preferences and to the ACache, while the title goes only
        // to the ACache.
        SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE).putSPValue("video_id", videoId);
        ACache.get(context).put("video_name", title);
        ACache.get(context).put("video_id", videoId);
    }
}
