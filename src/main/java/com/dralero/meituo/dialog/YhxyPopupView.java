/*
 * Centered consent popup for a user agreement. One label opens WebViewActivity and the reject
 * label posts an event. The accept label closes the popup only while the checkbox is ticked.
 */
package com.dralero.meituo.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.core.CenterPopupView;
import com.dralero.meituo.R;
import com.dralero.meituo.ui.WebViewActivity;
import com.dralero.meituo.utils.ToastUtils;

import org.simple.eventbus.EventBus;

public class YhxyPopupView extends CenterPopupView {

    public YhxyPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_czxy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), WebViewActivity.class));
            }
        });
        CheckBox cbXy = findViewById(R.id.cb_czxy);
        TextView tvJj = findViewById(R.id.tv_jj);
        TextView tvTy = findViewById(R.id.tv_ty);
        tvJj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an empty string under the tag "exit" on the default EventBus. Nothing here
                // dismisses the popup.
                EventBus.getDefault().post("", "exit");
            }
        });
        tvTy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the tick, the popup stays open and a short toast asks the user to tick
                // the agreement and privacy policy box.
                if (cbXy.isChecked()) {
                    dismiss();
                } else {
                    ToastUtils.showToast("请勾选用户协议与隐私政策", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_yhxy;
    }

}
