// Stand-in for TitleBar's OnTitleBarListener (not served by any registry): clicks on the three
// parts of the bar.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
