/*
 * Tracks how often the user clicks image-text versus video items in each channel and turns those
 * counts into an image-text mixing ratio. Each report bumps two counters. One is a persisted tally
 * per channel and per active day, stored as JSON in preferences under "img_v_mixed_click_count".
 * The other is an in-memory tally per channel for the running process. getWight reads both, sums
 * the seven most recent recorded days, and blends the two image-text shares. init must run before
 * the first report, because a report writes the whole map back and would otherwise replace the
 * stored history with only the new counts.
 */
package c.c.c.tbl.c.infostream.stats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import c.c.c.tbl.c.infostream.InfoStreamPreferences;
import c.c.c.tbl.c.infostream.SmartInfoStream;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;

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
    /**
     * Maps a channel name to its per-day click history; init loads it and every report rewrites it
     * to preferences.
     */
    private Map<String, MixedClickEntity> mMapTotalCount;
    /**
     * Maps a channel name to the clicks counted since this instance was created; it is never
     * saved, so it starts from zero with each process.
     */
    private Map<String, ClickEntity> mMapCurrentCount;
    private boolean mIsInited;

    private BehaviorAnalysisManager(){
        mMapTotalCount = new HashMap<>();
        mMapCurrentCount = new HashMap<>();
        mIsInited = false;
    }

    /**
     * Initialization-on-demand holder: the instance is created the first time getInstance touches
     * Holder, and JVM class initialization runs that creation exactly once.
     */
    private static class Holder {
        private static BehaviorAnalysisManager instance = new BehaviorAnalysisManager();
    }

    public static BehaviorAnalysisManager getInstance() {
        return Holder.instance;
    }

    /**
     * Get-or-create: a miss stores a new empty entry, so callers always get a live object whose
     * changes land in the map. Because of this, getWight leaves a zero entry behind for a channel
     * it has not seen before.
     */
    private static @NonNull
    ClickEntity getClickEntity(@NonNull Map<String,ClickEntity> map,String channelName) {
        ClickEntity entity = map.get(channelName);
        if (entity == null) {
            entity = new ClickEntity();
            map.put(channelName, entity);
        }
        return entity;
    }

    private static @NonNull MixedClickEntity getMixedClickEntity(@NonNull Map<String,MixedClickEntity> map, String channelName) {
        MixedClickEntity entity = map.get(channelName);
        if (entity == null) {
            entity = new MixedClickEntity(channelName);
            map.put(channelName, entity);
        }
        return entity;
    }

    private static @NonNull
    ClickEntity getClickEntity(@NonNull Map<Integer,ClickEntity> map, int day) {
        ClickEntity entity = map.get(day);
        if (entity == null) {
            entity = new ClickEntity();
            map.put(day, entity);
        }
        return entity;
    }

    /**
     * Days are ranked by key in descending order, so the sum covers the latestDays highest day
     * numbers that have entries, not consecutive calendar days. For example, keys {1, 3, 4, 9}
     * with latestDays 2 sum days 9 and 4. With fewer recorded days than latestDays, all of them
     * are summed; an empty map gives zero counts.
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity mixedClickEntity, int latestDays){
        Map<Integer, ClickEntity> dayToClickCount = mixedClickEntity.dayToClickCount;
        List<Integer> dayList = new ArrayList<Integer>(dayToClickCount.keySet());

        Collections.sort(dayList, new Comparator<Integer>(){
            @Override
            public int compare(Integer a1,Integer a2){
                return a2 - a1;
            }
        });

        int size = Math.min(latestDays, dayList.size());
        ClickEntity latestClickEntity = new ClickEntity();
        for(int i=0; i< size; i++){
            int day = dayList.get(i);
            ClickEntity clickEntity = dayToClickCount.get(day);
            if(clickEntity != null){
                latestClickEntity.imgTxt += clickEntity.imgTxt;
                latestClickEntity.video += clickEntity.video;
            }
        }
        return latestClickEntity;
    }

    /**
     * Returns weight / 100f until the seven-day raw click total exceeds 10; weight 60 gives 0.6.
     * Past that, image-text clicks are scaled by imgTxtWeight and rounded up, and each period's
     * share is weighted image-text over weighted image-text plus video. Example with imgTxtWeight
     * 0.5: seven days of 8 image-text and 6 video give 4, so the share is 4/10 = 0.4. A session of
     * 3 and 2 gives ceil(1.5) = 2, so the share is 2/4 = 0.5. With 5 session clicks the result is
     * (0.5 + 0.4) / 2 = 0.45.
     */
    public float getWight(String channelName, int weight, float imgTxtWeight){
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        ClickEntity totalClickEntity = getTotalClickEntity(getMixedClickEntity(mMapTotalCount, channelName), 7);
        int aliveDays = SmartInfoStream.getInstance().getAliveDays();
        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", totalClickEntity.imgTxt, totalClickEntity.video);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]", channelName, weight, aliveDays, imgTxtWeight);
        int totalImgTxt =  (int)Math.ceil(totalClickEntity.imgTxt*imgTxtWeight);
        int currentImgTxt = (int)Math.ceil(currentClickEntity.imgTxt*imgTxtWeight);
        int count1 = totalImgTxt + totalClickEntity.video;
        int count2 = currentImgTxt + currentClickEntity.video;
        // the current session only counts once it has more than 3 clicks
        float currentWeight2 = currentClickEntity.imgTxt + currentClickEntity.video > 3 ? 1:0;
        DebugLogUtil.d(TAG, "getWight channelName[%s], 活跃日累计点击次数[图文(加权):%d, 视频:%d], 本次启动累计点击次数[图文(加权):%d, 视频:%d]",channelName, totalImgTxt, totalClickEntity.video, currentImgTxt, currentClickEntity.video);
        if(totalClickEntity.imgTxt + totalClickEntity.video <= 10){
            return weight / 100f;
        }else{
            // A share defaults to 1 when its weighted sum is zero, for example imgTxtWeight 0 with
            // no video clicks.
            float totalImgTxtWeight = 1;
            if(count1 > 0){
                totalImgTxtWeight = totalImgTxt / (float)count1;
            }
            float currentImgTxtWeight = 1;
            if(count2 > 0){
                currentImgTxtWeight = currentImgTxt / (float)count2;
            }
            // With currentWeight2 at 0 this reduces to the seven-day share alone; at 1 it is the
            // plain mean of the two shares.
            float wight = (currentWeight2*currentImgTxtWeight + 1 * totalImgTxtWeight)/(currentWeight2 + 1);
            DebugLogUtil.d(TAG, "getWight channelName[%s] 7天累计->图文(加权)[%d] 视频[%d], 当次累计->图文(加权)[%d] 视频[%d] wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]",channelName, totalImgTxt, totalClickEntity.video, currentImgTxt, currentClickEntity.video, wight, totalImgTxtWeight, currentImgTxtWeight);
            return wight;
        }
    }

    @Keep
    public static class ClickEntity {
        @SerializedName("imgTxt")
        @Expose
        int imgTxt = 0;
        @SerializedName("video")
        @Expose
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
        @Expose
        @SerializedName("channelName")
        String channelName;
        /**
         * Serialized as "dayClickEntity"; the keys are the active-day numbers from
         * SmartInfoStream.getAliveDays.
         */
        @Expose
        @SerializedName("dayClickEntity")
        Map<Integer,ClickEntity> dayToClickCount = new HashMap<Integer, ClickEntity>();
        public MixedClickEntity(String channelName){
            this.channelName = channelName;
        }

        /**
         * The no-arg constructor lets Gson build instances with the field initializer run, so
         * dayToClickCount is an empty map rather than null when the stored JSON omits it.
         */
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
     * Runs once per instance; later calls return at once. When the parse gives no map, the current
     * totals are kept; otherwise the stored map replaces them wholesale.
     */
    public void init(){
        if(mIsInited){
            return;
        }
        mIsInited = true;
        String totalData = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).getStringPreferences("img_v_mixed_click_count", null);
        Map<String, MixedClickEntity> map = (Map<String, MixedClickEntity>) JsonUtils.fromJson(totalData, new TypeToken<Map<String, MixedClickEntity>>() {}.getType());
        if(map != null){
            mMapTotalCount.clear();
            mMapTotalCount.putAll(map);
        }
        DebugLogUtil.d(TAG, "init json: %s, map: %s", totalData, mMapTotalCount);
    }

    /**
     * Bumps today's image-text count in the persisted history and saves the whole history as JSON
     * at once, then bumps the session count. The persisted figures it logs are those of today's
     * bucket alone.
     */
    public void reportImgTxtClick(String channelName){
        int day = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportImgTxtClick channelName[%s], aliveDays[%d] %s", channelName, day, mixedClickEntity);
        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, day);
        clickEntity.imgTxt++;
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportImgTxtClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.imgTxt++;
        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", day);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * Follows the same flow as reportImgTxtClick for a video click, touching only the video
     * counters.
     */
    public void reportVideoClick(String channelName){
        int day = SmartInfoStream.getInstance().getAliveDays();
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        DebugLogUtil.d(TAG, "reportVideoClick channelName[%s], aliveDays[%d] %s", channelName, day, mixedClickEntity);
        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, day);
        clickEntity.video++;
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportVideoClick json:%s", json);
        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences("img_v_mixed_click_count", json);
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.video++;
        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", day);
        DebugLogUtil.consoleLog("\n");
    }

}
