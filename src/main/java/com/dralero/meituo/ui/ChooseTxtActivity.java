/*
 * Lists the stored text files from the local DBFiles table, lets the user pick one, and opens
 * AudioActivity for it after writing its name to Config.currentFileName. A plain-text file can
 * also be picked from the device: its lines are split on tabs into DBAudio rows linked to a new
 * DBFiles row, followed by the same hand-off. A server setting read on every resume decides
 * whether the local-file button is shown. A "search_refulsh" event posted on EventBus reloads the
 * list, and search keywords are passed on to SearchActivity.
 */
package com.dralero.meituo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.util.KeyboardUtils;
import com.dralero.meituo.R;
import com.dralero.meituo.adapter.ChooseTxtAdapter;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.config.Config;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.orm.DBFiles;
import com.dralero.meituo.utils.FileNewUtils;
import com.dralero.meituo.utils.SaveUtils;
import com.dralero.meituo.view.MultipleStatusView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChooseTxtActivity extends BaseActivity {


    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.iv_toolbar_right)
    ImageView ivToolbarRight;
    @BindView(R.id.rv_recycleview)
    RecyclerView rvRecycleview;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_bdwj)
    TextView tv_bdwj;
    /**
     * Created in initView. It holds the listed rows and the selected position that the tv_submit
     * click reads.
     */
    ChooseTxtAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_txt);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onRefulsh receives events only while
        // this screen exists.
        EventBus.getDefault().register(this);
        initStatusBar(this, true);
        initToolBar(this, getResources().getString(R.string.select_txt));
        showBack(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the local-file button follows the server
        // setting each time the screen returns.
        OkHttpUtils.get().url(ApiManager.OTHERSET)
                .build().execute(new MyHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // An isUpload value of 0 shows tv_bdwj and any other number hides it. A
                    // missing data object or key lands in the catch and leaves the visibility
                    // unchanged.
                    if (Integer.parseInt(jsonObject.getJSONObject("data").getString("isUpload")) == 0) {
                        tv_bdwj.setVisibility(View.VISIBLE);
                    } else {
                        tv_bdwj.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure tv_bdwj keeps whatever visibility it already had.
            @Override
            public void onError(String message) {

            }
        });
    }

    private void initView() {
        ivToolbarRight.setVisibility(View.VISIBLE);
        ivToolbarRight.setImageResource(R.mipmap.icon_setup);
        rvRecycleview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseTxtAdapter(R.layout.activity_choose_txt_item);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Together with the line above, the load animation plays only the first time each item
        // appears, not on every rebind while scrolling.
        adapter.isFirstOnly(true);
        rvRecycleview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click only records the position in the adapter. Nothing opens until tv_submit
                // is pressed.
                ChooseTxtActivity.this.adapter.setSwitchIndex(position);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled. Returning false for other actions,
                // or for an empty keyword, leaves the event to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        return false;
                    }
                    flag = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("search", keyword);
                    startActivity(SearchActivity.class, bundle);
                    // The field is cleared and the keyboard hidden after SearchActivity starts, so
                    // coming back shows an empty search box.
                    etSearch.setText("");
                    KeyboardUtils.hideSoftInput(etSearch);
                }
                return flag;
            }
        });
    }

    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread only posts back to the main looper, so both queryAllTxt and
                // setNewData run on the UI thread. setNewData replaces the whole list.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<DBFiles> data = DBFiles.queryAllTxt();
                        adapter.setNewData(data);
                    }
                });

            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tag must match the poster's tag exactly. The String payload is ignored; any matching
     * event reloads the list.
     */
    @Subscriber(tag = "search_refulsh")
    public void onRefulsh(String event) {
        initData();
    }

    @OnClick({R.id.iv_toolbar_right, R.id.tv_submit,R.id.tv_bdwj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_right:
                startActivity(SetupActivity.class);
                break;
            case R.id.tv_submit:
                // An index of -1 means no row has been chosen, so the click does nothing.
                if (adapter.getSwitchIndex() == -1) {
                    return;
                }
                openFile(adapter.getSwitchIndex());
                break;
            case R.id.tv_bdwj:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The picker is limited to openable text/plain content. Request code 888 must
                // match the check in onActivityResult.
                startActivityForResult(intent, 888);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. The Intent is read only when the
        // result is RESULT_OK.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            importTxt(this, data.getData());
        }
    }

    /**
     * Imports the picked .txt and opens AudioActivity for it; Tab2Fragment calls it too.
     */
    public static void importTxt(final BaseActivity activity, final Uri uri) {
            // Path resolution, file reading and database writes all run on this worker thread.
            // Every activity start is posted back to the main looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String absolutePath = FileNewUtils.getFileAbsolutePath(activity, uri);
                    // The name is the last path segment with ".txt" removed. For example,
                    // "/sdcard/books/lesson1.txt" becomes "lesson1". replace removes every
                    // occurrence, so "a.txt.txt" becomes "a".
                    String fileName = absolutePath.split("/")[absolutePath.split("/").length - 1];
                    fileName = fileName.replace(".txt", "");
                    // A path that does not end in ".txt" stops here without any message.
                    if (!absolutePath.endsWith(".txt")) {
                        return;
                    }
                    // A file already stored under the same name is reopened directly, without
                    // re-reading or re-importing its lines.
                    DBFiles dbFiles = DBFiles.queryOneTxt(fileName);
                    if (dbFiles != null) {
                        Config.currentFileName = fileName;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivityClear(AudioActivity.class);
                            }
                        });
                        return;
                    }
                    // A null result stops the import. Otherwise each element becomes one DBAudio
                    // row, and the element count is stored as the file's size.
                    String[] strings = SaveUtils.showContentFromUri(activity, uri);
                    if (strings == null) {
                        return;
                    }
                    // When addTxt returns true, the method returns here without creating DBAudio
                    // rows or opening AudioActivity.
                    boolean added = DBFiles.addTxt(fileName, absolutePath, strings.length);
                    if (added) {
                        return;
                    }

                    // Queried again to obtain the id of the stored file row, which becomes the
                    // fileid of every DBAudio row below.
                    DBFiles dbFile = DBFiles.queryOneTxt(fileName);
                    List<DBAudio> list = new ArrayList<>();
                    for (int i = 0; i < strings.length; i++) {
                        // The first tab-separated field becomes the number and the rest becomes
                        // the content. "12\tHello\tWorld" gives no "12" and content "HelloWorld".
                        // A line without a tab gives the whole line as the number and an empty
                        // content.
                        String[] row = strings[i].split("\t");
                        String no = row[0];
                        String content = appendStr(row);
                        DBAudio dbAudio = new DBAudio();
                        dbAudio.setContent(content);
                        // New rows start with zero duration, an empty path and a recorded flag of
                        // 0.
                        dbAudio.setDuration(0);
                        dbAudio.setFileid(dbFile.getId());
                        dbAudio.setFilePath("");
                        dbAudio.setNo(no);
                        dbAudio.setRecorded(0);
                        list.add(dbAudio);
                    }
                    // All rows are inserted in one call after the loop has built them.
                    DBAudio.addAudio(list);
                    // The list refresh is posted before AudioActivity starts, so the new file
                    // appears when the user returns.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity instanceof ChooseTxtActivity) ((ChooseTxtActivity) activity).initData();
                        }
                    });
                    // Set on the worker thread before the start is posted, so the name is already
                    // in place when AudioActivity launches.
                    Config.currentFileName = fileName;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivityClear(AudioActivity.class);
                        }
                    });
                }
            }).start();
    }

    /**
     * The index is an adapter position. Because queryAllTxt runs again here, this relies on it
     * returning rows in the same order as when initData loaded the list.
     */
    public void openFile(int index) {
        Config.currentFileName = DBFiles.queryAllTxt().get(index).getFilename();
        startActivityClear(AudioActivity.class);
    }

    /**
     * Joins every element after the first with no separator, so the tabs between later columns are
     * lost. A one-element row yields "".
     */
    public static String appendStr(String[] row) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < row.length; i++) {
            if (i > 0)
                sb.append(row[i]);
        }
        return sb.toString();
    }


}
