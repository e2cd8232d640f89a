/*
 * Shows a centered popup with a progress bar whose maximum is 100, so updateProgress takes whole
 * percentages, as SearchAdapter passes during downloads. The bar is found in onCreate, so
 * updateProgress has no bar to update until the popup has been created and shown.
 */
package com.dralero.meituo.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.lxj.xpopup.core.CenterPopupView;
import com.dralero.meituo.R;

public class ProgressPopupView extends CenterPopupView {
    private BGAProgressBar bgaProgressBar;

    public ProgressPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bgaProgressBar = findViewById(R.id.bga_progress);
        bgaProgressBar.setMax(100);
    }

    /**
     * 更新进度
     * @param p
     */
    public void updateProgress(int p) {
        bgaProgressBar.setProgress(p);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_progress;
    }
}
