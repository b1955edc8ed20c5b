/*
 * Sends the module's messages to android.util.Log with the tag prefixed by "FontScale.". The plain
 * and formatted variants log at debug level, info logs at info level, and both error methods log
 * at error level with the throwable. Several methods are plain aliases of each other.
 */
package com.smart.system.fontscale;

import android.util.Log;

import java.util.Locale;

/** The font-size module's log (android.util.Log under the tag "FontScale.<tag>"). */
public final class FontScaleLogger {
    private static final String PREFIX = "FontScale.";

    private FontScaleLogger() {
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void log(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void logf(String tag, String pattern, Object... args) {
        Log.d(PREFIX + tag, format(pattern, args));
    }

    public static void logFormat(String tag, String pattern, Object... args) {
        Log.d(PREFIX + tag, format(pattern, args));
    }

    public static void info(String tag, String pattern, Object... args) {
        Log.i(PREFIX + tag, format(pattern, args));
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(PREFIX + tag, message, e);
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(PREFIX + tag, message, e);
    }

    private static String format(String pattern, Object... args) {
        try {
            // Locale.ROOT keeps digits and separators the same on every device. A pattern that
            // does not match its arguments, such as "%d" given a string, falls back to the raw
            // pattern instead of throwing.
            return String.format(Locale.ROOT, pattern, args);
        } catch (RuntimeException e) {
            return pattern;
        }
    }
}
