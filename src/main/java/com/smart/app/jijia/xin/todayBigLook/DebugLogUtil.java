/*
 * Gates debug logging behind one static switch, which is on by default. d, log and logf write at
 * debug level only while the switch is on.
 */
package com.smart.app.jijia.xin.todayBigLook;

import android.util.Log;

/** The app's debug log: lines are written only while debug logging is on. */
public class DebugLogUtil {
    private static boolean debug = true;

    private DebugLogUtil() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logf(String tag, String format, Object... args) {
        // Checked before String.format, so the formatting cost is skipped when logging is off.
        if (debug) {
            Log.d(tag, String.format(format, args));
        }
    }
}
