/*
 * Drives the login, register and forgot-password screens under Robolectric and checks their
 * toasts, saved preferences and the screen each one starts next. Accounts are created straight on
 * the test server through register() and read back through call(), so only the screen under test
 * goes through the UI. Each submit waits for its toast, because server answers are handled on the
 * main looper. Within a test the order of steps matters: each refused submit must fail on the
 * first empty or bad field before the next field is filled.
 */
package com.dralero.meituo;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.dralero.meituo.ui.LoginActivity;
import com.dralero.meituo.ui.MainActivity;
import com.dralero.meituo.ui.ModifyPwdActivity;
import com.dralero.meituo.ui.RegisterActivity;
import com.dralero.meituo.ui.XyActivity;
import com.dralero.meituo.utils.ShareUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    /**
     * Writes the text directly with no key events; the cast to TextView lets it also fill
     * read-only picker fields such as age or gender without opening their popups.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * waitForToast compares only the latest toast and fails with "timed out" after 15 seconds, so
     * an identical earlier toast would satisfy it at once.
     */
    private static void submitToast(Activity a, String toast) {
        click(a, R.id.tv_submit);
        waitForToast(toast);
    }

    @Test
    public void loginSavesTheTokenAndOpensMain() throws Exception {
        // The server account is stored with sex 女 and age 30, which the login below must turn into
        // "female" and "30".
        String phone = register("abc12345");
        LoginActivity login = launch(LoginActivity.class);
        // In the default locale the agreement row is hidden, so login needs no checkbox here,
        // unlike the zh-rCN case below.
        assertEquals(View.GONE, login.findViewById(R.id.agreementLayout).getVisibility());
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, "abc12345");
        submitToast(login, "Logged in");
        assertFalse(ShareUtils.getTOKEN().isEmpty());
        assertEquals("female", ShareUtils.getSex());
        assertEquals("30", ShareUtils.getAge());
        // started consumes the next started intent, so each later call checks a newer one.
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        String phone = register("abc12345");
        LoginActivity login = launch(LoginActivity.class);
        // The refusal order shows the checks run phone first, then password, and only then the
        // server answer.
        submitToast(login, "Please enter your phone number");
        type(login, R.id.et_login_phone, phone);
        submitToast(login, "Please enter your password");
        type(login, R.id.et_login_pwd, "abc99999");
        submitToast(login, "wrong phone or password");
        assertTrue(ShareUtils.getTOKEN().isEmpty());
        // After three refusals the screen has started nothing and saved no token.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void chineseLocaleNeedsTheAgreementAndLinksOpenTheirScreens() {
        // Switches resources to zh-rCN for this test only; in that locale the agreement row is
        // shown and enforced.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        LoginActivity login = launch(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.agreementLayout).getVisibility());
        // Both fields are filled so that the only thing the submit can fail on is the unticked
        // agreement.
        type(login, R.id.et_login_phone, "13800000000");
        type(login, R.id.et_login_pwd, "abc12345");
        submitToast(login, "请阅读并同意协议");
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        click(login, R.id.agreement1);
        // The "type" extra chooses which agreement XyActivity shows: 0 for the first link and 1
        // for the second; the default of -1 would expose a missing extra.
        assertEquals(0, started(login, XyActivity.class).getIntExtra("type", -1));
        click(login, R.id.agreement2);
        assertEquals(1, started(login, XyActivity.class).getIntExtra("type", -1));
        click(login, R.id.tv_wjma);
        started(login, ModifyPwdActivity.class);
        click(login, R.id.tv_ljzc);
        started(login, RegisterActivity.class);
        // By the end of the link clicks the login screen has finished itself.
        assertTrue(login.isFinishing());
    }

    @Test
    public void languageSwitchRelaunchesTheScreenInThatLanguage() {
        // Both screens carry the same language buttons, so the same steps run on each.
        for (Class<? extends Activity> cls : new Class[]{LoginActivity.class, RegisterActivity.class}) {
            Activity a = launch(cls);
            // The button saves the language and starts the same screen again; that intent is fed
            // to a fresh instance so its submit label shows whether resources follow the saved
            // language.
            click(a, R.id.tv_zh);
            assertEquals("zh", ShareUtils.getLANG());
            a = launch(cls, started(a, cls));
            assertEquals(cls == LoginActivity.class ? "登录" : "注册", text(a, R.id.tv_submit));
            click(a, R.id.tv_en);
            assertEquals("en", ShareUtils.getLANG());
            a = launch(cls, started(a, cls));
            assertEquals(cls == LoginActivity.class ? "Log in" : "Sign up", text(a, R.id.tv_submit));
        }
    }

    /**
     * Starts masked; each click flips the masking and swaps the eye icon, checked by the resource
     * the drawable was made from.
     */
    private static void assertToggles(Activity a, int button, int field) {
        TextView view = a.findViewById(field);
        ImageView icon = a.findViewById(button);
        assertTrue(view.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, button);
        assertFalse(view.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.icon_eye_2, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(a, button);
        assertTrue(view.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.icon_eay1, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void passwordAndAgeCanBeShownAndHidden() {
        LoginActivity login = launch(LoginActivity.class);
        assertToggles(login, R.id.iv_show_pwd, R.id.et_login_pwd);
        RegisterActivity reg = launch(RegisterActivity.class);
        assertToggles(reg, R.id.iv_show_pwd, R.id.et_pwd);
        // The register screen's age field uses the same show/hide toggle as the password.
        assertToggles(reg, R.id.iv_show_age, R.id.tv_age);
    }

    /** Opens the popup behind the view and picks the given rows of its wheels, once they have them. */
    private static void pick(Activity a, int view, int[] wheels, int... rows) {
        // The click opens the picker as a dialog, and getLatestDialog returns it.
        click(a, view);
        Dialog popup = ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = popup.findViewById(wheels[i]);
            int row = rows[i];
            // The wheel may get its rows later, so setCurrentItem is retried under waitFor until
            // the wheel really reports that row.
            waitFor(() -> {
                wheel.setCurrentItem(row);
                return wheel.getCurrentItem() == row;
            });
        }
        // Confirming must close the popup and copy the choice into the field.
        popup.findViewById(R.id.tv_submit).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void registerSendsTheFormAndOpensLogin() throws Exception {
        RegisterActivity reg = launch(RegisterActivity.class);
        // Builds "139" plus up to eight digits, e.g. a remainder of 12345678 gives 13912345678, so
        // each run gets a fresh number.
        String phone = "139" + System.nanoTime() % 100000000;
        type(reg, R.id.et_name, "Ann");
        // The year wheel's row is the birth year minus 1950, with the birth year 30 years before
        // the current one; month and day take row 0, and the screen then shows age 30.
        pick(reg, R.id.tv_age, new int[]{R.id.wheelview1, R.id.wheelview2, R.id.wheelview3},
                Calendar.getInstance().get(Calendar.YEAR) - 30 - 1950, 0, 0);
        assertEquals("30", text(reg, R.id.tv_age));
        // Row 1 of the gender wheel reads Female, and row 2 of the nationality wheel reads USA.
        pick(reg, R.id.tv_xingbie, new int[]{R.id.wheelview}, 1);
        assertEquals("Female", text(reg, R.id.tv_xingbie));
        pick(reg, R.id.tv_guoji, new int[]{R.id.wheelview}, 2);
        assertEquals("USA", text(reg, R.id.tv_guoji));
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_email, "ann@example.com");
        type(reg, R.id.et_pwd, "abc12345");
        submitToast(reg, "Registered");
        started(reg, LoginActivity.class);
        assertTrue(reg.isFinishing());
        // Logs in straight on the server to read back the stored profile: the raw wheel text
        // "Female" is kept, with no mapping to lower case.
        JSONObject data = call("/front/luyin/login", "name", phone, "password", "abc12345").getJSONObject("data");
        assertEquals("30", data.getString("age"));
        assertEquals("Female", data.getString("sex"));
    }

    @Test
    public void registerRefusesEachEmptyFieldAndAWeakPasswordAndGoesBack() {
        RegisterActivity reg = launch(RegisterActivity.class);
        // Each submit reports the first empty field, in the order Name, Age, Gender, Nationality,
        // Phone number, Password.
        submitToast(reg, "Please enter: Name");
        type(reg, R.id.et_name, "Ann");
        submitToast(reg, "Please enter: Age");
        type(reg, R.id.tv_age, "30");
        submitToast(reg, "Please enter: Gender");
        type(reg, R.id.tv_xingbie, "Male");
        submitToast(reg, "Please enter: Nationality");
        type(reg, R.id.tv_guoji, "UK");
        submitToast(reg, "Please enter: Phone number");
        type(reg, R.id.et_phone, "13900000000");
        submitToast(reg, "Please enter: Password");
        // The refusal text comes from resources, so the check holds in any language.
        String weak = string(R.string.forget_pwd_alert);
        // Each is refused: letters only, digits only, seven characters, eighteen characters, and
        // one with an underscore.
        for (String pwd : new String[]{"abcdefgh", "12345678", "abc1234", "abc123456789012345", "abc_12345"}) {
            // Every round shows the same text, so without a reset waitForToast would pass on the
            // previous round's toast.
            ShadowToast.reset();
            type(reg, R.id.et_pwd, pwd);
            submitToast(reg, weak);
        }
        assertNull(Shadows.shadowOf(reg).getNextStartedActivity());
        // Both the toolbar's left button and the system back key return to login and finish the
        // screen; the second check needs a new instance because this one has finished.
        click(reg, R.id.iv_toolbar_left);
        started(reg, LoginActivity.class);
        assertTrue(reg.isFinishing());
        reg = launch(RegisterActivity.class);
        reg.onBackPressed();
        started(reg, LoginActivity.class);
    }

    @Test
    public void forgotPasswordSetsTheNewOne() throws Exception {
        String phone = register("abc12345");
        ModifyPwdActivity modify = launch(ModifyPwdActivity.class);
        // An unknown phone passes the local checks and is refused with no account found.
        type(modify, R.id.et_phone, "100");
        type(modify, R.id.et_pwd, "new12345");
        submitToast(modify, "no account with this phone");
        type(modify, R.id.et_phone, phone);
        // "newpassword" has no digits and is refused with the same rule as registration.
        type(modify, R.id.et_pwd, "newpassword");
        submitToast(modify, string(R.string.forget_pwd_alert));
        type(modify, R.id.et_pwd, "new12345");
        submitToast(modify, "password changed");
        started(modify, LoginActivity.class);
        // Code 500 for the old password and 200 for the new one show that the change reached the
        // server.
        assertEquals(500, call("/front/luyin/login", "name", phone, "password", "abc12345").getInt("code"));
        assertEquals(200, call("/front/luyin/login", "name", phone, "password", "new12345").getInt("code"));
    }
}
