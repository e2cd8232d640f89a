/*
 * Records, plays back and pages through the per-line audio clips of the text file named by
 * Config.currentFileName. The entries come from DBAudio for that file. currIndex selects the entry
 * that is shown, recorded, played or saved, and every handler reads it. Tapping the status icon
 * only requests permissions; the permission callback is what starts IdealRecorder. The recorder's
 * StatusListener feeds sampled values to the WaveView, and on save it writes the path, duration
 * and two comma-joined waveform strings to the database. readFile redraws the timer and the stored
 * waveform each time currIndex changes, whether from the prev/next buttons or from the
 * "check_refulsh" event.
 */
package com.dralero.meituo.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.dralero.meituo.R;
import com.dralero.meituo.config.Config;
import com.dralero.meituo.dialog.TimePopupView;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.orm.DBFilePoint;
import com.dralero.meituo.orm.DBFiles;
import com.dralero.meituo.utils.LogUtils;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.view.MultipleStatusView;
import com.dralero.meituo.view.WaveView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;
import tech.oom.idealrecorder.utils.Log;

public class AudioActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.tv_fileName)
    TextView tvFileName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_shang)
    ImageView tvShang;
    @BindView(R.id.tv_xia)
    ImageView tvXia;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_hf)
    TextView tvHf;
    @BindView(R.id.tv_ck)
    TextView tvCk;
    @BindView(R.id.iv_toolbar_right)
    ImageView ivToolbarRight;
    @BindView(R.id.wave_view)
    WaveView waveView;
    @BindView(R.id.timer)
    Chronometer timer;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    /**
     * Set to START by startAudio and to STOP by stopAudio. It decides whether a tap on the status
     * icon starts or stops recording, and it blocks navigation and playback while recording.
     */
    private AUDIO_STATUS audio_status = AUDIO_STATUS.STOP;
    private MediaPlayer mediaPlayer;//播放器
    private DBFiles dbFile;//文本类
    /**
     * Index into audioList shared by every handler. Only the upper bound is checked before use in
     * initView, checkIndex, playback and the permission result.
     */
    private int currIndex = 0;//当前录制
    private List<DBAudio> audioList = new ArrayList<>();//当前文本录音内容集合
    private IdealRecorder.RecordConfig recordConfig;
    private IdealRecorder idealRecorder;
    /**
     * Whole seconds since recording started, updated on each chronometer tick. It is stored as the
     * clip duration when the file is saved.
     */
    private int time;//当前录制时间长度
    /**
     * Limits the "no permission" toast to one per permission result, even when several permissions
     * are refused.
     */
    private boolean isToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        this.initStatusBar(this, true);
        this.initToolBar(this, getResources().getString(R.string.luyin));
        this.showBack(this);
        //当前显示文本
        dbFile = DBFiles.queryOneTxt(Config.currentFileName);
        // Resumes at the last recorded entry. For example, a recorded_num of 3 gives currIndex 2,
        // while 0 or 1 leave it at 0.
        int i = dbFile.getRecorded_num();
        if (i - 1 > 0) {
            currIndex = (i - 1);
        }
        initView();
    }

    private void initView() {
        ivToolbarRight.setVisibility(View.VISIBLE);
        ivToolbarRight.setImageResource(R.mipmap.icon_setup);
        idealRecorder = IdealRecorder.getInstance();
        if (dbFile != null) {
            audioList.clear();
            // Replaces the list contents rather than reassigning the list, so the field keeps the
            // same list object.
            audioList.addAll(DBAudio.queryAllAudioByFile(dbFile.getFilename()));
            tvFileName.setText(dbFile.getFilename());
            if (audioList.size() > currIndex) {
                DBAudio dbAudio = audioList.get(currIndex);
                tvContent.setText(dbAudio.getNo() + "\t" + dbAudio.getContent());
                readFile();
            }
        }
        // Created after the list is shown. The click handlers call isPlaying on it, so it must
        // exist before any button is used.
        mediaPlayer = new MediaPlayer();
    }

    @OnClick({R.id.iv_status, R.id.tv_shang, R.id.tv_xia, R.id.tv_hf, R.id.tv_ck, R.id.iv_toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_status:
                // Both branches request permissions when stopped. Recording itself starts only in
                // onRequestPermissionsResult, under request code 456.
                if (ShareUtils.getAudioJysz() == 0) {
                    if (audio_status == AUDIO_STATUS.STOP) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            int REQUEST_CODE_RECORD = 456;
                            String[] permissions = {
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO
                            };
                            ActivityCompat.requestPermissions(AudioActivity.this, permissions, REQUEST_CODE_RECORD);
                        }
                    } else if (audio_status == AUDIO_STATUS.START) {
                        // With getAudioJysz equal to 0, a tap stops recording at once. Otherwise a
                        // TimePopupView is shown, and recording stops only when that popup is
                        // dismissed.
                        stopAudio();
                    }
                } else {
                    if (audio_status == AUDIO_STATUS.STOP) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            int REQUEST_CODE_RECORD = 456;
                            String[] permissions = {
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO
                            };
                            ActivityCompat.requestPermissions(AudioActivity.this, permissions, REQUEST_CODE_RECORD);
                        }
                    } else if (audio_status == AUDIO_STATUS.START) {
                        TimePopupView timePopupView = new TimePopupView(this);
                        new XPopup.Builder(this)
                                .setPopupCallback(new SimpleCallback() {
                                    @Override
                                    public void onDismiss() {
                                        super.onDismiss();
                                        stopAudio();
                                    }
                                })
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(timePopupView)
                                .show();
                    }
                }
                break;
            case R.id.tv_shang://上一条
                // Paging is refused while a clip plays or while recording, so currIndex cannot
                // change under an active recorder or player.
                if (mediaPlayer.isPlaying() || audio_status == AUDIO_STATUS.START)
                    return;
                if (audio_status != AUDIO_STATUS.STOP) {
                    if (mediaPlayer.isPlaying()) {
                        return;
                    }
                }
                if (dbFile == null) return;
                // Moves back one entry. At index 0 it shows the first-entry toast instead.
                if (currIndex > 0) {
                    currIndex = currIndex - 1;
                    tvContent.setText(audioList.get(currIndex).getNo() + "\t" + audioList.get(currIndex).getContent());
                    readFile();
                } else {
                    showToast(getResources().getString(R.string.audio_dyt));
                }
                break;
            case R.id.tv_xia://下一条
                if (mediaPlayer.isPlaying() || audio_status == AUDIO_STATUS.START)
                    return;
                if (audio_status != AUDIO_STATUS.STOP) {
                    if (mediaPlayer.isPlaying()) {
                        return;
                    }
                }
                if (dbFile == null) return;
                // Moving forward needs a next entry to exist and the current entry to be recorded.
                // For example, with 5 entries and currIndex 4, the last-entry toast is shown.
                if (this.currIndex < audioList.size() - 1) {
                    if (audioList.size() > currIndex) {
                        if (audioList.get(currIndex).getRecorded() == 0) {
                            showToast(getResources().getString(R.string.audio_dqjhwly));
                            return;
                        }
                        this.currIndex = currIndex + 1;
                        if (audioList.size() > currIndex) {
                            DBAudio dbAudio = audioList.get(currIndex);
                            tvContent.setText(dbAudio.getNo() + "\t" + dbAudio.getContent());
                            readFile();
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.audio_zhyt));
                }
                break;
            case R.id.tv_hf:
                if (dbFile == null || audioList.size() <= currIndex) return;
                if (audio_status == AUDIO_STATUS.START || mediaPlayer.isPlaying())
                    return;
                // An entry with no recording has no file path to play, so the user gets the
                // no-file toast.
                if (audioList.get(currIndex).getRecorded() == 0) {
                    showToast(getResources().getString(R.string.audio_mywj));
                    return;
                }
                if (mediaPlayer.isPlaying()) return;
                try {
                    String filePath = audioList.get(currIndex).getFilePath();
                    File f = new File(filePath);
                    // reset clears the previous data source so the same player can be reused for
                    // each clip.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(f.getPath());
                    mediaPlayer.setLooping(false);
                    //装载流媒体中的信息
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    waveView.clear();
                    DBFilePoint point = DBFilePoint.getOnePoint(audioList.get(currIndex).getId());
                    if (point != null) {
                        // Replays the saved full waveform (getPointAll) on a background thread.
                        // Each value is posted to the main thread, because the WaveView is drawn
                        // there.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                String[] split = point.getPointAll().split(",");
                                for (int i = 0; i < split.length; i++) {
                                    Short s = Short.valueOf(split[i]);
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            waveView.addData(s);
                                        }
                                    });
                                    try {
                                        // Spreads the values over the clip length shown by the
                                        // timer. For example, "01:05" gives 1 * 60 + 5 = 65
                                        // seconds, and with 100 values this gives 65 * 1000 /
                                        // 100 = 650 ms between points.
                                        String[] mmss = timer.getText().toString().split(":");
                                        sleep((Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1])) * 1000 / split.length);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.start();

                    }
                } catch (IOException e) {
                    showToast(getResources().getString(R.string.audio_bfsb));
                    e.printStackTrace();
                }

                break;
            case R.id.tv_ck://音频参考
                if (dbFile == null) return;
                // The bundle is empty; the target file is passed through Config.currentFileName
                // instead.
                Bundle bundle = new Bundle();
                Config.currentFileName = dbFile.getFilename();
                startActivity(AudioListActivity.class, bundle);
                break;
            case R.id.iv_toolbar_right:
                startActivity(SetupActivity.class);
                break;
        }
    }

    /**
     * Redraws the timer and the stored waveform for the entry at currIndex. Unrecorded entries get
     * a blank wave and "00:00".
     */
    private void readFile() {
        if (audioList.get(currIndex).getRecorded() == 0) {
            waveView.clear();
            timer.setText("00:00");
        } else {
            waveView.clear();
            int duration = audioList.get(currIndex).getDuration();
            // Converts the stored duration in seconds to mm:ss after dropping whole hours. For
            // example, 125 gives 2 and 5, shown as "02:05", and 3725 also shows "02:05".
            int secondOfHour = duration % 3600;
            int minute = secondOfHour / 60;
            int second = secondOfHour % 60;
            timer.setText(int2String(minute) + ":" + int2String(second));
            // Runs on the main thread through the view's message queue. It loads the short
            // waveform string (getPoint), while playback uses getPointAll.
            waveView.post(new Runnable() {
                @Override
                public void run() {
                    DBFilePoint point = DBFilePoint.getOnePoint(audioList.get(currIndex).getId());
                    if (point != null) {
                        String waveData = point.getPoint();
                        Log.e("tag", point.getPointAll().split(",").length + "");
                        ArrayList<Short> dataArray = new ArrayList<>();
                        String[] split = waveData.split(",");
                        for (int i = 0; i < split.length; i++) {
                            dataArray.add(Short.valueOf(split[i]));
                        }
                        waveView.setDatas(dataArray);
                    }
                }
            });
        }
    }

    /**
     * Pads values under 10 with one zero. For example, 7 becomes "07" and 12 stays "12".
     */
    private String int2String(int remain) {
        String s = String.valueOf(remain);
        if (remain < 10) {
            s = "0" + remain;
        }
        return s;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.e("" + requestCode);
        if (requestCode == 456) {
            boolean isFinish = true;
            for (int i = 0; i < permissions.length; i++) {
                // A denial for which no rationale should be shown triggers the toast.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        if (isToast) {//第一次被拒绝时提示该功能没有权限，请授予权限
                            showToast(getResources().getString(R.string.audio_dkqx));
                            isToast = false;
                        }
                    }
                    isFinish = false;
                }
            }
            // Resets the flag so the next permission result can show the toast again.
            isToast = true;
            if (isFinish) {
                // Recording starts only when every requested permission was granted.
                if (dbFile == null || audioList.size() <= currIndex) return;
                startAudio();
                if (ShareUtils.getAudioJysz() != 0) {
                    // In the timed mode a TimePopupView opens beside the recording. Dismissing
                    // this popup does not stop the recorder; only the popup opened from a tap on
                    // the status icon does.
                    TimePopupView timePopupView = new TimePopupView(this);
                    new XPopup.Builder(this)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onDismiss() {
                                    super.onDismiss();
                                }
                            })
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(timePopupView)
                            .show();
                }
            } else {
                LogUtils.e("有权限不允许");
            }
        }
    }

    /**
     * 开始录音
     */
    private void startAudio() {
        // Audio source, sample settings and channel settings are read from the Config arrays,
        // indexed by the choices saved in ShareUtils.
        recordConfig = new IdealRecorder.RecordConfig(MediaRecorder.AudioSource.MIC
                , Config.CYL[ShareUtils.getAudioCyl()]
                , Config.TD[ShareUtils.getAudioTd()]
                , Config.WS[ShareUtils.getAudioWs()]);
        idealRecorder.setRecordFilePath(getSaveFilePath());
        // Caps a recording at 60000 ms and asks for volume callbacks every 200 ms.
        idealRecorder.setRecordConfig(recordConfig).setMaxRecordTime(60000).setVolumeInterval(200);
        idealRecorder.setStatusListener(statusListener);
        idealRecorder.start();
        ivStatus.setImageResource(R.mipmap.audio_end);
        //开始计时
        time = 0;
        timer.setBase(SystemClock.elapsedRealtime());
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Converts the elapsed milliseconds since the chronometer base to whole seconds.
                // For example, 4700 ms gives 4.
                long elapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
                AudioActivity.this.time = (int) (elapsed / 1000);
                Log.e("tag", "time:" + AudioActivity.this.time);
            }
        });
        timer.start();
        audio_status = AUDIO_STATUS.START;
        // Clears the wave so the saved waveform holds only values from this recording.
        waveView.clear();
    }

    /**
     * 停止录音
     */
    private void stopAudio() {
        idealRecorder.stop();
        ivStatus.setImageResource(R.mipmap.audio_start);
        timer.stop();
        audio_status = AUDIO_STATUS.STOP;
    }

    /**
     * 获取录音输出路径
     */
    private String getSaveFilePath() {
        // One folder per text file under Config.DIR_FILE; mkdirs creates any missing parent
        // folders.
        File f = new File(Config.DIR_FILE + dbFile.getFilename());
        if (!f.exists()) {
            f.mkdirs();
        }
        String no = audioList.get(currIndex).getNo();
        File recordFile;//新建的录音文件
        // The file name is the entry's number with the chosen extension. The file with the other
        // extension is deleted, so each entry keeps one recording. For example, type 0 and number
        // "3" give 3.wav, and 3.mp3 is removed.
        if (ShareUtils.getAudioType() == 0) {
            recordFile = new File(f, no + ".wav");
            File otherFile = new File(f, no + ".mp3");
            if (otherFile.exists()) {
                otherFile.delete();
            }
        } else {
            recordFile = new File(f, no + ".mp3");
            File otherFile = new File(f, no + ".wav");
            if (otherFile.exists()) {
                otherFile.delete();
            }
        }
        return recordFile.getAbsolutePath();
    }

    private StatusListener statusListener = new StatusListener() {
        @Override
        public void onStartRecording() {
            LogUtils.e("开始录音");//开始录音
        }

        /**
         * 回调录音时的原始数据 此处进行了波形绘制
         */
        @Override
        public void onRecordData(short[] buffer, int len) {
            // Plots every 600th sample. For example, a len of 1800 adds the samples at 0, 600 and
            // 1200. The buffer.length check guards a len that is larger than the array.
            for (int i = 0; i < len; i += 600) {
                if (buffer.length > i) {
                    waveView.addData(buffer[i]);//波形绘制
                }
            }
            LogUtils.e("current buffer size is " + len);
        }

        @Override
        public void onVoiceVolume(int volume) {
            LogUtils.e("current volume is " + volume);
        }

        @Override
        public void onRecordError(int code, String errorMsg) {
            showToast(getResources().getString(R.string.audio_lycw) + errorMsg);
        }

        @Override
        public void onFileSaveFailed(String error) {
            Toast.makeText(AudioActivity.this, getResources().getString(R.string.audio_wjbcsb), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFileSaveSuccess(String fileUri) {
            // Uses currIndex at save time. Navigation is blocked while recording, so it still
            // points at the entry that was recorded.
            DBAudio audio = audioList.get(currIndex);
            //没有录制内容
            if (audio.getRecorded() == 0) {
                DBFiles.updateNum(dbFile);
            }
            if (!"".equals(timer.getText().toString())) {
                DBAudio.recordAudio(audio.getId(), fileUri, time);
            } else {
                DBAudio.recordAudio(audio.getId(), fileUri, 0);
            }
            DBFilePoint point = DBFilePoint.getOnePoint(audio.getId());
            StringBuffer sb = new StringBuffer();
            ArrayList<Short> shorts = waveView.getDatas();
            // Joins the values with commas and no trailing comma. For example, [3, -5, 7] becomes
            // "3,-5,7", which is the format readFile and the playback thread split.
            for (int i = 0; i < shorts.size(); i++) {
                if (i == shorts.size() - 1) {
                    sb.append(shorts.get(i));
                } else {
                    sb.append(shorts.get(i) + ",");
                }
            }
            StringBuffer sbAll = new StringBuffer();
            ArrayList<Short> allDatas = waveView.getALLDatas();
            for (int i = 0; i < allDatas.size(); i++) {
                if (i == allDatas.size() - 1) {
                    sbAll.append(allDatas.get(i));
                } else {
                    sbAll.append(allDatas.get(i) + ",");
                }
            }
            // Inserts a waveform row for an entry's first save and updates the existing row on
            // every later save.
            if (point == null) {//没有数据,插入波形图
                DBFilePoint.addPoint(dbFile.getId(), audio.getId(), sb.toString(), sbAll.toString());
            } else {
                DBFilePoint.updatePoint(audio.getId(), sb.toString(), sbAll.toString());
            }
        }

        @Override
        public void onStopRecording() {
            stopAudio();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (audio_status == AUDIO_STATUS.START) {
            stopAudio();
        }
        mediaPlayer.release();
    }

    /**
     * 切换下标
     *
     * @param index 要切换到的录音下标
     */
    @Subscriber(tag = "check_refulsh")
    public void checkIndex(int index) {
        // Stops playback and recording before switching, so neither one keeps running for the old
        // entry.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (audio_status == AUDIO_STATUS.START) {
            stopAudio();
        }
        this.currIndex = index;
        // An index at or past the list size changes currIndex but leaves the display unchanged.
        if (audioList.size() > currIndex) {
            DBAudio dbAudio = audioList.get(currIndex);
            tvContent.setText(dbAudio.getNo() + "\t" + dbAudio.getContent());
            readFile();
        }
    }

    private enum AUDIO_STATUS {
        START,
        SUSPEND,
        STOP
    }
}
