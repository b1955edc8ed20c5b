package com.smart.system.commonlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/** App store links. */
public class CommonUtils {

    /**
     * Opens the app's page in an app store ("market://details?id=pkg", plus the extra query
     * parameters). Returns the url opened, or null when no store could open it.
     */
    @Nullable
    public static String openAppStore(Context context, String packageName, @Nullable String params) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String url = "market://details?id=" + packageName + (TextUtils.isEmpty(params) ? "" : "&" + params);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return CollectionUtils.startActivity(context, intent) ? url : null;
    }
}
