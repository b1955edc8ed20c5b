/*
 * Names the preference file and the keys the news provider stores, and hands out one shared
 * SharedPrefs instance for them. The deprecated helpers open the file by the same name directly
 * through Context.getSharedPreferences in private mode. Key strings are the stored identifiers, so
 * renaming one makes values saved under the old name unreadable.
 */
package com.smart.system.infostream.module.newsprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.system.commonlib.data.SharedPrefs;

public class NewsDataProviderPrefs {
    private static final String PREFERENCE_NAME = "smart_info_news_data_provider_prefs";

    private static final SharedPrefs SHARED_PREF = new SharedPrefs(PREFERENCE_NAME);

    /**
     * Millisecond time of the last refresh that returned more than 3 items, written and read by
     * getData.
     */
    public static final String LASE_REQ_NEWS_TIME = "lase_req_news_time";
    public static final String USER_ALREADY_CONFIRM = "user_already_confirm";
    /**
     * The whole NewsData cache, written through putObject and parsed back with JsonUtils in
     * readNewsData.
     */
    public static final String NEWS_DATA = "newsData";
    public static final String WIDGET_INFOS = "widget_infos";
    public static final String WIDGET_ACTIVE_STATS = "widget_active_stats";
    public static final String LAST_NEWS_ALERT_WIDGET_DIALOG_TIME = "last_news_alert_widget_dialog_time";

    public static SharedPrefs get() {
        return SHARED_PREF;
    }

    @Deprecated
    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Deprecated
    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getSharedPrefs(context).edit();
    }


    @Deprecated
    public static String getStringPrefs(Context context, String key, String defaultValue){
        return getSharedPrefs(context).getString(key, defaultValue);
    }

    @Deprecated
    public static void setStringPrefs(Context context, String key, String value){
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        getPrefsEditor(context).putString(key, value).apply();
    }
}
