package writer;

import android.util.Log;

/** Writes one log record to logcat, with the stack trace when there is one. */
public class LogWriter {
    public static void write(int level, String tag, String message, Throwable throwable) {
        String text = String.valueOf(message);
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(level, String.valueOf(tag), text);
    }
}
