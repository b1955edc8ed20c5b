/*
 * Keeps per-channel click counts for image-text and video items and turns them into a mixing
 * weight. init loads the saved history from preferences once. reportImgTxtClick and
 * reportVideoClick each add one click to the channel's bucket for the current alive-day count and
 * to an in-memory per-launch count, then save the whole history as JSON. getWight blends the share
 * over the seven newest day buckets with the share for the current launch. One shared instance
 * holds both maps.
 */
package c.c.c.tbl.c.a.infostream.stats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import c.c.c.tbl.c.a.infostream.InfoStreamPreferences;
import c.c.c.tbl.c.a.infostream.SmartInfoStream;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/***
 * 用于存储用户在图文和视频的点击次数
 */
public class BehaviorAnalysisManager {
    final static String TAG = "BehaviorAnalysisManager";

    /**
     * Saved per-channel history keyed by channel name; each entry buckets clicks by alive-day
     * count, and the whole map is rewritten under the img_v_mixed_click_count preference after
     * every report.
     */
    private Map<String, MixedClickEntity> mMapTotalCount = new HashMap<>(); // 策略1持久化字段
    /**
     * Counts for the running process only; they are never saved, so they start empty on each
     * launch.
     */
    private Map<String, ClickEntity> mMapCurrentCount = new HashMap<>(); // 策略1 当次启动使用清单

    private boolean mIsInited = false;

    /**
     * Returns the bucket for an alive-day key, inserting a zeroed one on a miss so callers can
     * increment it in place and have the change land in the map.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<Integer, ClickEntity> map, int key) {
        ClickEntity clickEntity = map.get(key);
        if (clickEntity == null) {
            clickEntity = new ClickEntity();
            map.put(key, clickEntity);
        }
        return clickEntity;
    }

    /**
     * Same create-on-miss lookup, keyed by channel name, used for the per-launch counts.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<String, ClickEntity> map, String key) {
        ClickEntity clickEntity = map.get(key);
        if (clickEntity == null) {
            clickEntity = new ClickEntity();
            map.put(key, clickEntity);
        }
        return clickEntity;
    }

    /**
     * Create-on-miss lookup for a channel's history; a new entity stores its channel name so it
     * appears in the saved JSON.
     */
    @NonNull
    private static MixedClickEntity getMixedClickEntity(@NonNull Map<String, MixedClickEntity> map, String channelName) {
        MixedClickEntity entity = map.get(channelName);
        if (entity == null) {
            entity = new MixedClickEntity(channelName);
            map.put(channelName, entity);
        }
        return entity;
    }

