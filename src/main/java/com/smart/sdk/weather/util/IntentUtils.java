/*
 * Builds one ACTION_VIEW intent with NEW_TASK for a URL, then either checks whether some activity
 * can handle it or starts it. Web pages go through the same path as deep links.
 */
package com.smart.sdk.weather.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the weather screen's deep link or web page. */
public final class IntentUtils {

    private IntentUtils() {
    }

    private static Intent view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean canOpenDeepLink(Context context, String url) {
        // True only when the package manager resolves an activity for the URL.
        return view(context, url).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean openDeepLink(String url, Context context) {
        try {
            context.startActivity(view(context, url));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean openUrl(Context context, String url) {
        return openDeepLink(url, context);
    }
}
