/*
 * Shows the text files stored in DBFiles as a vertical list of swipe rows. Each row has a name
 * that opens AudioActivity, a delete action, a recorded/total count, and two actions that zip the
 * file's folder: one shares the archive and the other uploads it. initList rebuilds the list
 * whenever the fragment resumes, the search box submits, the settings request returns, or an
 * "audio_refulsh" event arrives on EventBus, which the delete confirmation itself posts.
 * getSetting stores the server's isZip flag in enablePackage, which fillItem reads for each row as
 * it builds it. Zipping runs on background threads and reports through onProgress, which posts to
 * the main thread to drive the shared progress overlay.
 */
package com.dralero.meituo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lxj.xpopup.XPopup;
import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.config.Config;
import com.dralero.meituo.dialog.ProgressPopupView;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.orm.DBFilePoint;
import com.dralero.meituo.orm.DBFiles;
import com.dralero.meituo.ui.AudioActivity;
import com.dralero.meituo.ui.BaseActivity;
import com.dralero.meituo.ui.ChooseTxtActivity;
import com.dralero.meituo.ui.SetupActivity;
import com.dralero.meituo.utils.DisplayUtils;
import com.dralero.meituo.utils.SaveUtils;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.utils.ToastUtils;
import com.dralero.meituo.utils.ZipUtils;
import com.dralero.meituo.view.SwipeMenuLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tech.oom.idealrecorder.utils.Log;

