/*
 * Builds analytics events for the info stream and sends each one through EventReporter.onEvent.
 * The events cover scrolling, feed requests, ads, favorites and detail-page video. The reporting
 * methods fill a DataMap from their parameters under fixed keys and report it under a fixed event
 * name. Some take a Context from the caller, while others use SmartInfoStream.getAppCtx(). The int
 * constants and the source-retained annotation types hold values for callers to pass as status,
 * type, scene or event fields. The class keeps no state, so its methods may be called in any
 * order.
 */
package com.smart.system.infostream.stats;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import report.ErrorInfo;
import analytics.EventReporter;
import util.ListParamUtils;

public class InfoStreamStatisticsPolicy {
    public static final String TAG = "InfoStreamStatisticsPolicy";

    public static final int NONE = -1;
    public static final int REQUEST_SUCCESS = 1;
    public static final int REQUEST_FAIL = 2;

    /**
     * Type codes are unique only within their own group. TYPE_AD and TYPE_APP_DOWNLOAD_START are
     * both 1, and TYPE_CONTENT, TYPE_APP_DOWNLOAD_SUCCESS and TYPE_MOBILE_DATA are all 2. A number
     * therefore means nothing without knowing which field it goes into.
     */
    public static final int TYPE_AD = 1;
    public static final int TYPE_CONTENT = 2;

    public static final int TYPE_AD_SDK_VIEW = 3;
    public static final int TYPE_KS_ENTRY = 4;
    public static final int TYPE_TT_ENTRY = 5;
    public static final int TYPE_AD_SDK_NATIVE_AD = 6;

    public static final int TYPE_APP_DOWNLOAD_START = 1;
    public static final int TYPE_APP_DOWNLOAD_SUCCESS = 2;
    public static final int TYPE_APP_INSTALL_SUCCESS = 3;
    public static final int TYPE_APP_OPEN = 4;

    /**
     * Equals the 2 that networkTypeForStatistic returns for every network type it does not pass
     * through unchanged.
     */
    public static final int TYPE_MOBILE_DATA = 2;

    public static final int SWICTH_CHANNEL_SLIDE = 1; // 左右滑动切换频道
    public static final int SWICTH_CHANNEL_CLICK = 2; // 点击切换频道
    public static final int SWICTH_CHANNEL_DEFAULT_ENTER = 3;// 默认指定频道
    /**
     * The refresh-trigger codes cover 1 through 7, one per cause; TOP is 4 and BOTTOM is 5, even
     * though BOTTOM is declared first.
     */
    public static final int VALUE_REFRESH_AUTO = 1;

    public static final int VALUE_REFRESH_CLICK_TOP = 2; //点击刷新
    public static final int VALUE_REFRESH_CLICK_TIP = 3; //刷新提示条刷新
    public static final int VALUE_REFRESH_BOTTOM = 5; //底部加载更多刷新
    public static final int VALUE_REFRESH_TOP = 4; //顶部加载刷新
    public static final int VALUE_REFRESH_SWITCH_CHANNEL = 6; //切换频道刷新
    public static final int VALUE_REFRESH_CLICK_BACK = 7; //返回首页刷新

    /**
     * 滑动页面统计
     */
    public static void infosPageScrollStatistics(Context context, String sv, String pid, String cid) {
        DebugLogUtil.d(TAG, "信息流页面滑动统计");
        // Here the caller supplies sv, whereas smart_info_request and the custom_detail reporters
        // write a fixed sv string.
        DataMap data = DataMap.create().put("sv", sv).put("pid", pid).put("cid", cid);
        EventReporter.onEvent(context, "smart_info_scroll_ver", data);
    }

    /**
     * Passes -1, 0 and 1 from NetWorkUtils.getNetworkType through unchanged and maps every other
     * value to 2; for example, a returned 4 is reported as 2.
     */
    private static int networkTypeForStatistic(Context context) {
        int netType = NetWorkUtils.getNetworkType(context);
        if (netType == -1
                || netType == 0
                || netType == 1) {
            return netType;
        } else {
            return 2;// 其他无线网络
        }
    }

    /**
     * Overload that forwards all the counts with a null error, so the event carries no errorCode
     * or errorMessage keys.
     */
    public static void smart_info_request(ChannelBean channel, long startTime, String reqStatus, int retCount,
                                          int retExtra, int insertCount,
                                          int imgTxtCount, int mixedCount, int videoCount, int mixedVideoCount) {
        smart_info_request(channel,startTime,reqStatus,retCount,retExtra, insertCount, imgTxtCount,mixedCount,videoCount,mixedVideoCount,null);
    }

