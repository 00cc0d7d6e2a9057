// Stand-in for XPopup's XPopupCallback (not served by any registry): life-cycle events of a
// popup.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    /** Return true to consume the back press; false lets the popup dismiss. */
    boolean onBackPressed();
}
