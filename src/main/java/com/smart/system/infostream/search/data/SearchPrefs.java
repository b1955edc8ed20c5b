/*
 * Gives every caller one shared preferences store for search data, with the keys SearchSettings
 * uses for history words, cached hot list and last hot-list request time.
 */
package com.smart.system.infostream.search.data;

import com.smart.system.commonlib.data.SharedPrefs;

public class SearchPrefs {
    private static final String PREFERENCE_NAME = "smart_info_search_prefs";
    public static final String PREF_KEY_HISTORY_WORDS = "history_words";

    public static final String PREF_KEY_HOT_INFOS = "hot_infos";
    public static final String PREF_KEY_LAST_REQ_TIME = "last_req_time";

    /**
     * Built once when the class loads; get() always returns this same object.
     */
    private static final SharedPrefs SHARED_PREF = new SharedPrefs(PREFERENCE_NAME);

    public static SharedPrefs get() {
        return SHARED_PREF;
    }
}
