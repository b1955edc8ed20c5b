/*
 * Counts image-text and video clicks per channel and turns them into a channel's image-text share
 * for a mixed feed. Clicks are kept in two stores: a persisted map from channel to per-day
 * buckets, keyed by the value of getAliveDays(), and an in-memory per-channel map for the current
 * process. Call init() once before reporting, so that saved buckets are loaded before the next
 * report rewrites the preference. Each report increments both stores and re-saves the whole
 * persisted map as JSON. getWight() blends the newest seven day buckets with the in-memory counts.
 */
package a.a.a.tbl.a.a.infostream.stats;

import a.a.a.tbl.a.a.infostream.InfoStreamPreferences;
import a.a.a.tbl.a.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.a.infostream.common.debug.DebugLogUtil;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviorAnalysisManager {
    static final String TAG = "BehaviorAnalysisManager";

    private Map<String, MixedClickEntity> mMapTotalCount; // 按天统计的总次数
    private Map<String, ClickEntity> mMapCurrentCount; // 当次统计的次数
    /**
     * Guards init() so the saved JSON is parsed at most once per instance.
     */
    private boolean mIsInited;

    private BehaviorAnalysisManager() {
        mMapTotalCount = new HashMap<>();
        mMapCurrentCount = new HashMap<>();
        mIsInited = false;
    }

    /**
     * Holder is only initialised on the first getInstance() call, and JVM class initialisation
     * creates exactly one instance even under concurrent first calls.
     */
    private static class Holder {
        private static BehaviorAnalysisManager instance = new BehaviorAnalysisManager();
    }

    public static BehaviorAnalysisManager getInstance() {
        return Holder.instance;
    }

    /**
     * Replaces the in-memory totals with the saved map only when parsing returns a non-null map;
     * otherwise the totals keep whatever they already hold.
     */
    public void init() {
        if (mIsInited) return;

        // The flag is set before loading, so a later call does not retry even if the saved string
        // was absent or did not parse.
        mIsInited = true;
        String json = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).getStringPreferences("img_v_mixed_click_count", null);
        Type type = new TypeToken<Map<String, MixedClickEntity>>(){}.getType();
        Map<String, MixedClickEntity> map = (Map<String, MixedClickEntity>) JsonUtils.fromJson(json, type);
        if (map != null) {
            mMapTotalCount.clear();
            mMapTotalCount.putAll(map);
        }
        DebugLogUtil.d(TAG, "init json: %s, map: %s", json, mMapTotalCount);
    }

    /**
     * Adds one image-text click to today's bucket for the channel and to the in-memory count.
     * Buckets and channel entries are created on first use.
     */
    public void reportImgTxtClick(String channelName) {
        int aliveDays = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportImgTxtClick channelName[%s], aliveDays[%d] %s", channelName, aliveDays, mixedClickEntity);

        // The bucket key is the current alive-day count, so all clicks reported while that value
        // stays the same add up in one bucket.
        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, aliveDays);
        clickEntity.imgTxt++;

        // The whole map for every channel is serialized and written on each click, not just the
        // changed bucket.
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportImgTxtClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);

        // In-memory count only; it is never written to preferences, so it starts from zero in each
        // new process.
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.imgTxt++;

        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", aliveDays);
        DebugLogUtil.consoleLog("\n");

    }

    /**
     * Same steps as reportImgTxtClick, but increments the video counter.
     */
    public void reportVideoClick(String channelName) {
        int aliveDays = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportVideoClick channelName[%s], aliveDays[%d] %s", channelName, aliveDays, mixedClickEntity);

        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, aliveDays);
        clickEntity.video++;

        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportVideoClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);

        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.video++;

        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", aliveDays);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * Returns a 0..1 share of image-text clicks for the channel. Side effect: it creates empty
     * entries for unseen channels in both maps.
     */
    public float getWight(String channelName, int channelRatio, float weight) {
        ClickEntity currentEntity = getClickEntity(mMapCurrentCount, channelName);
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        ClickEntity totalEntity = getTotalClickEntity(mixedClickEntity, 7); // 最多累计7个活跃日
        int aliveDays = SmartInfoStream.getInstance().getAliveDays();

        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", totalEntity.imgTxt, totalEntity.video);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", currentEntity.imgTxt, currentEntity.video);
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]",
                channelName, channelRatio, aliveDays, weight);

        // Image-text clicks are scaled by weight and rounded up, e.g. 8 clicks with weight 0.5
        // give 4, and 3 clicks give ceil(1.5) = 2.
        int totalImgTxt = (int)Math.ceil(totalEntity.imgTxt * weight);
        int currentImgTxt = (int)Math.ceil(currentEntity.imgTxt * weight);

        int totalAll = totalImgTxt + totalEntity.video;
        int currentAll = currentImgTxt + currentEntity.video;

        float currentAllTimes = 0;
        // The current-process share only counts once there are more than three raw clicks in this
        // process; otherwise its factor is 0 and only the seven-day share is used.
        if ((currentEntity.imgTxt + currentEntity.video) > 3) {
            currentAllTimes = 1;
        }
        DebugLogUtil.d(TAG, "getWight channelName[%s], 活跃日累计点击次数[图文(加权):%d, 视频:%d], 本次启动累计点击次数[图文(加权):%d, 视频:%d]",
                channelName, totalImgTxt, totalEntity.video, currentImgTxt, currentEntity.video);

        // 判断是否有足够的数据
        if (totalEntity.imgTxt + totalEntity.video <= 10) {
            // Ten or fewer raw clicks over the last seven buckets falls back to the configured
            // ratio, e.g. channelRatio 60 gives 0.6.
            return channelRatio / 100f;
        }

        // A share of 1 is the default when the weighted total is zero, which also avoids dividing
        // by zero.
        float totalPercentage = 1f;
        if (totalAll > 0) {
            totalPercentage = totalImgTxt / (float) totalAll;
        }
        float currentPercentage = 1f;
        if (currentAll > 0) {
            currentPercentage = currentImgTxt / (float) currentAll;
        }

        // Average of the seven-day share and, when enabled, the current share. Example: 8
        // image-text and 4 video clicks over seven days with weight 0.5 give 4/8 = 0.5; 4
        // image-text and 0 video in this process give 2/2 = 1; the result is (0.5 + 1) / 2 = 0.75.
        float wight = (totalPercentage * 1 + currentPercentage * currentAllTimes) / (currentAllTimes + 1);
        DebugLogUtil.d(TAG, "getWight channelName[%s] 7天累计->图文(加权)[%d] 视频[%d], 当次累计->图文(加权)[%d] 视频[%d] wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]",
                channelName, totalImgTxt, totalEntity.video, currentImgTxt, currentEntity.video, wight, totalPercentage, currentPercentage);

        return wight;
    }

    /**
     * Get-or-create by channel: never returns null, and it inserts the new entity into the given
     * map.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<String, ClickEntity> map, String channelName) {
        ClickEntity clickEntity = map.get(channelName);
        if (clickEntity == null) {
            clickEntity = new ClickEntity();
            map.put(channelName, clickEntity);
        }
        return clickEntity;
    }

    /**
     * Get-or-create by day bucket, on a map keyed by Integer day.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<Integer, ClickEntity> map, int day) {
        ClickEntity clickEntity = map.get(day);
        if (clickEntity == null) {
            clickEntity = new ClickEntity();
            map.put(day, clickEntity);
        }
        return clickEntity;
    }

    /**
     * Get-or-create of a channel's day-bucket container in the persisted map; the insert is only
     * saved on the next report.
     */
    @NonNull
    private static MixedClickEntity getMixedClickEntity(@NonNull Map<String, MixedClickEntity> map, String channelName) {
        MixedClickEntity mixedClickEntity = map.get(channelName);
        if (mixedClickEntity == null) {
            mixedClickEntity = new MixedClickEntity(channelName);
            map.put(channelName, mixedClickEntity);
        }
        return mixedClickEntity;
    }

    /**
     * Sums the buckets with the highest day keys, at most day of them. With keys 1..9 and day 7,
     * buckets 3..9 are summed and 1 and 2 are ignored.
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity mixedClickEntity, int day) {
        Map<Integer, ClickEntity> map = mixedClickEntity.dayToClickCount;
        List<Integer> keys = new ArrayList<>(map.keySet());
        // Sorts day keys in descending order, so that the first entries are the highest days.
        Collections.sort(keys, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2.intValue() - o1.intValue();
            }
        });

        // Fewer stored days than requested simply sums all of them, and an empty map gives zero
        // counts.
        int validKeySize = Math.min(day, keys.size());
        ClickEntity clickEntity = new ClickEntity();

        for (int i = 0; i < validKeySize; i++) {
            Integer keyDay = keys.get(i);
            ClickEntity entity = map.get(keyDay);
            if (entity != null) {
                clickEntity.imgTxt += entity.imgTxt;
                clickEntity.video += entity.video;
            }
        }
        return clickEntity;
    }

    @Keep
    public static class ClickEntity {
        @SerializedName("imgTxt")
        @Expose()
        int imgTxt = 0;
        @SerializedName("video")
        @Expose()
        int video = 0;

        @Override
        public String toString() {
            return "ClickEntity{" +
                    "imgTxt=" + imgTxt +
                    ", video=" + video +
                    '}';
        }
    }
    /**
     * A channel's click history: a map from alive-day value to its counters, stored under the JSON
     * key dayClickEntity.
     */
    @Keep
    public static class MixedClickEntity {
        @SerializedName("channelName")
        @Expose
        String channelName;
        @SerializedName("dayClickEntity")
        @Expose
        Map<Integer/*day*/, ClickEntity> dayToClickCount;

        public MixedClickEntity(String channelName) {
            dayToClickCount = new HashMap<>();
            this.channelName = channelName;
        }

        /**
         * No-arg constructor used when reading JSON. It starts with an empty map, which a
         * dayClickEntity value in the JSON replaces.
         */
        public MixedClickEntity() {
            dayToClickCount = new HashMap<>();
        }

        @Override
        public String toString() {
            return "MixedClickEntity{" +
                    "channelName='" + channelName + '\'' +
                    ", dayToClickCount=" + dayToClickCount +
                    '}';
        }
    }
}