    /**
     * Sums clicks over the targetDays highest day keys, because of the descending sort. Example:
     * keys 1,3,5,8,9,10,12,15 with targetDays 7 sum days 3 through 15 and leave out 1. No keys
     * gives 0 and 0.
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity entity, int targetDays) {
        Map<Integer, ClickEntity> map = entity.dayToClickCount;
        int totalImgTxt = 0;
        int totalVideo = 0;
        ArrayList<Integer> arrayList = new ArrayList<>(map.keySet());
        Collections.sort(arrayList, new Comparator<Integer>() {
            @Override
            public int compare(Integer day1, Integer day2) {
                return day2 - day1;
            }
        });

        // With fewer recorded days than targetDays, all recorded days are summed.
        int count = Math.min(targetDays, arrayList.size());
        for (int i = 0; i < count; i++) {
            int key = arrayList.get(i);
            ClickEntity clickEntity = map.get(key);
            if (clickEntity != null) {
                totalImgTxt += clickEntity.imgTxt;
                totalVideo += clickEntity.video;
            }
        }
        ClickEntity momber = new ClickEntity();
        momber.imgTxt = totalImgTxt;
        momber.video = totalVideo;
        return momber;
    }

    // 获取权重

    /***
     *
     * @param channelName 栏目名
     * @param defaultVideoWight 初始(默认)比例
     * @param imgTxtClickToVideoRatio 图文点击次数权重
     * @return 权重
     */
    public float getWight(String channelName, int defaultVideoWight, float imgTxtClickToVideoRatio) {
        // Both lookups insert empty entries for a channel not seen before; these are saved only
        // when a later report rewrites the map.
        ClickEntity currentEntity = getClickEntity(mMapCurrentCount, channelName);

        MixedClickEntity totalEntityCount = getMixedClickEntity(mMapTotalCount, channelName);
        ClickEntity weekEntity = getTotalClickEntity(totalEntityCount, 7);

        int dayCount = SmartInfoStream.getInstance().getAliveDays();

        int weekImgTxt = weekEntity.imgTxt;
        int weekVideo = weekEntity.video;
        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", weekImgTxt, weekVideo);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", currentEntity.imgTxt, currentEntity.video);
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]", channelName, defaultVideoWight, dayCount, imgTxtClickToVideoRatio);
        // Image-text clicks are scaled by the ratio and rounded up. Example: week 8 image-text and
        // 6 video with ratio 0.5 gives ceil(4.0)=4, a weighted total of 10, and weightTotal 0.4.
        int imgTxtDealt = (int) (Math.ceil(weekEntity.imgTxt * imgTxtClickToVideoRatio));
        int imgTxtDealtCurrent = (int) (Math.ceil(currentEntity.imgTxt * imgTxtClickToVideoRatio));

        int totalCount = imgTxtDealt + weekEntity.video;//dealt
        int totalCountCurrent = imgTxtDealtCurrent + currentEntity.video;//dealtCurrent

        // 本次启动使用量超3，本次启动权重与7日权重1:1
        int activeSum = currentEntity.video + currentEntity.imgTxt;
        // A launch counts as active only with more than three raw clicks. Otherwise the current
        // share is multiplied by zero and the result is the seven-day share alone.
        float activeDayWight = activeSum > 3 ? 1: 0;// 本次启动点击大于3视为活跃
        DebugLogUtil.d(TAG, "getWight channelName[%s], 活跃日累计点击次数[图文(加权):%d, 视频:%d], 本次启动累计点击次数[图文(加权):%d, 视频:%d]", channelName, imgTxtDealt, weekEntity.video, imgTxtDealtCurrent, currentEntity.video);

        // Ten or fewer raw, unweighted clicks over the seven newest buckets falls back to the
        // default percentage; for example, 40 returns 0.4.
        if (weekEntity.imgTxt + weekEntity.video <= 10) { //新用户返回本地默认
            return defaultVideoWight / 100f;
        } else {
            // A zero weighted total falls back to a share of 1.
            float weightTotal = totalCount > 0? imgTxtDealt / (float) totalCount : 1;
            float weightCurrent = totalCountCurrent > 0? imgTxtDealtCurrent / (float)totalCountCurrent : 1;
            // Example: weightTotal 0.4, with a current launch of 2 image-text and 3 video clicks
            // at ratio 0.5. That gives ceil(1.0)=1 of 4, so weightCurrent is 0.25, and active 1
            // gives (0.4+0.25)/2 = 0.325.
            float preValue = (weightTotal * 1 + weightCurrent * activeDayWight) / (activeDayWight + 1);
            DebugLogUtil.d(TAG, "getWight channelName[%s] 7天累计->图文(加权)[%d] 视频[%d], 当次累计->图文(加权)[%d] 视频[%d] wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]", channelName, imgTxtDealt, weekEntity.video, imgTxtDealtCurrent, currentEntity.video, preValue, weightTotal, weightCurrent);
            return preValue;
        }
    }

    /**
     * Loads the saved history once per process. The flag is set before reading, so repeated calls
     * do nothing even when nothing was stored. Call it before the first report, because a report
     * saves the in-memory map and would replace the stored history with only its own counts.
     */
    public void init() {
        if (mIsInited) {
            return;
        }
        mIsInited = true;

        String json = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).getStringPreferences("img_v_mixed_click_count", null);
        Type type = new TypeToken<Map<String, MixedClickEntity>>(){}.getType();
        Map<String, MixedClickEntity> map = (Map<String, MixedClickEntity>) JsonUtils.fromJson(json, type);
        // When the parse gives null, the in-memory map is left as it is.
        if (map != null) {
            mMapTotalCount.clear();
            mMapTotalCount.putAll(map);
        }
        DebugLogUtil.d(TAG, "init json: %s, map: %s", json, mMapTotalCount);
    }

    /**
     * Adds one image-text click to today's alive-day bucket and to the launch count. The full
     * history JSON is rewritten on every click, so the stored history always matches the in-memory
     * map.
     */
    public void reportImgTxtClick(String channelName) {
        int dayCount = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity totalMixedEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportImgTxtClick channelName[%s], aliveDays[%d] %s", channelName, dayCount, totalMixedEntity);

        ClickEntity clickEntity = getClickEntity(totalMixedEntity.dayToClickCount, dayCount);
        clickEntity.imgTxt++;
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportImgTxtClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);

        ClickEntity clickEntityCurrent = getClickEntity(mMapCurrentCount, channelName);
        clickEntityCurrent.imgTxt++;
        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]", clickEntityCurrent.imgTxt, clickEntityCurrent.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", dayCount);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * Same flow as reportImgTxtClick, but it increments the video counter instead.
     */
    public void reportVideoClick(String channelName) {
        int dayCount = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity totalMixedEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportVideoClick channelName[%s], aliveDays[%d] %s", channelName, dayCount, totalMixedEntity);

        ClickEntity clickEntity = getClickEntity(totalMixedEntity.dayToClickCount, dayCount);
        clickEntity.video++;
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportVideoClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);

        ClickEntity clickEntityCurrent = getClickEntity(mMapCurrentCount, channelName);
        clickEntityCurrent.video++;

        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]", clickEntityCurrent.imgTxt, clickEntityCurrent.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", dayCount);
        DebugLogUtil.consoleLog("\n");
    }

    private BehaviorAnalysisManager() {

    }

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class Holder {
        private static BehaviorAnalysisManager instance = new BehaviorAnalysisManager();
    }

    public static BehaviorAnalysisManager getInstance() {
        return Holder.instance;
    }

    @Keep
    public static class MixedClickEntity {
        @Expose
        @SerializedName("channelName")
        String channelName;

        @Expose
        @SerializedName("dayClickEntity")
        Map<Integer, ClickEntity> dayToClickCount = new HashMap<>(); // 按活跃天数记录的点击量

        public MixedClickEntity(String channelName) {
            this.channelName = channelName;
        }

        public MixedClickEntity() {

        }

        @Override
        public String toString() {
            return "MixedClickEntity{" +
                    "channelName='" + channelName + '\'' +
                    ", dayToClickCount=" + dayToClickCount +
                    '}';
        }
    }

    /**
     * Mutable pair of counters shared by reference, so increments through the lookup helpers
     * change the stored maps directly.
     */
    @Keep
    public static class ClickEntity {
        @Expose
        @SerializedName("imgTxt")
        int imgTxt = 0; // 图文

        @Expose
        @SerializedName("video")
        int video = 0; // 视频

        @Override
        public String toString() {
            return "ClickEntity{" +
                    "imgTxt=" + imgTxt +
                    ", video=" + video +
                    '}';
        }
    }
}
