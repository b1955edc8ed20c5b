/*
 * Gives every caller the same SharedPrefs for the "smart_info_preferences" file, built once when
 * the class loads.
 */
package com.smart.system.infostream.data;

import com.smart.system.commonlib.data.SharedPrefs;

/**
 * The feed SDK's preferences file.
 */
public class SmartInfoPrefs {
    private static final SharedPrefs PREFS = new SharedPrefs("smart_info_preferences");

    public static SharedPrefs get() {
        return PREFS;
    }
}
