// Stand-in for IdealRecorder as YsxApplication and AudioActivity use it: records from AudioRecord
// on a worker thread until stop() or the maximum time, reports buffers, volume and status on the
// main thread, and writes a WAV file (RIFF header + PCM) to the record file path.
package tech.oom.idealrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Unlike IdealRecorder, whose start() returns whether recording began and checks the record-audio
 * permission through the context given to init, here init ignores its context and start() returns
 * nothing, so a missing permission or busy microphone shows up later as onRecordError followed by
 * onStopRecording.
 */
public class IdealRecorder {
    private static final IdealRecorder INSTANCE = new IdealRecorder();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordConfig config;
    private String path;
    private long maxTime = 60000;
    private long volumeInterval = 200;
    private StatusListener listener;
    private volatile Thread worker;

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setRecordFilePath(String path) {
        this.path = path;
    }

    public IdealRecorder setRecordConfig(RecordConfig config) {
        this.config = config;
        return this;
    }

    public IdealRecorder setMaxRecordTime(long maxTime) {
        this.maxTime = maxTime;
        return this;
    }

    public IdealRecorder setVolumeInterval(long volumeInterval) {
        this.volumeInterval = volumeInterval;
        return this;
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (worker != null) return;
        RecordConfig c = config;
        String p = path;
        StatusListener l = listener;
        worker = new Thread(() -> record(c, p, l));
        worker.start();
    }

    public void stop() {
        worker = null;
    }

    private void record(RecordConfig c, String path, StatusListener l) {
        boolean eight = c.audioFormat == AudioFormat.ENCODING_PCM_8BIT;
        int channels = c.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int bytesPerSec = c.sampleRate * channels * (eight ? 1 : 2);
        int size = Math.max(AudioRecord.getMinBufferSize(c.sampleRate, c.channelConfig, c.audioFormat), bytesPerSec / 10);
        AudioRecord ar;
        try {
            ar = new AudioRecord(c.audioSource, c.sampleRate, c.channelConfig, c.audioFormat, size);
            if (ar.getState() != AudioRecord.STATE_INITIALIZED) throw new IllegalStateException("AudioRecord not initialized");
            ar.startRecording();
        } catch (Exception e) {
            done();
            main.post(() -> {
                l.onRecordError(1, e.getMessage());
                l.onStopRecording();
            });
            return;
        }
        main.post(l::onStartRecording);
        String saveError = null;
        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            byte[] bytes = new byte[size];
            long total = 0, nextVolume = 0, t0 = System.nanoTime();
            while (worker == Thread.currentThread() && total * 1000 / bytesPerSec < maxTime) {
                int n = ar.read(bytes, 0, bytes.length);
                if (n <= 0) {
                    String msg = "AudioRecord.read returned " + n;
                    main.post(() -> l.onRecordError(n, msg));
                    break;
                }
                out.write(bytes, 0, n);
                total += n;
                short[] samples = eight ? new short[n] : new short[n / 2];
                double sum = 0;
                for (int i = 0; i < samples.length; i++) {
                    samples[i] = eight ? (short) (((bytes[i] & 0xff) - 128) << 8)
                            : (short) ((bytes[2 * i] & 0xff) | bytes[2 * i + 1] << 8);
                    sum += samples[i] * (double) samples[i];
                }
                main.post(() -> l.onRecordData(samples, samples.length));
                long ms = total * 1000 / bytesPerSec;
                if (ms >= nextVolume) {
                    nextVolume = ms + volumeInterval;
                    int volume = sum == 0 ? 0 : (int) (10 * Math.log10(sum / samples.length));
                    main.post(() -> l.onVoiceVolume(volume));
                }
                // keeps pace with real time when reads return at once (e.g. a test's AudioRecord)
                long ahead = ms - (System.nanoTime() - t0) / 1000000;
                if (ahead > 0) Thread.sleep(Math.min(ahead, n * 1000L / bytesPerSec + 1));
            }
            out.seek(0);
            out.write(wavHeader(total, c.sampleRate, channels, eight ? 8 : 16));
        } catch (IOException | InterruptedException e) {
            saveError = String.valueOf(e.getMessage());
        }
        ar.stop();
        ar.release();
        done();
        String error = saveError;
        main.post(() -> {
            if (error == null) l.onFileSaveSuccess(path);
            else l.onFileSaveFailed(error);
            l.onStopRecording();
        });
    }

    private void done() {
        if (worker == Thread.currentThread()) worker = null;
    }

    private static byte[] wavHeader(long dataLen, int rate, int channels, int bits) {
        int blockAlign = channels * bits / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataLen, 4);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, channels, 2);
        le(h, 24, rate, 4);
        le(h, 28, (long) rate * blockAlign, 4);
        le(h, 32, blockAlign, 2);
        le(h, 34, bits, 2);
        put(h, 36, "data");
        le(h, 40, dataLen, 4);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < s.length(); i++) h[at + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] h, int at, long v, int n) {
        for (int i = 0; i < n; i++) h[at + i] = (byte) (v >> (8 * i));
    }

    public static class RecordConfig {
        final int audioSource;
        final int sampleRate;
        final int channelConfig;
        final int audioFormat;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
        }
    }
}
