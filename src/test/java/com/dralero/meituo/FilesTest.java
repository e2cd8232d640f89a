/*
 * Tests the main screen's file list, backed by the DBFiles, DBAudio and DBFilePoint tables. Each
 * test seeds texts straight into the database and the audio folder with text(), then opens
 * MainActivity once through rows(), which caches the controller in mc for close() to tear down.
 * Rows are found by file name and their buttons clicked. The checks cover recorded counts, search,
 * reloads by event and by resume, confirmed delete, packaging into a zip that is shared, upload to
 * the test server with progress, and FileListAdapter used on its own.
 */
package com.dralero.meituo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralero.meituo.adapter.FileListAdapter;
import com.dralero.meituo.config.Config;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.orm.DBAudioDao;
import com.dralero.meituo.orm.DBFilePoint;
import com.dralero.meituo.orm.DBFiles;
import com.dralero.meituo.ui.LoginActivity;
import com.dralero.meituo.ui.MainActivity;
import com.dralero.meituo.utils.ShareUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FilesTest extends AppTestBase {
    /**
     * Null until rows() first runs; later calls reuse the same activity, so views found earlier
     * stay live.
     */
    private ActivityController<MainActivity> mc;

    @After
    public void close() {
        // Skipped when a test never opened the main screen.
        if (mc != null) mc.pause().stop().destroy();
    }

    /** A stored text of `lines` lines whose first `recorded` ones have a clip in its audio folder. */
    private static DBFiles text(String name, int lines, int recorded) throws Exception {
        DBFiles.addTxt(name, Config.DIR_TXT + name + ".txt", lines);
        DBFiles file = DBFiles.queryOneTxt(name);
        List<DBAudio> audios = new ArrayList<>();
        // One entry per line, numbered from "1" with text "line i", with an empty path and zeros
        // until recordAudio fills them; the loop below relies on addAudio having set each entry's
        // id.
        for (int i = 1; i <= lines; i++) audios.add(new DBAudio(null, file.getId(), "" + i, "line " + i, "", 0, 0));
        DBAudio.addAudio(audios);
        // The audio folder is created only when at least one clip will be written.
        if (recorded > 0) new File(Config.DIR_FILE + name).mkdirs();
        for (int i = 0; i < recorded; i++) {
            // Clips are named after their line numbers; three bytes are enough because only their
            // presence and zipping are checked.
            File clip = new File(Config.DIR_FILE + name, (i + 1) + ".wav");
            Files.write(clip.toPath(), new byte[]{1, 2, 3});
            DBAudio.recordAudio(audios.get(i).getId(), clip.getPath(), 1000);
            DBFilePoint.addPoint(file.getId(), audios.get(i).getId(), "1,2", "1,2,3");
            // Refreshing the count after each clip makes a text of 3 lines with 1 recorded show
            // "1/3".
            DBFiles.updateNum(file);
        }
        return file;
    }

    private ViewGroup rows() {
        // Creates and sets up MainActivity only on the first call.
        if (mc == null) mc = Robolectric.buildActivity(MainActivity.class).setup();
        return mc.get().findViewById(R.id.fileGroup);
    }

    /**
     * Returns null when no row has that file name, which the assertions use to test absence.
     */
    private static View row(ViewGroup rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_fileName)).getText().toString())) return row;
        }
        return null;
    }

    /**
     * Searches depth-first for a Button by its label, so dialog buttons can be found by the
     * system's OK and Cancel strings.
     */
    private static View button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /**
     * Packaging finishes later, so the test polls for the started intent, with a one-slot array to
     * carry it out of the lambda. Sharing must wrap ACTION_SEND in a chooser, with a content URI
     * from the app's FileProvider whose path ends in /zips/ plus the zip name.
     */
    private static void shared(android.app.Activity from, String zip) {
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, got[0].getAction());
        Intent send = got[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dralero.meituo.FileProvider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/zips/" + zip));
    }

    private static HashSet<String> entries(File zip) throws Exception {
        HashSet<String> names = new HashSet<>();
        try (ZipFile z = new ZipFile(zip)) {
            Collections.list(z.entries()).forEach(e -> names.add(e.getName()));
        }
        return names;
    }

    @Test
    public void listShowsCountsFiltersAndReloads() throws Exception {
        // alpha has 3 lines with 1 recorded, and beta has 2 with none, giving "1/3" and "0/2".
        text("alpha", 3, 1);
        text("beta", 2, 0);
        ViewGroup rows = rows();
        assertEquals(2, rows.getChildCount());
        assertEquals("1/3", ((TextView) row(rows, "alpha").findViewById(R.id.tv_num)).getText().toString());
        assertEquals("0/2", ((TextView) row(rows, "beta").findViewById(R.id.tv_num)).getText().toString());
        EditText search = mc.get().findViewById(R.id.et_search);
        search.setText("alp");
        // The filter runs on the search action, not while typing; "alp" keeps only alpha.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, rows.getChildCount());
        assertTrue(row(rows, "alpha") != null);
        text("gamma", 1, 0);
        // The count of 3 shows that this reload lists every file, even though "alp" is still in
        // the search box.
        EventBus.getDefault().post("", "audio_refulsh");
        assertEquals(3, rows.getChildCount());
        text("delta", 1, 0);
        // Pausing and resuming also reloads, picking up delta, which was added after the event.
        mc.pause().resume();
        assertTrue(row(rows, "delta") != null);
    }

    @Test
    public void deleteConfirmedRemovesRowsAndFolder() throws Exception {
        DBFiles file = text("gone", 2, 1);
        // The first line is the recorded one, so it is the one with a point row to check after the
        // delete.
        Long audioId = DBAudio.queryAllAudioByFile("gone").get(0).getId();
        ViewGroup rows = rows();
        row(rows, "gone").findViewById(R.id.tv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel must leave the file in place.
        button(confirm.getWindow().getDecorView(), string(android.R.string.cancel)).performClick();
        assertTrue(DBFiles.queryOneTxt("gone") != null);
        row(rows, "gone").findViewById(R.id.tv_del).performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(android.R.string.ok)).performClick();
        // The rows disappear only on a later main-looper turn, so the test waits before checking
        // the tables.
        waitFor(() -> rows.getChildCount() == 0);
        assertNull(DBFiles.queryOneTxt("gone"));
        assertEquals(0, YsxApplication.getInstance().getDaoSession().getDBAudioDao().queryBuilder()
                .where(DBAudioDao.Properties.Fileid.eq(file.getId())).count());
        assertNull(DBFilePoint.getOnePoint(audioId));
        assertFalse(new File(Config.DIR_FILE + "gone").exists());
    }

    @Test
    public void packageWritesRecordedLinesZipsAndShares() throws Exception {
        // Logs in through the screen so the token and profile (female, 30) are saved; the zip name
        // is built from them. The agreement box is ticked in case the locale requires it.
        String phone = register("abc12345");
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("abc12345");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> login.isFinishing());
        started(login, MainActivity.class);
        text("story", 3, 2);
        // Waits until the row's tv_db button is visible before clicking it.
        waitFor(() -> row(rows(), "story").findViewById(R.id.tv_db).getVisibility() == View.VISIBLE);
        row(rows(), "story").findViewById(R.id.tv_db).performClick();
        // The name is file, sex and age joined by underscores: story, female and 30 give
        // story_female_30.zip.
        shared(mc.get(), "story_female_30.zip");
        assertEquals("1\tline 1\r\n2\tline 2\r\n",
                new String(Files.readAllBytes(new File(Config.DIR_FILE + "story/story.txt").toPath()), "UTF-8"));
        assertEquals(new HashSet<>(Arrays.asList("story/story.txt", "story/1.wav", "story/2.wav")),
                entries(new File(Config.DIR_ZIPS + "story_female_30.zip")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadSendsTheZipWithProgress() throws Exception {
        // The token lets the server accept the upload; the profile is then overridden, and 男 maps
        // to male, so the expected name is lesson_male_25.
        loggedIn();
        ShareUtils.setSex("男");
        ShareUtils.setAge("25");
        text("lesson", 2, 1);
        row(rows(), "lesson").findViewById(R.id.tv_sc).performClick();
        // After the success toast the progress popup is closed at 100.
        waitForToast(string(R.string.scwc));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertFalse(popup.isShowing());
        assertEquals(100, ((ProgressBar) popup.findViewById(R.id.bga_progress)).getProgress());
        // Reads the server's private uploads list by reflection; in each entry, items 1 and 2 are
        // the file name and zip name, and item 3 is the path of the received zip.
        java.lang.reflect.Field f = server.getClass().getDeclaredField("uploads");
        f.setAccessible(true);
        List<String[]> uploads = (List<String[]>) f.get(server);
        String[] kept = uploads.get(uploads.size() - 1);
        assertEquals(Arrays.asList("lesson", "lesson_male_25"), Arrays.asList(kept[1], kept[2]));
        assertEquals(new HashSet<>(Arrays.asList("lesson/lesson.txt", "lesson/1.wav")), entries(new File(kept[3])));
        text("silent", 1, 0);
        // The event reloads the open list so the new row appears.
        EventBus.getDefault().post("", "audio_refulsh");
        row(rows(), "silent").findViewById(R.id.tv_sc).performClick();
        waitForToast(string(R.string.dbsb));
        // A text with no recordings fails with the dbsb toast and adds no upload, so the last
        // entry is unchanged.
        assertEquals(kept, uploads.get(uploads.size() - 1));
    }

    @Test
    public void uploadWithoutTokenShowsTheServersRefusal() throws Exception {
        // Without a login no token is sent, so the upload is refused and the popup closes after
        // the toast.
        text("nologin", 1, 1);
        row(rows(), "nologin").findViewById(R.id.tv_sc).performClick();
        waitForToast("please log in");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fileListAdapterPackagesARowAndReportsProgress() throws Exception {
        text("adapted", 2, 2);
        text("empty", 1, 0);
        // Opens MainActivity so there is a context for the list and an activity to record the
        // share.
        rows();
        RecyclerView list = new RecyclerView(mc.get());
        list.setLayoutManager(new LinearLayoutManager(mc.get()));
        FileListAdapter adapter = new FileListAdapter(R.layout.fragment2_filelist_item);
        List<String> progress = Collections.synchronizedList(new ArrayList<>());
        // The list is synchronized so it can take progress reports from any thread.
        adapter.setListener((now, total) -> progress.add(now + "/" + total));
        list.setAdapter(adapter);
        adapter.setNewData(DBFiles.queryAllTxt());
        adapter.setEnablePackage(true);
        // Without a measure and layout, the RecyclerView creates no rows and getChildAt returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("2/2", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        row.findViewById(R.id.tv_db).performClick();
        // No one is logged in, so sex and age are empty, leaving two underscores in adapted__.zip.
        shared(mc.get(), "adapted__.zip");
        // One report per zipped entry: the text file and two clips give 1/3 to 3/3.
        assertEquals(Arrays.asList("1/3", "2/3", "3/3"), progress);
        list.getChildAt(1).findViewById(R.id.tv_sc).performClick();
        waitForToast(string(R.string.dbsb));
        // Even the failed upload of the unrecorded text reports progress, ending at 1/1.
        assertEquals("1/1", progress.get(progress.size() - 1));
    }
}
