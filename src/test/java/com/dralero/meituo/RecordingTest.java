/*
 * Robolectric tests for the line-by-line recording screen, its list of lines and its settings
 * screen, and for the ORM calls behind them. Each test first stores a text through the text
 * helper, which also sets Config.currentFileName, so the AudioActivity launched afterwards opens
 * that text. The start and record helpers then drive the status button and the permission
 * callback, while saved and waitFor poll the database until the background save lands. Settings
 * are put into ShareUtils before launch. The main looper is advanced by hand with idle so that
 * timers and dialogs move on.
 */
package com.dralero.meituo;

import android.Manifest;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dralero.meituo.config.Config;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.orm.DBFilePoint;
import com.dralero.meituo.orm.DBFilePointDao;
import com.dralero.meituo.orm.DBFiles;
import com.dralero.meituo.ui.AudioActivity;
import com.dralero.meituo.ui.AudioListActivity;
import com.dralero.meituo.ui.SetupActivity;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.view.WaveView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordingTest extends AppTestBase {

    @Test
    public void recordingALineSavesClipWaveAndCountOnce() throws Exception {
        ShareUtils.setAudioJysz(1);
        String name = text(2, 0);
        System.setProperty("robolectric.areWindowsMarkedVisible", "true"); // the timer ticks only in a shown window
        AudioActivity a = launch(AudioActivity.class);
        // Cleared right after launch so the flag does not carry into later launches in the same
        // JVM.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        assertEquals(name, text(a, R.id.tv_fileName));
        assertEquals("1\tline 1", text(a, R.id.tv_content));
        a.findViewById(R.id.iv_status).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(456, req.requestCode);
        assertTrue(Arrays.asList(req.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // Answering with all three denied must leave recording off and only show the toast; start
        // below grants the permissions for real.
        a.onRequestPermissionsResult(456, req.requestedPermissions, new int[]{-1, -1, -1});
        waitForToast(string(R.string.audio_dkqx));
        start(a);
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertEquals("1", text(countdown.findViewById(R.id.tv_time)));
        // Advancing the main looper by one second is what lets the countdown dialog close.
        idle(1000);
        assertFalse(countdown.isShowing());
        WaveView wave = a.findViewById(R.id.wave_view);
        // More than five wave samples shows the recorder is really producing data before it is
        // stopped.
        waitFor(() -> wave.getALLDatas().size() > 5);
        a.findViewById(R.id.iv_status).performClick();
        // Stopping brings up a dialog; the written row is then awaited through saved.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1000);
        DBAudio line = saved(name, 0);
        File wav = new File(Config.DIR_FILE + name, "1.wav");
        assertEquals(wav.getAbsolutePath(), line.getFilePath());
        assertEquals("1 2", line.getRecorded() + " " + line.getDuration());
        assertEquals("1 16000 16", header(wav));
        assertEquals(1, DBFiles.queryOneTxt(name).getRecorded_num());
        // Kept so the second recording can be checked to reuse this wave-point row rather than add
        // one.
        Long pointId = DBFilePoint.getOnePoint(line.getId()).getId();

        ShareUtils.setAudioJysz(0);
        ShareUtils.setAudioType(1);
        ShareUtils.setAudioCyl(0);
        ShareUtils.setAudioTd(1);
        ShareUtils.setAudioWs(2);
        // line is the same entity object the second save updates, so its getters already show the
        // new path without a re-query.
        record(a, 0);
        File mp3 = new File(Config.DIR_FILE + name, "1.mp3");
        assertFalse(wav.exists());
        assertEquals(mp3.getAbsolutePath(), line.getFilePath());
        assertEquals("2 48000 8", header(mp3));
        assertEquals(1, DBFiles.queryOneTxt(name).getRecorded_num());
        // Exactly one point row may exist for this audio id after two recordings.
        assertEquals(1, YsxApplication.getInstance().getDaoSession().getDBFilePointDao().queryBuilder()
                .where(DBFilePointDao.Properties.Audioid.eq(line.getId())).count());
        assertEquals(pointId, DBFilePoint.getOnePoint(line.getId()).getId());
    }

    @Test
    public void linesMoveWithToastsAndNotWhileRecording() {
        ShareUtils.setAudioJysz(0);
        text(4, 2);
        AudioActivity a = launch(AudioActivity.class);
        assertEquals("2\tline 2", text(a, R.id.tv_content));
        click(a, R.id.tv_xia);
        assertEquals("3\tline 3", text(a, R.id.tv_content));
        click(a, R.id.tv_xia);
        waitForToast(string(R.string.audio_dqjhwly));
        start(a);
        // Cleared so the null check below sees only toasts raised while recording.
        ShadowToast.reset();
        click(a, R.id.tv_xia);
        click(a, R.id.tv_shang);
        assertEquals("3\tline 3", text(a, R.id.tv_content));
        assertNull(ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_status).performClick();
        saved(Config.currentFileName, 2);
        click(a, R.id.tv_xia);
        assertEquals("4\tline 4", text(a, R.id.tv_content));
        click(a, R.id.tv_xia);
        waitForToast(string(R.string.audio_zhyt));
        for (int i = 0; i < 3; i++) click(a, R.id.tv_shang);
        assertEquals("1\tline 1", text(a, R.id.tv_content));
        click(a, R.id.tv_shang);
        waitForToast(string(R.string.audio_dyt));
    }

    @Test
    public void playBackPlaysTheClipAndReplaysItsWave() throws Exception {
        ShareUtils.setAudioJysz(0);
        text(2, 0);
        AudioActivity a = launch(AudioActivity.class);
        click(a, R.id.tv_hf);
        waitForToast(string(R.string.audio_mywj));
        DBAudio line = record(a, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(line.getFilePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(a, R.id.tv_hf);
        int n = DBFilePoint.getOnePoint(line.getId()).getPointAll().split(",").length;
        WaveView wave = a.findViewById(R.id.wave_view);
        waitFor(() -> wave.getALLDatas().size() == n);
        click(a, R.id.tv_xia);
        assertEquals("1\tline 1", text(a, R.id.tv_content));
        idle(1000);
        click(a, R.id.tv_xia);
        assertEquals("2\tline 2", text(a, R.id.tv_content));
    }

    /**
     * With zero lines, neither playback nor a granted permission answer may create the text's
     * folder under Config.DIR_FILE.
     */
    @Test
    public void aTextWithNoLinesNeitherPlaysNorRecords() {
        text(0, 0);
        AudioActivity a = launch(AudioActivity.class);
        click(a, R.id.tv_hf);
        // The permission answer is delivered directly, with all three granted.
        a.onRequestPermissionsResult(456, PERMISSIONS, new int[]{0, 0, 0});
        assertFalse(new File(Config.DIR_FILE + Config.currentFileName).exists());
    }

    @Test
    public void leavingTheScreenStopsRecordingAndReleasesThePlayer() throws Exception {
        ShareUtils.setAudioJysz(0);
        String name = text(2, 0);
        ActivityController<AudioActivity> screen = Robolectric.buildActivity(AudioActivity.class).setup();
        start(screen.get());
        // Read by reflection because the field is private; its value is taken only after destroy.
        java.lang.reflect.Field player = AudioActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        screen.pause().stop().destroy();
        saved(name, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) player.get(screen.get())).getState());
    }

    @Test
    public void overviewSelectsRecordedLinesAndReturnsToOne() {
        text(3, 2);
        AudioActivity a = launch(AudioActivity.class);
        click(a, R.id.tv_ck);
        // The list is launched with the exact intent the recording screen started.
        AudioListActivity list = launch(AudioListActivity.class, started(a, AudioListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv_recycleview);
        assertEquals(3, rv.getChildCount());
        assertEquals("1", text(rv.getChildAt(0)));
        assertTrue(rv.getChildAt(0).isSelected());
        assertTrue(rv.getChildAt(1).isSelected());
        assertFalse(rv.getChildAt(2).isSelected());
        rv.getChildAt(2).performClick();
        waitForToast(string(R.string.audio_dqjhwly));
        assertFalse(list.isFinishing());
        rv.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals("1\tline 1", text(a, R.id.tv_content));
    }

    @Test
    public void settingsAreSavedSentAndCheckedOnReopen() throws Exception {
        String phone = loggedIn();
        SetupActivity s = launch(SetupActivity.class);
        int[] ids = {R.id.rb_ypgs_mp3, R.id.rb_cyl_1, R.id.rb_ws_2, R.id.rb_td_1, R.id.rb_jysz_0};
        assertTrue(checked(s, R.id.rb_cyl_3) && checked(s, R.id.rb_jysz_3) && checked(s, R.id.rb_ypgs_wav));
        for (int id : ids) click(s, id);
        assertEquals("1 1 2 1 0", ShareUtils.getAudioType() + " " + ShareUtils.getAudioCyl() + " "
                + ShareUtils.getAudioWs() + " " + ShareUtils.getAudioTd() + " " + ShareUtils.getAudioJysz());
        Map<String, Map<String, String>> sent = settings();
        // Sending is asynchronous, so the test waits until all five keys for this phone have
        // arrived.
        waitFor(() -> sent.containsKey(phone) && sent.get(phone).size() == 5);
        // The TreeMap sorts the keys so the expected string does not depend on map order.
        assertEquals("{cyl=1, jysz=0, td=1, ws=2, ypgs=1}", new java.util.TreeMap<>(sent.get(phone)).toString());
        SetupActivity again = launch(SetupActivity.class);
        for (int id : ids) assertTrue(checked(again, id));
        assertFalse(checked(again, R.id.rb_ypgs_wav));
    }

    /**
     * addTxt on an already stored name returns true and leaves the total at 2. recordAudio updates
     * the row object that was already loaded, and updateNum then counts one recorded line. The
     * three delete calls by name remove only that text's lines, points and file row. The other
     * text's line and its point with audio id 999 survive.
     */
    @Test
    public void ormAddsOnceSharesLoadedRowsAndDeletesByName() {
        String name = text(2, 0), other = text(1, 0);
        assertTrue(DBFiles.addTxt(name, "elsewhere", 9));
        assertEquals(2, DBFiles.queryOneTxt(name).getTotal());
        List<DBAudio> loaded = DBAudio.queryAllAudioByFile(name);
        DBAudio.recordAudio(loaded.get(1).getId(), "/x.wav", 3);
        assertEquals("1 /x.wav 3", loaded.get(1).getRecorded() + " " + loaded.get(1).getFilePath() + " " + loaded.get(1).getDuration());
        DBFiles file = DBFiles.queryOneTxt(name);
        DBFiles.updateNum(file);
        assertEquals(1, file.getRecorded_num());
        DBFilePoint.addPoint(file.getId(), loaded.get(1).getId(), "1", "1,2");
        DBFilePoint.addPoint(DBFiles.queryOneTxt(other).getId(), 999L, "1", "1");
        DBAudio.deleteAudio(name);
        DBFilePoint.deletePoints(name);
        DBFiles.deleteTxt(name);
        assertNull(DBFiles.queryOneTxt(name));
        assertTrue(DBAudio.queryAllAudioByFile(name).isEmpty());
        assertNull(DBFilePoint.getOnePoint(loaded.get(1).getId()));
        assertEquals(1, DBAudio.queryAllAudioByFile(other).size());
        assertEquals("1", DBFilePoint.getOnePoint(999L).getPointAll());
    }

    /** Stores a text of n lines as the import does, marks the first `recorded` as recorded, and makes it current. */
    private static String text(int n, int recorded) {
        // A random eight-character hex name keeps texts from different tests from colliding.
        String name = "t" + UUID.randomUUID().toString().substring(0, 8);
        // addTxt returns false for a name that is not stored yet; the ORM test shows true for an
        // existing one.
        assertFalse(DBFiles.addTxt(name, "/txt/" + name + ".txt", n));
        DBFiles file = DBFiles.queryOneTxt(name);
        List<DBAudio> lines = new ArrayList<>();
        // Ids start as null and are filled by addAudio; recordAudio below reads them back from
        // these same objects.
        for (int i = 1; i <= n; i++) lines.add(new DBAudio(null, file.getId(), "" + i, "line " + i, "", 0, 0));
        DBAudio.addAudio(lines);
        for (int i = 0; i < recorded; i++) {
            DBAudio.recordAudio(lines.get(i).getId(), "/x.wav", 1);
            // Called after each recorded line, so recorded_num ends equal to recorded, for example
            // 2 for text(4, 2).
            DBFiles.updateNum(file);
        }
        // AudioActivity and the helpers below open whichever text this names.
        Config.currentFileName = name;
        return name;
    }

    /**
     * Handed to onRequestPermissionsResult together with three result codes, one per entry.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Grants the permissions first so the activity's own check passes, then clicks the button and
     * answers request 456 with all three granted. Returns once more than five wave samples show
     * that recording is live.
     */
    private static void start(AudioActivity a) {
        shadowOf(a.getApplication()).grantPermissions(PERMISSIONS);
        a.findViewById(R.id.iv_status).performClick();
        a.onRequestPermissionsResult(456, PERMISSIONS, new int[]{0, 0, 0});
        WaveView wave = a.findViewById(R.id.wave_view);
        waitFor(() -> wave.getALLDatas().size() > 5);
    }

    /** Records the current line (the index-th) with no countdown. */
    private static DBAudio record(AudioActivity a, int index) {
        // before holds the path from before recording. Waiting for it to change marks the new save
        // as done, for example .../1.wav becoming .../1.mp3 in the first test. A save that kept
        // the same path would not satisfy the wait.
        DBAudio line = DBAudio.queryAllAudioByFile(Config.currentFileName).get(index);
        String before = line.getFilePath();
        start(a);
        a.findViewById(R.id.iv_status).performClick();
        waitFor(() -> !before.equals(line.getFilePath()));
        return line;
    }

    /**
     * Polls until the row's path lies under Config.DIR_FILE, which the placeholder paths "" and
     * /x.wav set by text never do. The row is then queried again.
     */
    private static DBAudio saved(String name, int index) {
        waitFor(() -> DBAudio.queryAllAudioByFile(name).get(index).getFilePath().startsWith(Config.DIR_FILE));
        return DBAudio.queryAllAudioByFile(name).get(index);
    }

    /** channels, sample rate and bits of a WAV header */
    private static String header(File f) throws Exception {
        // Reads the 44-byte RIFF/WAV header; readFully throws if the file is shorter than that.
        byte[] h = new byte[44];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.readFully(h);
        }
        // A length strictly above 44 means audio data follows the header.
        assertTrue(f.length() > 44);
        // Byte 22 is the channel count, bytes 24 to 26 are the little-endian sample rate, and byte
        // 34 is the bits per sample. For example, 16000 is 0x3E80, so h[24] is 0x80 and h[25] is
        // 0x3E. The & 0xff turns signed bytes into values from 0 to 255.
        return (h[22] & 0xff) + " " + ((h[24] & 0xff) | (h[25] & 0xff) << 8 | (h[26] & 0xff) << 16) + " " + (h[34] & 0xff);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> settings() throws Exception {
        java.lang.reflect.Field f = BackendServer.class.getDeclaredField("settings");
        f.setAccessible(true);
        return (Map<String, Map<String, String>>) f.get(server);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean checked(android.app.Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    private static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }
}
