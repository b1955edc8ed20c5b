/*
 * Tracks clicks on image-text and video items for each channel and turns them into an image-text
 * share used to mix the feed. Each report call adds one click in two places. The first is a map
 * keyed by channel and active-day number, which is written to preferences as JSON after every
 * click and read back once by init. The second is a per-launch map that lives only in memory.
 * getWight reads both maps, sums the seven largest day entries and blends that share with the
 * launch share.
 */
package g.g.g.tbl.g.infostream.stats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.JsonUtils;

import g.g.g.tbl.g.infostream.InfoStreamPreferences;
import g.g.g.tbl.g.infostream.SmartInfoStream;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 行为分析
 */
public class BehaviorAnalysisManager {

    static final String TAG = "BehaviorAnalysisManager";

    /**
     * Returns the entry for the day and inserts a zero entry first if none exists, so the caller's
     * increments land in the map.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<Integer, ClickEntity> map, int dayCount) {
        ClickEntity clickEntity = map.get(dayCount);
        if (clickEntity == null) {
            clickEntity = new ClickEntity();
            map.put(dayCount, clickEntity);
        }
        return clickEntity;
    }

    /**
     * Does the same get-or-create for string keys, which the per-launch map uses; HashMap stores a
     * null key as its own entry.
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
     * The new entry gets the channel name, so the next JSON write includes the channel even before
     * it has any clicks.
     */
    @NonNull
    private static MixedClickEntity getMixedClickEntity(@NonNull Map<String, MixedClickEntity> map, String key) {
        MixedClickEntity mixedClickEntity = map.get(key);
        if (mixedClickEntity == null) {
            mixedClickEntity = new MixedClickEntity(key);
            map.put(key, mixedClickEntity);
        }
        return mixedClickEntity;
    }

    /**
     * Sums the first dayCount entries after sorting the day keys descending, so the largest
     * alive-day numbers are used. Example: keys 1..9 and dayCount 7 sum days 3 to 9.
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity mixedClickEntity, int dayCount) {
        Map<Integer, ClickEntity> map = mixedClickEntity.dayToClickCount;

        ArrayList<Integer> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Reverses the natural order so the largest day numbers come first.
                return o2 - o1;
            }
        });

        // Caps the sum at the entries that exist: with three day entries and dayCount 7, only
        // those three are summed.
        int len = Math.min(dayCount, keys.size());

        ClickEntity clickEntity = new ClickEntity();
        for (int i = 0; i < len; i++) {
            ClickEntity clickEntity1 = map.get(keys.get(i));

            if (clickEntity1 != null) {
                clickEntity.imgTxt = clickEntity.imgTxt + clickEntity1.imgTxt;
                clickEntity.video = clickEntity.video + clickEntity1.video;
            }
        }

        return clickEntity;
    }


    @Keep
    public static class ClickEntity {

        @SerializedName("imgTxt")
        @Expose
        int imgTxt = 0; // 点击图文个数

        @SerializedName("video")
        @Expose
        int video = 0;  // 点击视频个数

        @Override
        public String toString() {
            return "ClickEntity{" +
                    "imgTxt=" + imgTxt +
                    ", video=" + video +
                    '}';
        }
    }

    /**
     * Holds one channel's click history as day number to counts, stored under the JSON key
     * dayClickEntity; the no-arg constructor lets instances be rebuilt when init parses the stored
     * JSON.
     */
    @Keep
    public static class MixedClickEntity {

        /**
         * 渠道名称
         */
        @SerializedName("channelName")
        @Expose
        String channelName;

        /**
         * 每天的点击次数 活跃天数(key) <-> 点击个数
         */
        @SerializedName("dayClickEntity")
        @Expose
        Map<Integer, ClickEntity> dayToClickCount = new HashMap<>();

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

    /** 总点击次数 <渠道名称, 点击次数> */
    private Map<String, MixedClickEntity> mMapTotalCount = new HashMap<>();

    /** 当次启动时的点击次数 <渠道名称, 点击次数>  */
    private Map<String, ClickEntity> mMapCurrentCount = new HashMap<>();

    /**
     * Guards init so the stored JSON is loaded at most once for the singleton.
     */
    private boolean mIsInited = false;

    /**
     * The instance is created when getInstance first touches Holder, through JVM class
     * initialization.
     */
    private static class Holder {
        private static BehaviorAnalysisManager instance = new BehaviorAnalysisManager();
    }

    public static BehaviorAnalysisManager getInstance() {
        return BehaviorAnalysisManager.Holder.instance;
    }

    private BehaviorAnalysisManager() {

    }

