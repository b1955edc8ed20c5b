/*
 * Counts image-text and video clicks for each channel in two stores and turns them into an
 * image-text share for mixed feeds. One store is keyed by alive-day and written to preferences as
 * JSON after every click; the other lives only in memory for the current launch. init() loads the
 * saved store once, the two report methods add a click to today's bucket and to the launch
 * counter, and getWight combines the newest seven day buckets with the launch counts. init should
 * run before the first report, because a successful load replaces any totals already held in
 * memory.
 */
package d.d.d.tbl.d.infostream.stats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.JsonUtils;

import d.d.d.tbl.d.infostream.InfoStreamPreferences;
import d.d.d.tbl.d.infostream.SmartInfoStream;
import d.d.d.tbl.d.infostream.common.debug.DebugLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
主要逻辑：
① 按渠道统计信息流中图文、视频的点击次数（按活跃天数及本次启动分别累计），计算图文所占比例
*/
public class BehaviorAnalysisManager {
    static final String TAG="BehaviorAnalysisManager";
    //混排统计的key
    private static final String KEY_IMG_V_MIXED_CLICK_COUNT = "img_v_mixed_click_count";

    //图文、视频点击次数
    @Keep
    public static class ClickEntity {
        /**
         * Counts for one day bucket or one launch; the fields start at zero and only ever go up.
         */
        @Expose
        @SerializedName("imgTxt")
        int imgTxt=0;
        @Expose
        @SerializedName("video")
        int video=0;

        @Override
        public String toString() {
            return "ClickEntity{" +
                    "imgTxt=" + imgTxt +
                    ", video=" + video +
                    '}';
        }
    }

    /**
     * Holds one channel's history. Gson writes the Integer day keys as JSON strings and turns them
     * back into integers when the map is read, using the no-argument constructor.
     */
    @Keep
    public static class MixedClickEntity {
        @Expose
        @SerializedName("channelName")
        String channelName;
        // key为活跃天数，value为ClickEntity
        @Expose
        @SerializedName("dayClickEntity")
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

    //key为渠道名，按天累计点击数
    private Map<String, MixedClickEntity> mMapTotalCount = new HashMap<>();
    //key为渠道名，本次启动累计点击数
    private Map<String, ClickEntity> mMapCurrentCount = new HashMap<>();

    /**
     * Lets init load from preferences only once per process, however many times it is called.
     */
    private boolean mIsInited = false;

    /**
     * Creates a zero entry on first lookup so callers can increment without a null check. A lookup
     * from getWight also leaves an entry behind, even if that channel has never had a click.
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
     * Same lazy creation for a day bucket, keyed by the alive-day number.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<Integer, ClickEntity> map, int startDay) {
        ClickEntity clickEntity = map.get(startDay);
        if (clickEntity == null) {
            clickEntity = new ClickEntity();
            map.put(startDay, clickEntity);
        }
        return clickEntity;
    }

    /**
     * Inserts an empty history on first use. The next report serializes that entry together with
     * the real data.
     */
    @NonNull
    private static MixedClickEntity getMixedClickEntity(@NonNull Map<String, MixedClickEntity> map, String channelName) {
        MixedClickEntity clickEntity = map.get(channelName);
        if (clickEntity == null) {
            clickEntity = new MixedClickEntity(channelName);
            map.put(channelName, clickEntity);
        }
        return clickEntity;
    }

    /**
     * 按天数降序排序后，累计前xx天的点击信息
     * @param validDays 统计前几天的数据
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity mixedClickEntity, int validDays) {
        // Sums the entries with the largest day keys, at most validDays of them. Days without
        // clicks have no key. So keys {1, 2, 5} with validDays 7 sum all three, while keys 1 to 9
        // sum only days 3 to 9.
        Map<Integer, ClickEntity> mapData = mixedClickEntity.dayToClickCount;
        List<Integer> listDay = new ArrayList<>(mapData.keySet());
        // Sorts newest day first, so the first validDays entries are the most recent. The
        // subtraction stays in range because alive-day counts are small.
        Collections.sort(listDay, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return rhs - lhs;
            }
        });

        // With fewer stored days than validDays, every day is summed and the loop stays inside the
        // list.
        validDays = Math.min(validDays, listDay.size());
        int imgTxt = 0, video = 0;
        for (int i = 0; i < validDays; i++) {
            Integer key = listDay.get(i);
            ClickEntity clickEntity = mapData.get(key);
            // Skips null values, which a map loaded from JSON can contain.
            if (clickEntity != null) {
                imgTxt += clickEntity.imgTxt;
                video += clickEntity.video;
            }
        }
        ClickEntity clickEntity = new ClickEntity();
        clickEntity.imgTxt = imgTxt;
        clickEntity.video = video;
        return clickEntity;
    }

    /**
     * 混排权重计算
     * @param w 百分比比例
     * @param weight 图文点击次数权重
     */
    public float getWight(String channelName, int w, float weight) {
        // Reading through these helpers creates empty entries for a channel that has no clicks
        // yet.
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        ClickEntity totalClickEntity = getTotalClickEntity(getMixedClickEntity(mMapTotalCount, channelName), 7);//7天
        // The alive-day count is only logged here. The seven-day window comes from the sorted
        // keys, not from the current day.
        int actDays = SmartInfoStream.getInstance().getAliveDays();
        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", totalClickEntity.imgTxt, totalClickEntity.video);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]", channelName, w, actDays, weight);

