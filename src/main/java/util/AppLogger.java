package util;

/**
 * The name most callers use for the libraries' logger: {@link app.log.Logger} with the few
 * names only these callers use.
 */
public class AppLogger extends app.log.Logger {
    /** Set to true by the ad module's debug marker file (AdDebugLog); starts as the library setting. */
    public static boolean debugEnabled = app.log.Logger.debugEnabled;
    public static final boolean enabled = debugEnabled;
    public static final boolean isDebug = debugEnabled;

    public static boolean isDebug() {
        return isEnabled();
    }

    public static boolean isLoggable() {
        return isEnabled();
    }

    /** Logs keep the device clock; TimeUtils has the server-corrected time. */
    public static boolean isUseSystemTime() {
        return true;
    }

    public static void infoFormat(String tag, String pattern, Object... args) {
        if (isEnabled()) {
            info(tag, String.format(pattern, args));
        }
    }
}
