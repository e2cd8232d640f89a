/*
 * Shared base for the app's screens, with helpers that style the status bar, set the toolbar
 * title, wire a back button and start other activities by class. The toolbar helpers look up views
 * in the activity passed in. They therefore assume setContentView has already inflated a layout
 * holding tv_toolbar_title and iv_toolbar_left; otherwise findViewById returns null and the call
 * fails.
 */
package com.dralero.meituo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralero.meituo.R;
import com.dralero.meituo.utils.ToastUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * dark: dark status bar icons over a light bar.
     */
    public void initStatusBar(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on. Older devices, and dark == false,
        // leave the window flags untouched rather than clearing them.
        if (dark && Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void initToolBar(Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.tv_toolbar_title)).setText(title);
    }

    public void showBack(final Activity activity) {
        View back = activity.findViewById(R.id.iv_toolbar_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity that was passed in, which need not be the one this helper
                // is called on.
                activity.finish();
            }
        });
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * Starts cls as the only screen of a new task.
     */
    public void startActivityClear(Class<?> cls) {
        startActivity(new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
