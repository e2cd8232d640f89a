// Stand-in for XPopup's OnInputConfirmListener, written from the app's callers: gets the text entered.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