    /**
     * Counts are sent as "a,b" strings. For example, retCount 10, retExtra 2 and insertCount 3
     * give retCount "10,2" and insertApi "3,13". channel must be non-null.
     */
    public static void smart_info_request(ChannelBean channel, long startTime, String reqStatus, int retCount,
                                          int retExtra, int insertCount,
                                          int imgTxtCount, int mixedCount, int videoCount, int mixedVideoCount, @Nullable ErrorInfo error) {
        DataMap data = DataMap.create().put("sv", "2.70.10");
        // Other pairs reuse the same counts. With imgTxtCount 4, mixedCount 1, videoCount 6 and
        // mixedVideoCount 2, the map gets mixedImgTxtToVideo "4,6", mixedImgTxt "1,4" and
        // mixedVideo "2,6". startTime is passed through ListParamUtils.formatDuration with 2 and
        // stored with putNumber.
        data.put("pid", channel.getPositionId())
                .put("cid", channel.getId())
                .putInt("cp", channel.getCpId())
                .put("cpKey", channel.getCpKey())
                .putNumber("startTime", ListParamUtils.formatDuration(startTime, 2))
                .put("reqStatus", reqStatus)
                .put("retCount", retCount + "," + retExtra)
                .put("insertApi", insertCount + "," + (retCount + insertCount))
                .put("mixedImgTxtToVideo", imgTxtCount + "," + videoCount)
                .put("mixedImgTxt", mixedCount + "," + imgTxtCount)
                .put("mixedVideo", mixedVideoCount + "," + videoCount);
        // Error details are added only when an ErrorInfo is given, so a call without one sends
        // neither key.
        if (error != null) {
            data.put("errorCode", error.code);
            data.put("errorMessage", error.message);
        }
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_request", data);
    }

