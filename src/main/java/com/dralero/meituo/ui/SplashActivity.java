/*
 * Decides the first screen. When ShareUtils.getIsFirst() is empty, it shows the YhxyPopupView
 * popup and moves to GuideActivity once that popup is dismissed. Otherwise it goes straight to
 * LoginActivity or MainActivity, depending on whether a token is stored. It stays registered for
 * the "exit" event tag for its whole life, so it can be finished from elsewhere.
 */
package com.dralero.meituo.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.dralero.meituo.R;
import com.dralero.meituo.dialog.YhxyPopupView;
import com.dralero.meituo.utils.ShareUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        EventBus.getDefault().register(this);
        initStatusBar(this, true);
        if (TextUtils.isEmpty(ShareUtils.getIsFirst())) {
            // Outside touches and back presses are disabled, so the popup has to be closed from
            // its own content.
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            // If the activity is already finishing, for example after the "exit"
                            // event, the dismissal does not start GuideActivity.
                            if (!isFinishing()) {
                                startActivity(GuideActivity.class);
                                finish();
                            }
                        }
                    })
                    .asCustom(new YhxyPopupView(this))
                    .show();
        } else {
            // A null or empty token counts as not logged in.
            startActivity(TextUtils.isEmpty(ShareUtils.getTOKEN()) ? LoginActivity.class : MainActivity.class);
            finish();
        }
    }

    @Subscriber(tag = "exit")
    public void onExit(String msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
