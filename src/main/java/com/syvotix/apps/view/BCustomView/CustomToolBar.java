/*
 * A horizontal bar that inflates the b_toolbar layout into itself. It fills the title text and
 * shows or hides the back icon from the CustomToolBar XML attributes. Both shorter constructors
 * forward here with a null attribute set and style 0.
 */
package com.syvotix.apps.view.BCustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

public class CustomToolBar extends LinearLayout {
    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //赋予xml布局
        LayoutInflater.from(context).inflate(R.layout.b_toolbar, this, true);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomToolBar);
        // Attributes are read by raw index, so they depend on the order of the CustomToolBar
        // styleable: 0 is the title and 1 is back visibility. A missing title gives null and an
        // empty title view.
        String showTitle = array.getString(0);
        // The back icon shows unless the attribute is set to false.
        boolean canGoBack = array.getBoolean(1, true);
        array.recycle();//array 回收

        //设置当前ToolBar标题
        TextView tvTitle = (TextView) this.findViewById(R.id.toolbar_title);
        ImageView ivBack = (ImageView) this.findViewById(R.id.toolbar_back);
        tvTitle.setText(showTitle);
        ivBack.setVisibility(canGoBack?View.VISIBLE:View.GONE);
    }
}