public class Tab2Fragment extends BaseFragment {
    @BindView(R.id.iv_toolbar_right)
    ImageView ivToolbarRight;
    View mRootView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.progressLayout)
    FrameLayout progressLayout;
    @BindView(R.id.fileGroup)
    LinearLayout fileGroup;
    Unbinder unbinder;
    private int totalPage = 1;
    private int pageIndex = 1;
    /**
     * Set by getSetting, and true only when isZip parses to 0. fillItem reads it when each row is
     * built, so a change shows up only after initList runs again.
     */
    private boolean enablePackage = false;

    public static Tab2Fragment newInstance() {
        Tab2Fragment fragment = new Tab2Fragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_tab2, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so onRefulsh is only delivered between
        // these two points.
        EventBus.getDefault().register(this);
        initToolBar(mRootView, getResources().getString(R.string.wjgl));
        initView();
        List<DBFiles> files = DBFiles.queryAllTxt();
        initList(files);
    }


    private void initView() {

        ivToolbarRight.setVisibility(View.VISIBLE);
        ivToolbarRight.setImageResource(R.mipmap.icon_setup);
        // Filters the database list on the IME search action and leaves the full list untouched
        // until then.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handle = false;
                // Only the search action is handled. Returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = etSearch.getText().toString().trim();
                    List<DBFiles> filteredList = new ArrayList<>();
                    List<DBFiles> list = DBFiles.queryAllTxt();
                    // An empty query shows every file. Otherwise matching is a case-sensitive
                    // substring test on the filename, so "ab" matches "cab_download" but not "AB".
                    if (search.equals("")) {
                        filteredList.addAll(list);
                    } else {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getFilename().contains(search)) {
                                filteredList.add(list.get(j));
                            }
                        }
                    }
                    initList(filteredList);
                    handle = true;
                }
                return handle;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the settings callback checks fileGroup
        // before rebuilding.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Its string payload is ignored. The list is reloaded from the database, which also drops any
     * active search filter.
     */
    @Subscriber(tag = "audio_refulsh")
    public void onRefulsh(String msg) {
        List<DBFiles> files = DBFiles.queryAllTxt();
        initList(files);
    }


    @OnClick({R.id.iv_toolbar_right, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_right:
                startActivity(SetupActivity.class);
                break;
            // Opens the system picker for plain text with request code 0, which onActivityResult
            // matches.
            case R.id.tv_submit:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code is ignored. A picked document's URI goes to
        // ChooseTxtActivity.importTxt.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ChooseTxtActivity.importTxt((BaseActivity) getActivity(), data.getData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("tag", "onResume");
        // Rebuilds from the database on each resume so rows reflect imports and deletions made in
        // other screens, then refreshes the server flag.
        List<DBFiles> files = DBFiles.queryAllTxt();
        initList(files);
        getSetting();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also fetches settings when the page becomes visible, so a resume while visible can send
        // the request twice.
        if (isVisibleToUser) {
            Log.e("tag", "setUserVisibleHint");
            getSetting();
        }
    }

    private void getSetting() {
        OkHttpUtils.get()
                .url(ApiManager.OTHERSET).build()
                .execute(new MyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        try {
                            JSONObject data = object.getJSONObject("data");
                            // isZip arrives as a string and is parsed. A value of 0 turns the
                            // per-row share button on, and any other number turns it off.
                            if (Integer.parseInt(data.getString("isZip")) == 0) {
                                enablePackage = true;
                            } else {
                                enablePackage = false;
                            }
                            if (fileGroup == null) return; // the view went before the answer came
                            // The rows must be rebuilt because each row reads enablePackage only
                            // when fillItem creates it.
                            List<DBFiles> files = DBFiles.queryAllTxt();
                            initList(files);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * Clears both the row views and menus before rebuilding, so menus index i stays the swipe
     * layout of row i. Each row's swipe layout, delete button and root view are tagged with i.
     */
    private void initList(List<DBFiles> filesList) {
        Log.e("tag", "页面填充");
        menus.clear();
        fileGroup.removeAllViews();

        for (int i = 0; i < filesList.size(); i++) {
            DBFiles files = filesList.get(i);
            View view = View.inflate(getActivity(), R.layout.fragment2_filelist_item, null);
            fillItem(view, files);
            SwipeMenuLayout menuLayout = view.findViewById(R.id.sr_swiperefresh);
            menus.add(menuLayout);

            menuLayout.setTag(i);
            menuLayout.setListener(new SwipeMenuLayout.OnChangeListener() {
                @Override
                public void onClosed() {

                }

                @Override
                public void onOpen() {
                    // Opening a row's menu closes the menu of every other row. The tag identifies
                    // which entry in menus to skip.
                    int pos = (int) menuLayout.getTag();
                    for (int j = 0; j < menus.size(); j++) {
                        if (pos != j) {
                            menus.get(j).smoothToCloseMenu();
                        }
                    }
                }
            });
            TextView del = view.findViewById(R.id.tv_del);
            del.setTag(i);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    // On confirm, the file's audio and point records go first, then its folder
                    // under Config.DIR_FILE, then its DBFiles entry, all keyed by filename. The
                    // posted refresh event then rebuilds the list from the database.
                    new XPopup.Builder(getActivity()).asConfirm(getResources().getString(R.string.wxtx), getResources().getString(R.string.qdscm), () -> {
                        menus.remove(tag);
                        menuLayout.smoothToCloseMenu();
                        DBAudio.deleteAudio(filesList.get(tag).getFilename());
                        DBFilePoint.deletePoints(filesList.get(tag).getFilename());
                        File file = new File(Config.DIR_FILE + filesList.get(tag).getFilename());
                        if (file.exists()) {
                            deleteDirectory(Config.DIR_FILE + filesList.get(tag).getFilename());
                        }
                        DBFiles.deleteTxt(filesList.get(tag).getFilename());
                        EventBus.getDefault().post("", "audio_refulsh");
                    }).show();
                }
            });
            // Fixes each row at 70dp, converted to pixels for this device.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getActivity(), 70)));
            view.setTag(i);
            fileGroup.addView(view);
        }
    }


    /**
     * Binds one row: the name, the share button, the upload button and the count, each closing
     * over the same DBFiles item.
     */
    private void fillItem(View view, DBFiles item) {
        TextView name = view.findViewById(R.id.tv_fileName);
        name.setText(item.getFilename());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen file reaches AudioActivity through this static field rather than
                // through intent extras.
                Config.currentFileName = item.getFilename();
                startActivityClear(AudioActivity.class);
            }
        });
        TextView db = view.findViewById(R.id.tv_db);
        db.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(getResources().getString(R.string.dbz), Toast.LENGTH_SHORT);
                // File work stays off the main thread. Toasts and progress are posted back through
                // a main-looper Handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String fileName = item.getFilename();
                        // Writes the file's audio records to <name>.txt inside the file's own
                        // folder before zipping, so the archive contains it.
                        String txt = Config.DIR_FILE + item.getFilename() + "/" + item.getFilename() + ".txt";
                        SaveUtils.saveTxt(DBAudio.queryAllAudioByFile(item.getFilename()), txt);
                        List<File> files = new ArrayList<>();
                        files.add(new File(Config.DIR_FILE + item.getFilename()));
                        //压缩包名称
                        String newPath = Config.DIR_ZIPS + fileName.replaceAll("_download", "") + "_" + ShareUtils.getSex() + "_" + ShareUtils.getAge() + ".zip";
                        Log.e("tag", "newPath" + newPath);
                        try {
                            // The progress total is the number of direct entries in the folder and
                            // stays 0 if the folder is missing. A folder with 4 entries reports
                            // 1/4, 2/4 and so on.
                            int finalTotal = 0;
                            if (files.size() > 0 && files.get(0).exists()) {
                                finalTotal = files.get(0).listFiles().length;
                            }
                            int finalTotal1 = finalTotal;
                            ZipUtils.zipFiles(files, new File(newPath), new ZipUtils.OnProgressChangeListener() {
                                // Counts add() callbacks from ZipUtils, and each callback reports
                                // the running count against finalTotal1.
                                public int page = 0;

                                @Override
                                public void add() {
                                    page++;
                                    onProgress(page, finalTotal1);
                                    Log.e("tag", files.size() + "add:" + page);

                                }
                            });
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getResources().getString(R.string.dbcg), Toast.LENGTH_SHORT);
                                }
                            });
                        } catch (IOException e) {
                            // onProgress(1, 1) gives 100 percent, which hides the overlay. The
                            // return skips sharing when zipping failed.
                            onProgress(1, 1);
                            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(getResources().getString(R.string.dbsb), Toast.LENGTH_SHORT));
                            e.printStackTrace();
                            return;
                        }
                        //分享文件
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // From API 23 the archive is shared as a content URI from the FileProvider
                        // authority. Older versions pass a plain file URI.
                        if (Build.VERSION.SDK_INT >= 23) {
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.dralero.meituo.FileProvider", new File(newPath)));
                        } else {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(newPath)));
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("*/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "分享文件"));
                    }
                }).start();
            }
        });
        // Visibility follows enablePackage as it was when this row was built.
        if (enablePackage) {
            db.setVisibility(View.VISIBLE);
        } else {
            db.setVisibility(View.GONE);
        }
        // Builds the archive and then uploads it. Here the text export runs on the main thread
        // before the zip thread starts.
        TextView sc = view.findViewById(R.id.tv_sc);
        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(getResources().getString(R.string.dbz), Toast.LENGTH_SHORT);
                String fileName = item.getFilename();
                String txt = Config.DIR_FILE + item.getFilename() + "/" + item.getFilename() + ".txt";
                SaveUtils.saveTxt(DBAudio.queryAllAudioByFile(item.getFilename()), txt);
                List<File> files = new ArrayList<>();
                files.add(new File(Config.DIR_FILE + item.getFilename()));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int finalTotal = 0;
                            if (files.size() > 0 && files.get(0).exists()) {
                                finalTotal = files.get(0).listFiles().length;
                            }
                            // Same naming rule as the share path, so both actions write to the
                            // same archive file.
                            String newPath = Config.DIR_ZIPS + item.getFilename().replaceAll("_download", "") + "_" + ShareUtils.getSex() + "_" + ShareUtils.getAge() + ".zip";
                            Log.e("tag", "newPath" + newPath);
                            int finalTotal1 = finalTotal;
                            ZipUtils.zipFiles(files, new File(newPath), new ZipUtils.OnProgressChangeListener() {
                                public int page = 0;

                                @Override
                                public void add() {
                                    page++;
                                    onProgress(page, finalTotal1);

                                    Log.e("tag", files.size() + "add:" + page);
                                }
                            });
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getResources().getString(R.string.dbcg), Toast.LENGTH_SHORT);
                                    // The name passed in still contains "_download". httpSc strips
                                    // it, so the path it uploads matches newPath above.
                                    httpSc(item.getFilename() + "_" + ShareUtils.getSex() + "_" + ShareUtils.getAge() + ".zip", item.getFilename());
                                }
                            });
                        } catch (IOException e) {
                            // Hides the overlay and shows the failure toast. No upload is
                            // attempted.
                            onProgress(1, 1);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getResources().getString(R.string.dbsb), Toast.LENGTH_SHORT);
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        TextView tv_num = view.findViewById(R.id.tv_num);
        // Shows recorded versus total, such as "3/10".
        tv_num.setText(item.getRecorded_num() + "/" + item.getTotal());
    }


    /**
     * Called from zip threads, so all view changes are posted to the main looper.
     */
    public void onProgress(int current, int total) {
        Log.e("tag", "current:" + current + " total:" + total);
        // The float division makes 3 of 4 give 75.0. A total of 0 with current above 0 yields
        // infinity, which falls into the hide branch below.
        float percent = (float) current / total * 100;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // At 100 percent or more the overlay is hidden. Below that, the bar and the
                // "current/total" label update and the overlay is shown.
                if (percent >= 100) {
                    if (progressLayout.getVisibility() == View.VISIBLE) {
                        progressLayout.setVisibility(View.GONE);
                    }
                } else {
                    progress.setProgress((int) percent);
                    num.setText(current + "/" + total);
                    if (progressLayout.getVisibility() == View.GONE) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Adds a trailing separator, then returns false if the path is not an existing directory. It
     * deletes only the direct children, so a non-empty subfolder remains and makes the final
     * delete return false. The result is whether the folder itself was removed.
     */
    public static boolean deleteDirectory(String filePath) {
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        //删除文件夹下的所有文件
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        //删除当前空目录
        return dirFile.delete();
    }

    /**
     * The swipe layouts of the current rows, in row order. initList refills it, and each row's
     * onOpen reads it to close the others.
     */
    private List<SwipeMenuLayout> menus = new ArrayList<>();

    private void addAllView() {

    }

    private void removeView() {

    }


    /**
     * The popup ignores back presses and outside taps, so it closes only in onError or onResponse.
     */
    private void httpSc(String name, String fileName) {
        Log.e("tag", name + " " + fileName);
        // Strips ".zip" and then every "_download" to rebuild the archive name that the zip thread
        // wrote under Config.DIR_ZIPS.
        String path = name.replace(".zip", "");
        String originFileName = fileName.replaceAll("_download", "");
        ProgressPopupView progressPopupView = new ProgressPopupView(getActivity());
        new XPopup.Builder(getActivity()).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(progressPopupView).show();
        // Sends the token header, the original filename without "_download", the archive base name
        // and the archive itself, with 2000000 ms connect, read and write timeouts.
        OkHttpUtils.post().url(ApiManager.FILE_UPLOAD)
                .addHeader("token", ShareUtils.getTOKEN())
                .addParams("originFileName", originFileName).addParams("filesName", path.replaceAll("_download", ""))
                .addFile("file", path.replaceAll("_download", "") + ".zip", new File(Config.DIR_ZIPS + path.replaceAll("_download", "") + ".zip"))
                .build().connTimeOut(2000000).readTimeOut(2000000).writeTimeOut(2000000).execute(new StringCallback() {

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // The upload fraction from 0 to 1 is scaled to a whole percent, so 0.42 becomes
                // 42.
                progressPopupView.updateProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getActivity().getResources().getString(R.string.scsb), Toast.LENGTH_SHORT);
                progressPopupView.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing code reads as 0 and so shows the server's msg, which is empty if
                    // absent. Only 200 shows the completion toast.
                    int code = object.optInt("code", 0);
                    String msg = object.optString("msg");
                    if (code == 200) {
                        ToastUtils.showToast(getActivity().getResources().getString(R.string.scwc), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed after any response, including one whose body fails to parse.
                progressPopupView.dismiss();
            }
        });
    }

}
