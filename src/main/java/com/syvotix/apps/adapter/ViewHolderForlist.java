/*
 * ListView counterpart of ViewHolder. The static get either creates a holder, which inflates the
 * row and stores itself as the row's tag, or returns the holder found in a recycled row's tag.
 * Looked-up views are then cached by id.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ListView holder of BaseAdapterForlist: inflates the row once, keeps itself in the row's tag and
 * caches the views looked up by id.
 */
public class ViewHolderForlist {

    private final SparseArray<View> mViews = new SparseArray<View>();
    public View mConvertView;

    private ViewHolderForlist(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again; a convertView tagged with anything else
        // would fail the cast in get.
        mConvertView.setTag(this);
    }

    /**
     * @return the holder kept in convertView, or a new one with a freshly inflated row when
     * convertView is null
     */
    public static ViewHolderForlist get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolderForlist(context, parent, layoutId);
        }
        // On reuse the layoutId argument is ignored and the tag is trusted, so one adapter should
        // hand in rows of a single layout.
        return (ViewHolderForlist) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolderForlist setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
