/*
 * Calls utility classes and small views directly, outside any app screen: the share popup,
 * PhoneUtils for calls, SMS and contact picking, RViewHolder, SaveUtils, ShareUtils defaults and
 * sex mapping, ToastUtils, ZipUtils and the IntentUtils double-tap check. A plain Activity serves
 * as the context where one is needed. Device services are supplied in-process: a binder registered
 * as "isms" for SMS, broadcasts replayed by deliver(), and the Contacts provider registered under
 * the contacts authority.
 */
package com.dralero.meituo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.*;
import android.widget.*;

import com.android.internal.telephony.ISms;
import com.dralero.meituo.adapter.RViewHolder;
import com.dralero.meituo.config.Config;
import com.dralero.meituo.dialog.SharePopupView;
import com.dralero.meituo.entity.FileInfoEntity;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.utils.*;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PublicCallsTest extends AppTestBase {

    // the device's contacts: contact 7 with a home and a mobile number
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            // Phone lookups go to a path ending in "phones"; every other query is treated as the
            // contact lookup.
            boolean phones = uri.getPath().endsWith("phones");
            // data1 and data2 are the number and type columns of the contacts phone table, where
            // type 1 is home and 2 is mobile.
            MatrixCursor c = new MatrixCursor(phones ? new String[]{"data1", "data2"} : new String[]{"_id", "has_phone_number"});
            if (!phones) c.addRow(new Object[]{"7", 1});
            else if ("7".equals(args[0])) {
                c.addRow(new Object[]{"0101234", 1});
                c.addRow(new Object[]{"13800000000", 2});
            }
            return c;
        }

        /**
         * Returning true from onCreate makes the provider usable; the other operations are not
         * needed here.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void sharePopupSharesTheLinkAndCancelCloses() {
        Activity a = launch(Activity.class);
        new XPopup.Builder(a).asCustom(new SharePopupView(a).setUrl("http://x.test/t").setTitle("T").setDescr("D")).show();
        Dialog d = ShadowDialog.getLatestDialog();
        // Each of the four buttons must open a chooser with the same text.
        for (int id : new int[]{R.id.tv_wx, R.id.tv_pyq, R.id.tv_qzone, R.id.tv_qq}) {
            d.findViewById(id).performClick();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The text is the description, a newline and the link; the title is not included.
            assertEquals("D\nhttp://x.test/t", send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // tv_qx closes the popup.
        d.findViewById(R.id.tv_qx).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void phoneCallsSmsAndContactPick() {
        Activity a = launch(Activity.class);
        // Without the CALL_PHONE permission nothing is started; once it is granted, the same call
        // starts ACTION_CALL.
        PhoneUtils.callPhone(a, "10086");
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PhoneUtils.callPhone(a, "10086");
        assertEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
        // This variant needs no permission and opens the dialer with a tel: URI.
        PhoneUtils.toCallPhoneActivity(a, "10086");
        assertEquals("tel:10086", shadowOf(a).getNextStartedActivity().getDataString());

        // the device's SMS service
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            public IBinder asBinder() { return new Binder(); }
        });
        PhoneUtils.sendMessage(a, "10086", "hello");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086 hello", sms.getDestinationAddress() + " " + sms.getText());
        // Replaying the sent intent and then the delivery intent makes the app's receivers show
        // one toast each.
        deliver(a, sms.getSentIntent());
        waitForToast("短信发送成功");
        deliver(a, sms.getDeliveryIntent());
        waitForToast("10086已经成功接收");
        // Exactly one new toast after the second send shows that replaying its sent intent
        // triggers one reaction, not one per send so far.
        int toasts = ShadowToast.shownToastCount();
        PhoneUtils.sendMessage(a, "10010", "again");
        deliver(a, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent());
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        PhoneUtils.toSendMessageActivity(a, "10086", "hi");
        Intent smsScreen = shadowOf(a).getNextStartedActivity();
        // The SMS screen gets an smsto: URI with the body in the sms_body extra.
        assertEquals("smsto:10086 hi", smsScreen.getDataString() + " " + smsScreen.getStringExtra("sms_body"));

        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PhoneUtils.toChooseContactsList(a, 5);
        // Request code 5 is passed to startActivityForResult with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        Intent picked = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"));
        // Contact 7 has both a home and a mobile number; the mobile one is returned.
        assertEquals("13800000000", PhoneUtils.getChoosedPhoneNumber(a, Activity.RESULT_OK, picked));
        assertTrue(shadowOf(a).getManagedCursors().isEmpty()); // a restart would requery the closed cursor
        // A cancelled pick returns an empty string.
        assertEquals("", PhoneUtils.getChoosedPhoneNumber(a, Activity.RESULT_CANCELED, picked));
    }

    // as the radio does: the PendingIntent's broadcast with RESULT_OK as result code
    private static void deliver(Activity a, PendingIntent pi) {
        // The broadcast starts with RESULT_OK, so receivers reading getResultCode see a successful
        // send.
        a.sendOrderedBroadcast(shadowOf(pi).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the PNG behind setImageURI
    public void viewHolderCachesViewsAndSetsTextAndImages() throws Exception {
        View row = LayoutInflater.from(launch(Activity.class)).inflate(R.layout.activity_choose_txt_item, null);
        RViewHolder holder = new RViewHolder(row);
        TextView name = holder.getView(R.id.tv_fileName);
        ((ViewGroup) row).removeView(name);
        assertSame(name, holder.getView(R.id.tv_fileName));
        // setText chains, and null clears the text to "".
        holder.setText(R.id.tv_fileName, "a").setText(R.id.tv_fileName, null);
        assertEquals("", name.getText().toString());
        ImageView iv = holder.getView(R.id.iv_switch);
        holder.setImageResource(R.id.iv_switch, R.mipmap.ic_launcher);
        assertEquals(R.mipmap.ic_launcher, shadowOf(iv.getDrawable()).getCreatedFromResId());
        Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        holder.setImageBitamp(R.id.iv_switch, bmp);
        assertSame(bmp, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        // The bitmap is written as a PNG and the drawable is cleared first, so a non-null drawable
        // afterwards proves setImageURI loaded it.
        File png = new File(row.getContext().getCacheDir(), "row.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        iv.setImageDrawable(null);
        holder.setImageURI(R.id.iv_switch, Uri.fromFile(png).toString());
        assertNotNull(iv.getDrawable());
    }

    @Test
    public void saveUtilsStoresReadsAndWritesTexts() throws Exception {
        FileInfoEntity e = new FileInfoEntity();
        String n = "FQingdao123_download";
        e.setFileName(n + ".txt");
        e.setTxts(new String[]{"one", "two", "three"});
        e.setAudio(new String[]{"1.wav", "2.wav", null});
        File bd = new File(Config.DIR_DATA, n + ".bd");
        // The old .bd file is removed so the wait below only passes once this save has written a
        // new one.
        bd.delete();
        SaveUtils.saveToLocal(e, e.getFileName());
        waitFor(() -> SaveUtils.toRead(n) != null);
        assertArrayEquals(e.getTxts(), SaveUtils.toRead(n).getTxts());

        File txt = new File(Config.DIR_TXT, "t.txt");
        // Reading back gives only "one" and "two"; the third line, whose audio entry is null, is
        // not returned.
        assertTrue(SaveUtils.saveTxtToLocal(e, txt.getPath()));
        assertArrayEquals(new String[]{"one", "two"}, SaveUtils.showContentFromUri(launch(Activity.class), Uri.fromFile(txt)));
        List<DBAudio> rows = Arrays.asList(new DBAudio(1L, 1L, "1", "one", "a", 1, 1),
                new DBAudio(2L, 1L, "2", "two", null, 0, 0), new DBAudio(3L, 1L, "3", "three", "c", 1, 1));
        // Row 2, with a null path and zeros, is left out; the other rows are written as number,
        // tab, text and CRLF.
        assertTrue(SaveUtils.saveTxt(rows, txt.getPath()));
        assertEquals("1\tone\r\n3\tthree\r\n", new String(Files.readAllBytes(txt.toPath()), "UTF-8"));

        File local = new File("D:\\FQingdao123_download.bd"); // Test.main's path, relative here
        // Test.main opens that name in the working directory, so the saved .bd file is copied
        // there and removed in the finally block.
        Files.copy(bd.toPath(), local.toPath());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is captured in UTF-8 and restored in finally even if main throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            com.dralero.meituo.utils.Test.main(new String[0]);
        } finally {
            System.setOut(old);
            local.delete();
        }
        // The printed JSON gives the file name without .txt and keeps the null audio entry.
        assertTrue(out.toString("UTF-8").contains("{\"fileName\":\"FQingdao123_download\","
                + "\"txts\":[\"one\",\"two\",\"three\"],\"audio\":[\"1.wav\",\"2.wav\",null]}"));
    }

    @Test
    public void settingDefaultsSexMappingAndToast() {
        // Defaults in order: audio type, cyl, ws, td and jysz.
        assertEquals(Arrays.asList(0, 3, 1, 0, 3), Arrays.asList(ShareUtils.getAudioType(),
                ShareUtils.getAudioCyl(), ShareUtils.getAudioWs(), ShareUtils.getAudioTd(), ShareUtils.getAudioJysz()));
        // Chinese and English words both map to male or female, and an empty value stays empty.
        String[][] sexes = {{"男", "male"}, {"女", "female"}, {"boy", "male"}, {"girl", "female"}, {"", ""}};
        for (String[] s : sexes) {
            ShareUtils.setSex(s[0]);
            assertEquals(s[1], ShareUtils.getSex());
        }
        ToastUtils.showToast("first", 0);
        Toast first = ShadowToast.getLatestToast();
        ToastUtils.showToast("second", 0);
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        // Showing a new toast cancels the one still on screen.
        assertTrue(shadowOf(first).isCancelled());
    }

    @Test
    public void zipEntriesProgressAndDoubleTapWindow() throws Exception {
        File dir = new File(Config.DIR_FILE, "lesson"), empty = new File(Config.DIR_FILE, "empty");
        empty.mkdirs();
        dir.mkdirs();
        Files.write(new File(dir, "1.wav").toPath(), new byte[]{1});
        Files.write(new File(dir, "2.wav").toPath(), new byte[]{2});
        File zip = new File(Config.DIR_ZIPS, "l.zip");
        int[] adds = {0};
        // The callback runs once per added entry: the empty folder as "empty/" plus two clips
        // gives 3.
        ZipUtils.zipFiles(Arrays.asList(dir, empty), zip, () -> adds[0]++);
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(Arrays.asList("empty/", "lesson/1.wav", "lesson/2.wav"),
                    z.stream().map(en -> en.getName()).sorted().collect(Collectors.toList()));
        }
        assertEquals(3, adds[0]);

        // Moving the clock an hour ahead puts the first tap far from the last recorded one. A tap
        // 999 ms later is refused, and one at 1000 ms is accepted, so the window is counted from
        // the last accepted tap, and the refused tap does not restart it.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertTrue(IntentUtils.detectionForDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        assertFalse(IntentUtils.detectionForDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(IntentUtils.detectionForDoubleClick());
    }
}
