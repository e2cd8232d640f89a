/*
 * A FrameLayout that can overlay a centered ProgressBar on its children and remove it again.
 */
package com.dralero.meituo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MultipleStatusView extends FrameLayout {

    private ProgressBar loadingView;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        // The bar is created on first use and reused afterwards.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
        }
        // The parent check avoids adding the same view twice, which addView would reject with
        // IllegalStateException.
        if (loadingView.getParent() == null) {
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Brought to the front so children added after it don't cover the bar.
        loadingView.bringToFront();
    }

    public void hideLoading() {
        if (loadingView != null) {
            // When the bar is not attached, removeView finds no such child and nothing changes.
            removeView(loadingView);
        }
    }
}
