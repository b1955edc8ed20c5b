/*
 * Counts each channel's clicks on image-text and video items and turns those counts into an
 * image-text weight for mixing the feed. Each report call bumps two counters: a per-channel
 * history keyed by the alive-day count from SmartInfoStream, which is saved as JSON to preferences
 * after every click, and an in-memory per-channel count for the current process. getWight sums the
 * history over the seven largest alive-day keys and blends it with the in-memory counts into a
 * fraction. init loads the saved history once and must run before the first report, because each
 * report rewrites the stored JSON from memory.
 */
package b.b.b.tbl.b.a.infostream.stats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import b.b.b.tbl.b.a.infostream.InfoStreamPreferences;
import b.b.b.tbl.b.a.infostream.SmartInfoStream;
import b.b.b.tbl.b.a.infostream.common.debug.DebugLogUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 行为分析器
 */
public class BehaviorAnalysisManager {
    static final String TAG = "BehaviorAnalysisManager";

    // 各频道按活跃天数累计点击图文和视频
    private Map<String, MixedClickEntity> mMapTotalCount = new HashMap<>();
    // 本次启动 累计点击图文和视频
    private Map<String, ClickEntity> mMapCurrentCount = new HashMap<>();

    /**
     * Set by the first init call so that later calls do not reload preferences over counts already
     * gathered in memory.
     */
    private boolean mIsInited = false;

    private BehaviorAnalysisManager() {
    }

    /**
     * Returns the one instance built when Holder is first loaded.
     */
    public static BehaviorAnalysisManager getInstance() {
        return Holder.instance;
    }

