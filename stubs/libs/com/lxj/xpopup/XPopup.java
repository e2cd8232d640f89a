// Stand-in for XPopup (com.lxj.xpopup), written from the app's callers: configures and builds popups.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {
    public static class Builder {
        private final Context context;
        private SimpleCallback callback;
        private boolean back = true, outside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder dismissOnBackPressed(boolean b) {
            back = b;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean b) {
            outside = b;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setup(callback, back, outside);
            return popup;
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener listener) {
            return asCustom(new ConfirmPopupView(context, title, content, null, listener, null));
        }

        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence hint,
                                            OnInputConfirmListener listener) {
            // XPopup itself builds an InputConfirmPopupView for this call; this stub passes the
            // hint and the input listener to a ConfirmPopupView instead.
            return asCustom(new ConfirmPopupView(context, title, content, hint, null, listener));
        }
    }
}
