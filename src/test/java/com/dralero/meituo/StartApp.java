/*
 * Launches the app's entry screen under Robolectric with native graphics and follows the screens
 * each one starts by itself. It then saves a picture of the last screen reached. The intent
 * resolved from the manifest feeds the loop, and each hop's next started intent becomes the
 * following hop. The final activity's decor view, with any showing dialog drawn over it, is
 * written out as a PNG.
 */
package com.dralero.meituo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the backend stand-in (through
 * AppTestBase), launches the manifest's LAUNCHER activity on a fresh install, follows the screens
 * the app opens by itself, prints the class of the one that shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + AppTestBase.server.url());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is taken; setting the package keeps other apps' launcher
        // activities out.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = null;
        // At most 10 hops, so screens that keep starting each other cannot loop forever; the loop
        // also ends as soon as a screen starts nothing.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // About two seconds of real time (100 × 20 ms), with the main looper idled each round
            // so that results posted from background work get run.
            for (int i = 0; i < 100; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            intent = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Screen shown: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View popup = dialog.getWindow().getDecorView();
            // Dims everything beneath with half-transparent black, then centres the popup. For
            // example, a 900-pixel-wide popup on a 1080-pixel-wide root is shifted 90 pixels to
            // the right.
            canvas.drawColor(0x80000000);
            canvas.translate((root.getWidth() - popup.getWidth()) / 2f, (root.getHeight() - popup.getHeight()) / 2f);
            popup.draw(canvas);
            System.out.println("Popup shown: " + dialog.getClass().getName());
        }
        // A relative path, so the file lands in the target folder under the working directory.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
