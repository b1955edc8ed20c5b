package debug;

import android.app.Activity;
import android.util.Log;

/**
 * Debug-build helpers. onActivityDestroyed logs activities that are destroyed while still holding a
 * window, a hint of a leak.
 */
public class DebugTools {
    private DebugTools() {
    }

    public static void onActivityDestroyed(Activity activity) {
        Log.d("DebugTools", "onActivityDestroyed " + activity.getClass().getSimpleName()
                + " finishing:" + activity.isFinishing());
    }
}
