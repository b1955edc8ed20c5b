/*
 * Counts each channel's clicks on image-text and video items and turns them into an image-text
 * ratio. Counts are kept in two maps, both keyed by channel name. One holds per-day counts and is
 * saved to preferences as JSON. The other holds counts for the running process only. init loads
 * the saved map once, and it must run before any report, because every report writes the whole
 * in-memory map over the stored key. getWight reads both maps and blends them.
 */
package e.e.e.tbl.e.infostream.stats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.JsonUtils;

import e.e.e.tbl.e.infostream.InfoStreamPreferences;
import e.e.e.tbl.e.infostream.SmartInfoStream;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行为分析管理类
 */
public class BehaviorAnalysisManager {
    static final String TAG = "BehaviorAnalysisManager";

    //点击实体（点击图文和视频）
    @Keep
    public static class ClickEntity {
        /**
         * Gson writes this field only because of Expose, under the JSON name "imgTxt"; video below
         * works the same way.
         */
        @Expose
        @SerializedName(value = "imgTxt")
        int imgTxt = 0;    //图文

        @Expose
        @SerializedName(value = "video")
        int video = 0;    //视频

        @Override
        public String toString() {
            return "ClickEntity{" +
                    "imgTxt=" + imgTxt +
                    ", video=" + video +
                    '}';
        }
    }

    //频道混排实体
    @Keep
    public static class MixedClickEntity {
        @Expose
        @SerializedName(value = "channelName")
        String channelName; //频道名

        /**
         * Day buckets are keyed by the getAliveDays value at report time. As JSON keys they become
         * strings, and the TypeToken in init reads them back as Integer.
         */
        @Expose
        @SerializedName(value = "dayClickEntity")
        Map<Integer, ClickEntity> dayToClickCount = new HashMap<>();   //天数 -> 点击次数实体

        public MixedClickEntity() {
        }

        public MixedClickEntity(String channelName) {
            this.channelName = channelName;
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
     * Channel name to per-day counts; this is the only state saved under
     * "img_v_mixed_click_count".
     */
    private Map<String, MixedClickEntity> mMapTotalCount = new HashMap<>(); //7日点击统计（点击图文和视频）

    /**
     * Counts since process start; it is never persisted and nothing in this class clears it.
     */
    private Map<String, ClickEntity> mMapCurrentCount = new HashMap<>();    //当前启会话点击图文和视频次数（点击图文和视频）

    /**
     * Makes init run its load at most once per instance.
     */
    private boolean mIsInited = false;

    /**
     * Get-or-create: a missing channel gets a zeroed entry that is put into the map, so even a
     * read-only lookup adds a key.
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

    /**
     * Same get-or-create as above, keyed by day number instead of channel name.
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


    private BehaviorAnalysisManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM builds the single
     * instance lazily and only once.
     */
    private static class Holder {
        private static BehaviorAnalysisManager instance = new BehaviorAnalysisManager();
    }

    public static BehaviorAnalysisManager getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化
     */
    public void init() {
        if (mIsInited) {
            return;
        }
        mIsInited = true;
        String json = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .getStringPreferences("img_v_mixed_click_count", null);

        Map<String, MixedClickEntity> map = JsonUtils.fromJson(json, new TypeToken<Map<String, MixedClickEntity>>() {
        }.getType());
        // If the parse gives null, the in-memory map is left unchanged; otherwise the saved data
        // replaces it.
        if (map != null) {
            mMapTotalCount.clear();
            mMapTotalCount.putAll(map);
        }

        DebugLogUtil.d(TAG, "init json: %s, map: %s", json, mMapTotalCount);
    }


    /**
     * 混排频道点击图文
     */
    public void reportImgTxtClick(String channelName) {
        // Today's click goes into the bucket for this value; getTotalClickEntity later sums the
        // highest bucket keys.
        final int aliveDays = SmartInfoStream.getInstance().getAliveDays();  //存活天数

        //7天点击次
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);

        DebugLogUtil.d(TAG, "reportImgTxtClick channelName[%s], aliveDays[%d] %s", channelName, aliveDays, mixedClickEntity);

        //当天点击次数实体
        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, aliveDays);

        clickEntity.imgTxt++;   //点击图文次数增加 1

        //持久化
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportImgTxtClick json:%s", json);

        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .setStringPreferences("img_v_mixed_click_count", json);

        //当次启动点击次数
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.imgTxt++;    //点击图文次数增加 1

        DebugLogUtil.consoleLog("[混排][点击图文内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击图文内容]活跃天数[%d]", aliveDays);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * 混排频道点击视频
     */
    public void reportVideoClick(String channelName) {
        // Same flow as reportImgTxtClick, except that the video counter is incremented.
        final int aliveDays = SmartInfoStream.getInstance().getAliveDays();  //存活天数

        //7天点击次数
        MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);

        DebugLogUtil.d(TAG, "reportVideoClick channelName[%s], aliveDays[%d] %s", channelName, aliveDays, mixedClickEntity);

        //当天点击次数
        ClickEntity clickEntity = getClickEntity(mixedClickEntity.dayToClickCount, aliveDays);

        clickEntity.video++;    //点击视频次数增加 1

        //持久化
        String json = JsonUtils.toJson(mMapTotalCount);
        DebugLogUtil.d(TAG, "reportVideoClick json:%s", json);

        InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx())
                .setStringPreferences("img_v_mixed_click_count", json);

