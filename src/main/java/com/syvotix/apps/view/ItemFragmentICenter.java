/*
 * Builds a clickable row from views_item_icenter and fills its icon and title from the android:src
 * and android:text set on the tag in XML.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 * One row of the Mine tab: icon, title and an arrow. The layout gives the icon with android:src
 * and the title with android:text; the whole row is the click target.
 */
public class ItemFragmentICenter extends LinearLayout {
    // obtainStyledAttributes needs the ids in ascending order: src (0x01010119) before text (0x0101014f).
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    public ItemFragmentICenter(Context context) {
        this(context, null);
    }

    public ItemFragmentICenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Padding of 15dp on every side, converted to pixels for this screen's density.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Inflates into this layout, so the icon and title looked up below are among its children.
        inflate(context, R.layout.views_item_icenter, this);

        ImageView icon = (ImageView) findViewById(R.id.views_icenter_icon);
        TextView title = (TextView) findViewById(R.id.views_icenter_title);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable src = a.getDrawable(0);
        title.setText(a.getText(1));
        // Recycled at once, since both values have already been read, so the TypedArray goes back
        // to the shared pool.
        a.recycle();
        if (src != null) {
            icon.setImageDrawable(src);
        } else {
            // With no src the icon is removed, not just hidden, so it takes no space in the row.
            icon.setVisibility(GONE);
        }
    }
}
