/*
 * Lazily creates one preferences wrapper per process, using double-checked locking. It keeps the
 * application context so no caller's activity is held. Reads and writes go through a PrefsStore
 * under a single key.
 */
package com.smart.system.infostream.common.preference;

import android.content.Context;

import com.smart.system.commonlib.data.PrefsStore;

/** The feed SDK's own small preferences (file "smart_common_preferences"): the encoded IMEI. */
public class SmartCommonPreferences {

    private static final String KEY_ENCODED_IMEI = "encoded_imei";
    /**
     * Volatile so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile SmartCommonPreferences sInstance;

    private final Context context;
    private final PrefsStore store = new PrefsStore("smart_common_preferences");

    private SmartCommonPreferences(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static SmartCommonPreferences getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SmartCommonPreferences.class) {
                if (sInstance == null) {
                    sInstance = new SmartCommonPreferences(context);
                }
            }
        }
        return sInstance;
    }

    public String getEncodedIMEI() {
        return store.getString(context, KEY_ENCODED_IMEI, null, false);
    }

    public void setEncodedIMEI(String encodedImei) {
        store.putString(context, KEY_ENCODED_IMEI, encodedImei);
    }
}
