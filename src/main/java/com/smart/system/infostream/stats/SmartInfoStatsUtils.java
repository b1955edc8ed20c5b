/*
 * Turns user actions, exposures, requests and playback states in the information feed into named
 * analytics events. Each public method gathers fields from a MultiChannel, ChannelBean,
 * NewsCardItem or plain arguments into a DataMap and hands it to EventReporter.onEvent under a
 * fixed event name. Some methods also pass a copy, usually with item ids added, to
 * SecondaryEventReporter. Several events share one field layout through builders such as
 * build_info_exp, build_info_related_exp_click and build_info_topic_item_expOrClick and the two
 * search builders. getStatsContentType, toContentTypeString and the viewTypeToString overloads
 * turn item kinds and view types into codes. reportVideoPlayerError instead sends a ReportRequest
 * through NetRequestSender.
 */
package com.smart.system.infostream.stats;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.data.ParamBuilder;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.network.NetRequestSender;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.baiducpu.BdHotWord;
import com.smart.system.infostream.baiducpu.CpuManager;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.constants.EntryCpId;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.ExpNewsBean;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.entity.NewsEntryBean;
import com.smart.system.infostream.search.data.SearchResultItemBean;

import reporting.ReportRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tracking.SecondaryEventReporter;

import report.ErrorInfo;
import analytics.EventReporter;
import analytics.NetworkStateHelper;

/**
 * Holds only constants and static methods, so each event is built from its arguments plus values
 * looked up at call time, such as the app context, the CpuManager ids and the network type.
 */
public class SmartInfoStatsUtils {
    /**
     * Scene strings that callers pass as the scene argument of the search events; the methods here
     * put whatever scene they receive through unchanged and never check it against this list.
     */
    public static final String SCENE_HOME_SEARCH_BOX = "home_search_box";
    public static final String SCENE_HISTORY_WORD = "history_word";
    public static final String SCENE_SUG_WORD = "sug_word";
    public static final String SCENE_HOT_LIST = "hot_list";
    public static final String SCENE_RELATED_WORD = "related_word";
    public static final String SCENE_INPUT_WORD = "input_word";
    public static final String SCENE_INPUT_WORD_HOT = "input_word_hot";

