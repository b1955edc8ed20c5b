package analytics;

import android.content.Context;

import java.util.Map;

import app.log.Logger;

/**
 * The analytics entry of the app and the libraries. No analytics SDK is part of this build: each
 * event is written to the log (tag "Analytics") with its parameters.
 */
public class Analytics {

    public static void onEvent(Context context, String eventName) {
        onEvent(context, eventName, null);
    }

    public static void onEvent(Context context, String eventName, Map<String, ?> params) {
        Logger.info("Analytics", eventName + " " + (params == null ? "{}" : params));
    }
}
