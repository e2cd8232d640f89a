/*
 * Shows a bottom popup with male and female options and a cancel icon. Tapping an option hands the
 * literal string 男 or 女 to the callback set through setResult, then closes the popup.
 */
package com.dralero.meituo.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.dralero.meituo.R;

public class SexPopupView extends BottomPopupView {

    public SexPopupView(@NonNull Context context) {
        super(context);
    }
    private SexSelectResult result;
    /**
     * Returns this for chaining. It must be called before an option is tapped, because the
     * listeners call result without a null check.
     */
    public SexPopupView setResult(SexSelectResult result){
        this.result = result;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_cancel).setOnClickListener(v->{
            dismiss();
        });
        findViewById(R.id.tv_nan).setOnClickListener(v->{
            result.result("男");
            dismiss();
        });
        findViewById(R.id.tv_nv).setOnClickListener(v->{
            result.result("女");
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sex;
    }

    public interface SexSelectResult{
        void result(String sex);
    }

}
