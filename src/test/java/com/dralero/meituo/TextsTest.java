package com.dralero.meituo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dralero.meituo.config.Config;
import com.dralero.meituo.fragment.Tab2Fragment;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.orm.DBFiles;
import com.dralero.meituo.ui.AboutActivity;
import com.dralero.meituo.ui.AudioActivity;
import com.dralero.meituo.ui.ChooseTxtActivity;
import com.dralero.meituo.ui.LoginActivity;
import com.dralero.meituo.ui.MainActivity;
import com.dralero.meituo.ui.SearchActivity;
import com.dralero.meituo.ui.UserInfoActivity;
import com.dralero.meituo.utils.ShareUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TextsTest extends AppTestBase {

    /**
     * Writes UTF-8 into Config.DIR_TXT and replaces any earlier file of that name, so a test can
     * change a file after it has been imported.
     */
    private static File txt(String name, String body) throws IOException {
        File f = new File(Config.DIR_TXT, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(body.getBytes("UTF-8"));
        }
        return f;
    }

    private static Intent nextStarted(Activity a) {
        // A one-element array because the lambda can only capture effectively final locals; it
        // keeps the intent that the successful poll consumed.
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    private static void assertOpens(Activity a, String fileName) {
        assertEquals(AudioActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals(fileName, Config.currentFileName);
    }

    /** Clicks the button and returns the text picker it asked for. */
    private static ShadowActivity.IntentForResult picker(Activity a, View button) {
        // The click's intent is taken off the plain started-activity queue first, and the same
        // request is then read from the for-result queue to get its request code.
        click(button);
        assertEquals(Intent.ACTION_GET_CONTENT, Shadows.shadowOf(a).getNextStartedActivity().getAction());
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals("text/plain", picker.intent.getType());
        return picker;
    }

    /** Picks the given file in the picker the screen asked for. */
    private static void pick(Activity a, Intent picker, File f) {
        // Delivers RESULT_OK with a file Uri, as a picker choosing that file would.
        Shadows.shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static View row(RecyclerView rv, int position) {
        // Waits until the adapter holds the row, then measures and lays out the list at 1080×1920
        // so it binds view holders. Without a layout pass, findViewHolderForAdapterPosition
        // returns null.
        waitFor(() -> rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertLines(String fileName, String... noAndContent) {
        // noAndContent alternates number and content, so 1, Hello, 2, World means two lines. The
        // stored total must match, and no line may be recorded yet.
        List<DBAudio> lines = DBAudio.queryAllAudioByFile(fileName);
        assertEquals(noAndContent.length / 2, lines.size());
        assertEquals(noAndContent.length / 2, DBFiles.queryOneTxt(fileName).getTotal());
        for (int i = 0; i < lines.size(); i++) {
            assertEquals(noAndContent[2 * i], lines.get(i).getNo());
            assertEquals(noAndContent[2 * i + 1], lines.get(i).getContent());
            assertEquals(0, lines.get(i).getRecorded());
        }
    }

    @Test
    public void mainHostsTheFileTabAndOpensItsScreens() {
        // The main screen's fl_content holds a visible Tab2Fragment as its first child, titled
        // wjgl. The tv_choose, tv_user and tv_about buttons each open their screen.
        MainActivity main = launch(MainActivity.class);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(tab instanceof Tab2Fragment);
        assertTrue(tab.isAdded() && tab.getView().isShown());
        assertSame(tab.getView(), ((ViewGroup) main.findViewById(R.id.fl_content)).getChildAt(0));
        assertEquals(string(R.string.wjgl), ((TextView) tab.getView().findViewById(R.id.tv_toolbar_title)).getText().toString());
        main.findViewById(R.id.tv_choose).performClick();
        started(main, ChooseTxtActivity.class);
        main.findViewById(R.id.tv_user).performClick();
        started(main, UserInfoActivity.class);
        main.findViewById(R.id.tv_about).performClick();
        started(main, AboutActivity.class);
    }

    @Test
    public void anAnswerWith401ClearsTheTokenAndOpensLogin() {
        // A token the backend rejects, used by a request from SearchActivity, shows the
        // please-log-in toast and empties the token. It also finishes the main screen launched
        // earlier, which opens LoginActivity.
        ShareUtils.setTOKEN("bogus");
        MainActivity main = launch(MainActivity.class);
        launch(SearchActivity.class, new Intent().putExtra("search", "weather"));
        waitForToast("please log in");
        waitFor(main::isFinishing);
        assertEquals("", ShareUtils.getTOKEN());
        started(main, LoginActivity.class);
    }

    @Test
    public void chooseListsTheStoredTextsAndOpensTheTappedOne() {
        DBFiles.addTxt("alpha", "/x/alpha.txt", 1);
        DBFiles.addTxt("beta", "/x/beta.txt", 1);
        ChooseTxtActivity choose = launch(ChooseTxtActivity.class);
        RecyclerView rv = choose.findViewById(R.id.rv_recycleview);
        // Looking up row 1 also waits until both texts have loaded.
        View second = row(rv, 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("alpha", ((TextView) row(rv, 0).findViewById(R.id.tv_fileName)).getText().toString());
        // Submitting before any row is tapped must start nothing.
        click(choose.findViewById(R.id.tv_submit));
        assertNull(Shadows.shadowOf(choose).getNextStartedActivity());
        second.performClick();
        click(choose.findViewById(R.id.tv_submit));
        started(choose, AudioActivity.class);
        assertEquals("beta", Config.currentFileName);
    }

    @Test
    public void aLocalTxtBecomesLinesOfANewTextAndOpensRecording() throws IOException {
        // tv_bdwj is awaited until visible, then asks for a text/plain picker with request code
        // 888. The body is parsed line by line: 1\tHello gives 1/Hello, 2\tWorld\tAgain gives
        // 2/WorldAgain with the second tab dropped, and a bare 3 gives 3 with empty content. The
        // text is named after the file without .txt, and the choose list reloads to one entry.
        ChooseTxtActivity choose = launch(ChooseTxtActivity.class);
        View bdwj = choose.findViewById(R.id.tv_bdwj);
        waitFor(() -> bdwj.getVisibility() == View.VISIBLE);
        ShadowActivity.IntentForResult picker = picker(choose, bdwj);
        assertEquals(888, picker.requestCode);
        pick(choose, picker.intent, txt("lesson.txt", "1\tHello\n2\tWorld\tAgain\n3"));
        assertOpens(choose, "lesson");
        assertLines("lesson", "1", "Hello", "2", "WorldAgain", "3", "");
        RecyclerView rv = choose.findViewById(R.id.rv_recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void importReopensAStoredNameAndIgnoresOtherFiles() throws IOException {
        // A cancelled result and a .md file both start nothing. Picking story.txt again after it
        // was rewritten to three lines reopens the stored story with its original two lines and
        // adds no second text. The final null check shows that no screen was started beyond the
        // two openings.
        ChooseTxtActivity choose = launch(ChooseTxtActivity.class);
        Intent picker = picker(choose, choose.findViewById(R.id.tv_bdwj)).intent;
        // A cancelled result with null data must be ignored.
        Shadows.shadowOf(choose).receiveResult(picker, Activity.RESULT_CANCELED, null);
        pick(choose, picker, txt("notes.md", "1\tNot a text"));
        File f = txt("story.txt", "1\tOnce\n2\tUpon");
        pick(choose, picker, f);
        assertOpens(choose, "story");
        txt("story.txt", "1\tChanged\n2\tLines\n3\tMore");
        pick(choose, picker, f);
        assertOpens(choose, "story");
        assertLines("story", "1", "Once", "2", "Upon");
        assertEquals(1, DBFiles.queryAllTxt().size());
        assertNull(Shadows.shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void aSearchedTextDownloadsImportsAndReloadsTheChoice() throws Exception {
        loggedIn();
        ChooseTxtActivity choose = launch(ChooseTxtActivity.class);
        EditText search = choose.findViewById(R.id.et_search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(Shadows.shadowOf(choose).getNextStartedActivity());
        search.setText("weather");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = started(choose, SearchActivity.class);
        assertEquals("weather", intent.getStringExtra("search"));
        assertEquals("", search.getText().toString());

        // Launched by hand from the captured intent, because the started intent is only recorded
        // and not run.
        SearchActivity result = launch(SearchActivity.class, intent);
        RecyclerView rv = result.findViewById(R.id.rv_recycleview);
        View item = row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("weather.txt", ((TextView) item.findViewById(R.id.tv_fileName)).getText().toString());
        assertEquals("T002", ((TextView) item.findViewById(R.id.tv_fileid)).getText().toString());
        item.findViewById(R.id.tv_download).performClick();
        waitForToast(string(R.string.downloadsuc));
        // row lays the list out again so that the rebound label is what gets read.
        waitFor(() -> string(R.string.downloader).equals(
                ((TextView) row(rv, 0).findViewById(R.id.tv_download)).getText().toString()));
        assertTrue(new File(Config.DIR_TXT, "weather_download.txt").isFile());
        assertLines("weather_download", "1", "Good morning, how are you today?",
                "2", "The weather is fine and the sky is clear.", "3", "Please read each line slowly and clearly.");
        RecyclerView list = choose.findViewById(R.id.rv_recycleview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        // The first page holds 10 items. With the token swapped for an expired one, loading more
        // fails with the log-in toast. After the real token is restored, a second request loads
        // the eleventh item, so the failed page is not skipped.
        loggedIn();
        String token = ShareUtils.getTOKEN();
        SearchActivity result = launch(SearchActivity.class, new Intent().putExtra("search", "words"));
        // Swapped only after launch; the first page is still expected to arrive.
        ShareUtils.setTOKEN("expired");
        RecyclerView rv = result.findViewById(R.id.rv_recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        result.onLoadMoreRequested();
        waitForToast("please log in");
        ShareUtils.setTOKEN(token);
        result.onLoadMoreRequested();
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void theFileTabImportsAPickedTxt() throws IOException {
        // The file tab's tv_submit fires the same text picker, and the numbers from the file, 7
        // and 8, are kept as they are.
        MainActivity main = launch(MainActivity.class);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        Intent picker = picker(main, tab.getView().findViewById(R.id.tv_submit)).intent;
        pick(main, picker, txt("tab.txt", "7\tSeven\n8\tEight"));
        assertOpens(main, "tab");
        assertLines("tab", "7", "Seven", "8", "Eight");
    }
}
