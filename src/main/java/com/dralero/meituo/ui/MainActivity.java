/*
 * Home screen. It hosts Tab2Fragment in fl_content, opens ChooseTxtActivity, UserInfoActivity or
 * AboutActivity from three clickable views, and listens on the event bus for the "exit_login" tag.
 * Registration happens in onCreate and is undone in onDestroy, so events reach it only while it
 * exists.
 */
package com.dralero.meituo.ui;

import android.os.Bundle;
import android.view.View;

import com.dralero.meituo.R;
import com.dralero.meituo.fragment.Tab2Fragment;
import com.dralero.meituo.utils.ShareUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        initStatusBar(this, true);
        // On recreation the fragment manager restores the fragment by itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, Tab2Fragment.newInstance()).commit();
        }
        findViewById(R.id.tv_choose).setOnClickListener(this);
        findViewById(R.id.tv_user).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose:
                startActivity(ChooseTxtActivity.class);
                break;
            case R.id.tv_user:
                startActivity(UserInfoActivity.class);
                break;
            case R.id.tv_about:
                startActivity(AboutActivity.class);
                break;
        }
    }

    /**
     * Posted by MyHttpCallback on a 401 answer.
     */
    @Subscriber(tag = "exit_login")
    public void onExitLogin(String msg) {
        // SplashActivity reads an empty token as logged out, so the next launch goes to
        // LoginActivity.
        ShareUtils.setTOKEN("");
        // The task is cleared, so back cannot return to this screen.
        startActivityClear(LoginActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
