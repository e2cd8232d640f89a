// Stand-in for XPopup's BasePopupView, written from the app's callers: a view that inflates getImplLayoutId()
// into itself, calls onCreate() and shows in a dialog; dismissing it tells the SimpleCallback.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout {
    private final int gravity;
    private SimpleCallback callback;
    private boolean back = true, outside = true;
    private Dialog dialog;

    BasePopupView(Context context, int gravity) {
        super(context);
        this.gravity = gravity;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public void setup(SimpleCallback callback, boolean back, boolean outside) {
        this.callback = callback;
        this.back = back;
        this.outside = outside;
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window w = dialog.getWindow();
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(gravity);
            if (gravity == Gravity.BOTTOM) w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setOnCancelListener(d -> dismissed());
        }
        dialog.setCancelable(back);
        // Touching outside closes the popup only when back also does, because a Dialog set to
        // cancel on outside touch becomes cancelable; XPopup treats the two options separately.
        dialog.setCanceledOnTouchOutside(outside && back);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dismissed();
        }
    }

    private void dismissed() {
        if (callback != null) callback.onDismiss();
    }
}
