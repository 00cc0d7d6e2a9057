// Stand-in for XPopup's PopupInfo (not served by any registry): the settings a Builder hands to
// a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnTouchOutside = true;
    public XPopupCallback xPopupCallback;
}