        // 将图文点击次数经过权重运算
        int weightTotalImgTxt = (int) Math.ceil(totalClickEntity.imgTxt * weight);
        int weightCurrentImgTxt = (int) Math.ceil(currentClickEntity.imgTxt * weight);
        // 将视频相加（图文使用经过加权的值）
        int totalWeightCount = weightTotalImgTxt + totalClickEntity.video;
        int currentWeightCount = weightCurrentImgTxt + currentClickEntity.video;

        //本次启动累计点击数>3时才计入当次比例
        int currentAllCount = currentClickEntity.imgTxt + currentClickEntity.video;
        // Serves as the weight of the launch ratio in the final average: 0 leaves it out, 1
        // averages it equally with the history.
        float currentNum = 0;//1不忽略当次
		if (currentAllCount > 3) {
            currentNum = 1;
        }

        DebugLogUtil.d("BehaviorAnalysisManager", "getWight channelName[%s], 活跃日累计点击次数[图文(加权):%d, 视频:%d], " +
                "本次启动累计点击次数[图文(加权):%d, 视频:%d]", channelName, weightTotalImgTxt, totalClickEntity.video, weightCurrentImgTxt, currentClickEntity.video);

        //7天内累计点击<=10
        if ((totalClickEntity.imgTxt + totalClickEntity.video) <= 10) {
            return w / 100.0f;
        }

        float totalWeight = 1.0f;
        // Falls back to 1.0 when no weighted clicks exist, for example with weight 0 and no video
        // clicks.
        if (totalWeightCount > 0) {
            totalWeight = weightTotalImgTxt / (float) totalWeightCount;
        }
        float currentWeight = 1.0f;
        if (currentWeightCount > 0) {
            currentWeight = weightCurrentImgTxt / (float) currentWeightCount;
        }
        // 根据当次数据及历史数据，计算得出应该分配的图文比例
        float imgTxtWeight = (totalWeight * 1 + currentWeight * currentNum) / (1 + currentNum);
        DebugLogUtil.d("BehaviorAnalysisManager", "getWight channelName[%s] 7天累计->图文(加权)[%d] 视频[%d], " +
                        "当次累计->图文(加权)[%d] 视频[%d] wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]"
                , channelName, weightTotalImgTxt, totalClickEntity.video,
                weightCurrentImgTxt, currentClickEntity.video,
                imgTxtWeight, totalWeight, currentWeight);

        return imgTxtWeight;
    }

    public void init() {
        if (mIsInited) return;
        mIsInited = true;
        String jsonString = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).
                getStringPreferences(KEY_IMG_V_MIXED_CLICK_COUNT, null);
        // The TypeToken keeps the generic map type at runtime so Gson can build MixedClickEntity
        // values instead of plain maps.
        Type type = new TypeToken<Map<String, MixedClickEntity>>() {
        }.getType();
        Map<String, MixedClickEntity> map = (Map<String, MixedClickEntity>) JsonUtils.fromJson(jsonString, type);
        // If parsing yields null, whatever is already in memory stays as it is.
        if (map != null) {
            mMapTotalCount.clear();
            mMapTotalCount.putAll(map);
        }
		DebugLogUtil.d(TAG, "init json: %s, map: %s", jsonString, mMapTotalCount);
    }

    /**
     * Adds one image-text click to today's bucket, keyed by the current alive-day, and saves the
     * whole map right away. It then bumps the in-memory launch counter, which is never saved.
     */
    public void reportImgTxtClick(String channelName) {
        int actDay = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d("BehaviorAnalysisManager", "reportImgTxtClick channelName[%s], aliveDays[%d] %s", channelName, actDay, mixedClickEntity);
        ClickEntity totalClickEntity = getClickEntity(mixedClickEntity.dayToClickCount, actDay);//本日
        totalClickEntity.imgTxt++;
        // Writes every channel's full history on every click. Nothing here removes old day
        // buckets, so the saved JSON gains a key for each channel on each day that has clicks.
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d("BehaviorAnalysisManager", "reportImgTxtClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences(KEY_IMG_V_MIXED_CLICK_COUNT, json);

        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.imgTxt++;
        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]", totalClickEntity.imgTxt, totalClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", actDay);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * Works like reportImgTxtClick but increments the video counts in both stores.
     */
    public void reportVideoClick(String channelName) {
        int actDay = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d("BehaviorAnalysisManager", "reportVideoClick channelName[%s], aliveDays[%d] %s", channelName, actDay, mixedClickEntity);
        ClickEntity totalClickEntity = getClickEntity(mixedClickEntity.dayToClickCount, actDay);//本日
        totalClickEntity.video++;
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d("BehaviorAnalysisManager", "reportVideoClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences(KEY_IMG_V_MIXED_CLICK_COUNT, json);

        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.video++;
        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]", totalClickEntity.imgTxt, totalClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", actDay);
        DebugLogUtil.consoleLog("\n");
    }

    private BehaviorAnalysisManager() {
    }

    /**
     * The JVM creates the single instance when getInstance first loads this class, so every caller
     * shares the same counters.
     */
    private static class Holder {
        private static BehaviorAnalysisManager instance = new BehaviorAnalysisManager();
    }

    public static BehaviorAnalysisManager getInstance() {
        return Holder.instance;
    }
}
