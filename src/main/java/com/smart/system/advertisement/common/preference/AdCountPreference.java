/*
 * Keeps per-placement request counters in the smart_ad_count_preferences store, keyed by five
 * fields of an AdConfigData; counters can be read, raised by one, or wiped all at once.
 */
package com.smart.system.advertisement.common.preference;

import android.content.Context;

import com.smart.system.advertisement.config.AdConfigData;

/**
 * Ad广告次数配置
 */
public class AdCountPreference extends BasePreference {

    private static volatile AdCountPreference instance;
    protected AdCountPreference(Context context) {
        super(context, "smart_ad_count_preferences", Context.MODE_PRIVATE);
    }


    public static AdCountPreference getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCountPreference.class) {
                if (instance == null) {
                    instance = new AdCountPreference(context);
                }
            }
        }
        return instance;
    }

    /**
     * 根据广告位获取请求次数
     */
    public int getRequestCount(AdConfigData adConfigData) {
        // A null config reads as zero, and a key never written also reads as zero.
        if (adConfigData == null) {
            return 0;
        }
        return getIntValue(buildCountKey(adConfigData), 0);
    }

    /**
     * 增加请求次数
     */
    public void increaseRequestCount(AdConfigData adConfigData) {
        if (adConfigData == null) {
            return;
        }
        // Read then write: the new value is the stored count plus one, so an unset counter goes
        // from 0 to 1.
        int count = getRequestCount(adConfigData);
        putInt(buildCountKey(adConfigData), count + 1);
    }

    /**
     * 重置请求次数
     */
    public void resetRequestCounts() {
        // Clears the whole store, not only the counter keys, and writes synchronously.
        clearAll();
    }

    private String buildCountKey(AdConfigData adConfigData) {
        // Fields are joined by '_', e.g. id a1, type 2, name p, position x and partner type 3 give
        // request_count_a1_2_p_x_3.
        return "request_count_" + adConfigData.getAdId()+"_" +
                adConfigData.getAdType() +"_" +
                adConfigData.getPartnerName() +"_" +
                adConfigData.getPartnerPosId() +"_" +
                adConfigData.getPartnerType();
    }


}
