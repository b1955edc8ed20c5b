package debug;

import app.log.Logger;

/**
 * Debug traces of the feed's data decisions (high-quality ids and the like), written when logging is on.
 */
public class DebugTrace {
    private static final String TAG = "DebugTrace";

    public static void log(String format, Object... args) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(TAG, format, args);
        }
    }
}
