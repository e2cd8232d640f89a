/*
 * Shows one of two static texts from string resources, with a matching toolbar title, chosen by
 * the int extra "type". start builds the intent that carries that extra.
 */
package com.dralero.meituo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dralero.meituo.R;

/**
 * Extra "type": 0 (default) the user agreement, 1 the privacy policy.
 */
public class XyActivity extends BaseActivity {

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, XyActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy);
        initStatusBar(this, true);
        // Any value other than 0, not only 1, selects the privacy texts.
        boolean user = getIntent().getIntExtra("type", 0) == 0;
        initToolBar(this, getString(user ? R.string.xy_user_title : R.string.xy_privacy_title));
        showBack(this);
        ((TextView) findViewById(R.id.tv_content)).setText(user ? R.string.xy_user : R.string.xy_privacy);
    }
}
