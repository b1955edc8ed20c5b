/*
 * Tracks ad exposure in the smart_ad_config_mix_exposure store: a last-exposure time per ad, a mix
 * counter per ad and position, and one shared mix exposure time, plus a same-calendar-day check.
 */
package com.smart.system.advertisement.common.preference;

import android.content.Context;

import java.util.TimeZone;

public class MixExposurePreference extends BasePreference {

    private static volatile MixExposurePreference instance;
    protected MixExposurePreference(Context context) {
        super(context, "smart_ad_config_mix_exposure", Context.MODE_PRIVATE);
    }


    public static MixExposurePreference getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigPreference.class) {
                if (instance == null) {
                    instance = new MixExposurePreference(context);
                }
            }
        }
        return instance;
    }

    public void clearPreferences() {
        clearAll();
    }






    public void setAdExposureDate(String adId, String posId) {
        // Only adId forms the key, so every position of one ad shares one time.
        putLong("ad_exposure_date" + adId,System.currentTimeMillis());
    }

    public long getAdExposureDate(String adId,String posId){
        return getLongValue("ad_exposure_date"+adId,0);
    }


    public void increaseAdMixCount(String adId, String posId){
        int count = getAdMixCount(adId,posId);
        // The key is ad_mix, then adId, then posId, with no separator.
        putInt("ad_mix"+adId+posId,count+1);
    }

    public int getAdMixCount(String adId,String posId){
        return getIntValue("ad_mix"+adId+posId,0);
    }

    public long getAdMixExposureDate(){
        return getLongValue("ad_mix_exposure_date",0);
    }

    public void setAdMixExposureDate(long time){
        putLong("ad_mix_exposure_date",time);
    }


    public static boolean isSameDay(final long a, final long b, TimeZone tz) {
        final int MILLISECONDS_IN_DAY = 86400000;
        final long a_diff = a - b;
        // The span check rejects pairs a day or more apart; e.g. in UTC, 86,400,000 and 86,399,999
        // are 1 ms apart but have day indexes 1 and 0, so the result is false.
        return a_diff < MILLISECONDS_IN_DAY && a_diff > -MILLISECONDS_IN_DAY && getDayIndex(a, tz) == getDayIndex(b, tz);
    }

    private static long getDayIndex(long localTime, TimeZone tz) {
        // Get the day index since the epoch time
        final int MILLISECONDS_IN_DAY = 86400000;
        // The zone offset is added to the UTC millis before dividing, e.g. +8 h (28,800,000) at
        // 57,600,000 gives 86,400,000, day index 1.
        return (tz.getOffset(localTime) + localTime) / MILLISECONDS_IN_DAY;
    }
}