    /**
     * Returns ratio/100 when the seven-day total is 10 clicks or fewer, so 60 gives 0.6. Otherwise
     * it averages the seven-day image-text share with the launch share, scaling image-text counts
     * by imgTxtWeight and rounding them up. Looking up the channel inserts empty entries into both
     * maps, and a later report persists them.
     */
    public float getWight(String channelName, int ratio, float imgTxtWeight) {
        ClickEntity currentClickCount = getClickEntity(mMapCurrentCount, channelName);
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        ClickEntity totalClickCount = getTotalClickEntity(mixedClickEntity, 7);

        int aliveDays = SmartInfoStream.getInstance().getAliveDays();

        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", totalClickCount.imgTxt, totalClickCount.video);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", currentClickCount.imgTxt, currentClickCount.video);
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]",
                channelName, ratio, aliveDays, imgTxtWeight);

        // 图文点击次数加权
        int totalImgTxt = (int) Math.ceil(totalClickCount.imgTxt * imgTxtWeight);
        int currentImgTxt = (int) Math.ceil(currentClickCount.imgTxt * imgTxtWeight);

        float totalWeight = 1.0f;
        float currentWeight = 1.0f;

        float currentSum = currentImgTxt + currentClickCount.video;
        float totalSum = totalClickCount.video + totalImgTxt;

        // The threshold checks use raw, unweighted counts, while the shares below use the weighted
        // image-text count.
        int totalCountCount = totalClickCount.imgTxt + totalClickCount.video;
        int currentCountCount = currentClickCount.imgTxt + currentClickCount.video;
        // The launch share counts only after more than 3 clicks in this launch; at 0 it drops out
        // of both the numerator and the denominator below.
        float finalCurrentBi = currentCountCount > 3 ? 1.0f: 0.0f;

        DebugLogUtil.d(TAG, "getWight channelName[%s], 活跃日累计点击次数[图文(加权):%d, 视频:%d]," +
                        " 本次启动累计点击次数[图文(加权):%d, 视频:%d]",
                channelName, totalImgTxt, totalClickCount.video,
                currentImgTxt, currentClickCount.video);

        if (totalCountCount <= 10) {
            return ratio / 100.0f;
        }

        // A zero sum falls back to a share of 1.0, meaning all image-text.
        float totalPer = totalSum > 0 ? 1.0f * totalImgTxt / totalSum: 1.0f;
        float currentPer = currentSum > 0 ? 1.0f * currentImgTxt / currentSum: 1.0f;

        // Example: over seven days, 6 image-text and 6 video with weight 1.5 give 9 and 9/15 =
        // 0.6. In this launch, 0 image-text and 4 video give a factor of 1 and a share of 0, so
        // (0.6 + 0) / 2 = 0.3. With 3 or fewer launch clicks the result stays 0.6.
        float wight = (totalWeight * totalPer + currentWeight * finalCurrentBi * currentPer) /
                (totalWeight + currentWeight * finalCurrentBi);

        DebugLogUtil.d(TAG, "getWight " +
                        "channelName[%s] 7天累计->图文(加权)[%d] 视频[%d], 当次累计->图文(加权)[%d] 视频[%d]" +
                        " wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]",
                channelName, totalImgTxt, totalClickCount.video,
                currentImgTxt, currentClickCount.video,
                wight, totalPer, currentPer);

        return wight;
    }

    /**
     * Replaces mMapTotalCount with the stored history when the parse returns a map, and leaves it
     * as is when the parse returns null. Clicks reported before init are lost on replacement, so
     * init has to run first.
     */
    public void init() {
        if (mIsInited) {
            return;
        }
        // The flag is set before loading, so a failed or empty load is not retried by later calls.
        mIsInited = true;

        String typeJson = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .getStringPreferences("img_v_mixed_click_count", null);
        // The TypeToken passes the full generic map type, so the nested MixedClickEntity values
        // and Integer day keys can be rebuilt.
        Map<String, MixedClickEntity> tmp = (Map<String, MixedClickEntity>) JsonUtils.fromJson(typeJson,
                new TypeToken<Map<String, MixedClickEntity>>(){}.getType());
        if (tmp != null) {
            mMapTotalCount.clear();
            mMapTotalCount.putAll(tmp);
        }

        DebugLogUtil.d(TAG, "init json: %s, map: %s", typeJson, mMapTotalCount);
    }

    /**
     * 点击图文
     */
    public void reportImgTxtClick(String channelName) {
        // The active-day number is the day key, so every click on the same active day accumulates
        // in one entry.
        int aliveDays = SmartInfoStream.getInstance().getAliveDays();

        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);

        DebugLogUtil.d(TAG, "reportImgTxtClick channelName[%s], aliveDays[%d] %s",
                channelName, aliveDays, mixedClickEntity);

        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, aliveDays);
        clickEntity.imgTxt++;

        // The whole map for every channel is serialized and written on each click, so after a
        // report the stored value matches memory.
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportImgTxtClick json:%s", json);

        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .setStringPreferences("img_v_mixed_click_count", json);

        // The launch counter is never written to preferences, so it starts at zero again in each
        // new process.
        ClickEntity clickEntity1 = getClickEntity(mMapCurrentCount, channelName);
        clickEntity1.imgTxt++;

        // 测试日志开始
        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]", clickEntity1.imgTxt, clickEntity1.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", aliveDays);
        DebugLogUtil.consoleLog("\n");
        // 测试日志结束
    }

    /**
     * 点击视频
     */
    public void reportVideoClick(String channelName) {
        // Works like reportImgTxtClick, but increments the video count in both maps.
        int aliveDays = SmartInfoStream.getInstance().getAliveDays();

        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);

        DebugLogUtil.d(TAG, "reportVideoClick channelName[%s], aliveDays[%d] %s", channelName,
                aliveDays, mixedClickEntity);

        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, aliveDays);
        clickEntity.video++;

        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportVideoClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .setStringPreferences("img_v_mixed_click_count", json);

        ClickEntity clickEntity1 = getClickEntity(mMapCurrentCount, channelName);
        clickEntity1.video++;

        // 测试日志开始
        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]", clickEntity1.imgTxt, clickEntity1.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", aliveDays);
        DebugLogUtil.consoleLog("\n");
        // 测试日志结束
    }
}
