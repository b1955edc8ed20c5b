/*
 * Singleton over the smart_ad_config_preferences store, holding the raw ad config string, the last
 * config request time, the last app version and the last log upload time. getAdConfigDatas parses
 * the stored string through AdConfigHelper and returns the helper's map.
 */
package com.smart.system.advertisement.common.preference;

import android.content.Context;

import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.List;
import java.util.Map;

public class AdConfigPreference extends BasePreference{

    private static volatile AdConfigPreference instance;
    protected AdConfigPreference(Context context) {
        super(context, "smart_ad_config_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked lazy creation: only the first caller's context is kept, and it is stored as
     * passed rather than as the application context.
     */
    public static AdConfigPreference getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigPreference.class) {
                if (instance == null) {
                    instance = new AdConfigPreference(context);
                }
            }
        }
        return instance;
    }

    public void setAdConfigData(String adConfigData){
        // Writes of the config string are serialized on the singleton instance.
        synchronized (instance){
            putString("ad_config_data",adConfigData);
        }
    }

    public String getAdConfigData(){
        return getStringValue("ad_config_data","");
    }

    public void updateRequestAdConfigTime(){
        putLong("reques_ad_config_last_time",System.currentTimeMillis());
    }

    public long getRequestAdConfigLastTime(){
        return getLongValue("reques_ad_config_last_time",0);
    }

    public void setLastAppVersion(int version){
        putInt("last_app_version",version);
    }

    public int getLastAppVersion(){
        return getIntValue("last_app_version",0);
    }

    public void setLastUploadLogTime(long logTime){
        putLong("last_upload_log_time",logTime);
    }

    public long getLastUploadLogTime(){
        return getLongValue("last_upload_log_time",0);
    }


    /**
     * A parse exception is only logged; the map still comes from AdConfigHelper.getAdConfigMap(),
     * so the caller gets whatever the helper holds after the failed parse. An unset store parses
     * the empty string.
     */
    public Map<String, List<AdConfigData>> getAdConfigDatas(){
        try {
            AdConfigHelper.parseConfig(getStringValue("ad_config_data",""));
        }catch (Exception e){
            AdDebugLog.logErrorMessage("AdConfigSp","readAdConfigDatas error:"+e);
        }
        return AdConfigHelper.getAdConfigMap();
    }
}
