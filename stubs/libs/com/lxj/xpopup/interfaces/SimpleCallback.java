// Stand-in for XPopup's SimpleCallback, written from the app's callers: told when the popup is dismissed.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {
    public void onDismiss() {
    }
}
