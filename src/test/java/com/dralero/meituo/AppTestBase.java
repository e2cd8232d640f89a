package com.dralero.meituo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dralero.meituo.config.Config;
import com.dralero.meituo.utils.IntentUtils;
import com.dralero.meituo.utils.ShareUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the backend stand-in once on loopback and points ApiManager's host setting at it, before
 * any screen loads ApiManager; helpers drive the main looper while the app's calls are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    static {
        try {
            server = BackendServer.start(0, new File("stubs/server/data"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("meituo.host", server.url());
    }

    @Before
    public void firstRunDone() throws Exception {
        ShareUtils.setIsFirst("0");
        // Static state outlives a test: ButterKnife re-enables clicks from a main-looper message,
        // which Robolectric drops; the double-tap guard keeps the last tap of another clock; files stay.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(IntentUtils.class, "lastClick", -1000L);
        for (File dir : new File(Config.DIR_ROOT).listFiles()) {
            for (File file : dir.listFiles()) delete(file);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** ButterKnife ignores clicks until its re-enabling post has run on the main looper. */
    protected static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String string(int id) {
        return YsxApplication.getInstance().getString(id);
    }

    /** The screen the given one started last, checked to be of the expected class. */
    protected static Intent started(Activity from, Class<?> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + " but got " + intent,
                intent != null && intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(expected.getName()));
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Registers a new account straight on the server and returns its phone number. */
    protected static String register(String password) throws Exception {
        String phone = "1" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000L);
        call("/front/luyin/register", "name", "Tester", "age", "30", "sex", "女", "phone", phone,
                "email", "t@example.com", "password", password);
        return phone;
    }

    /** Registers and logs in on the server, and saves the token as LoginActivity does. */
    protected static String loggedIn() throws Exception {
        String phone = register("abc12345");
        JSONObject answer = call("/front/luyin/login", "name", phone, "password", "abc12345");
        ShareUtils.setTOKEN(answer.getJSONObject("data").getString("token"));
        return phone;
    }

    protected static JSONObject call(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder request = new Request.Builder().url(server.url() + path).post(body.build());
        if (!ShareUtils.getTOKEN().isEmpty()) request.header("token", ShareUtils.getTOKEN());
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