    /**
     * 具体的计算逻辑：
     * 结合7日点击内容累计、本次启动累计，计算图文权重；
     *
     * 不参与计算的情况: （点击图文内容累计 + 点击视频内容累计）<= 10
     * 默认：返回 初始比例 / 100
     * 参与计算的情况: （点击图文内容累计 + 点击视频内容累计) > 10
     * 图文权重 = (totalPercent + currentPercent * W1) / (W1 + 1)
     * 其中 ：
     *  W1 = 本次启动点击次数 > 3 ? 1 : 0；
     * 	percent = 加权后图文点击次数 / （ 加权后图文点击次数 + 视频点击次数 ）。
     *	 其中：加权后图文点击次数 ：即（点击图文内容累计 * 图文点击次数权重）
     */
    public float getWight(String channelName, int ratio, float weight) {
        // Both lookups create and store an empty entry for an unknown channel, so even a read adds
        // the channel to the maps; the saved history is only written back on the next report.
        ClickEntity currentCountEntity = getClickEntity(mMapCurrentCount, channelName);
        // The total is a fresh sum over the seven largest alive-day keys, which need not be seven
        // consecutive days.
        ClickEntity totalCountEntity = getTotalClickEntity(
                getMixedClickEntity(mMapTotalCount, channelName), 7);
        int activeDays = SmartInfoStream.getInstance().getAliveDays();
        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", totalCountEntity.imgTxt, totalCountEntity.video);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", currentCountEntity.imgTxt, currentCountEntity.video);
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]",
                channelName, ratio, activeDays, weight);

        // 图文权重，默认值
        float imgTxtWeight = ratio / 100.F;

        int totalCount = totalCountEntity.imgTxt + totalCountEntity.video;
        int currentCount = currentCountEntity.imgTxt + currentCountEntity.video;
        // 加权后点击图文次数
        int totalCountWeightedImgTxt = (int) Math.ceil(totalCountEntity.imgTxt * weight);
        // Math.ceil rounds the weighted count up, so with weight 0.5 three image-text clicks count
        // as 2 and a single click still counts as 1.
        int currentCountWeightedImgTxt = (int) Math.ceil(currentCountEntity.imgTxt * weight);

        int totalCountWeighted = totalCountWeightedImgTxt + totalCountEntity.video;
        int currentCountWeighted = currentCountWeightedImgTxt + currentCountEntity.video;

        // The current-launch share only counts once this launch has more than three clicks; with
        // W1 at 0 the result reduces to totalPercent.
        float W1 = currentCount > 3 ? 1.F : 0.F;
        DebugLogUtil.d(TAG, "getWight channelName[%s], "
                        + "活跃日累计点击次数[图文(加权):%d, 视频:%d], "
                        + "本次启动累计点击次数[图文(加权):%d, 视频:%d]",
                channelName,
                totalCountWeightedImgTxt, totalCountEntity.video,
                currentCountWeightedImgTxt, currentCountEntity.video);

        // 7日点击内容累计大于10，才开始图文和视频混排
        if (totalCount <= 10) {
            // With ratio 60 this returns 0.6, whatever the current-launch counts are.
            return imgTxtWeight;
        } else {

            float totalPercent = 1.F;
            float currentPercent = 1.F;

            // A share stays at 1 when its weighted sum is zero, for example when this launch has
            // no clicks yet, so there is no division by zero.
            if (totalCountWeighted > 0) {
                totalPercent = (float) (totalCountWeightedImgTxt * 1.F) / totalCountWeighted;
            }
            if (currentCountWeighted > 0) {
                currentPercent = (float) (currentCountWeightedImgTxt * 1.F) / currentCountWeighted;
            }

            // Example with weight 1.5: seven-day counts of 8 image-text and 6 video give
            // ceil(12)=12 and 12/18=0.667; this launch's 2 and 3 give 5 clicks, so W1=1, ceil(3)=3
            // and 3/6=0.5; the result is (0.667+0.5)/2=0.583.
            float wight = (totalPercent * 1.0F + currentPercent * W1) / (W1 + 1.F);

            DebugLogUtil.d(TAG, "getWight channelName[%s] "
                            + "7天累计->图文(加权)[%d] 视频[%d], "
                            + "当次累计->图文(加权)[%d] 视频[%d] "
                            + "wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]",
                    channelName,
                    totalCountWeightedImgTxt, totalCountEntity.video,
                    currentCountWeightedImgTxt, currentCountEntity.video,
                    wight, totalPercent, currentPercent);

            return wight;

        }
    }

    @NonNull
    private static MixedClickEntity getMixedClickEntity(
            @NonNull Map<String, MixedClickEntity> map, String channelName) {
        // Stores a new entry for a channel not yet seen, so callers can increment the returned
        // object and the change lands in the map.
        MixedClickEntity clickEntity = map.get(channelName);
        if (clickEntity == null) {
            clickEntity = new MixedClickEntity(channelName);
            map.put(channelName, clickEntity);
        }
        return clickEntity;
    }

    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<Integer, ClickEntity> map, int dayOfMonth) {
        ClickEntity clickEntity = map.get(dayOfMonth);
        if (clickEntity == null) {
            clickEntity = new ClickEntity();
            map.put(dayOfMonth, clickEntity);
        }
        return clickEntity;
    }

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
     * Sums the entries for the `number` largest day keys; the result is a new object, so changing
     * it leaves the stored counts as they are.
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity mixedClickEntity, int number) {
        // Reads the stored map but never changes it; only a copy of its keys is sorted.
        Map<Integer, ClickEntity> dayToClickCountMap = mixedClickEntity.dayToClickCount;

        // 排序
        List<Integer> sortedActiveDays = new ArrayList<>(dayToClickCountMap.keySet());
        // Descending order, so the highest alive-day values come first.
        Collections.sort(sortedActiveDays, new Comparator<Integer>() {
            @Override
            public int compare(Integer integer, Integer t1) {
                // 降序
                return Integer.compare(t1, integer);
            }
        });

        // 取排序后的前number天
        int min = Math.min(number, sortedActiveDays.size());
        ClickEntity totalEntity = new ClickEntity();
        // 累加
        for (int i = 0; i < min; i++) {
            // A key taken from the key set yields null only when its stored value is null, and
            // such a day adds nothing.
            ClickEntity childEntity = dayToClickCountMap.get(sortedActiveDays.get(i));
            if (childEntity != null) {
                totalEntity.imgTxt += childEntity.imgTxt;
                totalEntity.video += childEntity.video;
            }
        }

        return totalEntity;
    }

    public void init() {
        if (mIsInited) {
            return;
        }
        mIsInited = true;
        // 这里去取，总的记录
        String totalJson = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .getStringPreferences("img_v_mixed_click_count", null);
        Map<String, MixedClickEntity> map = JsonUtils
                .fromJson(totalJson, new TypeToken<Map<String, MixedClickEntity>>() {
                }.getType());
        // When parsing yields null the in-memory map is kept as it is; otherwise it is replaced
        // wholesale by the saved data.
        if (map != null) {
            mMapTotalCount.clear();
            mMapTotalCount.putAll(map);
        }
        DebugLogUtil.d(TAG, "init json: %s, map: %s", totalJson, mMapTotalCount);
    }

    /**
     * Counts one image-text click under the channel's current alive-day key and in the
     * current-launch map, then saves the whole history.
     */
    public void reportImgTxtClick(String channelName) {
        int activeDays = SmartInfoStream.getInstance().getAliveDays();
        //总点击
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportImgTxtClick channelName[%s], aliveDays[%d] %s",
                channelName, activeDays, mixedClickEntity);
        // Clicks on the same alive-day share one entry; a new alive-day value starts a fresh
        // entry, which is how history moves forward into getWight's seven-key window.
        ClickEntity countClickEntity = getClickEntity(mixedClickEntity.dayToClickCount, activeDays);

        // 这里去更新，总的记录
        // 1. update 当前点击内容
        countClickEntity.imgTxt++;
        // 2. 保存总的记录
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportImgTxtClick json:%s", json);
        // Each click serialises and stores the map for every channel, so the saved copy matches
        // memory after each report.
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .setStringPreferences("img_v_mixed_click_count", json);

        // 本次启动
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        // The current-launch counter is never saved and starts empty whenever the process creates
        // the instance.
        currentClickEntity.imgTxt++;

        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]",
                countClickEntity.imgTxt, countClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]",
                currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", activeDays);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * Same steps as reportImgTxtClick but increments the video counters; both write the same
     * preference key.
     */
    public void reportVideoClick(String channelName) {
        int activeDays = SmartInfoStream.getInstance().getAliveDays();
        //总点击
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportVideoClick channelName[%s], aliveDays[%d] %s",
                channelName, activeDays, mixedClickEntity);
        ClickEntity countClickEntity = getClickEntity(mixedClickEntity.dayToClickCount, activeDays);

        // 这里去更新，总的记录
        // 1. update 当前点击的 视频类型
        countClickEntity.video++;
        // 2. 保存总的记录
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportVideoClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .setStringPreferences("img_v_mixed_click_count", json);

        // 本次
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.video++;

        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]",
                countClickEntity.imgTxt, countClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]",
                currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", activeDays);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * A pair of click counters, used as one day's count, a launch's running count or a computed
     * sum.
     */
    @Keep
    public static class ClickEntity {
        @Expose
        @SerializedName("imgTxt")
        int imgTxt = 0;
        @Expose
        @SerializedName("video")
        int video = 0;

        @Override
        public String toString() {
            return "ClickEntity{" +
                    "imgTxt=" + imgTxt +
                    ", video=" + video +
                    '}';
        }
    }

    @Keep
    public static class MixedClickEntity {

        //每次记录完后，调用setStringPreferences进行存储
        @Expose
        @SerializedName("dayClickEntity")
        Map<Integer, ClickEntity> dayToClickCount = new HashMap<>();
        @Expose
        @SerializedName("channelName")
        String channelName;

        public MixedClickEntity(String channelName) {
            this.channelName = channelName;
        }

        /**
         * An object built through this constructor starts with an empty day map and a null channel
         * name.
         */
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

    private static class Holder {
        private static BehaviorAnalysisManager instance = new BehaviorAnalysisManager();
    }
}
