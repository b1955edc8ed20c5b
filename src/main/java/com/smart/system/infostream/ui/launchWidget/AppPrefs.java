/*
 * Holds one shared SpHelper for the store named by PREFERENCE_NAME, created when the class loads,
 * plus a key constant for user authorization.
 */
package com.smart.system.infostream.ui.launchWidget;

import com.smart.system.commonlib.data.SpHelper;

/**
 * Preferences
 */
public class AppPrefs {

    private static final String PREFERENCE_NAME = "preferences";
    private static final SpHelper SHARED_PREF = new SpHelper(PREFERENCE_NAME);
    public static final String USER_AUTH = "user_auth";

    public static SpHelper get() {
        return SHARED_PREF;
    }
}