    /**
     * The click and exposure reporters for the full button build the same payload and differ only
     * in the event name.
     */
    public static void list_full_btn_click(int fullStyle, String pid, String cid) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_list_fullbtn_click",
                DataMap.create().putInt("fullStyle", fullStyle).put("pid", pid).put("cid", cid));
    }

    public static void list_full_btn_exp(int fullStyle, String pid, String cid) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_list_fullbtn_exp",
                DataMap.create().putInt("fullStyle", fullStyle).put("pid", pid).put("cid", cid));
    }

    public static void feed_ad(String scene, String event, String adId) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_feed_ad",
                DataMap.create().put("scene", scene).put("event", event).put("adId", adId));
    }

    /**
     * Builds the same event as feed_ad, the name info_feed_ad with scene, event and adId, so a
     * receiver cannot tell which of the two methods sent it.
     */
    public static void banner_ad(String scene, String event, String adId) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_feed_ad",
                DataMap.create().put("scene", scene).put("event", event).put("adId", adId));
    }

    /**
     * With source retention, this and the other annotation types below exist only at compile time.
     * They serve as named groups of string constants for callers to pass as field values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdType {
        String Feed = "feed";
        String Banner = "banner";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdScene {
        String BarrageAd = "barrageAd";
        String FullscreenCornerAd = "fullscreenCornerAd";
        String fullscreenTop = "fullscreenTop";
        String fullscreenBottom = "fullscreenBottom";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdEvent {
        String load = "load";
        @Deprecated
        String loadSuccessExp = "loadSuccessExp";
        String loadSuccess = "loadSuccess";
        String preload = "preload";
        String loadFailure = "loadFailure";
        String exposure = "exposure";
        String click = "click";
        String removeByUser = "removeByUser";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
        String ViewTypeBdHot = "bdhot";
        String ViewTypeBdTopic = "bdtopic";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FavScene {
        String favList = "favList";
        String detailPage = "detailPage";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StartFavScene {
        /**
         * 从信息流首页我的 进入
         */
        String homePage = "homePage";
        /**
         * 从信息流详情中在收藏进入
         */
        String detailPage = "detailPage";
    }

    /**
     * bean must be non-null because its cpKey is read; fav is sent as favStatus 1 for true and 0
     * for false.
     */
    public static void favorite(InfoStreamNewsBean bean, String scene, boolean fav) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_favorite",
                DataMap.create().put("scene", scene).put("cpKey", bean.getCpKey())
                        .putInt("favStatus", fav ? 1 : 0));
    }

    /**
     * start_favorite, start_history and start_hot_list each send only the scene, each under its
     * own event name.
     */
    public static void start_favorite(String scene) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_start_favorite",
                DataMap.create().put("scene", scene));
    }

    public static void start_history(String scene) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_start_history",
                DataMap.create().put("scene", scene));
    }

    public static void start_hot_list(String scene) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_start_hot_list",
                DataMap.create().put("scene", scene));
    }


    /**
     * preload_ad and interstitial_ad share the info_interstitial_ad event name; here adEvent fills
     * the event key and adType gets a key of its own.
     */
    public static void preload_ad(String scene, String adType, String adId, String adEvent) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_interstitial_ad",
                DataMap.create().put("scene", scene).put("event", adEvent)
                        .put("adId", adId).put("adType", adType));
    }

    public static void interstitial_ad(String scene, String adType, String adId) {
        // Unlike preload_ad, this writes its adType parameter under the event key and sends no
        // adType key.
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_interstitial_ad",
                DataMap.create().put("scene", scene).put("event", adType).put("adId", adId));
    }

    public static void full2_ad_exp(String pid, String cid, String adPos,
                                    String adId, String adType, @Nullable Integer repeatCount) {
        DataMap dataMap = DataMap.create()
                .put("adPos", adPos)
                .put("pid", pid)
                .put("cid", cid)
                .put("adType", adType)
                .put("adId", adId);
        // repeatCount is optional: null leaves the key out, and otherwise the Integer is unboxed
        // and widened to long for putLong.
        if (repeatCount != null) {
            dataMap.putLong("repeatCount", repeatCount);
        }
        EventReporter.onEvent(SmartInfoStream.getAppCtx(),
                "info_full2_ad_exp", dataMap);

    }

    public static void reward_ad(String scene, String adType, String adId) {
        // As in interstitial_ad, the adType parameter lands under the event key.
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_reward_ad",
                DataMap.create().put("scene", scene).put("event", adType)
                        .put("adId", adId));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Full2AdPos {
        String Top = "top";
        String fullTiny = "fullTiny";
        String Bottom = "bottom";
        String VInner = "vInner";
    }

    public static void custom_detail_v_play_start(Context context,
                                                  String pid, String cid, String playScene) {
        // The custom_detail reporters take their Context from the caller and stamp the same fixed
        // sv value that smart_info_request uses.
        DataMap dataMap = DataMap.create()
                .put("sv", "2.70.10")
                .put("pid", pid)
                .put("cid", cid)
                .put("playScene", playScene);
        EventReporter.onEvent(context,
                "info_custom_detail_v_play_start", dataMap);

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomDetailVPlayScene {
        String Default = "default";
        String Next = "next";
        String Replay = "replay";
        String ListClick = "listClick";
        String AutoPlayNext = "autoPlayNext";
    }

    public static void custom_detail_v_btn(Context context,
                                           String pid, String cid, String button) {
        DataMap dataMap = DataMap.create()
                .put("sv", "2.70.10")
                .put("pid", pid)
                .put("cid", cid)
                .put("button", button);
        EventReporter.onEvent(context, "info_custom_detail_v_btn", dataMap);
    }

    public static void custom_detail_float_ad_exposure(Context context,
                                                       String pid, String cid, String adId) {
        DataMap dataMap = DataMap.create()
                .put("sv", "2.70.10")
                .put("pid", pid)
                .put("cid", cid)
                .put("adId", adId);
        EventReporter.onEvent(context, "info_custom_detail_float_ad_exp", dataMap);
    }

    public static void custom_detail_v_middle_ad_exposure(Context context,
                                                          String pid, String cid, String adId, int adScene) {
        // Among the detail-page ad reporters, only this one adds an int adScene field.
        DataMap dataMap = DataMap.create()
                .put("sv", "2.70.10")
                .put("pid", pid)
                .put("cid", cid)
                .putInt("adScene", adScene)
                .put("adId", adId);
        EventReporter.onEvent(context, "info_custom_detail_v_middle_ad_exp", dataMap);
    }

    public static void custom_detail_v_bottom_ad_exposure(Context context,
                                                          String pid, String cid, String adId) {
        DataMap dataMap = DataMap.create()
                .put("sv", "2.70.10")
                .put("pid", pid)
                .put("cid", cid)
                .put("adId", adId);
        EventReporter.onEvent(context, "info_custom_detail_v_bottom_ad_exp", dataMap);
    }

    public static void info_load_ad(String adScene, String adId, String adType, String adEvent) {
        // All four fields are caller strings, and the application context is used, so callers need
        // no Context of their own.
        DataMap dataMap = DataMap.create()
                .put("adScene", adScene)
                .put("adId", adId)
                .put("adType", adType)
                .put("adEvent", adEvent)
                .put("adId", adId);
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_load_ad", dataMap);
    }

    public static void downloadAppStatistis(Context context, String sv,
                                            String pid, String cid, int cp, String cpKey, int status, String pkgName) {
        // Both sv and the Context come from the caller; cp and status are stored as ints and the
        // other fields as strings.
        DataMap data = DataMap.create()
                .put("sv", sv)
                .put("pid", pid)
                .put("cid", cid)
                .putInt("cp", cp)
                .put("cpKey", cpKey)
                .putInt("status", status)
                .put("pkgName", pkgName);
        EventReporter.onEvent(context, "smart_info__app_download", data);
    }

    public static void infosRequestConfigSstatistics(Context context, String pid, int reqStatus) {
        // Sends only the position id and the int request status.
        DataMap data = DataMap.create().put("pid", pid).putInt("reqStatus", reqStatus);
        EventReporter.onEvent(context, "smart_info_config_request", data);
    }
}
