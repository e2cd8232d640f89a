/*
 * Robolectric tests that drive the app's screens as a user would: the first-run agreement popup,
 * the guide pager, editing the account, the about page's WebView and image bridge, the HTML
 * image-URL parser, and the agreement and privacy screens. Each test launches an activity, clicks
 * views and waits on asynchronous results through the base class's helpers, checking the screen
 * and, through pic(), what the server stored. Popups are taken as ShadowDialog.getLatestDialog(),
 * so each lookup must come after the click that opens that popup and before any other dialog.
 */
package com.dralero.meituo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralero.meituo.ui.AboutActivity;
import com.dralero.meituo.ui.GuideActivity;
import com.dralero.meituo.ui.LoginActivity;
import com.dralero.meituo.ui.SplashActivity;
import com.dralero.meituo.ui.UserInfoActivity;
import com.dralero.meituo.ui.WebViewActivity;
import com.dralero.meituo.ui.XyActivity;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.utils.StringUtils;
import com.dralero.meituo.utils.other.MJavascriptInterface;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserTest extends AppTestBase {

    @Test
    public void agreementPopupOpensTheAgreementAndRefusingClosesTheSplash() {
        // An empty first-run flag is the state in which the splash is expected to raise the
        // agreement popup, which is then fetched as the latest dialog.
        ShareUtils.setIsFirst("");
        SplashActivity splash = launch(SplashActivity.class);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_czxy).performClick();
        started(splash, WebViewActivity.class);
        popup.findViewById(R.id.tv_jj).performClick();
        // Refusing must finish the splash and, after the agreement screen checked above, start no
        // further activity.
        waitFor(splash::isFinishing);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void guideShowsTheServersPicturesAndSkipOpensLogin() {
        ShareUtils.setIsFirst("");
        GuideActivity guide = launch(GuideActivity.class);
        // The banner's first child is its ViewPager; the test waits for an adapter before counting
        // the three pages it expects from the server.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.banner_guide_background)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        View enter = guide.findViewById(R.id.btn_guide_enter), skip = guide.findViewById(R.id.tv_guide_skip);
        // On page 0 of 3, enter is hidden; selecting index 2, the last, must show enter and hide
        // skip, and tapping enter stores "0" as the first-run flag.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        enter.performClick();
        assertEquals("0", ShareUtils.getIsFirst());
        started(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void userInfoShowsAndChangesTheAccount() throws Exception {
        String phone = loggedIn();
        UserInfoActivity info = launch(UserInfoActivity.class);
        // The account loads asynchronously, so the test waits for the phone and then expects the
        // remaining fields to be filled with it.
        waitFor(() -> phone.equals(text(info, R.id.tv_phone)));
        assertEquals("Tester", text(info, R.id.tv_nick));
        assertEquals("女", text(info, R.id.tv_sex));
        assertEquals("30", text(info, R.id.tv_age));
        assertEquals(View.GONE, info.findViewById(R.id.ll_qq).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_wx).getVisibility());

        info.findViewById(R.id.tv_nick).performClick();
        // "ABCDEFGHIJK" has 11 characters and must be refused with a toast, leaving the nickname
        // unchanged; the three-letter "Neo" is accepted.
        answer("ABCDEFGHIJK");
        waitForToast("昵称过长");
        assertEquals("Tester", text(info, R.id.tv_nick));
        info.findViewById(R.id.tv_nick).performClick();
        answer("Neo");
        waitFor(() -> "Neo".equals(text(info, R.id.tv_nick)));
        info.findViewById(R.id.ll_age).performClick();
        answer("31");
        waitFor(() -> "31".equals(text(info, R.id.tv_age)));
        info.findViewById(R.id.ll_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nan).performClick();
        waitFor(() -> "男".equals(text(info, R.id.tv_sex)));

        info.findViewById(R.id.civ_head).performClick();
        Intent pick = started(info, PictureSelectActivity.class);
        // A PNG from the server's data folder is copied into the cache, and its path goes back
        // under "image_Path" as the selector's result.
        File image = new File(info.getCacheDir(), "head.png");
        byte[] png = Files.readAllBytes(new File("stubs/server/data/about.png").toPath());
        Files.write(image.toPath(), png);
        Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("image_Path", image.getPath()));
        // The upload is done once the server's stored picture URL lies under /files/; the stored
        // name ends in .jpg although a PNG was supplied.
        waitFor(() -> pic().startsWith(server.url() + "/files/"));
        assertTrue(pic().endsWith(".jpg"));
    }

    @Test
    public void aboutShowsTheServersPageWithTheImageBridgeAndTheVersion() {
        AboutActivity about = launch(AboutActivity.class);
        waitFor(() -> !text(about, R.id.tv_version).isEmpty());
        assertEquals("版本信息：V1.0.0", text(about, R.id.tv_version));
        WebView web = about.findViewById(R.id.webView);
        ShadowWebView shadow = Shadows.shadowOf(web);
        ShadowWebView.LoadData page = shadow.getLastLoadData();
        String img = server.url() + "/static/about.png";
        assertTrue(page.data.contains("<img style=\"display:block;\" width=\"100%\" src=\"" + img + "\">"));
        assertEquals("text/html; charset=UTF-8", page.mimeType);
        // Robolectric's WebView runs no page, so the page-finished callback is called by hand; the
        // app must then load JavaScript routing image clicks to window.imagelistener.openImage.
        shadow.getWebViewClient().onPageFinished(web, "about:blank");
        assertTrue(shadow.getLastLoadedUrl().contains("window.imagelistener.openImage(this.src)"));
        String[] urls = StringUtils.returnImageUrlsFromHtml(page.data);
        assertArrayEquals(new String[]{img}, urls);
        ((MJavascriptInterface) shadow.getJavascriptInterface("imagelistener")).openImage(urls[0]);
        Intent view = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(img, view.getDataString());
    }

    @Test
    public void imageUrlsAreTheSrcOfEachImg() {
        // Tag and attribute case, single, double or no quotes, and a newline before src are
        // accepted; data-src and src on other tags are not, and null gives an empty array.
        assertArrayEquals(new String[]{"a.png", "b.jpg", "http://h/c.gif"}, StringUtils.returnImageUrlsFromHtml(
                "<p>x</p><img src=\"a.png\"><IMG alt='y' SRC='b.jpg'/><img\nsrc=http://h/c.gif>"));
        assertArrayEquals(new String[0], StringUtils.returnImageUrlsFromHtml("<img data-src=\"d.png\"><a src=\"e.png\">"));
        assertArrayEquals(new String[0], StringUtils.returnImageUrlsFromHtml(null));
    }

    @Test
    public void agreementScreensShowTheAgreementOrThePrivacyPolicy() {
        WebViewActivity web = launch(WebViewActivity.class);
        assertEquals(string(R.string.xy_user_title), text(web, R.id.tv_toolbar_title));
        assertEquals(string(R.string.xy_user), text(web, R.id.tv_content));
        // XyActivity.start with 1 must open the privacy policy and with 0 the user agreement;
        // started() returns the intent that launch() then uses.
        XyActivity.start(web, 1);
        XyActivity privacy = launch(XyActivity.class, started(web, XyActivity.class));
        assertEquals(string(R.string.xy_privacy_title), text(privacy, R.id.tv_toolbar_title));
        assertEquals(string(R.string.xy_privacy), text(privacy, R.id.tv_content));
        XyActivity.start(privacy, 0);
        XyActivity user = launch(XyActivity.class, started(privacy, XyActivity.class));
        assertEquals(string(R.string.xy_user), text(user, R.id.tv_content));
    }

    /**
     * Reads the account's current picture URL from the server; checked exceptions are rethrown
     * unchecked so the call can sit inside a waitFor lambda.
     */
    private static String pic() {
        try {
            return call("/front/luyin/center").getJSONObject("data").getString("pic");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Types the text into the latest input popup and taps its OK button. */
    private static void answer(String text) {
        // The input popup builds its views in code without ids, so the EditText and the button
        // showing the platform OK string are found by walking the decor view.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, EditText.class, null).setText(text);
        find(root, Button.class, string(android.R.string.ok)).performClick();
    }

    /**
     * Depth-first, parent before children: returns the first view of the type whose text matches,
     * any text when text is null, else null; a non-null text assumes a TextView.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
