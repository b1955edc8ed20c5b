/*
 * Gates all SDK logging behind one debug flag. The flag is on when the switch manager reports the
 * named debug switch on, or when a marker file exists under external storage. Enabled messages go
 * to app.log.Logger under one fixed tag, with the caller's tag written into the text as "tag -->
 * message". The marker file also turns on AppLogger's debug flag once, when this class is
 * initialized.
 */
package com.smart.system.advertisement.debug;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.smart.system.commonlib.AppContext;

import java.io.File;

import util.AppLogger;

public class AdDebugLog {

    private static final debugswitch.DebugSwitch LOGGER = new debugswitch.DebugSwitch("Smart_Advertisement_Sdk_debug_2");

    private static String TAG = "Smart_Advertisement_Sdk_6.6.24";
    public static final boolean DEBUG = isDebugEnabled();
    /**
     * The isEmpty test on a non-empty literal is false, so only the marker-file check counts. It
     * runs once at class load; a file created later has no effect until the class is loaded again.
     */
    private static boolean envDebugFlag = TextUtils.isEmpty("Smart_System_Environment_Config/Smart_Advertisement_Sdk_debug") || new File(Environment.getExternalStorageDirectory(), "Smart_System_Environment_Config/Smart_Advertisement_Sdk_debug").exists();
    /**
     * Also read once at class load, so later changes to the switch are not seen.
     */
    private static boolean configEnabled = AppContext.getSwitchManager().isOn(LOGGER);

    static {
        if (envDebugFlag) {
            AppLogger.debugEnabled = true;
        }
    }

    public static boolean isDebugEnabled() {
        return configEnabled || envDebugFlag;
    }

    public static boolean isTraceEnabled() {
        return configEnabled || envDebugFlag;
    }

    public static void logError(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message, throwable);
    }

    public static void logErrorMessage(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    /**
     * The flag is checked before String.format, so nothing is formatted while logging is off. The
     * second parameter is the format pattern, whatever its name says.
     */
    public static void logDebugFormat(String className, String methodName, Object... args) {
        if (!isDebugEnabled()) {
            return;
        }
        log(Log.DEBUG, className, String.format(methodName, args), null);
    }

    public static void logDebug(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    /**
     * The message is null, so the text reads "tag --> null" with the exception attached.
     */
    public static void logWarn(String tag, Exception exception) {
        log(Log.WARN, tag, null, exception);
    }

    private static void log(int priority, String tag, String message, Throwable throwable) {
        if (!isDebugEnabled()) {
            return;
        }
        // The caller's tag goes into the text while TAG is the logger tag, so all SDK output
        // shares one tag.
        StringBuffer buffer = new StringBuffer(tag).append(" --> ").append(message);
        app.log.Logger.write(priority, TAG, buffer.toString(), throwable);
    }

    public static void logInfo(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

}
