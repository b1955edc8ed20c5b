package splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Tracks when the app last went to the background (no activity started), for the splash ad that shows
 * again after a long stay there. MyApplication registers it.
 */
public class TimeoutChecker implements Application.ActivityLifecycleCallbacks {
    private static int startedCount;
    private static long backgroundSince = -1;

    /** True when the app came back from the background after more than timeoutMs there. */
    public static boolean isBackgroundTimeOut(long timeoutMs) {
        return backgroundSince >= 0 && SystemClock.elapsedRealtime() - backgroundSince > timeoutMs;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        backgroundSince = -1;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount <= 0) {
            startedCount = 0;
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