    /**
     * changed is flattened to 1 or 0, while last and cur carry the two scale labels exactly as the
     * caller gives them.
     */
    public static void toggle_font_scale(String from, String origin, String current, boolean changed) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "toggle_font_scale", DataMap.create()
                .putString("scene", from)
                .putString("last", origin)
                .putString("cur", current)
                .putInt("changed", changed ? 1 : 0)
        );
    }

    /**
     * Uses AppContextHolder's context rather than SmartInfoStream's, as a few other events here
     * do. errorCode and errorMessage are added only when an ErrorInfo is present, so a successful
     * call reports just label and host.
     */
    public static void request_api_monitor(String apiUrl, String message, ErrorInfo error) {
        DataMap params = DataMap.create()
                .putString("label", message)
                .putString("host", apiUrl);
        if (error != null) {
            params.putString("errorCode", error.errorCode);
            params.putString("errorMessage", error.errorMessage);
        }

        EventReporter.onEvent(AppContextHolder.getContext(), "request_api_monitor", params);
    }

    /**
     * Convenience form with no click action, so clickMode is null in the reported event.
     */
    public static void info_click(MultiChannel channel, NewsCardItem item) {
        info_click(channel, item, null);
    }

    /**
     * Pulls the reporting fields from the card and forwards them to the fourteen-argument
     * info_click. The channel's cp and cpKey are set first, then overwritten by the news bean's
     * own values when the item is an InfoStreamNewsBean, even if the bean's cpKey is null; the
     * private overload then refills a null cpKey from the channel. Other item types keep id,
     * cpChannelId, cpSrcChannelId and useScene null.
     */
    public static void info_click(MultiChannel channel, NewsCardItem item, String action) {
        String id = null;

        // 0代表普通资讯，1代表广告
        Integer cp = null;
        String cpKey = null;
        String cpSrc = item.getCpSrc();
        String cpSrcChannelId = null;
        String cpChannelId = null;
        Integer useScene = null;
        // The int view type goes through the int overload, so 31 reports
        // tt_xsp_hori_scroll_card_large and an unmapped value such as 7 reports "7".
        String viewStyle = viewTypeToString(item.getRealItemViewType());
        String contentType = getStatsContentType(item);
        int clickCount = item.getClickCount();

        // getFirstChannel's result is dereferenced with no null check, so any channel passed here
        // must have a first ChannelBean.
        if (channel != null) {
            ChannelBean channelBean = channel.getFirstChannel();

            cp = channelBean.getCpId();
            cpKey = channelBean.getCpKey();
        }

        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
            id = newsBean.getId();
            cp = newsBean.getCpId();
            cpChannelId = newsBean.getCpChannelId();
            cpKey = newsBean.getCpKey();
            cpSrcChannelId = newsBean.getCpNewsChannelId();
            useScene = newsBean.getUseScene();
        }

        // Fourteen arguments resolve to the private overload, so the card's click jump page fills
        // jumpPage and action fills clickMode; the thirteen-argument public overload would leave
        // jumpPage null instead.
        info_click(
                channel,
                id,
                cp, cpChannelId, cpKey,
                cpSrc, cpSrcChannelId, viewStyle,
                useScene, contentType, clickCount, item.getClickJumpPage(), action, item.getBatchIndex()
        );
    }

    /**
     * Public entry for callers that already hold the raw fields; it supplies a null jumpPage and
     * delegates, so type ends up under clickMode.
     */
    public static void info_click(
            MultiChannel channel,
            String id,
            Integer cp, String cpChannelId, String cpKey,
            String cpSrc, String cpSrcChannelId, String viewType,
            Integer useScene, String contentType,
            int clickCount,
            String type, Integer batchIndex
    ) {
        info_click(channel, id, cp, cpChannelId, cpKey, cpSrc, cpSrcChannelId,
                viewType, useScene, contentType, clickCount, null, type, batchIndex);
    }

    /**
     * Builds and sends smart_info_click. Channel fields are written first, and the channel
     * back-fills cp and cpKey only where the caller passed null. The click count is bucketed as a
     * string: 37 stays "37", 500 stays "500", and 501 becomes "500+". The item id goes only into
     * the secondary event.
     */
    private static void info_click(
            MultiChannel channel,
            String id,
            Integer cp, String cpChannelId, String cpKey,
            String cpSrc, String cpSrcChannelId, String viewType,
            Integer useScene, String contentType,
            int clickCount, String jumpPage,
            String type, Integer batchIndex
    ) {
        DataMap params = DataMap.create();
        if (channel != null) {
            ChannelBean channelBean = channel.getFirstChannel();

            params.putString("pid", channel.getPositionId())
                    .putString("cid", channel.getId())
                    .putString("cName", channel.getName())
                    .putString("adCh", channel.getListADPlaceId())
                    .putString("location", channel.getCity());

            if (cp == null) {
                cp = channelBean.getCpId();
            }
            if (cpKey == null) {
                cpKey = channelBean.getCpKey();
            }
        }
        // cpAppId and bdSubChannelId are read from the CpuManager singleton on every call, so they
        // reflect its state at the moment of the click.
        params.putString("sv", "2.70.10")
                .putInteger("cp", cp)
                .putString("cpChannelId", cpChannelId)
                .putString("cpKey", cpKey)
                .putString("cpSrc", cpSrc)
                .putString("cpSrcChannelId", cpSrcChannelId)
                .putString("contentType", contentType)
                .putString("viewType", viewType)
                .putString("clickCount", clickCount > 500 ? "500+" : String.valueOf(clickCount))
                .putInteger("useScene", useScene)
                .putString("cpAppId", CpuManager.getInstance().getBdCpuAppSid())
                .putString("jumpPage", jumpPage)
                .putString("clickMode", type)
                .putString("bdSubChannelId", CpuManager.getInstance().getBdSubChannelId())
        ;

        // The item's batch index is zero-based and the event's is one-based, so index 0 is
        // reported as 1; a null index leaves the field out entirely.
        if (batchIndex != null) {
            batchIndex = batchIndex + 1;
            params.putInt("batchIndex", batchIndex);
        }

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_click", params);
        // copyOf is taken after every put above, so the secondary event carries the full field set
        // plus id, and id is never added to the primary params.
        SecondaryEventReporter.onEvent("smart_info_click", DataMap.copyOf(params).putOptional("id", id));
    }

    /**
     * Exposure counterpart of info_click. It collects the card fields plus cache and
     * repeat-exposure state and reports smart_info_exposure through the public info_exp, always
     * with visibleToUser true. expTime comes from the bean's ExpNewsBean; a missing ExpNewsBean
     * leaves it null, which build_info_exp reads as a first exposure.
     */
    public static void info_exp(MultiChannel channel, NewsCardItem item) {
        String id = null;

        // 0代表普通资讯，1代表广告
        Integer cp = null;
        String cpKey = null;
        String cpSrc = item.getCpSrc();
        String cpSrcChannelId = null;
        String cpChannelId = null;
        Integer useScene = null;
        String viewStyle = viewTypeToString(item.getRealItemViewType());
        String contentType = getStatsContentType(item);
        int expCount = item.getExpCount();
        Long expTime = null;
        boolean fromCache = false;
        String repeatedExpUnReplaceReason = null;

        if (channel != null) {
            ChannelBean channelBean = channel.getFirstChannel();

            cp = channelBean.getCpId();
            cpKey = channelBean.getCpKey();
        }

        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
            id = newsBean.getId();
            cp = newsBean.getCpId();
            cpChannelId = newsBean.getCpChannelId();
            cpKey = newsBean.getCpKey();
            cpSrcChannelId = newsBean.getCpNewsChannelId();
            useScene = newsBean.getUseScene();
            // fromCache and the unreplaced reason decide how build_info_exp reports a repeat
            // exposure, so they are read from the same bean as expTime.
            fromCache = newsBean.isFromCache();
            repeatedExpUnReplaceReason = newsBean.getRepeatedExpUnReplaceReason();

            ExpNewsBean expNewsBean = newsBean.getExpNewsBean();
            if (expNewsBean != null) {
                expTime = expNewsBean.getExpTime();
            }
        }

        info_exp(
                channel,
                id,
                cp, cpChannelId, cpKey,
                cpSrc, cpSrcChannelId, viewStyle,
                useScene, contentType,
                true, expCount,
                fromCache, expTime,
                repeatedExpUnReplaceReason, item.getBatchIndex()
        );
    }

    /**
     * Extracts the same fields, in the same way, as the single-argument info_exp, but routes them
     * to the private info_strict_exp, which sends smart_info_strict_exp and mirrors it to the
     * secondary reporter. Keeping both extractions identical keeps the two exposure events
     * comparable.
     */
    public static void info_strict_exp(MultiChannel channel, NewsCardItem item) {
        String id = null;

        // 0代表普通资讯，1代表广告
        Integer cp = null;
        String cpKey = null;
        String cpSrc = item.getCpSrc();
        String cpSrcChannelId = null;
        String cpChannelId = null;
        Integer useScene = null;
        String viewStyle = viewTypeToString(item.getRealItemViewType());
        String contentType = getStatsContentType(item);
        int expCount = item.getExpCount();
        Long expTime = null;
        boolean fromCache = false;
        String repeatedExpUnReplaceReason = null;

        if (channel != null) {
            ChannelBean channelBean = channel.getFirstChannel();

            cp = channelBean.getCpId();
            cpKey = channelBean.getCpKey();
        }

        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
            id = newsBean.getId();
            cp = newsBean.getCpId();
            cpChannelId = newsBean.getCpChannelId();
            cpKey = newsBean.getCpKey();
            cpSrcChannelId = newsBean.getCpNewsChannelId();
            useScene = newsBean.getUseScene();
            fromCache = newsBean.isFromCache();
            repeatedExpUnReplaceReason = newsBean.getRepeatedExpUnReplaceReason();

            ExpNewsBean expNewsBean = newsBean.getExpNewsBean();
            if (expNewsBean != null) {
                expTime = expNewsBean.getExpTime();
            }
        }

        info_strict_exp(
                channel,
                id,
                cp, cpChannelId, cpKey,
                cpSrc, cpSrcChannelId, viewStyle,
                useScene, contentType,
                true, expCount,
                fromCache, expTime,
                repeatedExpUnReplaceReason, item.getBatchIndex()
        );
    }

    /**
     * Shares build_info_exp with info_exp, so strict and normal exposures carry the same fields.
     * The secondary copy is sent under smart_info_exposure rather than the strict name, and it
     * gains the item id.
     */
    private static void info_strict_exp(
            MultiChannel channel,
            String id,
            Integer cp, String cpChannelId, String cpKey,
            String cpSrc, String cpSrcChannelId, String viewType,
            Integer useScene, String contentType, boolean visibleToUser,
            int expCount, boolean fromCache, Long expTime,
            String repeatedExpUnReplaceReason, Integer batchIndex
    ) {
        Context context = SmartInfoStream.getAppCtx();
        DataMap map = build_info_exp(channel, id, cp, cpChannelId, cpKey, cpSrc, cpSrcChannelId,
                viewType, useScene, contentType, visibleToUser, expCount, fromCache, expTime,
                repeatedExpUnReplaceReason, batchIndex);

        EventReporter.onEvent(context, "smart_info_strict_exp", map);

        DataMap map2 = DataMap.copyOf(map);
        map2.putOptional("id", id);
        SecondaryEventReporter.onEvent("smart_info_exposure", map2);
    }

    /**
     * 搜索结果展现
     */
    public static void search_result_exp(Context context, String scene, NewsCardItem item) {
        // copyOf runs after the scene put on params, so the secondary event is built from the map
        // as it stands after that call.
        DataMap params = toSearchResultExpOrClickDataMap(item, null);
        EventReporter.onEvent(context, "search_result_exp", params.putString("scene", scene));
        SecondaryEventReporter.onEvent("search_result_exp", DataMap.copyOf(params));
    }

    /**
     * 搜索结果点击
     */
    public static void search_result_click(Context context, String scene, NewsCardItem item, String detailPage) {
        // Search result clicks use a lower bucket than the feed events: 20 stays "20" and 21
        // becomes "20+".
        DataMap params = toSearchResultExpOrClickDataMap(item, detailPage);
        int clickCount = item.getClickCount();
        EventReporter.onEvent(context, "search_result_click", params
                .putString("scene", scene)
                .putString("clickCount", clickCount > 20 ? "20+" : String.valueOf(clickCount)));
        SecondaryEventReporter.onEvent("search_result_click", DataMap.copyOf(params));
    }

    /**
     * Fills search fields only for a SearchResultItemBean; ads get just their content type, and
     * every other item leaves all six fields null. detailType comes from the intent prefix and
     * defaults to web_detail when the intent is null or matches neither prefix. A given detailPage
     * that differs is appended, so a searchdetail intent with detailPage "h5" yields
     * "search_detail_h5", while detailPage "search_detail" leaves it unchanged.
     */
    @NonNull
    private static DataMap toSearchResultExpOrClickDataMap(NewsCardItem item, String detailPage) {
        String viewType = null;
        String contentType = null;
        String detailType = null;
        String cpKey = null;
        String cpSrc = null;
        String searchSource = null;

        if (item instanceof SearchResultItemBean) {
            SearchResultItemBean newsCardItem = (SearchResultItemBean) item;
            contentType = "2";
            searchSource = newsCardItem.getSource();

            //区分item显示布局方式：title_left_img_desc 有图片，title_desc 无图片
            viewType = ListUtils.isNotEmpty(newsCardItem.getImageUrls()) ? "title_left_img_desc"
                    : "title_desc";

            //smartapp:// 跳转搜索详情或小视频页，其他跳转进网页
            String intent = newsCardItem.getIntent();
            detailType = "web_detail";
            if (intent != null) {
                if (intent.startsWith("smartapp://smartinfo/searchdetail")) {
                    detailType = "search_detail";
                } else if (intent.startsWith("smartapp://smartinfo/drawvideo")) {
                    detailType = "draw_video";
                }
            }
            // detailType cannot be null at this point because web_detail was assigned before the
            // intent checks.
            if (detailPage != null && !detailType.equals(detailPage)) {
                detailType = detailType + "_" + detailPage;
            }

            cpKey = newsCardItem.getCpKey();
            cpSrc = newsCardItem.getCpSrc();
        } else if (item instanceof NewsCardItemAd) {
            contentType = getStatsContentType(item);
        }
        return DataMap.create()
                .putString("viewType", viewType)
                .putString("searchSource", searchSource)
                .putString("contentType", contentType)
                .putOptional("detailType", detailType)
                .putOptional("cpKey", cpKey)
                .putOptional("cpSrc", cpSrc);
    }

    /**
     * Records an item shown on a search detail page. The shared builder supplies the fields, and
     * expCount is bucketed so that 500 stays "500" and 501 becomes "500+". Only the primary
     * reporter is used.
     */
    public static void search_detail_item_exp(
            String detailPageType,
            @NonNull SearchResultItemBean searchBean,
            NewsCardItem item,
            int expCount,
            String from) {
        DataMap params = build_search_detail_item_exp_click(detailPageType, searchBean, item, from)
                .putString("expCount", expCount > 500 ? "500+" : String.valueOf(expCount));
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "search_detail_item_exp", params);
    }

    /**
     * Click twin of search_detail_item_exp; it differs only in the event name and in the bucketed
     * clickCount field.
     */
    public static void search_detail_item_click(
            String detailPageType,
            @NonNull SearchResultItemBean searchBean,
            NewsCardItem item,
            int clickCount,
            String from) {
        DataMap params = build_search_detail_item_exp_click(detailPageType, searchBean, item, from)
                .putString("clickCount", clickCount > 500 ? "500+" : String.valueOf(clickCount));
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "search_detail_item_click", params);
    }

    /**
     * viewType is reported as the raw int from getRealItemViewType, not the string form the feed
     * events use. Search items get searchSource and a detailType, while ads get adId instead;
     * other items leave both null.
     */
    private static DataMap build_search_detail_item_exp_click(
            String detailPageType,
            @NonNull SearchResultItemBean searchBean,
            NewsCardItem item,
            String from) {
        String id = null;
        String searchSource = null;
        String contentType = getStatsContentType(item);
        int viewType = item.getRealItemViewType();
        String detailType = null;

        if (item instanceof SearchResultItemBean) {
            SearchResultItemBean bean = (SearchResultItemBean) item;
            searchSource = bean.getSource();
            // 有intent时按intent跳转，否则按url跳转
            String intent = bean.getIntent();
            // TextUtils.isEmpty treats null and "" alike, so an item with an empty intent reports
            // detailType url.
            detailType = TextUtils.isEmpty(intent) ? "url" : "intent";
        } else if (item instanceof NewsCardItemAd) {
            id = ((NewsCardItemAd) item).getAdId();
        }

        return DataMap.create()
                .putString("detailPageType", detailPageType)
                .putString("searchSource", searchSource)
                .putOptional("adId", id)
                .putOptional("detailType", detailType)
                .putString("contentType", contentType)
                .putString("contentTypeDesc", toContentTypeString(contentType))
                .putInt("viewType", viewType)
                .putString("from", from);

    }

    /**
     * Records entry into search with only the scene string.
     */
    public static void search_enter(Context context, String scene) {
        EventReporter.onEvent(context, "search_enter", DataMap.create()
                .putString("scene", scene)
        );
    }

    /**
     * Records the search box being shown in the given scene.
     */
    public static void search_box_exp(Context context, String scene) {
        EventReporter.onEvent(context, "search_box_exp", DataMap.create()
                .putString("scene", scene)
        );
    }

    /**
     * action is reported exactly as given, next to scene.
     */
    public static void search_box_click(Context context, String scene, String action) {
        EventReporter.onEvent(context, "search_box_click", DataMap.create()
                .putString("action", action)
                .putString("scene", scene)
        );
    }

    /**
     * Uses the infostream NetWorkUtils, not the commonlib one imported above, to read an int
     * network type. channel must be non-null because its pid and cid are read directly.
     */
    public static void smart_info_refresh(MultiChannel channel, int refreshType) {
        int netType = com.smart.system.infostream.common.network.utils.NetWorkUtils
                .getNetworkType(SmartInfoStream.getAppCtx());
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_refresh", DataMap.create()
                .putString("sv", "2.70.10")
                .putString("pid", channel.getPositionId())
                .putString("cid", channel.getId())
                .putInt("refreshType", refreshType)
                .putInt("netType", netType)
        );
    }

    /**
     * Public entry for callers that hold raw fields. It builds the shared exposure map and sends
     * it to the primary reporter under smart_info_exposure, with no secondary copy.
     */
    public static void info_exp(
            MultiChannel channel,
            String id,
            Integer cp, String cpChannelId, String cpKey,
            String cpSrc, String cpSrcChannelId, String viewStyle,
            Integer useScene, String contentType, boolean visibleToUser,
            int expCount, boolean fromCache, Long expTime,
            String repeatedExpUnReplaceReason, Integer batchIndex
    ) {
        DataMap params = build_info_exp(channel, id, cp, cpChannelId, cpKey, cpSrc, cpSrcChannelId,
                viewStyle, useScene, contentType, visibleToUser, expCount, fromCache, expTime,
                repeatedExpUnReplaceReason, batchIndex);

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_exposure", params);
    }

    /**
     * Builds the exposure field set used by both info_exp and info_strict_exp, and is public so
     * other code can reuse the layout. Its clickCount parameter receives the exposure count and is
     * written as expCount, bucketed at 500. The channel back-fills a null cp or cpKey in the same
     * way as the click event.
     */
    public static DataMap build_info_exp(
            MultiChannel channel,
            String id,
            Integer cp, String cpChannelId, String cpKey,
            String cpSrc, String cpSrcChannelId, String viewType,
            Integer useScene, String contentType, boolean visibleToUser,
            int clickCount, boolean fromCache, Long expTime,
            String repeatedExpUnReplaceReason, Integer batchIndex
    ) {
        Context context = SmartInfoStream.getAppCtx();
        DataMap params = DataMap.create();
        if (channel != null) {
            ChannelBean channelBean = channel.getFirstChannel();

            params.putString("pid", channel.getPositionId())
                    .putString("cid", channel.getId())
                    .putString("cName", channel.getName())
                    .putString("adCh", channel.getListADPlaceId())
                    .putString("startSource", channel.getStartSource())
                    .putString("location", channel.getCity());

            if (cp == null) {
                cp = channelBean.getCpId();
            }
            if (cpKey == null) {
                cpKey = channelBean.getCpKey();
            }
        }

        // Repeat exposure is judged only for fresh data: an item with a recorded expTime counts as
        // repeated, and cached items always report false. For content codes "2" and "7", a repeat
        // also sets contentRepeatedExp and a reason, and a null reason becomes other. Example:
        // fromCache false, expTime set, contentType "2" and reason null give repeatedExp true,
        // contentRepeatedExp true and contentRepeatedResult other.
        if (!fromCache) {
            boolean repeatedExp = expTime != null;

            params.putBoolean("repeatedExp", repeatedExp);
            if ("7".equals(contentType) || "2".equals(contentType)) {
                params.putBoolean("contentRepeatedExp", repeatedExp);
                if (repeatedExp) {
                    repeatedExpUnReplaceReason = repeatedExpUnReplaceReason != null ? repeatedExpUnReplaceReason : RepeatedExpUnReplaceReason.Other;
                    params.putOptional("contentRepeatedResult", repeatedExpUnReplaceReason);
                }
            }
        } else {
            params.putBoolean("repeatedExp", false);
        }

        // isVisibleToUser is flattened to 1 or 0, while fromCache stays a boolean.
        params.putString("sv", "2.70.10")
                .putInteger("cp", cp)
                .putString("cpChannelId", cpChannelId)
                .putString("cpKey", cpKey)
                .putString("cpSrc", cpSrc)
                .putString("cpSrcChannelId", cpSrcChannelId)
                .putString("contentType", contentType)
                .putString("viewType", viewType)
                .putString("expCount", clickCount > 500 ? "500+" : String.valueOf(clickCount))
                .putInt("isVisibleToUser", visibleToUser ? 1 : 0)
                .putInteger("useScene", useScene)
                .putBoolean("fromCache", fromCache)
                .putString("cpAppId", CpuManager.getInstance().getBdCpuAppSid())
                .putString("bdSubChannelId", CpuManager.getInstance().getBdSubChannelId())
        ;

        // Same zero-to-one shift as in the click event, so an item at index 2 is reported as 3.
        if (batchIndex != null) {
            batchIndex = batchIndex + 1;
            params.putInt("batchIndex", batchIndex);
        }
        return params;
    }

    /**
     * switchType is passed through as an int; channel must be non-null.
     */
    public static void smart_info_switch(MultiChannel channel, int switchType) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_switch", DataMap.create()
                .putString("sv", "2.70.10")
                .putString("pid", channel.getPositionId())
                .putString("cid", channel.getId())
                .putInt("switchType", switchType)
        );
    }

    /**
     * Summarises one channel request. success becomes reqStatus "success" or "failure", and the
     * six counts are written as ints without the 500+ bucketing used elsewhere. cpChannelId here
     * comes from the channel's SDK channel id, while the feed events take it from the news bean.
     * Error fields appear only when an ErrorInfo is given.
     */
    public static void smart_info_request_1(
            ChannelBean channel,
            int retCount,
            int retryCount,
            boolean success,
            int expNewsCount,
            int filterSensWords,
            int filterSensWordsAd,
            int filterClickUrl,
            @Nullable ErrorInfo errorInfo
    ) {
        DataMap params = DataMap.create()
                .putString("sv", "2.70.10")
                .putString("pid", channel.getPositionId())
                .putString("cid", channel.getId())
                .putString("cpChannelId", channel.getSdkChannelId())
                .putString("cpKey", channel.getCpKey())
                .putString("reqStatus", success ? "success" : "failure")
                .putInt("retCount", retCount)
                .putInt("retryCount", retryCount)
                .putInt("expNewsCount", expNewsCount)
                .putInt("filterSensWords", filterSensWords)
                .putInt("filterSensWordsAd", filterSensWordsAd)
                .putInt("filterClickUrl", filterClickUrl);

        if (errorInfo != null) {
            params.putString("errorCode", errorInfo.errorCode);
            params.putString("errorMessage", errorInfo.errorMessage);
        }
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_request_1", params);

    }

    /**
     * sdk carries the cp code as passed; an ErrorInfo adds its code and message, so a successful
     * initialisation reports only the code.
     */
    public static void info_sdk_initialize(String cpCode, ErrorInfo error) {
        DataMap params = DataMap.create()
                .putString("sdk", cpCode);
        if (error != null) {
            params.putString("errorCode", error.errorCode);
            params.putString("errorMessage", error.errorMessage);
        }
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_sdk_initialize", params);
    }

    /**
     * codeId is written with putNumber rather than as a string, so the long keeps its numeric type
     * in the event.
     */
    public static void info_load_video_card(@EntryCpId String cpId, long codeId, ErrorInfo error) {
        DataMap params = DataMap.create().putString("entryCp", cpId).putNumber("codeId", codeId);
        if (error != null) {
            params.putString("errorCode", error.errorCode);
            params.putString("errorMessage", error.errorMessage);
        }
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_load_video_card", params);
    }

    /**
     * scene and pid are reported as given when the news activity starts.
     */
    public static void start_news_activity(String scene, String pid) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_start_activity", DataMap.create()
                .putString("scene", scene)
                .putString("pid", pid)
        );
    }

    /**
     * cpKey and contentType come from the caller; only pid and cid are read from channel, which
     * must be non-null.
     */
    public static void smart_info_video_complete(MultiChannel channel, String cpKey, String contentType) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_video_complete", DataMap.create()
                .putString("sv", "2.70.10")
                .putString("pid", channel.getPositionId())
                .putString("cid", channel.getId())
                .putString("cpKey", cpKey)
                .putString("contentType", contentType)
        );
    }

    /**
     * playDur is the playback time in seconds with one decimal, so 2500 ms becomes 2.5.
     * full is "2" when highline is true and "1" otherwise.
     */
    public static void smart_info_video_playing(MultiChannel channel, int cp, String cpKey,
                                                boolean highline, long playbackTime, String contentType) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_video_playing", DataMap.create()
                .putString("sv", "2.70.10")
                .putString("pid", channel.getPositionId())
                .putString("cid", channel.getId())
                .putInt("cp", cp)
                .putString("cpKey", cpKey)
                .putString("full", highline ? "2" : "1")
                .putNumber("playDur", CommonUtils.format0(playbackTime / 1000f, 1))
                .putString("contentType", contentType)
        );
    }

    /**
     * adId is read from the channel rather than from an ad object, and repeatCount is passed
     * through unchanged.
     */
    public static void smart_info_video_bottom_ad_impression(MultiChannel channel, int repeatCount) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_video_bottom_ad_impression", DataMap.create()
                .putString("sv", "2.70.10")
                .putString("pid", channel.getPositionId())
                .putString("cid", channel.getId())
                .putString("adId", channel.getVideoBottomAdId())
                .putInt("repeatCount", repeatCount)
        );
    }

    /**
     * Items that are not an InfoStreamNewsBean report cp -1 with null cpKey and cpSrc, and a null
     * channel leaves pid, cid and cName null. viewType is fixed at "1", and index is turned into a
     * string as order with no +1 shift, so position 0 is reported as "0".
     */
    public static void info_video_card_item_exp(ChannelBean channel, NewsCardItem item, int index) {
        String sv = "2.70.10";
        int cp = -1;
        String cpKey = null;
        String src = null;
        String pid = null;
        String cid = null;
        String cName = null;

        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean temp = (InfoStreamNewsBean) item;
            cp = temp.getCpId();
            cpKey = temp.getCpKey();
            src = temp.getCpSrc();
        }

        if (channel != null) {
            pid = channel.getPositionId();
            cid = channel.getId();
            cName = channel.getName();
        }

        DataMap map = DataMap.create()
                .putString("sv", sv)
                .putString("pid", pid)
                .putString("cid", cid)
                .putString("cName", cName)
                .putInt("cp", cp)
                .putString("cpKey", cpKey)
                .putString("cpSrc", src)
                .putString("viewType", "1")
                .putString("order", String.valueOf(index));

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_video_card_item_exp", map);
    }

    /**
     * Click twin of info_video_card_item_exp, with the same defaults and the same fixed viewType.
     */
    public static void info_video_card_item_click(ChannelBean channel, NewsCardItem item, int index) {
        String sv = "2.70.10";
        int cp = -1;
        String cpKey = null;
        String src = null;
        String pid = null;
        String cid = null;
        String cName = null;

        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean temp = (InfoStreamNewsBean) item;
            cp = temp.getCpId();
            cpKey = temp.getCpKey();
            src = temp.getCpSrc();
        }

        if (channel != null) {
            pid = channel.getPositionId();
            cid = channel.getId();
            cName = channel.getName();
        }

        DataMap map = DataMap.create()
                .putString("sv", sv)
                .putString("pid", pid)
                .putString("cid", cid)
                .putString("cName", cName)
                .putInt("cp", cp)
                .putString("cpKey", cpKey)
                .putString("cpSrc", src)
                .putString("viewType", "1")
                .putString("order", String.valueOf(index));

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_video_card_item_click", map);
    }

    /**
     * Mirrors smart_info_video_complete's fields under the paused event name.
     */
    public static void smart_info_video_paused(MultiChannel channel, String cpKey, String contentType) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_video_paused", DataMap.create()
                .putString("sv", "2.70.10")
                .putString("pid", channel.getPositionId())
                .putString("cid", channel.getId())
                .putString("cpKey", cpKey)
                .putString("contentType", contentType)
        );
    }

    /**
     * cp is an Integer and may be null. errorMessage is marked Nullable and goes through
     * putOptional, while the other fields use putString.
     */
    public static void info_enter_detail(String from, String detailPageType, Integer cp, String cpKey,
                                         String cpSrc, @Nullable String errorMessage) {
        DataMap params = DataMap.create()
                .putString("sv", "2.70.10")
                .putString("from", from)
                .putString("detailPageType", detailPageType)
                .putInteger("cp", cp)
                .putString("cpKey", cpKey)
                .putString("cpSrc", cpSrc)
                .putOptional("dpErrorMessage", errorMessage);
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_enter_detail", params);
    }

    /**
     * useAllAtOnceMode and allClicked become expandAllAtOnce and expandAllThisTime as booleans;
     * clickCount buckets at 500, so 501 becomes "500+".
     */
    public static void info_detail_all_click(
            String detailPageType, String pid, int cp, String cpKey, String cpSrc, String from,
            boolean useAllAtOnceMode, int clickCount, boolean allClicked
    ) {
        DataMap params = DataMap.create()
                .putString("sv", "2.70.10")
                .putString("detailPageType", detailPageType)
                .putString("pid", pid)
                .putInt("cp", cp)
                .putString("from", from)
                .putString("cpKey", cpKey)
                .putString("cpSrc", cpSrc)
                .putBoolean("expandAllAtOnce", useAllAtOnceMode)
                .putBoolean("expandAllThisTime", allClicked)
                .putString("clickCount", clickCount > 500 ? "500+" : String.valueOf(clickCount));

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_detail_all_click", params);
    }

    /**
     * newsBean must be non-null because cp, cpKey and cpSrc are read from it.
     */
    public static void sensitive_words(String cid, String sensitiveWords, String adWord, InfoStreamNewsBean newsBean, String filterCase, String filterValue) {
        if (filterValue != null) {
            // Every character other than an ASCII letter, digit or dot becomes an underscore, so
            // "a/b c.mp4" is reported as "a_b_c.mp4".
            filterValue = filterValue.replaceAll("[^A-Za-z0-9.]", "_");
        }
        DataMap params = DataMap.create()
                .putString("cid", cid)
                .putOptional("word", sensitiveWords)
                .putInt("cp", newsBean.getCpId())
                .putString("cpKey", newsBean.getCpKey())
                .putString("cpSrc", newsBean.getCpSrc())
                .putOptional("nativeAdWord", adWord)
                .putOptional("filterCase", filterCase)
                .putOptional("filterValue", filterValue);
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_sensitive_words", params);
    }

    /**
     * @param from    入口，参考 {@link SlowBtnScene}
     * @param cid     频道id
     */
    public static void slow_btn_click(String from, int status, String cid) {
        // status is passed through as an int next to the scene and channel id.
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_slowbtn_click", DataMap.create()
                .putString("scene", from)
                .putInt("status", status)
                .putString("cid", cid)
        );
    }

    /**
     * 详情视频/图集点击全屏按钮事件
     */
    public static void detail_full_btn_click(IBaseNews news) {
        if (news == null) {
            return;
        }

        // pid, cpSrc and cid all come from the news item itself, and a null item reports nothing.
        DataMap params = DataMap.create()
                .putString("pid", news.getPositionId())
                .putString("cpSrc", news.getCpSrc())
                .putString("cid", news.getChannelId())
        ;
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_detail_fullbtn_click", params);
    }

    /**
     * Exposure twin of detail_full_btn_click. It accepts only an InfoStreamNewsBean and likewise
     * reports nothing for null.
     */
    public static void detail_full_btn_exp(InfoStreamNewsBean news) {
        if (news == null) {
            return;
        }

        DataMap params = DataMap.create()
                .putString("pid", news.getPositionId())
                .putString("cpSrc", news.getCpSrc())
                .putString("cid", news.getChannelId())
        ;
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_detail_fullbtn_exp", params);
    }

    /**
     * Only the channel's name is sent, under chName; channel must be non-null.
     */
    public static void drama_enter_history(ChannelBean channel) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_drama_enter_history", DataMap.create()
                .putString("chName", channel.getName())
        );
    }

    /**
     * tab is turned into a string, so tab 0 is reported as "0".
     */
    public static void drama_tab_changed(String scene, int tab) {
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_drama_tab_change", DataMap.create()
                .putString("scene", scene)
                .putString("tab", String.valueOf(tab))
        );
    }

    /**
     * newsBean must be non-null. Its ChannelBean is optional and, when present, adds pid and
     * channelName; error fields are added only when an ErrorInfo is given.
     */
    public static void info_content_feedback(InfoStreamNewsBean newsBean, String feedbackTitle, ErrorInfo errorInfo) {
        ChannelBean channelBean = newsBean.getChannelBean();
        DataMap params = DataMap.create()
                .putString("sv", "2.70.10")
                .putInt("cp", newsBean.getCpId())
                .putString("cpKey", newsBean.getCpKey())
                .putString("cpSrc", newsBean.getCpSrc())
                .putOptional("feedbackTitle", feedbackTitle);
        if (errorInfo != null) {
            params.putString("errorCode", errorInfo.errorCode).putString("errorMessage", errorInfo.errorMessage);
        }
        if (channelBean != null) {
            params.putString("pid", channelBean.getPositionId()).putString("channelName", channelBean.getName());
        }
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_content_feedback", params);
    }

    /**
     * With no ErrorInfo the event is sent with an empty map, so only failures carry error fields.
     */
    public static void info_widget_api_req(ErrorInfo errorInfo) {
        DataMap params = DataMap.create();
        if (errorInfo != null) {
            params.putString("errorCode", errorInfo.errorCode);
            params.putString("errorMessage", errorInfo.errorMessage);
        }
        EventReporter.onEvent(AppContextHolder.getContext(), "info_widget_api_req", params);
    }

    /**
     * @param fullFlag   1为横屏全屏，2为竖屏全屏
     * @param clickFrom  点击全屏按钮的入口（详情页还是展示流）
     * @param cid        频道id
     * @param playbackId 正在播放的资讯
     */
    public static void full_video_play_draw(Integer fullFlag, String clickFrom, IBaseNews playbackId, String cid) {

        // type goes through the Integer overload of viewTypeToString: 1 gives land, 2 gives port,
        // and null or any other value gives null. An empty or null cid is replaced by clickFrom,
        // so cid "" with clickFrom "detail" reports cid "detail".
        DataMap params = DataMap.create()
                .putString("type", viewTypeToString(fullFlag))
                .putString("from", clickFrom)
                .putString("cid", TextUtils.isEmpty(cid) ? clickFrom : cid)
        ;

        // cp here carries the item's cpKey string, not the numeric cp id the feed events use.
        if (playbackId != null) {
            params.putString("cp", playbackId.getCpKey());
            params.putString("cpSrc", playbackId.getCpSrc());
        }

        EventReporter.onEvent(AppContextHolder.getContext(), "full_video_play_draw", params);
    }

    /**
     * @param fullFlag   1为横屏全屏，2为竖屏全屏
     * @param clickFrom  点击全屏按钮的入口（详情页还是展示流）
     * @param cid        频道id
     * @param playbackId 正在播放的资讯
     */
    public static void full_video_play(Integer fullFlag, String clickFrom, IBaseNews playbackId, String cid) {

        // Same fields and fallbacks as full_video_play_draw, under the event full_video_play.
        DataMap params = DataMap.create()
                .putString("type", viewTypeToString(fullFlag))
                .putString("from", clickFrom)
                .putString("cid", TextUtils.isEmpty(cid) ? clickFrom : cid)
        ;

        if (playbackId != null) {
            params.putString("cp", playbackId.getCpKey());
            params.putString("cpSrc", playbackId.getCpSrc());
        }

        EventReporter.onEvent(AppContextHolder.getContext(), "full_video_play", params);
    }

    /**
     * @param fullFlag   1为横屏全屏，其他为竖屏全屏
     * @param clickFrom  点击全屏按钮的入口（详情页还是展示流）
     * @param cid        频道id
     * @param playbackId 正在播放的资讯
     */
    public static void full_video_land_click(int fullFlag, String clickFrom, IBaseNews playbackId, String cid) {

        // Unlike the Integer-based full-video events, any fullFlag other than 1, including 2 or 0,
        // reports port, so type is never null here.
        DataMap params = DataMap.create()
                .putString("type", fullFlag == 1 ? "land" : "port")
                .putString("from", clickFrom)
                .putString("cid", TextUtils.isEmpty(cid) ? clickFrom : cid)
        ;


        if (playbackId != null) {
            params.putString("cp", playbackId.getCpKey());
            params.putString("cpSrc", playbackId.getCpSrc());
        }

        EventReporter.onEvent(AppContextHolder.getContext(), "full_video_land_click", params);
    }

    /**
     * @param fullFlag   1为横屏全屏，其他为竖屏全屏
     * @param clickFrom  点击全屏按钮的入口（详情页还是展示流）
     * @param cid        频道id
     * @param playbackId 正在播放的资讯
     */
    public static void full_video_related_btn_click(int fullFlag, String clickFrom, IBaseNews playbackId, String cid) {

        // Same layout as full_video_land_click, under its own event name.
        DataMap params = DataMap.create()
                .putString("type", fullFlag == 1 ? "land" : "port")
                .putString("from", clickFrom)
                .putString("cid", TextUtils.isEmpty(cid) ? clickFrom : cid)
        ;

        if (playbackId != null) {
            params.putString("cp", playbackId.getCpKey());
            params.putString("cpSrc", playbackId.getCpSrc());
        }

        EventReporter.onEvent(AppContextHolder.getContext(), "full_video_related_btn_click", params);
    }

    /**
     * @param fullFlag   1为横屏全屏，其他为竖屏全屏
     * @param clickFrom  点击全屏按钮的入口（详情页还是展示流）
     * @param cid        频道id
     * @param playbackId 正在播放的资讯
     */
    public static void full_video_related_btn_exp(int fullFlag, String clickFrom, IBaseNews playbackId, String cid) {

        // Exposure twin of full_video_related_btn_click, with the same type rule and cid fallback.
        DataMap params = DataMap.create()
                .putString("type", fullFlag == 1 ? "land" : "port")
                .putString("from", clickFrom)
                .putString("cid", TextUtils.isEmpty(cid) ? clickFrom : cid)
        ;

        if (playbackId != null) {
            params.putString("cp", playbackId.getCpKey());
            params.putString("cpSrc", playbackId.getCpSrc());
        }

        EventReporter.onEvent(AppContextHolder.getContext(), "full_video_related_btn_exp", params);
    }

    public static void video_player_error(String videoPlayer, int what, int extra, int bufferProgress,
                                          String playUrl, String cpSrc, DataMap dataMap) {
        // playUrl is sanitised the same way as the sensitive-word filter value: each character
        // other than a letter, digit or dot becomes an underscore.
        if (null != playUrl) playUrl = playUrl.replaceAll("[^A-Za-z0-9.]", "_");

        // 0和100原样上报，中间进度记为1，其余记为-1
        String bufferLevel = bufferProgress != 0 && bufferProgress != 100
                ? (bufferProgress > 0 && bufferProgress < 100 ? "1" : "-1")
                : String.valueOf(bufferProgress);

        // bufferProgress is clamped into 0..100, while bufferLevel keeps the out-of-range signal:
        // 150 gives bufferProgress 100 with level "-1", -5 gives 0 with "-1", and 42 gives 42 with
        // "1".
        DataMap params = DataMap.create()
                .putString("videoPlayer", videoPlayer)
                .putInt("what", what)
                .putInt("extra", extra)
                .putString("playUrl", playUrl)
                .putString("cpSrc", cpSrc)
                .putInt("bufferProgress", Math.min(100, Math.max(0, bufferProgress)))
                .putString("bufferLevel", bufferLevel)
                .putString("networkState", NetworkStateHelper.getNetworkState(AppContextHolder.getContext()))
        ;

        // Caller extras are merged after the fixed fields, so any key they share is settled by
        // putAll.
        if (dataMap != null) params.putAll(dataMap);

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_video_player_error", params);
    }

    public static void video_player_event(String videoPlayer, String event, String playUrl, Long duration, String cpSrc, DataMap dataMap) {
        if (null != playUrl) playUrl = playUrl.replaceAll("[^A-Za-z0-9.]", "_");

        // Prepare durations are coarsened before reporting: 70000 ms becomes 60000, 5001 becomes
        // 6000, exactly 5000 falls in the 100 ms branch and stays 5000, 1234 becomes 1300, 0 stays
        // 0, and a negative value becomes null.
        if (null != duration) {
            if (duration > 60 * 1000) {
                duration = 60 * 1000L;    //代表超过1min的只传60s
            } else if (duration > 5 * 1000) {
                duration = (long) (Math.ceil(duration / 1000f) * 1000);    //代表8657ms，传9s，后面类似
            } else if (duration >= 0) {
                duration = (long) (Math.ceil(duration / 100f) * 100);    //0~5000传100的倍数
            } else						//其他一律null
            {
                duration = null;
            }
        }

        DataMap params = DataMap.create()
                .putString("videoPlayer", videoPlayer)
                .putString("event", event)
                .putString("playUrl", playUrl)
                .putString("cpSrc", cpSrc)
                .putNullableLong("prepareDuration", duration)
        ;

        // Network state is attached only when the event name is exactly onError.
        if ("onError".equals(event)) {
            params.putString("networkState", NetworkStateHelper.getNetworkState(AppContextHolder.getContext()));
        }
        if (dataMap != null) params.putAll(dataMap);

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_video_player_event", params);
    }

    /**
     * Convenience form with no extra fields.
     */
    public static void video_player_event(String videoPlayer, String event, String playUrl, Long duration, String cpSrc) {
        video_player_event(videoPlayer, event, playUrl, duration, cpSrc, null);
    }

    /**
     * Sends a direct ReportRequest named VideoPlayerError rather than an analytics event, and only
     * when the config flag is on and the network is available at call time. Any exception thrown
     * while building or sending is caught and dropped, so the caller never receives a failure from
     * this method.
     */
    public static void reportVideoPlayerError(String playUrl, int bufferedPercentage, int errorWhat) {
        if (InfoStreamManager.getConfig().isReportVideoPlayerError()) {
            try {
                if (NetWorkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    ReportRequest request = new ReportRequest<>();

                    request.setName("VideoPlayerError");
                    request.setParams(new ParamBuilder<>()
                            .add("playUrl", playUrl)
                            .add("bufferedPercent", bufferedPercentage)
                            .add("errWhat", errorWhat)
                    );
                    NetRequestSender.send(request);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Reason strings written to contentRepeatedResult; build_info_exp uses Other when a repeated
     * exposure arrives without a reason. SOURCE retention keeps the annotation out of class files,
     * and its fields are compile-time string constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RepeatedExpUnReplaceReason {
        String NoApiChannel = "no_api_channel";
        String SwitchTurnedOff = "switch_turned_off";
        String NoAvailableData = "no_available_data";

        String Other = "other";
    }

    /**
     * String constants for view type labels, kept only at source level like the other holders
     * below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
        String ViewTypeBdTopic = "bdtopic";
        String ViewTypeBdHot = "bdhot";
    }

    /**
     * Values for the from argument of slow_btn_click, which reports them under scene.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SlowBtnScene {
        String fullscreen = "fullscreen";
        String hisDetailPage = "hisDetailPage";
        String favDetailPage = "favDetailPage";
        String listDetailPage = "listDetailPage";
    }

    /**
     * Values for the adType argument of full2_ad_exp.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdType {
        String Feed = "feed";
        String Banner = "banner";
    }

    /**
     * Values for the adPos argument of full2_ad_exp.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Full2AdPos {
        String Bottom = "bottom";
        String Top = "top";
        String VInner = "vInner";
        String fullTiny = "fullTiny";
    }


    /**
     * Two position ids are sent: posId as given, and the long posid turned into a string as
     * ksContentPosId, so 123 becomes "123".
     */
    public static void exit_ks_activity(String posId, long posid, String chName) {
        DataMap params = DataMap.create()
                .putString("posId", posId)
                .putString("ksContentPosId", String.valueOf(posid))
                .putString("chName", chName)
        ;
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_exit_ks_activity", params);
    }


    /**
     * videoType is turned into a string as materialType; the other fields match exit_ks_activity.
     */
    public static void info_ks_video_play(String posId, long posid, String chName, int videoType) {
        DataMap params = DataMap.create()
                .putString("posId", posId)
                .putString("ksContentPosId", String.valueOf(posid))
                .putString("materialType", String.valueOf(videoType))
                .putString("chName", chName)
        ;
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_ks_video_play", params);
    }

    /**
     * Completion twin of info_ks_video_play, with identical fields.
     */
    public static void info_ks_video_completed(String posId, long posid, String chName, int videoType) {
        DataMap params = DataMap.create()
                .putString("posId", posId)
                .putString("ksContentPosId", String.valueOf(posid))
                .putString("materialType", String.valueOf(videoType))
                .putString("chName", chName)
        ;
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_ks_video_completed", params);
    }

    /**
     * 进入竖屏全屏事件
     */
    public static void enter_full_v(IBaseNews newsBean, String from) {
        if (newsBean == null) {
            return;
        }

        // from is reported under action, and a null item reports nothing.
        DataMap params = DataMap.create()
                .putString("action", from)
                .putString("pid", newsBean.getPositionId())
                .putString("cpSrc", newsBean.getCpSrc())
                .putString("cid", newsBean.getChannelId())
        ;
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_enter_full_v", params);
    }

    /**
     * 全屏页横屏按钮点击事件
     */
    public static void full2_land_click(InfoStreamNewsBean newsBean) {
        if (newsBean == null) {
            return;
        }

        // Sends the same three item fields as detail_full_btn_exp, under its own event name.
        DataMap params = DataMap.create()
                .putString("pid", newsBean.getPositionId())
                .putString("cpSrc", newsBean.getCpSrc())
                .putString("cid", newsBean.getChannelId())
        ;
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_full2_land_click", params);
    }

    /**
     * @param adPos       广告位置，参考 {@link Full2AdPos}
     * @param adType      广告类型，参考 {@link AdType}
     * @param repeatCount 为空时不上报
     */
    public static void full2_ad_exp(String pid, String cid, String adPos, String adIds, String adType, @Nullable Integer repeatCount) {

        // adIds is written as one string under adId, in whatever form the caller joined it.
        DataMap params = DataMap.create()
                .putString("adPos", adPos)
                .putString("pid", pid)
                .putString("cid", cid)
                .putString("adType", adType)
                .putString("adId", adIds);

        if (repeatCount != null) {
            params
                    .putInteger("repeatCount", repeatCount);
        }
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_full2_ad_exp", params);
    }

    /**
     * item must be non-null, and channel fields are added only when it has a ChannelBean.
     * contentTypeDesc is derived from the same code, so an ad with renderType 2 gives contentType
     * "6" and desc ad_sdk_native_ad.
     */
    public static void info_content_fill_failed(NewsCardItem item) {
        ChannelBean channelBean = item.getChannelBean();

        String contentType = getStatsContentType(item);
        String contentTypeDesc = toContentTypeString(contentType);

        DataMap params = DataMap.create()
                .putString("cpSrc", item.getCpSrc())
                .putString("contentType", contentType)
                .putString("contentTypeDesc", contentTypeDesc);

        if (channelBean != null) {
            params.putString("cid", channelBean.getId()).putString("cName", channelBean.getName());
        }

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_content_fill_failed", params);
    }

    /**
     * 图集浏览器切换到某张图片时上报
     * @param sort    图片下标
     * @param method  切换方式
     * @param newsSrc 资讯来源
     */
    public static void info_imageviewer_exp(String sort, String method, String newsSrc, boolean repeat) {
        // sort arrives as a string, and repeat is kept as a boolean under repeated.
        DataMap params = DataMap.create()
                .putString("sort", sort)
                .putString("cpSrc", newsSrc)
                .putBoolean("repeated", repeat)
                .putString("method", method);

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_imageviewer_exp", params);
    }

    /**
     * Counts are capped with Math.min rather than a "500+" bucket, so 250 exposures report the int
     * 100. The secondary copy adds the item id and the topic fields that the primary event lacks.
     */
    public static void info_topic_item_exp(String pid, NewsCardItem item, int expCount, String topicId, String topicName) {
        DataMap params = build_info_topic_item_expOrClick(item, pid).putInt("expCount", Math.min(expCount, 100));
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_topic_item_exp", params);

        DataMap params2 = DataMap.copyOf(params);
        params2.putOptional("id", item.getId()).putString("topicId", topicId).putString("topicName", topicName);
        SecondaryEventReporter.onEvent("info_topic_item_exp", params2);
    }

    /**
     * Click twin of info_topic_item_exp, capped at 100 in the same way.
     */
    public static void info_topic_item_click(String pid, NewsCardItem item, int clickCount, String topicId, String topicName) {
        DataMap params = build_info_topic_item_expOrClick(item, pid).putInt("clickCount", Math.min(clickCount, 100));
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_topic_item_click", params);

        DataMap params2 = DataMap.copyOf(params);
        params2.putOptional("id", item.getId()).putString("topicId", topicId).putString("topicName", topicName);
        SecondaryEventReporter.onEvent("info_topic_item_click", params2);
    }

    /**
     * batchIndex is an int here and always gets the +1 shift, so it has no null case, and viewType
     * is fixed at default. Items that are neither news nor ads report cp -1 with null cp fields
     * and no adId.
     */
    @NonNull
    public static DataMap build_info_topic_item_expOrClick(NewsCardItem item, String pid) {
        String contentType = getStatsContentType(item);
        String contentTypeDesc = toContentTypeString(contentType);
        int batchIndex = item.getBatchIndex();
        String viewType = "default";

        DataMap params = DataMap.create().putString("pid", pid);

        int cp = -1;
        String cpKey = null;
        String cpSrc = null;
        String adId = null;
        String cpNewsChannelId = null;
        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean itemNews = (InfoStreamNewsBean) item;
            cp = itemNews.getCpId();
            cpKey = itemNews.getCpKey();
            cpSrc = itemNews.getCpSrc();
            cpNewsChannelId = itemNews.getCpNewsChannelId();
        } else if (item instanceof NewsCardItemAd) {
            adId = ((NewsCardItemAd) item).getAdId();
        }

        params
                .putOptional("adId", adId)
                .putInt("cp", cp)
                .putString("cpKey", cpKey)
                .putString("cpSrc", cpSrc)
                .putString("cpSrcChannelId", cpNewsChannelId)
                .putString("contentType", contentType)
                .putString("viewType", viewType)
                .putString("contentTypeDesc", contentTypeDesc)
                .putInt("batchIndex", batchIndex + 1);

        return params;
    }

    /**
     * 详情页相关推荐流中的资讯曝光
     *
     * @param viewType    可为空，为空时使用item的实际viewType
     * @param from        入口
     * @param firstCpSrc  第一次进入详情页的cpSrc
     * @param pageDepth   进入详情的层级（1表示首次详情，2表示在首次基础之上再次进入详情）
     * @param pid         当前推荐列表的pid
     * @param cid         当前推荐列表的cid
     */
    public static void info_related_strict_exp(
            String detailPageType, @NonNull InfoStreamNewsBean bean, NewsCardItem item, String pid, String cid,
            int expCount, String from, int pageDepth, String firstCpSrc, Integer viewType
    ) {
        // The secondary copy goes out under info_custom_detail_item_exp rather than the strict
        // event name, carrying the page item's id and the related item's id.
        DataMap params = build_info_related_exp_click(detailPageType, bean, item, pid, cid, from, pageDepth, firstCpSrc, viewType, item.getBatchIndex());
        params.putString("expCount", expCount > 500 ? "500+" : String.valueOf(expCount));
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_related_strict_exp", params);

        DataMap params2 = DataMap.copyOf(params);
        params2.putOptional("id", bean.getId()).putOptional("relatedNewsId", item.getId());
        SecondaryEventReporter.onEvent("info_custom_detail_item_exp", params2);
    }

    public static void info_custom_detail_item_exp(
            String detailPageType, @NonNull InfoStreamNewsBean info, NewsCardItem item,
            String pid, String cid, int expCount, String from, int pageDepth, String firstCpSrc, Integer viewType) {
        // Sent only to the primary reporter, unlike the click variant below, which also sends a
        // copy to the secondary reporter.
        DataMap params = build_info_related_exp_click(detailPageType, info, item, pid, cid, from, pageDepth, firstCpSrc, viewType, item.getBatchIndex());
        params.putString("expCount", expCount > 500 ? "500+" : String.valueOf(expCount));
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_custom_detail_item_exp", params);
    }

    public static void info_custom_detail_item_click(
            String detailPageType, @NonNull InfoStreamNewsBean info, NewsCardItem item,
            String pid, String cid, int clickCount, String from, int pageDepth, String firstCpSrc, Integer viewType
    ) {
        // clickCount buckets at 500 like expCount, and the secondary copy gains both ids.
        DataMap params = build_info_related_exp_click(detailPageType, info, item, pid, cid, from, pageDepth, firstCpSrc, viewType, item.getBatchIndex());
        params.putString("clickCount", clickCount > 500 ? "500+" : String.valueOf(clickCount));
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_custom_detail_item_click", params);

        DataMap params2 = DataMap.copyOf(params);
        params2.putOptional("id", info.getId()).putOptional("relatedNewsId", item.getId());
        SecondaryEventReporter.onEvent("info_custom_detail_item_click", params2);
    }

    /**
     * Builds the fields for an entry in a detail page's related list; info is the page item and
     * item is the related entry. A non-null viewType argument overrides the entry's real view
     * type. contentType is computed for every item type, so ads get "3" or "6" while their cp
     * stays -1 and their cp strings stay null.
     */
    @NonNull
    public static DataMap build_info_related_exp_click(String detailPageType, @NonNull InfoStreamNewsBean info,
                                                        NewsCardItem item, String pid, String cid,
                                                        String from, int pageDepth, String firstCpSrc, Integer viewType,
                                                        Integer batchIndex) {
        int cp = -1;
        String cpKey = null;
        String cpSrc = null;
        String adId = null;
        String cpNewsChannelId = null;
        String contentType = null;
        int realItemViewType = -1;
        // Which viewTypeToString overload runs depends on the static type of getVideoOrientation:
        // an Integer selects the land/port mapping, and an int selects the numeric label mapping.
        String preVideoType = viewTypeToString(info.getVideoOrientation());
        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean itemNews = (InfoStreamNewsBean) item;
            cp = itemNews.getCpId();
            cpKey = itemNews.getCpKey();
            cpSrc = itemNews.getCpSrc();
            cpNewsChannelId = itemNews.getCpNewsChannelId();
        } else if (item instanceof NewsCardItemAd) {
            adId = ((NewsCardItemAd) item).getAdId();
        }
        contentType = getStatsContentType(item);
        realItemViewType = item.getRealItemViewType();

        DataMap params = DataMap.create()
                .putString("sv", "2.70.10")
                .putString("detailPageType", detailPageType)
                .putString("pid", pid)
                .putString("cid", cid)
                .putOptional("adId", adId)
                .putInt("cp", cp)
                .putString("cpKey", cpKey)
                .putString("cpSrc", cpSrc)
                .putString("cpSrcChannelId", cpNewsChannelId)
                .putString("contentType", contentType)
                .putString("contentTypeDesc", toContentTypeString(contentType))
                .putInt("viewType", viewType != null ? viewType : realItemViewType)
                .putString("from", from)
                .putInt("pageDepth", pageDepth)
                .putString("firstCpSrc", firstCpSrc)
                .putString("preVideoType", preVideoType)
                .putString("cpAppId", CpuManager.getInstance().getBdCpuAppSid())
                .putString("bdSubChannelId", CpuManager.getInstance().getBdSubChannelId());

        if (batchIndex != null) {
            batchIndex = batchIndex + 1;
            params.putInt("batchIndex", batchIndex);
        }
        // pageDepth 1 omits preCpSrc, while depths 2 and 3 both add the page item's cpSrc.
        if (pageDepth >= 2) {//二级详情，记录前一个详情的cpSrc
            params.putString("preCpSrc", info.getCpSrc());
        }
        return params;
    }

    /**
     * Maps any object to a content code by checking types in a fixed order, where the first match
     * wins. Ads map by renderType (2 gives "6", otherwise "3"), entry beans to "entry_xsp" and hot
     * words to "2". News beans give "1" if isAd, then "7" for newsType 101, "compSmallVideo" for
     * newsType 3, and otherwise "2". Other types, and null, also give "2". Reordering the branches
     * changes the code for any class that matches more than one check.
     */
    public static String getStatsContentType(Object item) {
        String contentType;
        if (item instanceof NewsCardItemAd) {
            contentType = ((NewsCardItemAd) item).getRenderType() == 2 ? "6" : "3";
        } else if (item instanceof NewsEntryBean) {
            contentType = "entry_xsp";
        } else if (item instanceof BdHotWord) {
            contentType = "2";
        } else if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean temp = (InfoStreamNewsBean) item;
            if (temp.isAd()) {
                contentType = "1";
            } else if (temp.getNewsType() == 101) {
                contentType = "7";
            } else if (temp.getNewsType() == 3) {
                contentType = "compSmallVideo";
            } else {
                contentType = "2";
            }
        } else {
            contentType = "2";
        }
        return contentType;
    }

    /**
     * Readable label for a content code; any value not listed here, including "7" and null,
     * returns unknown.
     */
    private static String toContentTypeString(String contentType) {
        if ("1".equals(contentType)) {
            return "ad";//广告
        } else if ("2".equals(contentType)) {
            return "content";//资讯内容
        } else if ("3".equals(contentType)) {
            return "ad_sdk_view";
        } else if ("6".equals(contentType)) {
            return "ad_sdk_native_ad";
        } else if ("compSmallVideo".equals(contentType)) {
            return "compSmallVideo";
        } else if ("entry_xsp".equals(contentType)) {
            return "entry_xsp";
        } else {
            return "unknown";
        }
    }

    /**
     * Package-visible int overload, which Java picks for int arguments, so results of
     * getRealItemViewType use this mapping. Codes 31 to 34 and 51 to 53 get named labels, and any
     * other number comes back as its decimal string, so 5 gives "5".
     */
    static String viewTypeToString(int viewType) {

        //头条viewType枚举
        if (31 == viewType) {
            return "tt_xsp_hori_scroll_card_large";
        } else if (32 == viewType) {
            return "tt_xsp_hori_scroll_card_small";
        } else if (33 == viewType) {
            return "tt_xsp_single_card";
        } else if (34 == viewType) {
            return "tt_xsp_single_card_custom_height";
        }

        //抖音viewType枚举
        else if (51 == viewType) {
            return "dy_xsp_hori_scroll_card";
        } else if (52 == viewType) {
            return "dy_xsp_single_card";
        } else if (53 == viewType) {
            return "dy_xsp_single_portrait_card";
        }
        return String.valueOf(viewType);
    }

    // 1为横屏，2为竖屏，其他返回null
    private static String viewTypeToString(Integer orientation) {
        // Selected for Integer arguments such as fullFlag; null, or any value other than 1 or 2,
        // returns null.
        if (orientation != null) {
            if (orientation == 1) {
                return "land";
            }
            if (orientation == 2) {
                return "port";
            }
        }
        return null;
    }

    /*********
     * 视频广告相关
     *********/

    public static void info_tt_news_video_play(String from, @Nullable String adCpId, @Nullable ChannelBean channel) {
        // page and cpKey are always written, with cpKey carrying the adCpId argument even when it
        // is null; channel fields are added only when a channel is given.
        DataMap params = DataMap.create();
        params.putString("page", from);
        params.putString("cpKey", adCpId);
        if (channel != null) {
            params.putString("posId", channel.getPositionId())
                    .putString("sdkChannel", channel.getSdkChannelId())
                    .putString("chName", channel.getName())
            ;
        }

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_video_play", params);
    }

    /**
     * 请求事件
     */
    public static void info_tt_news_req(ChannelBean cid, boolean ret, int reqNum) {
        // cid is a ChannelBean despite its name and must be non-null; ret is flattened to 1 or 0.
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req", DataMap.create()
                .putString("posId", cid.getPositionId())
                .putString("cpKey", cid.getCpKey())
                .putString("sdkChannel", cid.getSdkChannelId())
                .putString("chName", cid.getName())      //频道名称
                .putInt("ret", ret ? 1 : 0)      //请求成功为1，否则为0
                .putInt("reqNum", reqNum)
        );
    }

    /**
     * 展示曝光事件
     */
    public static void info_tt_news_ad_show(ChannelBean cid, String adid, String adType) {
        // adType is written as ttAdType; the channel fields match the request event.
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_show", DataMap.create()
                .putString("posId", cid.getPositionId())
                .putString("cpKey", cid.getCpKey())
                .putString("sdkChannel", cid.getSdkChannelId())
                .putString("chName", cid.getName())
                .putString("ttAdType", adType)
                .putString("adId", adid)
        );
    }

    /**
     * 播放事件
     */
    public static void info_tt_news_ad_play(ChannelBean cid, String adid, String adType) {
        // Play twin of info_tt_news_ad_show, with the same fields.
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_play", DataMap.create()
                .putString("posId", cid.getPositionId())
                .putString("cpKey", cid.getCpKey())
                .putString("sdkChannel", cid.getSdkChannelId())
                .putString("chName", cid.getName())
                .putString("ttAdType", adType)
                .putString("adId", adid)
        );
    }

    /**
     * 广告点击事件
     */
    public static void info_tt_news_ad_click(ChannelBean cid, String adId, String adType, Integer clickCount) {
        // clickCount is an Integer passed through without bucketing, unlike the 500+ counts
        // elsewhere.
        DataMap params = DataMap.create()
                .putString("posId", cid.getPositionId())
                .putString("cpKey", cid.getCpKey())
                .putString("sdkChannel", cid.getSdkChannelId())
                .putString("chName", cid.getName())
                .putString("ttAdType", adType)
                .putString("adId", adId)
                .putInteger("clickCount", clickCount)
        ;

        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_click", params);
    }

    /**
     * sdkCid comes from the caller rather than from the channel's SDK channel id.
     */
    public static void smart_info_video_direct_play(MultiChannel channel, String sdkCid, int cp) {
        DataMap params = DataMap.create()
                .putString("sv", "2.70.10")
                .putString("pid", channel.getPositionId())
                .putString("cid", channel.getId())
                .putString("sdkCid", sdkCid)
                .putInt("cp", cp);
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "smart_info_video_direct_play", params);
    }

    /**
     * adId is read from the channel's interstitial ad place id, and adScene passes through as an
     * int.
     */
    public static void info_video_interstitial_ad_exp(MultiChannel channel, int adScene) {
        DataMap params = DataMap.create()
                .putString("sv", "2.70.10")
                .putString("pid", channel.getPositionId())
                .putString("cid", channel.getId())
                .putInt("adScene", adScene)
                .putString("adId", channel.getInterstitialADPlaceId());
        EventReporter.onEvent(SmartInfoStream.getAppCtx(), "info_video_interstitial_ad_exp", params);
    }

}
