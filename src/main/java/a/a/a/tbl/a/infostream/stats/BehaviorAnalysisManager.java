/*
 * Tracks clicks on image-text and video items per channel and turns them into an image-text share
 * used for mixing. Each report call adds one click to a persisted bucket keyed by the current
 * alive-day count and to an in-memory session count, then rewrites the whole persisted map as JSON
 * in preferences. getWight reads both: it sums the seven newest day buckets, weights image-text
 * clicks, and blends the long-term and session shares. init must run before any report, because it
 * replaces the map's contents with the stored data.
 */
package a.a.a.tbl.a.infostream.stats;

import a.a.a.tbl.a.infostream.InfoStreamPreferences;
import a.a.a.tbl.a.infostream.SmartInfoStream;
import app.core.base.tbl.sdk.infostream.common.debug.DebugLogUtil;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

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

public class BehaviorAnalysisManager {

    static final String TAG = "BehaviorAnalysisManager";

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

    /**
     * History for one channel: dayToClickCount maps an alive-day number to that day's clicks and
     * is stored under the JSON name dayClickEntity.
     */
    @Keep
    public static class MixedClickEntity {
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
         * No-argument constructor that Gson can use when rebuilding entries from JSON; channelName
         * is then filled from the stored field.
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
     * The JVM creates the single instance the first time getInstance touches Holder, and class
     * initialization makes that creation happen once.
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
     * Long-term counts keyed by channel name; init loads them and every reported click writes them
     * back to preferences.
     */
    private Map<String, MixedClickEntity> mMapTotalCount = new HashMap<>();

    // 启动内部点击计数
    private Map<String, ClickEntity> mMapCurrentCount = new HashMap<>();

    /**
     * Returns the entry for a day key, inserting a fresh zeroed entry when the key is absent or
     * maps to null, so callers can increment it directly.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<Integer, ClickEntity> map, final int key) {
        ClickEntity countEntity = null;
        if (map.containsKey(key)) {
            countEntity = map.get(key);
        }

        if (countEntity == null) {
            countEntity = new ClickEntity();
            map.put(key, countEntity);
        }

        return countEntity;
    }

    /**
     * Same lookup-or-create for the channel-keyed session counts; get returns null for both an
     * absent key and a null value, so one check covers both cases.
     */
    @NonNull
    private static ClickEntity getClickEntity(@NonNull Map<String, ClickEntity> map, final String key) {
        ClickEntity countEntity = map.get(key);
        if (countEntity == null) {
            countEntity = new ClickEntity();
            map.put(key, countEntity);
        }

        return countEntity;
    }

    /**
     * Lookup-or-create for a channel's history. Even read-only callers such as getWight add an
     * empty entry for an unseen channel, and the next report persists it.
     */
    @NonNull
    private static MixedClickEntity getMixedClickEntity(@NonNull Map<String, MixedClickEntity> map, final String channelName) {
        MixedClickEntity ret = null;
        if (map.containsKey(channelName)) {
            ret = map.get(channelName);
        }

        if (ret == null) {
            ret = new MixedClickEntity(channelName);
            map.put(channelName, ret);
        }

        return ret;
    }

    /**
     * Sums the entries with the largest day keys, at most maxDay of them. Example: keys {3, 5, 9}
     * with maxDay 2 sums days 9 and 5. An empty map yields zeros.
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity mixedEntity, int maxDay) {
        Map<Integer, ClickEntity> mapDayToClick = mixedEntity.dayToClickCount;
        List<Integer> listDays = new ArrayList<>(mapDayToClick.keySet());
        // Sorts days newest first, since higher alive-day numbers are later. Days without clicks
        // have no key, so maxDay 7 means the seven newest recorded days, not a calendar week.
        Collections.sort(listDays, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return Integer.compare(o2, o1);
            }
        });

        // Caps the loop at the number of recorded days, so with fewer than maxDay days it just
        // sums what exists.
        final int min = Math.min(maxDay, listDays.size());
        ClickEntity ret = new ClickEntity();
        for (int i = 0; i < min; i++) {
            Integer checkDay = listDays.get(i);
            ClickEntity clickEntity = mapDayToClick.get(checkDay);
            if (clickEntity != null) {
                ret.imgTxt += clickEntity.imgTxt;
                ret.video += clickEntity.video;
            }
        }

        return ret;
    }

    //region 计算权重
    /**
     * 按图文(加权)与视频的点击次数计算图文比例
     * @param imgToVideoValue 图文点击次数权重
     * */
    public float getWight(final String channelType, int weight, float imgToVideoValue){
        // For a new channel both lookups create empty entries; getTotalClickEntity then returns
        // zeros, which takes the cold-start branch below.
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelType);
        MixedClickEntity mixedData = getMixedClickEntity(mMapTotalCount, channelType);
        ClickEntity totalClickEntity = getTotalClickEntity(mixedData, 7);
        final int coldNum = 10; //冷启动界限
        final int maxVideoClicks = 3; //本次启动点击次数阈值
        // dayNum is only logged; the day window comes from the keys in the history map.
        final int dayNum = SmartInfoStream.getInstance().getAliveDays();

        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", totalClickEntity.imgTxt, totalClickEntity.video);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]", channelType, weight, dayNum, imgToVideoValue);

