// Stand-in for XPopup's CenterPopupView (not served by any registry): a popup whose layout sits
// in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplGravity() {
        return Gravity.CENTER;
    }
}
