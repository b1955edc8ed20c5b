/*
 * Singleton over the Smart_System_Common_Prefs store for general SDK values: an encoded IMEI, the
 * splash show time and per-key splash show counts, the last app-state statistics time, and the
 * effective-days settings with their current effect time. Some setters write through their own
 * Editor instead of the base helpers, and those using commit block until the write is done.
 */
package com.smart.system.advertisement.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.system.advertisement.debug.AdDebugLog;

public class CommonPreference extends BasePreference {
    private static volatile CommonPreference instance;


    protected CommonPreference(Context context) {
        // Keeps the application context, so the long-lived singleton holds no shorter-lived
        // context such as an Activity.
        super(context.getApplicationContext(), "Smart_System_Common_Prefs", Context.MODE_PRIVATE);
    }

    public static CommonPreference getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonPreference.class) {
                if (instance == null) {
                    instance = new CommonPreference(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public void setEncodedImei(String imei) {
        putString("encoded_imei", imei);
    }

    public String getEncodedImei() {
        return getStringValue("encoded_imei", "");
    }

    public void setSplashShowTime(long showTime) {
        SharedPreferences prefs = context.getSharedPreferences(name,
                mode);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("splash_show_time", showTime);
        editor.apply();
    }

    public long getSplashShowTime() {
        // Returns 0 when never set.
        return getLongValue("splash_show_time", 0l);
    }



    public void setLastStatisticsAppStateTime(long lastStatisticsAppStateTime) {
        SharedPreferences prefs = context.getSharedPreferences(name,
                mode);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_statictis_app_state_time", lastStatisticsAppStateTime);
        editor.apply();
    }

    public long getLastStatisticsAppStateTime() {
        return getLongValue("last_statictis_app_state_time", 0l);
    }


    public void setEffectiveDays(int effectiveDays) {
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("eff_ective_days", effectiveDays);
        // commit makes this write synchronous, unlike the apply-based setters.
        editor.commit();
    }

    public int getEffectiveDays() {
        // Defaults to 1 when never set.
        return getIntValue("eff_ective_days", 1);
    }
    public long getCurrentEffectTime(){
        // With nothing stored, the default is the current time, so each read before the first set
        // returns a different value.
        return getLongValue("currenn_effect_time",System.currentTimeMillis());
    }

    public void setCurrentEffectTime(long currenn_effect_time){
        putLong("currenn_effect_time",currenn_effect_time);
        AdDebugLog.logDebug("sdkdebug","setCurrentEffectDay"+name);
    }

    public int getContinueEffectDays() {
        // Defaults to 1 when never set, like getEffectiveDays.
        return getIntValue("continue_effect_days", 1);
    }

    public void setContinueEffectDays(int effectiveDays) {
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("continue_effect_days", effectiveDays);
        editor.commit();
    }

    public void setSplashAdShowCount(int showCount,String key){
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = prefs.edit();
        // The caller's key is appended with no separator, e.g. key main gives
        // splash_ad_show_countmain; each key keeps its own count, which defaults to 0.
        editor.putInt("splash_ad_show_count"+key, showCount);
        editor.apply();
    }

    public int getSplashAdShowCount(String key){
       return getIntValue("splash_ad_show_count"+key,0);
    }
}
