/*
 * Counts, per channel, clicks on image-text items and on video items, and turns them into a ratio
 * for mixing the two. One store is persisted: channel, then alive-day number, then counts, saved
 * as JSON in preferences after every report. The other store covers only the current process. The
 * report methods update both stores. getWight reads both to blend the recent-days share with the
 * current-run share. init must run before the first report; otherwise that report's save replaces
 * the stored JSON with a map holding only new data.
 */
package b.b.b.tbl.b.infostream.stats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import b.b.b.tbl.b.infostream.InfoStreamPreferences;
import b.b.b.tbl.b.infostream.SmartInfoStream;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;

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

public class BehaviorAnalysisManager {
    static final String TAG = "BehaviorAnalysisManager";
    /**
     * Channel name to per-day counts. init fills it from preferences, and each report serializes
     * the whole map back under the same key.
     */
    private Map<String, MixedClickEntity> mMapTotalCount = new HashMap<>();
    /**
     * Channel name to counts for the current process only. It is never saved, so it starts empty
     * on every launch.
     */
    private Map<String, ClickEntity> mMapCurrentCount = new HashMap<>();
    private boolean mIsInited = false;

    /**
     * Loads stored counts once; later calls return at once. If nothing is stored or parsing yields
     * null, the map keeps its current entries.
     */
    public void init(){
        if (mIsInited) return;
        mIsInited = true;
        String rawJson = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .getStringPreferences("img_v_mixed_click_count", null);
        Type type = new TypeToken<Map<String, MixedClickEntity>>() {}.getType();
        Map<String, MixedClickEntity> map = (Map<String, MixedClickEntity>) JsonUtils.fromJson(rawJson, type);
        if (map != null){
            // Replaces the contents in place rather than reassigning the field, so the map object
            // stays the same one the report methods use.
            mMapTotalCount.clear();
            mMapTotalCount.putAll(map);
        }
        DebugLogUtil.d(TAG, "init json: %s, map: %s", rawJson, mMapTotalCount);
    }

    private BehaviorAnalysisManager(){
    }

    public static BehaviorAnalysisManager getInstance(){
        return Holder.instance;
    }

    /**
     * The nested holder is initialized only on the first getInstance call, and JVM class
     * initialization creates exactly one instance.
     */
    private static class Holder{
        private static BehaviorAnalysisManager instance = new BehaviorAnalysisManager();
    }

    /**
     * Adds one image-text click for this channel under today's alive-day number. For aliveDays 5
     * and channel "x", total["x"].dayToClickCount[5].imgTxt goes up by one. It then saves the
     * whole total map and bumps the current-run count.
     */
    public void reportImgTxtClick(String rawChannelName){
        int aliveDays = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity clickEntity = getMixedClickEntity(mMapTotalCount, rawChannelName);

        DebugLogUtil.d(TAG, "reportImgTxtClick channelName[%s], aliveDays[%d] %s", rawChannelName, aliveDays, clickEntity);

        ClickEntity entity = getClickEntity(clickEntity.dayToClickCount, aliveDays);
        entity.imgTxt ++;
        // The full map is rewritten on each click, and nothing here removes old day entries, so
        // the JSON grows with every new channel/day pair.
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportImgTxtClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .setStringPreferences("img_v_mixed_click_count", json);

        // 当次阅读点击量的图文、视频
        ClickEntity clickEntity1 = getClickEntity(mMapCurrentCount, rawChannelName);
        clickEntity1.imgTxt ++;

        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]", entity.imgTxt, entity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]", clickEntity1.imgTxt, clickEntity1.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", aliveDays);

