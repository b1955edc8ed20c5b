/*
 * Counts, per channel id, how many pages have been requested today: the first call of a day
 * returns 0 and each later call that day returns one more. Counts live in a static map that is
 * loaded once from SmartInfoPrefs under "current_day_page" and written back as JSON after every
 * change. The public method is synchronized, so the lazy load, the increment and the save all run
 * under the class lock.
 */
package com.smart.system.infostream.newscard.presenter;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.data.SmartInfoPrefs;

import java.util.Map;

/**
 * 当天处于第几页
 */
public class DayPageUtils {
    /**
     * A double, so the division below gives a fractional day count that floor turns into a whole
     * day index since the epoch (UTC days, since currentTimeMillis counts from the UTC epoch).
     */
    private static final double oneDayTimeMills = 1000 * 60 * 60 * 24;
    private static Map<String, CurrentDayPage> sCurrentDayPageMap = null;

    public static synchronized int getCurrentDayPage(Context appContext, String channelId) {
        int day = (int) Math.floor(System.currentTimeMillis() / oneDayTimeMills);
        Map<String, CurrentDayPage> map = getCurrentDayPageMap(appContext);
        CurrentDayPage dayPage = map.get(channelId);
        // A missing entry or a stale day resets the channel; e.g. a stored {day 100, page 3} read
        // on day 101 becomes {101, 0} and 0 is returned.
        if (dayPage == null || dayPage.day != day) {
            map.put(channelId, new CurrentDayPage(day, 0));
            String json = CurrentDayPage.mapToJson(map);
            if (json != null) {
                SmartInfoPrefs.get().putString(appContext, "current_day_page", json);
            }
            DebugLogUtil.d("InfoStreamListGetService", "getCurrentDayPage channelId:" + channelId + ", " + map);
            return 0;
        }

        // Same day, so the stored page goes up by one; e.g. {101, 0} becomes {101, 1} and the
        // second call of the day returns 1.
        dayPage.page += 1;
        String json = CurrentDayPage.mapToJson(map);
        // If serialization fails, the in-memory count still advances but prefs keep the older
        // value until a later save succeeds.
        if (json != null) {
            SmartInfoPrefs.get().putString(appContext, "current_day_page", json);
        }
        DebugLogUtil.d("InfoStreamListGetService", "getCurrentDayPage channelId:" + channelId + ", " + map);
        return dayPage.page;
    }

    private static Map<String, CurrentDayPage> getCurrentDayPageMap(Context appContext) {
        if (sCurrentDayPageMap == null) {
            // The "{}" default makes a first run start from an empty map.
            String json = SmartInfoPrefs.get().getString(appContext, "current_day_page", "{}");
            sCurrentDayPageMap = CurrentDayPage.fromJson(json);
        }
        return sCurrentDayPageMap;
    }

    /**
     * Field names are pinned with SerializedName and the class is kept, so JSON already stored in
     * prefs still maps to these fields after shrinking.
     */
    @Keep
    private static class CurrentDayPage {
        @SerializedName("day")
        @Expose
        int day;
        @SerializedName("page")
        @Expose
        int page;

        public CurrentDayPage(int day, int page) {
            this.day = day;
            this.page = page;
        }

        public static Map<String, CurrentDayPage> fromJson(String json) {
            return JsonUtils.GSON.fromJson(json, new TypeToken<Map<String, CurrentDayPage>>() {
            }.getType());
        }

        @Nullable
        public static <T> String mapToJson(Map<String, T> map) {
            // Returns null instead of throwing, and callers then skip the save.
            String json = null;
            try {
                json = JsonUtils.GSON.toJson(map);
            } catch (Exception e) {
                DebugLogUtil.d("InfoStreamListGetService", "CurrentDayPage.mapToJson Exception:" + e);
            }
            return json;
        }

        @Override
        public String toString() {
            return "CurrentDayPage{" +
                    "day=" + day +
                    ", page=" + page +
                    '}';
        }
    }
}
