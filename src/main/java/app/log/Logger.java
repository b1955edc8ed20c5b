/*
 * Central logging gate and formatter for the SDK. All methods except info(String) and infoFormat
 * funnel into write and then writeRaw, which checks isEnabled() and hands LogWriter a text of the
 * form "tag --> message" under one fixed tag; those two print through Printer instead. isEnabled()
 * re-reads the debug settings switch on every call unless forceEnabled is true.
 */
package app.log;

import android.util.Log;

import com.smart.system.commonlib.AppContext;

import settings.SwitchKey;
import console.Printer;
import writer.LogWriter;

@SuppressWarnings("WeakerAccess")
public class Logger {
    public static final SwitchKey debugSwitch = new SwitchKey("Smart_InfoStream_SDK_debug");
    /**
     * Evaluated once when the class loads, so this flag and DEBUG keep that value even if the
     * switch changes later, unlike isEnabled().
     */
    public static final boolean debugEnabled = isEnabled();

    public static final boolean DEBUG = debugEnabled;

    private static boolean forceEnabled = false;

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void df(String tag, String pattern, Object... args) {
        debugFormat(tag, pattern, args);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void log(String tag, String message) {
        if (isEnabled()) {
            write(Log.DEBUG, tag, message, null);
        }
    }

    public static void log(String tag, String message, Object... extras) {
        debug(tag, message, extras);
    }

    public static void logFormat(String tag, String pattern, Object... args) {
        debugFormat(tag, pattern, args);
    }

    public static void logf(String tag, String pattern, Object... args) {
        debugFormat(tag, pattern, args);
    }

    public static void info(String tag, String message) {
        if (isEnabled()) {
            write(Log.INFO, tag, message, null);
        }
    }


    public static void info(String message) {
        if (isEnabled()) {
            Printer.print(message);
        }
    }

    public static void infoFormat(String pattern, Object... args) {
        if (isEnabled()) {
            Printer.print(String.format(pattern, args));
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable whey) {
        if (isEnabled()) {
            write(Log.DEBUG, tag, message, whey);
        }
    }

    /**
     * Formatting only happens when logging is on, so a pattern that does not match its args throws
     * IllegalFormatException only in that case.
     */
    public static void debugFormat(String tag, String pattern, Object... args) {
        if (isEnabled()) {
            write(Log.DEBUG, tag, String.format(pattern, args), null);
        }
    }

    public static void writeRaw(int level, String tag, String postfix, String message, Throwable throwable) {
        if (isEnabled()) {
            // new StringBuffer(postfix) throws NullPointerException for a null postfix, so tags
            // passed through write must be non-null; a null message is appended as the text
            // "null". For example, debug("Net", "ok") yields "Net --> ok".
            LogWriter.write(level, tag, new StringBuffer(postfix).append(" --> ").append(message).toString(), throwable);
        }
    }

    /**
     * There is no check here, but writeRaw still drops the message when logging is off.
     */
    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    /** Logs the message followed by the extra values. */
    public static void debug(String tag, String message, Object... extras) {
        // deepToString also expands nested arrays: message "vals" with extras (1, new int[]{2, 3})
        // logs "vals [1, [2, 3]]".
        if (isEnabled()) {
            write(Log.DEBUG, tag, message + " " + java.util.Arrays.deepToString(extras), null);
        }
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable whey) {
        write(Log.ERROR, tag, message, whey);
    }

    public static void errorWithThrowable(String tag, String message, Throwable whey) {
        write(Log.ERROR, tag, message, whey);
    }

    public static void warn(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static boolean isEnabled() {
        if (forceEnabled) {
            return true;
        }
        return AppContext.getSettings().isSwitchOn(debugSwitch);
    }

    /**
     * The caller's tag becomes the postfix inside the text, and the fixed first argument becomes
     * the LogWriter tag.
     */
    public static void write(int level, String tag, String message, Throwable throwable) {
        writeRaw(level, "Smart_Info-3.0.20", tag, message, throwable);
    }

    /**
     * No message is passed, so the text reads "tag --> null" and the exception is attached at WARN
     * level.
     */
    public static void exception(String tag, Exception e) {
        write(Log.WARN, tag, null, e);
    }
}