        DebugLogUtil.consoleLog("\n");
    }

    /**
     * Mirror of reportImgTxtClick for videos: it increments video in today's alive-day entry,
     * persists the whole map, then increments the current-run video count.
     */
    public void reportVideoClick(String rawChannelName){
        int aliveDays = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity clickEntity = getMixedClickEntity(mMapTotalCount, rawChannelName);
        DebugLogUtil.d(TAG, "reportVideoClick channelName[%s], aliveDays[%d] %s", rawChannelName, aliveDays, clickEntity);

        ClickEntity entity = getClickEntity(clickEntity.dayToClickCount, aliveDays);
        entity.video ++;
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportVideoClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .setStringPreferences("img_v_mixed_click_count", json);

        // 当次阅读点击量的图文、视频
        ClickEntity clickEntity1 = getClickEntity(mMapCurrentCount, rawChannelName);
        clickEntity1.video ++;


        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]", entity.imgTxt, entity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]", clickEntity1.imgTxt, clickEntity1.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", aliveDays);

        DebugLogUtil.consoleLog("\n");
    }

    /**
     * 权重计算
     * @param weight 图文点击次数加权的权重
     */
    public float getWight(String rawChannelName, int defaultRatio, float weight){
        // Both lookups create and insert empty entries for unseen channels. The new total-map
        // entry is only saved by a later report.
        ClickEntity clickEntityC = getClickEntity(mMapCurrentCount, rawChannelName);
        ClickEntity clickEntityT = getTotalClickEntity(getMixedClickEntity(mMapTotalCount, rawChannelName), 7);

        int aliveDays = SmartInfoStream.getInstance().getAliveDays();

        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", clickEntityT.imgTxt, clickEntityT.video);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", clickEntityC.imgTxt, clickEntityC.video);
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]", rawChannelName, defaultRatio, aliveDays, weight);

        // Image-text clicks are scaled by weight and rounded up. For example, 7 clicks with weight
        // 1.5 gives ceil(10.5) = 11. Video clicks stay unscaled.
        int translatedImgCountT = (int) Math.ceil(clickEntityT.imgTxt * weight);  // 7天累计加权图文点击次数
        int translatedImgCountC = (int) Math.ceil(clickEntityC.imgTxt * weight); // 本次启动 加权图文点击次数

        int totalWight = translatedImgCountT + clickEntityT.video;// 7天累计加权点击次数（图文、视频）
        int totalWightC = translatedImgCountC + clickEntityC.video; // 本次启动 加权点击次数（图文、视频）

        // The current-run share counts only after more than 3 clicks this run; otherwise flag 0
        // drops it from the average below.
        float flag = clickEntityC.getTotal() > 3 ? 1 : 0;

        DebugLogUtil.d(TAG, "getWight channelName[%s], 活跃日累计点击次数[图文(加权):%d, 视频:%d], 本次启动累计点击次数[图文(加权):%d, 视频:%d]", rawChannelName, translatedImgCountT, clickEntityT.video, translatedImgCountC, clickEntityC.video);

        // This threshold uses raw, unweighted clicks over the recent days. With 10 or fewer, the
        // caller's percentage is returned, for example 60 becomes 0.6.
        if (clickEntityT.getTotal() <= 10){
            return defaultRatio / 100f;
        }

        float totalPercent = 1;
        // When the weighted total is 0, the share defaults to 1.
        if (totalWight > 0){
            totalPercent = translatedImgCountT / (float) totalWight;
        }
        float currentPercent = 1;
        if (totalWightC > 0){
            currentPercent = translatedImgCountC / (float) totalWightC;
        }
        // This is the average of the recent-days share and, when flag is 1, the current-run share.
        // Worked example: recent 8 image-text × 1.5 = 12 and 6 video gives 12/18 ≈ 0.667. Current
        // 2 × 1.5 = 3 and 3 video is 5 clicks, so flag is 1 and the share is 3/6 = 0.5. The result
        // is (0.667 + 0.5) / 2 ≈ 0.583.
        float wight = (totalPercent * 1 + currentPercent * flag) / (1 + flag);
        DebugLogUtil.d(TAG, "getWight channelName[%s] 7天累计->图文(加权)[%d] 视频[%d], 当次累计->图文(加权)[%d] 视频[%d] wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]", rawChannelName, translatedImgCountT, clickEntityT.video, translatedImgCountC, clickEntityC.video,wight, totalPercent, currentPercent);
        return wight;
    }

    /**
     * Get-or-create: the new entity is stored in the map, so callers' increments change the mapped
     * object directly.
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

    @NonNull
    private static MixedClickEntity getMixedClickEntity(@NonNull Map<String, MixedClickEntity> map, String channelName) {
        MixedClickEntity clickEntity = map.get(channelName);
        if (clickEntity == null) {
            clickEntity = new MixedClickEntity(channelName);
            map.put(channelName, clickEntity);
        }
        return clickEntity;
    }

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
     * This sums the highest day numbers that have entries, not consecutive calendar days. If days
     * are missing, the span can reach further back than recentDays. The result is a fresh object,
     * so changing it leaves the stored counts alone.
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity mixedClickEntity, int recentDays) {
        Map<Integer, ClickEntity> map = mixedClickEntity.dayToClickCount;

        // Day keys are sorted descending and the first recentDays are summed. For keys
        // {3,5,9,12,20,21,22,30} with 7, day 3 is excluded.
        ArrayList<Integer> list = new ArrayList<>(map.keySet());
        Collections.sort(list, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2 - o1;
            }
        });

        // With fewer stored days than recentDays, every stored day is summed.
        int size = Math.min(recentDays, list.size());
        ClickEntity clickEntity = new ClickEntity();
        for (int i = 0; i < size; i++) {
            int day = list.get(i);
            ClickEntity entity = map.get(day);
            // Keys come from the map itself, so a null here means a null value was stored, for
            // example by parsed JSON.
            if (entity != null) {
                clickEntity.imgTxt += entity.imgTxt;
                clickEntity.video += entity.video;
            }
        }

        return clickEntity;
    }

    @Keep
    public static class MixedClickEntity{
        @SerializedName("channelName")
        @Expose
        String channelName;
        @Expose
        @SerializedName("dayClickEntity")
        Map<Integer /* day */, ClickEntity> dayToClickCount = new HashMap<>();

        public MixedClickEntity(String channelName){
            this.channelName = channelName;
        }

        public MixedClickEntity(){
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
     * Click counts for one channel on one day or one run. Fields are package-private so the
     * manager increments them directly.
     */
    @Keep
    public static class ClickEntity{
        @SerializedName("imgTxt")
        @Expose
        int imgTxt = 0;

        @SerializedName("video")
        @Expose
        int video = 0;

        /**
         * This is the raw, unweighted sum that getWight uses for its thresholds.
         */
        public int getTotal() {
            return imgTxt + video;
        }

        @Override
        public String toString() {
            return "ClickEntity{" +
                    "imgTxt=" + imgTxt +
                    ", video=" + video +
                    '}';
        }
    }
}
