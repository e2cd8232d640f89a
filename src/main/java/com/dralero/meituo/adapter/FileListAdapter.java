/*
 * Lists recording sets by name, with a recorded/total counter and swipe-menu actions to package,
 * upload or delete each set. Package and upload both write the set's records to a text file inside
 * the set's folder. They then zip that folder into Config.DIR_ZIPS under a name built from the set
 * name, sex and age, reporting zip steps to the OnProgressListener from a worker thread. After
 * zipping, package opens a share chooser, while upload sends the zip through httpSc behind a
 * progress popup. Delete removes the set's database rows and folder and posts audio_refulsh over
 * EventBus; the package action stays hidden until setEnablePackage(true).
 */
package com.dralero.meituo.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.config.Config;
import com.dralero.meituo.dialog.ProgressPopupView;
import com.dralero.meituo.entity.FileInfoEntity;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.orm.DBFilePoint;
import com.dralero.meituo.orm.DBFiles;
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

import tech.oom.idealrecorder.utils.Log;

public class FileListAdapter extends BaseQuickAdapter<DBFiles, BaseViewHolder> {
    /**
     * Receives zip progress. It is called from the background zip thread, not the main thread, and
     * may be null.
     */
    private OnProgressListener listener;
    /**
     * When false, convert hides the package action on every row.
     */
    boolean enablePackage = false;

