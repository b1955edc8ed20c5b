package report;

import android.util.Log;

public class ErrorLogger {
    private ErrorLogger() {
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
