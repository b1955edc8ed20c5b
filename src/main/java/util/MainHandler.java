/*
 * Keeps one Handler on the main looper, so any thread can post work to run on the UI thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