    public FileListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);


    }

    @Override
    protected void convert(final BaseViewHolder holder, final DBFiles item) {
        holder.setText(R.id.tv_fileName, item.getFilename());
        // Captured by the delete confirmation, so the swipe menu closes once deletion is
        // confirmed.
        final SwipeMenuLayout menuLayout = holder.getView(R.id.sr_swiperefresh);
        //打包
        TextView tv_db = holder.getView(R.id.tv_db);
        tv_db.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(mContext.getResources().getString(R.string.dbz), Toast.LENGTH_SHORT);
                // Text writing, zipping and the share intent all run on this new thread, so the
                // list stays responsive while large folders are compressed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String filename = item.getFilename();
                        // The text file goes inside the set's own folder, so it is zipped along
                        // with the recordings. For set abc, this is DIR_FILE + abc/abc.txt.
                        String path = Config.DIR_FILE + item.getFilename() + "/" + item.getFilename() + ".txt";
                        List<DBAudio> dbAudios = DBAudio.queryAllAudioByFile(item.getFilename());
                        SaveUtils.saveTxt(dbAudios, path);
                        final List<File> files = new ArrayList<>();
                        File audioDir = new File(Config.DIR_FILE + item.getFilename());//录音文件
                        files.add(audioDir);
                        // Example: for set abc_download with sex M and age 30, the zip is DIR_ZIPS
                        // + abc_M_30.zip. The _download text is removed wherever it occurs in the
                        // name.
                        final String newPath = Config.DIR_ZIPS + filename.replaceAll("_download", "") + "_" + ShareUtils.getSex() + "_" + ShareUtils.getAge() + ".zip";
                        Log.e("tag", "newPath" + newPath);
                        try {
                            int total = 0;
                            // total is the count of direct entries in the folder and serves as the
                            // progress denominator. It stays 0 when the folder does not exist.
                            if (files.size() > 0 && files.get(0).exists()) {
                                total = files.get(0).listFiles().length;
                            }
                            final int finalTotal = total;
                            // The success toast and the share both follow only if zipFiles returns
                            // without an IOException.
                            ZipUtils.zipFiles(files, new File(newPath), new ZipUtils.OnProgressChangeListener() {
                                // Counts add() callbacks, one per step reported by ZipUtils, so
                                // onProgress receives (1, total), then (2, total), and so on.
                                int page = 0;

                                @Override
                                public void add() {
                                    page++;
                                    if (listener != null) {
                                        listener.onProgress(page, finalTotal);
                                    }
                                    Log.e("tag", files.size() + "add:" + page);
                                }
                            });
                            // Toasts must be shown on the main looper, so the success message is
                            // posted there from the worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(mContext.getResources().getString(R.string.dbcg), Toast.LENGTH_SHORT);
                                }
                            });
                        } catch (IOException e) {
                            if (listener != null) {
                                // Reports 1 of 1 on failure, so the listener still sees progress
                                // reach its total even when zipping fails.
                                listener.onProgress(1, 1);
                            }
                            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(mContext.getResources().getString(R.string.dbsb), Toast.LENGTH_SHORT));
                            e.printStackTrace();
                            // Returns so that no share chooser opens for a zip that failed.
                            return;
                        }
                        Intent share_intent = new Intent();
                        share_intent.setAction(Intent.ACTION_SEND); // 设置分享行为
                        // From API 23 up, the zip is shared through a FileProvider content URI
                        // with the authority below. Older versions pass a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Uri contentUri = FileProvider.getUriForFile(mContext, "com.dralero.meituo.FileProvider", new File(newPath));//需要fileProvider
                            share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        } else {
                            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(newPath)));//需要分享的文件s
                        }
                        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The wildcard type lets any receiving app be offered in the chooser.
                        share_intent.setType("*/*"); // 设置分享内容的类型
                        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(Intent.createChooser(share_intent, "分享文件"));
                    }
                }).start();
            }
        });
        // Visibility is set on every bind because row views are recycled.
        if (enablePackage) {
            tv_db.setVisibility(View.VISIBLE);
        } else {
            tv_db.setVisibility(View.GONE);
        }
        //上传
        TextView tv_sc = holder.getView(R.id.tv_sc);
        tv_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the package action, this writes the text file on the main thread, before
                // the background zip starts.
                ToastUtils.showToast(mContext.getResources().getString(R.string.dbz), Toast.LENGTH_SHORT);
                final String filename = item.getFilename();
                String path = Config.DIR_FILE + item.getFilename() + "/" + item.getFilename() + ".txt";
                List<DBAudio> dbAudios = DBAudio.queryAllAudioByFile(item.getFilename());
                SaveUtils.saveTxt(dbAudios, path);
                final List<File> files = new ArrayList<>();
                File audioDir = new File(Config.DIR_FILE + item.getFilename());
                files.add(audioDir);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int total = 0;
                            if (files.size() > 0 && files.get(0).exists()) {
                                total = files.get(0).listFiles().length;
                            }
                            // Same zip name as the package action. httpSc is later given the name
                            // before _download is removed and strips it itself, so both refer to
                            // the same file.
                            final String newPath = Config.DIR_ZIPS + item.getFilename().replaceAll("_download", "") + "_" + ShareUtils.getSex() + "_" + ShareUtils.getAge() + ".zip";
                            Log.e("tag", "newPath" + newPath);
                            final int finalTotal = total;
                            ZipUtils.zipFiles(files, new File(newPath), new ZipUtils.OnProgressChangeListener() {
                                int page = 0;

                                @Override
                                public void add() {
                                    page++;
                                    if (listener != null) {
                                        listener.onProgress(page, finalTotal);
                                    }
                                    Log.e("tag", files.size() + "add:" + page);
                                }
                            });
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(mContext.getResources().getString(R.string.dbcg), Toast.LENGTH_SHORT);
                                    // Runs on the main thread because httpSc creates and shows a
                                    // popup view.
                                    httpSc(item.getFilename() + "_" + ShareUtils.getSex() + "_" + ShareUtils.getAge() + ".zip", item.getFilename());
                                }
                            });
                        } catch (IOException e) {
                            // As in the package action, progress is forced to 1 of 1 on failure.
                            // No return is needed here because nothing follows the catch.
                            if (listener != null) {
                                listener.onProgress(1, 1);
                            }
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(mContext.getResources().getString(R.string.dbsb), Toast.LENGTH_SHORT);
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        //删除
        TextView tv_del = holder.getView(R.id.tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mContext)
                        .asConfirm(mContext.getResources().getString(R.string.wxtx), mContext.getResources().getString(R.string.qdscm), () -> {
                            // After confirmation, the menu closes first. Then the audio rows and
                            // the point rows are removed, then the folder, then the file entry.
                            // The final event tells listeners to reload the list.
                            menuLayout.smoothToCloseMenu();
                            //删除文件
                            DBAudio.deleteAudio(item.getFilename());
                            DBFilePoint.deletePoints(item.getFilename());
                            if (new File(Config.DIR_FILE + item.getFilename()).exists()) {
                                deleteDirectory(Config.DIR_FILE + item.getFilename());
                            }
                            DBFiles.deleteTxt(item.getFilename());
                            EventBus.getDefault().post("", "audio_refulsh");
                        })
                        .show();
            }
        });
        // The counter shows recorded over total, e.g. 3/10.
        holder.setText(R.id.tv_num, item.getRecorded_num() + "/" + item.getTotal());
    }

    //压缩上传
    private void httpSc(String newPath, String filename) {
        // Uploads a zip from DIR_ZIPS. Trace: newPath abc_download_M_30.zip and filename
        // abc_download give newName abc_download_M_30. So filesName is abc_M_30, the file sent is
        // DIR_ZIPS + abc_M_30.zip, and originFileName is abc.
        Log.e("tag", newPath + " " + filename);
        String newName = newPath.replace(".zip", "");
        String oldName = filename.replaceAll("_download", "");
        // The popup can't be dismissed by the back key or an outside touch; only onError or
        // onResponse closes it.
        final ProgressPopupView popupView = new ProgressPopupView(mContext);
        new XPopup.Builder(mContext).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).asCustom(popupView).show();
        // The request carries the stored token as a header. Timeouts of 2,000,000 ms, about 33
        // minutes, keep large uploads from being cut off.
        OkHttpUtils.post().url(ApiManager.FILE_UPLOAD)
                .addHeader("token", ShareUtils.getTOKEN())
                .addParams("originFileName", oldName)
                .addParams("filesName", newName.replaceAll("_download", ""))
                .addFile("file", newName.replaceAll("_download", "") + ".zip", new File(Config.DIR_ZIPS + newName.replaceAll("_download", "") + ".zip"))
                .build()
                .connTimeOut(2000000)
                .readTimeOut(2000000)
                .writeTimeOut(2000000)
                .execute(new StringCallback() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Multiplying by 100 turns the fraction into a whole percentage for the
                        // popup, e.g. 0.425 becomes 42.
                        popupView.updateProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the popup closes and no retry is made.
                        ToastUtils.showToast(mContext.getResources().getString(R.string.scsb), Toast.LENGTH_SHORT);
                        popupView.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing code defaults to 0, so it counts as a failure and the
                            // server's msg is shown.
                            int code = jsonObject.optInt("code", 0);
                            String msg = jsonObject.optString("msg");
                            if (code == 200) {
                                ToastUtils.showToast(mContext.getResources().getString(R.string.scwc), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            // On unparseable text no toast is shown, but the popup is still
                            // dismissed below.
                            e.printStackTrace();
                        }
                        popupView.dismiss();
                    }
                });
    }

    /**
     * Deletes only the direct children of dir, then dir itself, and returns whether that final
     * delete succeeded. A child that is a non-empty folder is not removed, so the parent delete
     * fails and false is returned. A missing path or a plain file returns false at once.
     */
    public static boolean deleteDirectory(String dir) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {

            return false;
        }
        //删除文件夹下的所有文件
        File[] files = dirFile.listFiles();
        // Each child's delete result is ignored. A child that stays behind shows up as false from
        // the final delete.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            files[i].delete();

        }
        //删除当前目录
        if (dirFile.delete()) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebinds all rows, so the package action appears or hides at once.
     */
    public void setEnablePackage(boolean enablePackage) {
        this.enablePackage = enablePackage;
        notifyDataSetChanged();
    }

    /**
     * Must be set before a package or upload starts in order to receive its progress. The field is
     * read each time a step is reported.
     */
    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the non-null entries in the item's audio array on a worker thread, then posts
     * recorded/total to the TextView on the main thread. max stays 0 when the read result or its
     * audio array is null, so the loop is skipped and 0/0 is shown.
     */
    private class ReadThread extends Thread {

        private TextView num;
        private String item;
        private int max = 0;
        private int luyin = 0;

        public ReadThread(TextView num, String item) {
            this.num = num;
            this.item = item;
        }

        @Override
        public void run() {
            super.run();
            // A null result from toRead leaves the counter at 0/0.
            FileInfoEntity ent = SaveUtils.toRead(item);
            if (ent != null && ent.getAudio() != null) {
                max = ent.getAudio().length;
            }
            for (int i = 0; i < max; i++) {
                if (ent.getAudio()[i] != null) {
                    luyin++;
                }
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (num != null) {
                        num.setText(luyin + "/" + max);
                    }
                }
            });
        }
    }

    private void showProgress() {

    }

    /**
     * Same zip-and-upload flow as the row's inline upload action, except that it closes the swipe
     * menu first.
     */
    private class onSCClickListener implements View.OnClickListener {
        private SwipeMenuLayout layout;
        private DBFiles item;

        public onSCClickListener(SwipeMenuLayout layout, DBFiles item) {
            this.layout = layout;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The menu closes before the work starts, whereas the inline delete closes it only
            // after confirmation.
            layout.smoothToCloseMenu();
            ToastUtils.showToast(mContext.getResources().getString(R.string.dbz), Toast.LENGTH_SHORT);
            final String filename = item.getFilename();
            String path = Config.DIR_FILE + item.getFilename() + "/" + item.getFilename() + ".txt";
            List<DBAudio> dbAudios = DBAudio.queryAllAudioByFile(item.getFilename());
            SaveUtils.saveTxt(dbAudios, path);
            final List<File> files = new ArrayList<>();
            File audioDir = new File(Config.DIR_FILE + item.getFilename());
            files.add(audioDir);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int total = 0;
                        if (files.size() > 0 && files.get(0).exists()) {
                            total = files.get(0).listFiles().length;
                        }
                        final String newPath = Config.DIR_ZIPS + item.getFilename().replaceAll("_download", "") + "_" + ShareUtils.getSex() + "_" + ShareUtils.getAge() + ".zip";
                        Log.e("tag", "newPath" + newPath);
                        final int finalTotal = total;
                        ZipUtils.zipFiles(files, new File(newPath), new ZipUtils.OnProgressChangeListener() {
                            int page = 0;

                            @Override
                            public void add() {
                                page++;
                                if (listener != null) {
                                    listener.onProgress(page, finalTotal);
                                }
                                Log.e("tag", files.size() + "add:" + page);
                            }
                        });
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(mContext.getResources().getString(R.string.dbcg), Toast.LENGTH_SHORT);
                                httpSc(item.getFilename() + "_" + ShareUtils.getSex() + "_" + ShareUtils.getAge() + ".zip", item.getFilename());
                            }
                        });
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.onProgress(1, 1);
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(mContext.getResources().getString(R.string.dbsb), Toast.LENGTH_SHORT);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * A click only closes the swipe menu.
     */
    private class onDBClickListener implements View.OnClickListener {
        private SwipeMenuLayout layout;
        private DBFiles item;

        public onDBClickListener(SwipeMenuLayout layout, DBFiles item) {
            this.layout = layout;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            layout.smoothToCloseMenu();

        }
    }

    /**
     * Same confirmed deletion as the row's inline delete action. The given swipe menu closes after
     * confirmation.
     */
    private class onDelClickListener implements View.OnClickListener {
        private SwipeMenuLayout layout;
        private DBFiles item;
        private int position;

        public onDelClickListener(SwipeMenuLayout layout, DBFiles item, int position) {
            this.layout = layout;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            new XPopup.Builder(mContext)
                    .asConfirm(mContext.getResources().getString(R.string.wxtx), mContext.getResources().getString(R.string.qdscm), () -> {
                        layout.smoothToCloseMenu();
                        //删除文件
                        DBAudio.deleteAudio(item.getFilename());
                        DBFilePoint.deletePoints(item.getFilename());
                        if (new File(Config.DIR_FILE + item.getFilename()).exists()) {
                            deleteDirectory(Config.DIR_FILE + item.getFilename());
                        }
                        DBFiles.deleteTxt(item.getFilename());
                        EventBus.getDefault().post("", "audio_refulsh");
                    })
                    .show();
        }
    }

    /**
     * now is the count of steps reported so far, and total is the folder's direct entry count. A
     * failed zip reports (1, 1).
     */
    public interface OnProgressListener {
        void onProgress(int now, int total);
    }
}
