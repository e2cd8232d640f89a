// Stand-in for XPopup's OnConfirmListener, written from the app's callers.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
