/*
 * Stand-in for the TT (Pangle) content SDK, which no registry serves: called members only. It starts
 * when it is given its setting file's name and the app id; nothing is fetched.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

public class DPSdk {
    private static boolean started;

    /** Told once the start ended. */
    public interface StartListener {
        void onStartComplete(boolean success, String message);
    }

    public static void start(Context context, String settingJson, String appId, StartListener listener) {
        started = settingJson != null && !settingJson.isEmpty() && appId != null && !appId.isEmpty();
        listener.onStartComplete(started, started ? "ok" : "no setting or app id");
    }

    public static boolean isStartSuccess() {
        return started;
    }
}
