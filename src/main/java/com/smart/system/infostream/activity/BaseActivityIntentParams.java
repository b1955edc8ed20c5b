package com.smart.system.infostream.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What an activity was started with: the intent, its query parameters (from the smartapp:// data)
 * and where it came from (extra "from", else the query's "from").
 */
public class BaseActivityIntentParams {

    public static final String EXTRA_KEY_FROM = "from";

    @NonNull
    protected final Intent mIntent;
    @Nullable
    protected final String mFrom;

    public BaseActivityIntentParams(@NonNull Intent intent) {
        mIntent = intent;
        String from = intent.getStringExtra(EXTRA_KEY_FROM);
        mFrom = TextUtils.isEmpty(from) ? getQueryParameter(EXTRA_KEY_FROM) : from;
    }

    /** The value of a query parameter of the intent's data, or null. */
    @Nullable
    public String getQueryParameter(String key) {
        Uri uri = mIntent.getData();
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    @Nullable
    public String getFrom() {
        return mFrom;
    }
}
