/*
 * Counts clicks on image-text and video items per channel and turns them into a recommendation
 * weight for image-text. Each report updates two counters. The first is a per-day counter, keyed
 * by the value of getAliveDays(), which is rewritten to preferences as JSON on every click. The
 * second is an in-memory counter for the current process. getWight combines the last seven
 * recorded days with the current-process counts. Call init before the first report: each report
 * saves the whole in-memory map, so an earlier report would overwrite the stored history.
 */
package f.f.f.tbl.f.infostream.stats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.JsonUtil;

import app.feed.sdk.tbl.core.infostream.InfoStreamPreferences;
import app.feed.sdk.tbl.core.infostream.SmartInfoStream;
import app.feed.sdk.tbl.core.infostream.common.debug.DebugLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class BehaviorAnalysisManager {
    static final String TAG = "BehaviorAnalysisManager";
    /**
     * Maps a channel name to its per-day counts; this is exactly the map serialized under
     * "img_v_mixed_click_count", and no day entry is ever removed here.
     */
    private Map<String, MixedClickEntity> mMapTotalCount = new HashMap<>();
    /**
     * Maps a channel name to its clicks since this process started; it is never persisted, so it
     * starts empty on each launch.
     */
    private Map<String, ClickEntity> mMapCurrentCount = new HashMap<>();
    /**
     * Guards init so the stored JSON is loaded at most once.
     */
    private boolean mIsInited = false;

    /**
     * The JVM initializes Holder once, on the first getInstance call, so the single instance is
     * created lazily.
     */
    private static class Holder {
        private static BehaviorAnalysisManager instance = new BehaviorAnalysisManager();
    }

    public static BehaviorAnalysisManager getInstance() {
        return Holder.instance;
    }

    private BehaviorAnalysisManager() {

    }

    public void reportImgTxtClick(String catName) {
        int currentAliveDays = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, catName);
        DebugLogUtil.d(TAG, "reportImgTxtClick channelName[%s], aliveDays[%d] %s", catName, currentAliveDays, mixedClickEntity);
        // The day bucket is fetched through the map's get-or-create, so the increment below
        // changes the object stored in mMapTotalCount.
        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, currentAliveDays);
        clickEntity.imgTxt++;
        // The whole map, with every channel and day, is serialized and stored on each click.
        String json = JsonUtil.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportImgTxtClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);

        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, catName);
        currentClickEntity.imgTxt++;

        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", currentAliveDays);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * Same steps as reportImgTxtClick, but it increments the video counter.
     */
    public void reportVideoClick(String catName) {
        int currentAliveDays = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, catName);
        DebugLogUtil.d(TAG, "reportVideoClick channelName[%s], aliveDays[%d] %s", catName, currentAliveDays, mixedClickEntity);
        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, currentAliveDays);
        clickEntity.video++;
        String json = JsonUtil.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportVideoClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);

        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, catName);
        currentClickEntity.video++;

        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", currentAliveDays);
        DebugLogUtil.consoleLog("\n");
    }

    /***
     * 返回图文的推荐权重
     */
    public float getWight(String catName, int defaultRatio, float weightForImageTxt /**图文的权重 0.8即80%权重*/) {
        // Example with weightForImageTxt 0.8: seven-day counts of 10 image-text and 5 video give
        // ceil(8.0)=8 weighted, so totalPercent is 8/13≈0.615. Session counts of 3 and 2 are more
        // than 3 clicks, so they count: ceil(2.4)=3, currentPercent is 3/5=0.6, and the weight is
        // (0.615+0.6)/2≈0.61.
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, catName);
        ClickEntity sevenDaysEntity = getTotalClickEntity(getMixedClickEntity(mMapTotalCount, catName), 7);
        int currentAliveDays = SmartInfoStream.getInstance().getAliveDays();
        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", sevenDaysEntity.imgTxt, sevenDaysEntity.video);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);

        //计算权重
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]", catName, defaultRatio, currentAliveDays, weightForImageTxt);

        // The ceiling rounds any nonzero weighted count up, so a single image-text click still
        // counts as 1.
        int totalImgCount = (int) Math.ceil(sevenDaysEntity.imgTxt * weightForImageTxt);
        int totalCount = totalImgCount + sevenDaysEntity.video;

        int currentImgCount = (int) Math.ceil(currentClickEntity.imgTxt * weightForImageTxt);
        int currentVideoCount = currentClickEntity.video;

        int currentTotal = currentImgCount + currentVideoCount;

        //本次启动点击超过3次时才计入本次启动的比例
        float currentFactor = currentClickEntity.imgTxt + currentClickEntity.video > 3 ? 1 : 0;

        DebugLogUtil.d(TAG, "getWight channelName[%s], 活跃日累计点击次数[图文(加权):%d, 视频:%d], 本次启动累计点击次数[图文(加权):%d, 视频:%d]",
                catName, totalImgCount, sevenDaysEntity.video, currentImgCount, currentVideoCount);
        // With 10 or fewer raw clicks over the recorded days, the default ratio is used as a
        // percentage; for example, 60 returns 0.6.
        if (sevenDaysEntity.imgTxt + sevenDaysEntity.video <= 10) {
            return defaultRatio / 100f;
        }
        // The denominator can be 0, for example when every click is image-text and the weight is
        // 0. That case falls back to 1, meaning all image-text.
        float totalPercent = (totalCount > 0) ? (totalImgCount / (float) totalCount) : 1f;
        float currentPercent = (currentTotal > 0) ? (currentImgCount / (float) currentTotal) : 1f;

        float weight = (totalPercent * 1.0f + currentPercent * currentFactor) / (1 + currentFactor);
        DebugLogUtil.d(TAG, "getWight channelName[%s] 7天累计->图文(加权)[%d] 视频[%d], " +
                        "当次累计->图文(加权)[%d] 视频[%d] " +
                        "wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]",
                catName, totalImgCount, sevenDaysEntity.video, currentImgCount, currentVideoCount,
                weight, totalPercent, currentPercent);

        return weight;
    }

    /**
     * Get-or-create lookup by day key. The returned entity is the one stored in the map, so
     * callers update the map in place.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<Integer, ClickEntity> mapTotalCount, int dayIndex) {
        ClickEntity clickEntity = mapTotalCount.get(dayIndex);
        if (clickEntity == null) {
            clickEntity = new ClickEntity();
            mapTotalCount.put(dayIndex, clickEntity);
        }

        return clickEntity;
    }

    /**
     * Get-or-create lookup by channel name for the session map, with the same in-place update
     * behavior.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<String, ClickEntity> mapCount, String catName) {
        ClickEntity clickEntity = mapCount.get(catName);
        if (clickEntity == null) {
            clickEntity = new ClickEntity();
            mapCount.put(catName, clickEntity);
        }

        return clickEntity;
    }

    /**
     * A new entry carries its channel name, so the serialized JSON names the channel.
     */
    @NonNull
    private static MixedClickEntity getMixedClickEntity(@NonNull Map<String, MixedClickEntity> mapTotalCount, String catName) {
        MixedClickEntity clickEntity = mapTotalCount.get(catName);
        if (clickEntity == null) {
            clickEntity = new MixedClickEntity(catName);
            mapTotalCount.put(catName, clickEntity);
        }

        return clickEntity;
    }

    /**
     * Sums the entries with the dayCount largest day keys. Days without clicks have no key, so
     * they do not use up dayCount.
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity mixedClickEntity, int dayCount) {
        Map<Integer, ClickEntity> mapTotal = mixedClickEntity.dayToClickCount;
        ArrayList<Integer> list = new ArrayList<>(mapTotal.keySet());
        // Sorts keys in descending order so the most recent day keys come first. Example: with
        // keys 1,3,4,9,10,11,12,13 and a dayCount of 7, days 13 down to 3 are summed and day 1 is
        // left out.
        Collections.sort(list, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2 - o1;
            }
        });

        // With fewer keys than dayCount, all keys are summed. An empty map yields a zero entity.
        dayCount = Math.min(dayCount, list.size());
        ClickEntity result = new ClickEntity();
        for (int i = 0; i < dayCount; i++) {
            ClickEntity entity = mapTotal.get(list.get(i));
            // Skips keys whose stored value is null.
            if (entity != null) {
                result.imgTxt += entity.imgTxt;
                result.video += entity.video;

            }
        }

        return result;
    }

    @Keep
    public static class MixedClickEntity {
        @Expose
        @SerializedName("channelName")
        String channelName;

        /**
         * The Integer day keys become JSON object keys and are read back through the map type used
         * in init.
         */
        @Expose
        @SerializedName("dayClickEntity")
        Map<Integer, ClickEntity> dayToClickCount = new HashMap<>();

        public MixedClickEntity(String channelName) {
            this.channelName = channelName;
        }

        /**
         * This no-arg form leaves dayToClickCount as an empty map if the JSON has no
         * "dayClickEntity" field.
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


    /**
     * Raw click counters for one channel, for either one day or the current session.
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

    public void init() {
        if (mIsInited) {
            return;
        }

        // The flag is set before loading, so a later call does nothing even if loading fails.
        mIsInited = true;
        String json = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).getStringPreferences("img_v_mixed_click_count", null);
        Type mapType = new TypeToken<Map<String, MixedClickEntity>>() {
        }.getType();
        // The TypeToken keeps the generic key and value types so entries are built as
        // MixedClickEntity objects; the cast is unchecked.
        Map<String, MixedClickEntity> senderCollections = (Map<String, MixedClickEntity>) JsonUtil.fromJson(json, mapType);
        if (senderCollections != null) {
            // A successful load replaces any in-memory entries. If the stored value is missing or
            // unparsed, the result is null and the current map is kept.
            mMapTotalCount.clear();
            mMapTotalCount.putAll(senderCollections);
        }

        DebugLogUtil.d(TAG, "init json: %s, map: %s", json, mMapTotalCount);
    }
}
