/*
 * Checks the app's start path through SplashActivity. On a first run an agreement dialog must be
 * accepted, with its checkbox ticked, before the guide opens. On later runs the stored token
 * decides between login and the main screen.
 */
package com.dralero.meituo;

import android.app.Dialog;
import android.widget.CheckBox;

import com.dralero.meituo.config.Config;
import com.dralero.meituo.ui.GuideActivity;
import com.dralero.meituo.ui.LoginActivity;
import com.dralero.meituo.ui.MainActivity;
import com.dralero.meituo.ui.SplashActivity;
import com.dralero.meituo.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsTheAgreementThenTheGuide() {
        // The app's root folders must already exist before any screen is launched.
        for (String dir : new String[]{"audio", "db", "zips", "txt"}) {
            assertTrue(dir, new File(Config.DIR_ROOT, dir).isDirectory());
        }
        // An empty value makes the splash screen treat this as a first run.
        ShareUtils.setIsFirst("");
        SplashActivity splash = launch(SplashActivity.class);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.tv_ty).performClick();
        // Agreeing without ticking the checkbox only shows a toast and keeps the dialog up.
        waitForToast("请勾选用户协议与隐私政策");
        assertTrue(popup.isShowing());
        ((CheckBox) popup.findViewById(R.id.cb_czxy)).setChecked(true);
        popup.findViewById(R.id.tv_ty).performClick();
        waitFor(() -> splash.isFinishing());
        started(splash, GuideActivity.class);
    }

    @Test
    public void laterRunsOpenLoginWithoutTokenAndMainWithOne() {
        // Without a token the splash screen leads to login; with a stored token, here t, it leads
        // to the main screen.
        started(launch(SplashActivity.class), LoginActivity.class);
        ShareUtils.setTOKEN("t");
        started(launch(SplashActivity.class), MainActivity.class);
    }
}
