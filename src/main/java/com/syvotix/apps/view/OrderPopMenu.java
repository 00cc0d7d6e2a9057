/*
 * Builds its rows in code from ITEMS, one centred TextView each, in a white vertical box. Picks
 * and outside touches both go to the one listener. The popup is focusable, so it takes key events
 * such as back while open.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down under the "课程" tab of the orders screen. It lists the lesson states to filter by;
 * a pick reports its index (sent to the server as the status) and closes the menu, and a touch
 * outside closes it and reports onTouchInterceptor().
 */
public class OrderPopMenu extends PopupWindow {
    /**
     * Order matters: an entry's position here is the index the listener receives.
     */
    private static final String[] ITEMS = {"全部课程", "未上课程", "已上课程", "已取消课程"};
    private OnItemClickListener mListener;

    public OrderPopMenu(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < ITEMS.length; i++) {
            // A final copy of i, because the anonymous listener cannot capture the changing loop
            // variable.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setTextColor(0xFF262726);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears the pick before the menu closes; with no listener the tap
                    // only closes it.
                    if (mListener != null) mListener.onClick(index);
                    dismiss();
                }
            });
            box.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(box);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is set so that older Android versions let the popup react to outside
        // touches and the back key; transparent keeps the box's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    // Only this path calls onTouchInterceptor; closing by the back key or by a
                    // pick does not.
                    if (mListener != null) mListener.onTouchInterceptor();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Opens under the anchor, as wide as it. */
    @Override
    public void showAsDropDown(View anchor) {
        // Before the anchor has been laid out its width is 0, so the menu falls back to its
        // content width.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        super.showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        /** The item at index was picked. */
        void onClick(int index);

        /** The menu was closed by a touch outside it, without a pick. */
        void onTouchInterceptor();
    }
}
