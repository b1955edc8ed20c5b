/*
 * Sends tagged log messages to LogWriter under the fixed LOG_TAG, with the caller's tag prefixed
 * to the text. Output happens only while logging is on, meaning setLogEnabled(true) was called or
 * the debug folder flag exists in the flag store. Every level method ends in the five-argument
 * log, which checks that switch itself. The varargs and throwable d overloads check early only to
 * skip formatting. consoleLog prints through the console Printer under the same switch.
 */
package com.smart.system.infostream.common.debug;

import android.util.Log;

import folder.FolderFlag;

import com.smart.system.commonlib.AppContextHolder;

import writer.LogWriter;

public class DebugLogUtil {
    public static final String LOG_TAG = "Smart_Info-2.70.10";
    private static boolean LogEnabled = false;
    public DebugLogUtil() {
    }

    /**
     * This flag is looked up on each isLogcatEnable call. DEBUG below, in contrast, is computed
     * once at class load and does not follow later changes.
     */
    public static final FolderFlag DEBUG_FOLDER = new FolderFlag("Smart_InfoStream_SDK_debug");

    /*
     * 类加载时的日志开关状态
     */
    public static final boolean DEBUG = isLogcatEnable();

    public static void consoleLog(String msg) {
        if (isLogcatEnable()) {
            console.Printer.print(msg);
        }
    }
    public static void consoleLog(String msg, Object... args) {
        if (isLogcatEnable()) {
            console.Printer.print(String.format(msg, args));
        }
    }
    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }
    public static void d(String tag, String msg, Throwable tr) {
        if (isLogcatEnable()) {
            log(Log.DEBUG, tag, msg, tr);
        }
    }
    /**
     * Formatting happens only when enabled: d(t, "n:%d", 3) logs "n:3". A format that doesn't
     * match its arguments throws only in that case.
     */
    public static void d(String tag, String format, Object... args) {
        if (isLogcatEnable()) {
            log(Log.DEBUG, tag, String.format(format, args), null);
        }
    }
    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }
    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static boolean isLogcatEnable() {
        return LogEnabled || AppContextHolder.getFlagStore().exists(DEBUG_FOLDER);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }
    public static void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }
    public static void log(int priority, String shortTag, String detailTag, String msg, Throwable tr) {
        if (isLogcatEnable()) {
            // Tag "ViewUtils" and msg "x" give "ViewUtils --> x" under LOG_TAG. A null msg appears
            // as "null".
            StringBuffer buffer = new StringBuffer(detailTag).append(" --> ").append(msg);
            String finalMsg = buffer.toString();
            LogWriter.write(priority, shortTag, finalMsg, tr);
        }
    }
    public static void log(int priority, String tag, String msg, Throwable tr) {
        log(priority, LOG_TAG, tag, msg, tr);
    }
    /**
     * Same gated ERROR path as e, so it is also dropped when logging is off.
     */
    public static void mustLog(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }
    public static void setLogEnabled(boolean on) {
        LogEnabled = on;
    }
    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }
    public static void v(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }
    public static void w(String tag, Exception ex) {
        // With no message, the text reads "tag --> null" and is followed by the exception.
        log(Log.WARN, tag, null, ex);
    }
    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }
    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }
}
