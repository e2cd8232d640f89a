// Stand-in for IdealRecorder's Log helper: Log.e(tag, msg) goes to android.util.Log.
package tech.oom.idealrecorder.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
