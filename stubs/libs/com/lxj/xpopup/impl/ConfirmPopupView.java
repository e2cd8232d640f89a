// Stand-in for XPopup's confirm and input-confirm popups, written from the app's callers: a title, a message,
// an input box when asked for one, and cancel/OK buttons, all built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * One class serves both the confirm and the input form, where XPopup has a separate
 * InputConfirmPopupView subclass for input.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title, content, hint;
    private final OnConfirmListener confirm;
    private final OnInputConfirmListener input;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence hint,
                            OnConfirmListener confirm, OnInputConfirmListener input) {
        super(context);
        this.title = title;
        this.content = content;
        this.hint = hint;
        this.confirm = confirm;
        this.input = input;
    }

    @Override
    protected void onCreate() {
        Context c = getContext();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(c);
        tvTitle.setTextSize(18);
        tvTitle.setText(title);
        box.addView(tvTitle);
        TextView tvContent = new TextView(c);
        tvContent.setText(content);
        box.addView(tvContent);
        EditText et = new EditText(c);
        et.setHint(hint);
        if (input != null) box.addView(et);
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.END);
        Button cancel = new Button(c);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(c);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (input != null) input.onConfirm(et.getText().toString());
            else confirm.onConfirm();
            dismiss();
        });
        row.addView(cancel);
        row.addView(ok);
        box.addView(row);
        addView(box);
    }
}
