/*
 * Binds search-result JSON objects into rows that have a download button, then downloads the
 * chosen text file into Config.DIR_TXT behind a progress popup that cannot be dismissed, and
 * imports the file's lines into the local database. A click passes through onXZClickListener to
 * httpXz. On success, httpXz calls httpDownStatus and then parseFile. When the server answers the
 * httpDownStatus report with code 200, the file id is added to isdownload and all rows are
 * rebound, which turns that button gray and inert. parseFile turns each tab-separated line into an
 * index plus its text and stores them as DBAudio rows linked to a DBFiles record.
 */
package com.dralero.meituo.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.config.Config;
import com.dralero.meituo.dialog.ProgressPopupView;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.orm.DBFiles;
import com.dralero.meituo.utils.IntentUtils;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import tech.oom.idealrecorder.utils.Log;

public class SearchAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    /**
     * Holds the ids of files whose download this adapter has reported to the server. It lives only
     * in memory, so a new adapter starts with an empty list.
     */
    ArrayList<String> isdownload = new ArrayList<>();

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        TextView down = helper.getView(R.id.tv_download);
        try {
            helper.setText(R.id.tv_fileName, item.getString("filesName"));
            helper.setText(R.id.tv_fileid, item.getString("filesCode"));
            // Rows are recycled, so both branches set the text, the background and the listener.
            // Clearing the listener in the gray branch keeps a reused view from keeping an older
            // row's download action.
            if (isdownload.contains(item.getString("filesId"))) {
                down.setText(mContext.getResources().getString(R.string.downloader));
                down.setBackgroundResource(R.drawable.btn_xz_gray_round_5dp);
                down.setOnClickListener(null);
            } else {
                down.setText(mContext.getResources().getString(R.string.download));
                down.setBackgroundResource(R.drawable.btn_xz_blue_round_5dp);
                down.setOnClickListener(new onXZClickListener(item));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class onXZClickListener implements View.OnClickListener {
        private JSONObject item;

        public onXZClickListener(JSONObject item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            try {
                if (IntentUtils.detectionForDoubleClick()) {
                    // replace removes every ".txt" in the name, so "lesson1.txt" is passed on as
                    // "lesson1".
                    httpXz(item.getString("filesId"), item.getString("filesName").replace(".txt", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void httpXz(String filesId, String fileName) {
        // Continuing the example, "lesson1" becomes "lesson1_download.txt".
        String destFileName = fileName + "_download.txt";
        // A name containing segments such as "../" that resolves outside DIR_TXT is refused before
        // any request is made.
        if (!isInsideDir(Config.DIR_TXT, destFileName)) {
            ToastUtils.showToast(mContext.getResources().getString(R.string.downloadfail), Toast.LENGTH_SHORT);
            return;
        }
        ProgressPopupView popup = new ProgressPopupView(mContext);
        // Back presses and outside touches cannot close the popup. Only onError or onResponse
        // dismiss it.
        new XPopup.Builder(mContext)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
        OkHttpUtils
                .get()//
                .url(ApiManager.FILE_DOWNLOAD)//
                .addHeader("token", ShareUtils.getTOKEN())
                .addParams("filesId", filesId)//
                .build().execute(new FileCallBack(Config.DIR_TXT, destFileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // progress is a fraction from 0 to 1, scaled here to the popup's 0–100 range. For
                // example, 0.42 becomes 42.
                int p = (int) (progress * 100);
                popup.updateProgress(p);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("tag", "抛出异常" + e.getMessage());
                ToastUtils.showToast(mContext.getResources().getString(R.string.downloadfail), Toast.LENGTH_SHORT);
                popup.dismiss();
            }

            @Override
            public void onResponse(File response, int id) {
                // The server is told the download succeeded before the file is parsed, so the
                // report is sent even if the import later fails.
                httpDownStatus(filesId);
                ToastUtils.showToast(mContext.getResources().getString(R.string.downloadsuc), Toast.LENGTH_SHORT);
                if (response != null) {
                    parseFile(response);
                }
                popup.dismiss();
            }
        });

    }

    /**
     * Canonical paths resolve "." and ".." segments, and symbolic links. The target must start
     * with the base path plus a separator, so the base itself and siblings such as ".../txt2/a"
     * fail. For example, the name "../a.txt" resolves to ".../meituo/a.txt" and is rejected. Any
     * IOException also counts as outside.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void parseFile(File file) {
        if (file != null) {
            FileInputStream inputStream = null;//下载完成后读取txt文件数据
            try {
                inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                List<String> datas = new ArrayList<>();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    datas.add(line);
                }
                bufferedReader.close();
                inputStream.close();
                // A name like "lesson1_download.txt" gives the record name "lesson1_download".
                String filename = file.getName().replace(".txt", "");
                boolean insert = DBFiles.addTxt(filename, file.getAbsolutePath(), datas.size());
                // Audio rows are built only when addTxt returns false. A true result ends the
                // import here.
                if (insert) {
                    return;
                }
                DBFiles dbFile = DBFiles.queryOneTxt(filename);
                List<DBAudio> dbAudios = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    // A line "12\tHello\tworld" gives no "12" and content "Helloworld", because
                    // appendStr joins the fields after the first with no separator. A line with no
                    // tab gives empty content.
                    String[] split = datas.get(i).split("\t");
                    //No为文件中该行的索引号
                    String no = split[0];
                    //content为文件中该行的音频朗读文本内容
                    String content = appendStr(split);
                    DBAudio audio = new DBAudio();
                    audio.setContent(content);
                    audio.setDuration(0);
                    audio.setFileid(dbFile.getId());
                    audio.setFilePath("");
                    audio.setNo(no);
                    audio.setRecorded(0);
                    dbAudios.add(audio);
                }
                DBAudio.addAudio(dbAudios);
            } catch (Exception e) {
                ToastUtils.showToast(mContext.getResources().getString(R.string.downloadfail), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }

    /**
     * The report sends status "0" for the file. onError is empty, so a failed report leaves the
     * button blue and clickable.
     */
    private void httpDownStatus(String filesId) {
        OkHttpUtils.get().url(ApiManager.DOWNSUCCESS)
                .addHeader("token", ShareUtils.getTOKEN())
                .addParams("filesId", filesId)
                .addParams("status", "0")
                .build()
                .execute(new MyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        isdownload.add(filesId);
                        notifyDataSetChanged();
                        // Posts an empty string tagged "search_refulsh" for subscribers of that
                        // tag.
                        EventBus.getDefault().post("", "search_refulsh");
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * Concatenates every element except the first. An array of one or zero elements yields "".
     */
    public String appendStr(String[] strs) {
        StringBuffer cbuffer = new StringBuffer();
        for (int index = 0; index < strs.length; index++) {
            if (index > 0) {
                cbuffer.append(strs[index]);
            }
        }
        return cbuffer.toString();
    }
}