        //当次启动点击次数
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);
        currentClickEntity.video++; //点击视频次数增加 1

        DebugLogUtil.consoleLog("[混排][点击视频内容]七日点击图文[%d]、视频[%d]", clickEntity.imgTxt, clickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][点击视频内容]活跃天数[%d]", aliveDays);
        DebugLogUtil.consoleLog("\n");
    }

    /**
     * 根据频道名称返回权重
     *
     * @param channelName  频道名称
     * @param defaultRatio 默认的图文占比(0~100)
     * @param imgTxtWeight 图文点击次数权重
     */
    public float getWight(String channelName, int defaultRatio, float imgTxtWeight) {
        //当次启动点击次数
        ClickEntity currentClickEntity = getClickEntity(mMapCurrentCount, channelName);

        //7日点击图文和次数
        final MixedClickEntity mixedClickEntity = getMixedClickEntity(mMapTotalCount, channelName);
        // Sums the seven highest day keys, not a calendar window.
        final ClickEntity totalClickEntity = getTotalClickEntity(mixedClickEntity, 7);

        int alive_days = SmartInfoStream.getInstance().getAliveDays(); //存活天数

        DebugLogUtil.consoleLog("[混排]七日点击图文[%d]、视频[%d]", totalClickEntity.imgTxt, totalClickEntity.video);
        DebugLogUtil.consoleLog("[混排]本次启动图文[%d]、视频[%d]", currentClickEntity.imgTxt, currentClickEntity.video);
        DebugLogUtil.consoleLog("[混排][%s]初始(默认)比例[%d], 活跃天数[%d], 图文点击次数权重[%.2f]", channelName, defaultRatio, alive_days, imgTxtWeight);

        // Math.ceil rounds the weighted count up. For example, 8 clicks at weight 1.5 gives 12,
        // and 3 clicks at 1.5 gives 4.5, rounded up to 5.
        int sumImgTxt_7 = (int) (Math.ceil(totalClickEntity.imgTxt * imgTxtWeight)); //七日图文求和（带权重）
        int sumAll_7 = sumImgTxt_7 + totalClickEntity.video;    //七日求和

        int sumImgTxt = (int) (Math.ceil(currentClickEntity.imgTxt * imgTxtWeight));    //本次启动图文求和（带权重）
        int sumAll = sumImgTxt + currentClickEntity.video;  //本次启动求和

        // The current session counts only after more than 3 raw clicks; with 3 or fewer, params is
        // 0 and currentPercent drops out of the formula.
        float params = currentClickEntity.imgTxt + currentClickEntity.video > 3 ? 1 : 0;

        DebugLogUtil.d(TAG, "getWight channelName[%s], 活跃日累计点击次数[图文(加权):%d, 视频:%d], 本次启动累计点击次数[图文(加权):%d, 视频:%d]",
                channelName, sumImgTxt_7, totalClickEntity.video, sumImgTxt, currentClickEntity.video);

        float wight = 0;

        // The threshold uses raw, unweighted counts. With 10 or fewer recent clicks the caller's
        // default applies, so 60 returns 0.6.
        if (totalClickEntity.imgTxt + totalClickEntity.video <= 10) { // 活跃天数内点击次数不超过10
            wight = (float) defaultRatio / 100;
        } else {
            // The fallback of 1 is only reachable when the weighted sum is zero, for example with
            // weight 0 and no video clicks.
            float totalPercent = sumAll_7 > 0 ? sumImgTxt_7 / (float) sumAll_7 : 1;    //近7日总占比
            float currentPercent = sumAll > 0 ? sumImgTxt / (float) sumAll : 1;          //当次启动总占比
            // Worked example: recent 8 image-text and 6 video clicks at weight 1.5 give 12/18 =
            // 0.667. This session's 2 image-text and 2 video clicks give 4 clicks, so params is 1;
            // with 3/5 = 0.6 the result is (0.667 + 0.6) / 2 = 0.633. With params 0 the result is
            // just totalPercent.
            wight = (1F * totalPercent + params * currentPercent) / (params + 1);   //掺杂当天点击次数和近7日占比---本次权重值

            DebugLogUtil.d(TAG, "getWight channelName[%s] 7天累计->图文(加权)[%d] 视频[%d], 当次累计->图文(加权)[%d] 视频[%d] wight[%.2f], totalPercent[%.2f], currentPercent[%.2f]",
                    channelName, sumImgTxt_7, totalClickEntity.video, sumImgTxt, currentClickEntity.video, wight, totalPercent, currentPercent);
        }

        return wight;
    }

    /**
     * 获取七日总点击次数
     */
    private static ClickEntity getTotalClickEntity(MixedClickEntity channelEntity, int latestDays) {
        //7日总点击实体（图文和视频）
        final Map<Integer, ClickEntity> dayToClickEntityMap = channelEntity.dayToClickCount;

        // Sums the latestDays largest day keys after sorting them descending. E.g. keys {3,5,9,12}
        // with latestDays 2 sum days 12 and 9. With fewer keys all are summed, and an empty map
        // yields zero.
        final List<Integer> daysList = new ArrayList<>(dayToClickEntityMap.keySet());

        //排序
        Collections.sort(daysList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Reversing the operands sorts day keys in descending order.
                return o2 - o1;
            }
        });

        int formDay = Math.min(latestDays, daysList.size());

        final ClickEntity totalClickEntity = new ClickEntity();

        for (int i = 0; i < formDay; i++) {
            Integer day = daysList.get(i);
            ClickEntity clickEntity = dayToClickEntityMap.get(day);
            // Skips a key whose value is null, for example one read from JSON that holds a null
            // entry.
            if (clickEntity != null) {
                totalClickEntity.imgTxt += clickEntity.imgTxt;
                totalClickEntity.video += clickEntity.video;
            }
        }

        return totalClickEntity;
    }
}
