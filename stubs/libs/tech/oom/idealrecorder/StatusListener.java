// Stand-in for IdealRecorder's StatusListener, as AudioActivity implements it; IdealRecorder calls
// every method on the main thread.
package tech.oom.idealrecorder;

public interface StatusListener {
    void onStartRecording();

    void onRecordData(short[] buffer, int len);

    void onVoiceVolume(int volume);

    void onRecordError(int code, String errorMsg);

    void onFileSaveFailed(String error);

    void onFileSaveSuccess(String fileUri);

    void onStopRecording();
}