        // Image-text clicks are scaled by imgToVideoValue and rounded up, e.g. 8 clicks at 0.5
        // give 4 and 3 clicks at 0.5 give ceil(1.5) = 2.
        int totalImgClickCount = (int) Math.ceil(totalClickEntity.imgTxt * imgToVideoValue);
        int currentImgClickCount = (int) Math.ceil(currentClickEntity.imgTxt * imgToVideoValue);

        final int allTotalWight = totalImgClickCount + totalClickEntity.video;
        int allCurrentWight = currentImgClickCount + currentClickEntity.video;
        // The session share counts only once the session has more than three clicks; currentWight
        // is then 1 and the two shares weigh equally, otherwise it is 0 and only the seven-day
        // share remains.
        float currentWight = (float) ((currentClickEntity.video + currentClickEntity.imgTxt) > maxVideoClicks ? 1.0f : 0);
        DebugLogUtil.d(TAG, "getWight channelName[%s], 活跃日累计点击次数[图文(加权):%d, 视频:%d], 本次启动累计点击次数[图文(加权):%d, 视频:%d]",
                channelType, totalImgClickCount, totalClickEntity.video, currentImgClickCount, currentClickEntity.video);

        // 冷启动
        if ((totalClickEntity.imgTxt + totalClickEntity.video) <= coldNum) {
            // The cold-start test uses unweighted counts: ten or fewer clicks in the window return
            // the default weight as a fraction, e.g. 60 becomes 0.6.
            return weight / 100f;
        }

        // A zero denominator yields 1.0, meaning all image-text; this happens only when weighted
        // image-text and video are both zero.
        float totalPercent = allTotalWight > 0 ? totalImgClickCount * 1.0f / allTotalWight : 1.0f;
        float currentPercent = allCurrentWight > 0 ? currentImgClickCount * 1.0f / allCurrentWight : 1.0f;
        // Example: seven-day image-text 8 and video 6 at factor 0.5 give 4 / 10 = 0.4; session
        // image-text 2 and video 3 give 1 / 4 = 0.25 with five clicks, so the result is (0.4 +
        // 0.25) / 2 = 0.325.
        float combinePercent = (1.0f * totalPercent + currentWight * currentPercent) / (1 + currentWight);

        DebugLogUtil.d(TAG, "getWight channelName[%s] 7天累计->图文(加权)[%d] 视频[%d], 当次累计->图文(加权)[%d] 视频[%d] wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]",
                channelType, totalImgClickCount, totalClickEntity.video, currentImgClickCount, currentClickEntity.video, combinePercent, totalPercent, currentPercent);

        return combinePercent;
    }
    //endregion 计算权重

    public void init(){
        // Runs once per process; later calls keep the in-memory map even if the preference
        // changes.
        if (mIsInited) {
            return;
        }
        mIsInited = true;
        String json = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).getStringPreferences("img_v_mixed_click_count", null);
        Map<String, MixedClickEntity> temp = JsonUtils.fromJson(json, new TypeToken<Map<String, MixedClickEntity>>() {
        }.getType());
        // When parsing gives null, the current map stays as it is; otherwise its contents are
        // replaced, which drops counts recorded before init.
        if (null != temp) {
            mMapTotalCount.clear();
            mMapTotalCount.putAll(temp);
        }
        DebugLogUtil.d(TAG, "init json: %s, map: %s", json, mMapTotalCount);
    }

    /**
     * Set to true before loading, so a load that throws is not retried.
     */
    private boolean mIsInited = false;

    /**
     * Counts one image-text click in the current alive-day bucket and in the session count. Only
     * the bucket is persisted, by serializing the entire channel map on each call.
     */
    public void reportImgTxtClick(final String channelName) {
        final int alive = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = BehaviorAnalysisManager.getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportImgTxtClick channelName[%s], aliveDays[%d] %s", channelName,  alive, mixedClickEntity);
        // Clicks within the same alive day add up in one entry, and the next alive day starts a
        // new entry.
        ClickEntity weightClick = getClickEntity(mixedClickEntity.dayToClickCount, alive);
        weightClick.imgTxt++;

        // Writes the map for every channel each time; nothing in this class removes old day
        // entries, so the stored string grows with the channels and days kept.
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportImgTxtClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);

        // Session counts change after the save and are never stored, so they start from zero in
        // each process.
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.imgTxt++;
        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]", weightClick.imgTxt, weightClick.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", alive);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * Same steps as reportImgTxtClick, but it increments video in the day bucket and in the
     * session entry.
     */
    public void reportVideoClick(final String channelName) {
        final int alive = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportVideoClick channelName[%s], aliveDays[%d] %s", channelName, alive, mixedClickEntity);
        ClickEntity weightClick = getClickEntity(mixedClickEntity.dayToClickCount, alive);
        weightClick.video++;

        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportVideoClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);

        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.video++;
        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]", weightClick.imgTxt, weightClick.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", alive);
        DebugLogUtil.consoleLog("\n");
    }
}
