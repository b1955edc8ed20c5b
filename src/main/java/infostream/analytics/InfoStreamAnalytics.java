/*
 * Builds and sends analytics events for the information stream: list clicks and exposures, related
 * items on detail pages, topic and search pages, video playback, ads, favourites and other UI
 * actions. Most methods collect fields from a MultiChannel or ChannelBean and a content item such
 * as InfoStreamNewsBean, AdData or SearchResultItemBean into a DataMap and pass it to
 * Analytics.onEvent. Several also pass a DataMap.copyOf copy, often with content ids added, to
 * EventAnalytics.onEvent. Shared builders fix the key layout for exposures, topic items, detail
 * items and search items. Small mappers turn item classes and integer codes into the strings that
 * are reported, and counts are capped before sending.
 */
package infostream.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.data.ParamMap;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.EntryBean;
import com.smart.system.infostream.entity.ExpNewsBean;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.search.data.SearchResultItemBean;

import baidu.cpu.BdHotWord2;
import baidu.cpu.CpuManager;
import k3.EventReport;
import util.ListParamUtils;
import analytics.Analytics;
import report.ErrorInfo;
import report.NetUtils;
import net.taltatia.RssSigner;
import tracker.EventAnalytics;
import util.InfoStreamUtil;

/**
 * Has no fields and only static members, so callers use it without an instance. Every reporting
 * method builds a new DataMap on each call, so calls do not depend on one another and can come in
 * any order.
 */
public class InfoStreamAnalytics {

    /**
     * Entry point for list clicks when the caller already has the separate fields rather than a
     * NewsCardItem2. It forwards everything to sendClickEvent with jumpPage set to null, so a
     * click sent this way never carries a jump page.
     */
    public static void sendClickEventDefault(MultiChannel channel, String contentId, Integer cpId, String cpChannelId,
                                             String cpKey, String cpSrc, String cpNewsChannelId,String viewType, Integer useScene, String contentType, int clickCount,String clickMode, Integer batchIndex){
        sendClickEvent(channel,contentId,cpId,cpChannelId,cpKey,cpSrc,cpNewsChannelId,viewType, useScene,contentType,clickCount,null,clickMode,batchIndex);
    }

    /**
     * Builds the smart_info_click payload and sends it to both sinks. Explicit cpId and cpKey
     * arguments take priority; the channel's ChannelBean values are used only when an argument is
     * null. clickCount is a plain int and is bucketed here. batchIndex may be null.
     */
    private static void sendClickEvent(MultiChannel channel, String contentId, Integer cpId, String cpChannelId,
                                        String cpKey, String cpSrc, String cpNewsChannelId,String viewType, Integer useScene, String contentType, int clickCount,String jumpPage,String clickMode, Integer batchIndex){
        DataMap params = DataMap.create();
        // With a null channel the pid, cid, cName, adCh and location keys are left out, and cp and
        // cpKey stay exactly as the caller passed them, null included.
        if (channel!=null){
            // A non-null channel must return a non-null ChannelBean, because getCpId and getCpKey
            // may be called on it below without a check.
            ChannelBean channelBean = channel.getChannelBean();
            params.putNullableString("pid",channel.getPositionId())
                    .putNullableString("cid",channel.getId())
                    .putNullableString("cName",channel.getChannelName())
                    .putNullableString("adCh",channel.getSourceName())
                    .putNullableString("location",channel.getLocationName());
            // Fallback for missing values only. A caller passing cpId 5 keeps 5 even if the
            // channel's bean has a different cp id.
            if (cpId==null){
                cpId = channelBean.getCpId();
            }
            if (cpKey==null){
                cpKey = channelBean.getCpKey();
            }
        }
        // clickCount is sent as a string so it can be capped: 42 is sent as "42", 500 as "500" and
        // 501 or more as "500+".
        params.putNullableString("sv", "3.0.20")
                .putIntegerValue("cp",cpId)
                .putNullableString("cpChannelId",cpChannelId)
                .putNullableString("cpKey",cpKey)
                .putNullableString("cpSrc",cpSrc)
                .putNullableString("cpSrcChannelId",cpNewsChannelId)
                .putNullableString("contentType",contentType)
                .putNullableString("viewType",viewType)
                .putNullableString("clickCount",clickCount>500?"500+": String.valueOf(clickCount))
                .putIntegerValue("useScene",useScene)
                .putNullableString("cpAppId",CpuManager.getInstance().getAppSid())
                .putNullableString("jumpPage",jumpPage)
                .putNullableString("clickMode",clickMode)
                .putNullableString("bdSubChannelId", CpuManager.getInstance().getSubChannelId());
        // Batch indexes arrive zero-based and are reported one-based: index 0 is sent as
        // batchIndex 1 and index 3 as 4. A null index leaves the key out.
        if (batchIndex!=null){
            params.putInt("batchIndex", batchIndex + 1);//从1开始计数
        }
        // Analytics receives params without the content id. contentId is put only into the copy
        // handed to EventAnalytics, under the same event name.
        Analytics.onEvent(ChannelType.getContext(),"smart_info_click",params);
        DataMap paramsNew = DataMap.copyOf(params);
        paramsNew.putStringIfNotNull("id",contentId);
        EventAnalytics.onEvent("smart_info_click", paramsNew);
    }

    /**
     * Gathers exposure fields from a list item and sends them through sendExposure. Channel values
     * come first as defaults; an InfoStreamNewsBean item then replaces them with its own cp id, cp
     * key and source ids. The exposure is always marked visible to the user.
     */
    public static void reportExposure(MultiChannel channel, NewsCardItem2 item) {
        int expCount;
        String cpSrc;
        String realItemViewType;
        String viewType;
        String contentType;
        String contentId = null;
        Integer cpId = null;
        String cpChannelId = null;
        String cpKey = null;
        String cpNewsChannelId = null;
        Integer useScene = null;
        String contentRepeatedResult = null;
        boolean fromCache = false;
        Long lastExpTime = null;
        cpSrc = item.getCpSrc();
        // The item's integer view type is turned into a readable name. For example 33 becomes
        // "tt_xsp_single_card", and a code with no mapping such as 7 is sent as "7".
        realItemViewType = InfoStreamAnalytics.toRealItemViewName(item.getRealItemViewType());
        viewType = realItemViewType;
        contentType = getContentType(item);
        // The raw exposure count is passed on; sendExposure's builder caps it at "500+".
        expCount = item.getExpCount();
        // These channel values are kept only when the item is not an InfoStreamNewsBean; for a
        // news item they are overwritten a few lines below.
        if (channel!=null){
            ChannelBean channelBean = channel.getChannelBean();
            cpId = channelBean.getCpId();
            cpKey = channelBean.getCpKey();
        }
        // Only news beans supply contentId, useScene, cache state and the previous exposure. For
        // an AdData or other item these stay null or false, so such an exposure is never reported
        // as a repeat.
        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
            contentId = newsBean.getId();
            cpId = newsBean.getCpId();
            cpChannelId = newsBean.getCpChannelId();
            cpKey = newsBean.getCpKey();
            cpNewsChannelId = newsBean.getCpNewsChannelId();
            useScene = newsBean.getUseScene();
            fromCache = newsBean.isFromCache();
            contentRepeatedResult = newsBean.getRepeatedExpUnReplaceReason();
            // A stored ExpNewsBean with an exposure time makes lastExpTime non-null, which the
            // builder reads as a repeated exposure.
            ExpNewsBean expNewsBean = newsBean.getExpNewsBean();
            if (expNewsBean != null) {
                lastExpTime = expNewsBean.getExpTime();
            }
        }
        sendExposure( channel,  contentId,  cpId,  cpChannelId,
                 cpKey,  cpSrc,  cpNewsChannelId,  viewType,  useScene,  contentType,  true,expCount,fromCache,lastExpTime,contentRepeatedResult,item.getBatchIndex());
    }

    /**
     * Sends a list exposure only to Analytics under smart_info_exposure. Unlike the click and
     * strict-exposure paths, no copy goes to EventAnalytics, so contentId reaches the builder but
     * no key.
     */
    public static void sendExposure(MultiChannel channel, String contentId, Integer cpId, String cpChannelId,
                                     String cpKey, String cpSrc, String cpNewsChannelId,String viewType, Integer useScene, String contentType, boolean isVisibleToUser, int expCount,
                                    boolean fromCache, Long lastExpTime,String contentRepeatedResult, Integer batchIndex){
        Analytics.onEvent(ChannelType.getContext(),"smart_info_exposure", buildExposureParams(channel, contentId, cpId, cpChannelId, cpKey, cpSrc, cpNewsChannelId, viewType, useScene, contentType, isVisibleToUser, expCount, fromCache,lastExpTime,contentRepeatedResult,batchIndex));
    }

    /**
     * Shared payload builder for list exposures. It does not send anything, so sendExposure and
     * sendStrictExposure can each send the same keys under their own event names. The contentId
     * argument is accepted but no key is written for it here.
     */
    public static DataMap buildExposureParams(MultiChannel channel, String contentId, Integer cpId, String cpChannelId,
                                    String cpKey, String cpSrc, String cpNewsChannelId,String viewType, Integer useScene, String contentType, boolean isVisibleToUser, int expCount,
                                               boolean fromCache, Long lastExpTime,String contentRepeatedResult, Integer batchIndex) {


        ChannelType.getContext();
        DataMap params = DataMap.create();

        // The channel keys match the click payload plus startSource from the channel's data
        // provider name. The same non-null ChannelBean precondition as the click path applies.
        if (channel!=null){
            ChannelBean channelBean = channel.getChannelBean();
            params.putNullableString("pid",channel.getPositionId())
                    .putNullableString("cid",channel.getId())
                    .putNullableString("cName",channel.getChannelName())
                    .putNullableString("adCh",channel.getSourceName())
                    .putNullableString("startSource",channel.getDataProviderName())
                    .putNullableString("location",channel.getLocationName());
            // As on the click path, the channel's bean fills cpId and cpKey only when the caller
            // passed null for them.
            if (cpId==null){
                cpId = channelBean.getCpId();
            }
            if (cpKey==null){
                cpKey = channelBean.getCpKey();
            }

        }
        // Repeat marking needs both the cache flag and the last exposure time. Example: fromCache
        // false, lastExpTime set, contentType "2", no reason given gives repeatedExp true,
        // contentRepeatedExp true and contentRepeatedResult "other". With lastExpTime null both
        // flags are false and no result key is added.
        if (!fromCache) {
            boolean repeatedExp = lastExpTime != null;//是否重复曝光
            params.putBoolean("repeatedExp", repeatedExp);//上报是否重复曝光
            // Content repeat keys are added only for content type "7" or ContentType.NEWS ("2").
            // Ads, entries and compSmallVideo items get only repeatedExp.
            if ("7".equals(contentType) || ContentType.NEWS.equals(contentType)) {
                params.putBoolean("contentRepeatedExp", repeatedExp);
                if (repeatedExp) {
                    // When the item gave no reason for a repeated exposure, the placeholder
                    // "other" is reported, so a repeat always carries a result value.
                    params.putStringIfNotNull("contentRepeatedResult", contentRepeatedResult != null ? contentRepeatedResult : "other");
                }
            }
        }else {
            // Cached items skip the repeat check entirely. They get no contentRepeatedExp or
            // contentRepeatedResult key, even if lastExpTime is set.
            params.putBoolean("repeatedExp", false);//缓存数据一律记为非重复曝光
        }
        // expCount is capped like clickCount on clicks: 12 is sent as "12" and 731 as "500+".
        // isVisibleToUser is sent as 1 or 0 rather than as a boolean.
        params.putNullableString("sv", "3.0.20")
                .putIntegerValue("cp", cpId)
                .putNullableString("cpChannelId", cpChannelId)
                .putNullableString("cpKey", cpKey)
                .putNullableString("cpSrc", cpSrc)
                .putNullableString("cpSrcChannelId", cpNewsChannelId)
                .putNullableString("contentType", contentType)
                .putNullableString("viewType", viewType)
                .putNullableString("expCount", expCount > 500 ? "500+" : String.valueOf(expCount))
                .putInt("isVisibleToUser", isVisibleToUser ? 1 : 0)
                .putIntegerValue("useScene", useScene)
                .putBoolean("fromCache", fromCache)
                .putNullableString("cpAppId", CpuManager.getInstance().getAppSid())
                .putNullableString("bdSubChannelId", CpuManager.getInstance().getSubChannelId());
        // Zero-based batch index reported one-based; a null index is omitted.
        if (batchIndex!=null){
            params.putInt("batchIndex", batchIndex + 1);//从1开始计数
        }
        return params;
    }

    /**
     * Builds the shared keys for topic-page items; pid is whatever the caller passes, which the
     * topic reporters fill with the topic page type. The local viewTypeForPosId holds the item's
     * batch index, not a view type. getBatchIndex is read into an int, so a non-null item with a
     * batch index is required.
     */
    public static DataMap buildContentParams( NewsCardItem2 contentItem, String pid) {
        String contentType;
        int viewTypeForPosId = contentItem.getBatchIndex();
        String adId = null;
        // cp defaults to -1 so non-news items such as ads still report a numeric cp.
        int cpId = -1;
        String cpKey = null;
        String cpSrc = null;
        String cpSrcChannelId = null;
        contentType = getContentType(contentItem);
        // News beans supply the cp fields and ads supply only adId. Any other item type leaves cp
        // at -1, every cp string null and adId null.
        if (contentItem instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) contentItem;
            cpId = newsBean.getCpId();
            cpKey = newsBean.getCpKey();
            cpSrc = newsBean.getCpSrc();
            cpSrcChannelId = newsBean.getCpNewsChannelId();
        }else if (contentItem instanceof AdData){
            AdData adData = (AdData) contentItem;
            adId = adData.getAdId();
        }
        DataMap params = DataMap.create();
        // viewType is always the literal "default" here. batchIndex is always present because it
        // comes from an int: batch 0 is sent as 1.
        params.putNullableString("pid", pid)
                .putStringIfNotNull("adId", adId)
                .putInt("cp", cpId)
                .putNullableString("cpKey", cpKey)
                .putNullableString("cpSrc", cpSrc)
                .putNullableString("cpSrcChannelId", cpSrcChannelId)
                .putNullableString("contentType", contentType)
                .putNullableString("viewType", "default")
                .putNullableString("contentTypeDesc",toContentTypeDesc(contentType))
                .putInt("batchIndex", viewTypeForPosId + 1);//从1开始计数
        return params;
    }

    /**
     * Same field gathering as reportExposure, but the result goes through sendStrictExposure. The
     * count passed on is the item's exposure count, despite the local variable's name.
     */
    public static void reportStrictExposure(MultiChannel channel, NewsCardItem2 item) {
        int clickCount;
        String cpSrc;
        String realItemViewType;
        String viewType;
        String contentType;
        String contentId = null;
        Integer cpId = null;
        String cpChannelId = null;
        String cpKey = null;
        String cpNewsChannelId = null;
        Integer useScene = null;
        String contentRepeatedResult = null;
        boolean fromCache = false;
        Long lastExpTime = null;
        cpSrc = item.getCpSrc();
        realItemViewType = InfoStreamAnalytics.toRealItemViewName(item.getRealItemViewType());
        viewType = realItemViewType;
        contentType = getContentType(item);
        clickCount = item.getExpCount();
        if (channel!=null){
            ChannelBean channelBean = channel.getChannelBean();
            cpId = channelBean.getCpId();
            cpKey = channelBean.getCpKey();
        }
        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
            contentId = newsBean.getId();
            cpId = newsBean.getCpId();
            cpChannelId = newsBean.getCpChannelId();
            cpKey = newsBean.getCpKey();
            cpNewsChannelId = newsBean.getCpNewsChannelId();
            useScene = newsBean.getUseScene();
            fromCache = newsBean.isFromCache();
            contentRepeatedResult = newsBean.getRepeatedExpUnReplaceReason();
            ExpNewsBean expNewsBean = newsBean.getExpNewsBean();
            if (expNewsBean != null) {
                lastExpTime = expNewsBean.getExpTime();
            }
        }
        sendStrictExposure( channel,  contentId,  cpId,  cpChannelId,
                 cpKey,  cpSrc,  cpNewsChannelId,  viewType,  useScene,  contentType,  true,clickCount,fromCache,lastExpTime,contentRepeatedResult,item.getBatchIndex());
    }

    /**
     * Builds the common exposure payload and sends it under two different event names:
     * smart_info_strict_exp to Analytics and smart_info_exposure to EventAnalytics.
     */
    private static void sendStrictExposure(MultiChannel channel, String contentId, Integer cpId, String cpChannelId,
                                            String cpKey, String cpSrc, String cpNewsChannelId,String viewType, Integer useScene, String contentType, boolean isVisibleToUser, int expCount,
                                           boolean fromCache, Long lastExpTime,String contentRepeatedResult, Integer batchIndex){
        Context context = ChannelType.getContext();
        DataMap params = buildExposureParams(channel, contentId, cpId, cpChannelId, cpKey, cpSrc, cpNewsChannelId, viewType, useScene, contentType, isVisibleToUser, expCount, fromCache,lastExpTime,contentRepeatedResult,batchIndex);
        Analytics.onEvent(context,"smart_info_strict_exp", params);
        // The EventAnalytics payload is a DataMap.copyOf copy with the content id added; the map
        // already given to Analytics does not receive id.
        DataMap paramsNew = DataMap.copyOf(params);
        paramsNew.putStringIfNotNull("id",contentId);
        EventAnalytics.onEvent("smart_info_exposure", paramsNew);
    }
/**
 * Click reporting without a click mode; clickMode reaches the payload as null.
 */
public static void reportClickDefault(MultiChannel channel, NewsCardItem2 item) {
        reportClick(channel, item, null);
    }
    /**
     * Gathers click fields from a list item and sends them through sendClickEvent. Unlike the
     * exposure paths it reads the item's click count and its jump page, and it sends no cache or
     * repeat flags.
     */
    public static void reportClick(MultiChannel channel, NewsCardItem2 item, String clickMode) {

        int clickCount;
        String cpSrc;
        String realItemViewType;
        String viewType;
        String contentType;
        String contentId = null;
        Integer cpId = null;
        String cpChannelId = null;
        String cpKey = null;
        String cpNewsChannelId = null;
        Integer useScene = null;
        cpSrc = item.getCpSrc();
        realItemViewType = InfoStreamAnalytics.toRealItemViewName(item.getRealItemViewType());
        viewType = realItemViewType;
        contentType = getContentType(item);
        clickCount = item.getClickCount();
        // Channel values act only as defaults; an InfoStreamNewsBean item overwrites cpId and
        // cpKey just below.
        if (channel!=null){
            ChannelBean channelBean = channel.getChannelBean();
            cpId = channelBean.getCpId();
            cpKey = channelBean.getCpKey();
        }
        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
            contentId = newsBean.getId();
            cpId = newsBean.getCpId();
            cpChannelId = newsBean.getCpChannelId();
            cpKey = newsBean.getCpKey();
            cpNewsChannelId = newsBean.getCpNewsChannelId();
            useScene = newsBean.getUseScene();
        }
        // getClickJumpPage is the only source of the jumpPage key; sendClickEventDefault always
        // sends it as null.
        sendClickEvent( channel,  contentId,  cpId,  cpChannelId,
                 cpKey,  cpSrc,  cpNewsChannelId,  viewType,  useScene,  contentType, clickCount,item.getClickJumpPage(),clickMode,item.getBatchIndex());
    }


    /**
     * Reports a click on an item shown inside a custom detail page. relatedNewsBean must be
     * non-null, since its batch index and id are read directly. The EventAnalytics copy adds the
     * id of the page's own news and relatedNewsId of the clicked item.
     */
    public static void reportCustomDetailClick(String detailPageType, @NonNull InfoStreamNewsBean infoStreamNewsBean,
                                               NewsCardItem2 relatedNewsBean, String sv, String cid, int clickCount, @Nullable String source,int preDetailCount,String preDetailCpSrc, Integer preDetailDisplayType) {
        DataMap params = buildDetailParams(detailPageType, infoStreamNewsBean, relatedNewsBean, sv, cid, source,preDetailCount,preDetailCpSrc, preDetailDisplayType,relatedNewsBean.getBatchIndex());
        // Count bucketing as elsewhere: 9 is sent as "9" and 640 as "500+".
        params.putNullableString("clickCount", clickCount>500?"500+": String.valueOf(clickCount));
        Analytics.onEvent(ChannelType.getContext(), "info_custom_detail_item_click",params);
        DataMap paramsNew  = DataMap.copyOf(params);
        paramsNew.putStringIfNotNull("id",infoStreamNewsBean.getId())
                 .putStringIfNotNull("relatedNewsId",relatedNewsBean.getId());
        EventAnalytics.onEvent("info_custom_detail_item_click",paramsNew);
    }
    /**
     * Exposure of a related item in a custom detail page, sent only to Analytics. No copy goes to
     * EventAnalytics, so neither id is reported.
     */
    public static void reportCustomDetailExposure(String detailPageType, @NonNull InfoStreamNewsBean infoStreamNewsBean,
                                                  NewsCardItem2 relatedNewsBean, String sv, String cid, int expCount, @Nullable String source, int preDetailCount, String preDetailCpSrc, Integer preDetailDisplayType) {
        DataMap params = buildDetailParams(detailPageType, infoStreamNewsBean, relatedNewsBean, sv, cid, source,preDetailCount,preDetailCpSrc, preDetailDisplayType,relatedNewsBean.getBatchIndex());
        params.putNullableString("expCount", expCount>500?"500+": String.valueOf(expCount));
        Analytics.onEvent(ChannelType.getContext(), "info_custom_detail_item_exp",params);
    }
    /**
     * Strict exposure of a related item. Analytics gets info_related_strict_exp, while the
     * EventAnalytics copy with both ids goes out under info_custom_detail_item_exp.
     */
    public static void reportRelatedStrictExposure(String detailPageType, @NonNull InfoStreamNewsBean infoStreamNewsBean,
                                                   NewsCardItem2 relatedNewsBean, String sv, String cid, int expCount, String source, int preDetailCount, String preDetailCpSrc, Integer preDetailDisplayType) {
        DataMap params = buildDetailParams(detailPageType, infoStreamNewsBean, relatedNewsBean, sv, cid, source,preDetailCount,preDetailCpSrc, preDetailDisplayType,relatedNewsBean.getBatchIndex());
        params.putNullableString("expCount", expCount>500?"500+": String.valueOf(expCount));
        Analytics.onEvent(ChannelType.getContext(), "info_related_strict_exp",params);
        DataMap paramsNew  = DataMap.copyOf(params);
        paramsNew.putStringIfNotNull("id",infoStreamNewsBean.getId())
                .putStringIfNotNull("relatedNewsId",relatedNewsBean.getId());
        EventAnalytics.onEvent("info_custom_detail_item_exp",paramsNew);
    }


    /**
     * Shared detail-page payload. The relatedNewsBean item supplies the content fields, and
     * infoStreamNewsBean, the news shown on the page, supplies only the previous video orientation
     * and, on deeper pages, preCpSrc. relatedNewsBean must be non-null because its content type
     * and view type are read right away.
     */
    public static DataMap buildDetailParams(String detailPageType, @NonNull InfoStreamNewsBean infoStreamNewsBean,
                                              NewsCardItem2 relatedNewsBean, String sv, String cid, @Nullable String source,int preDetailCount,String preDetailCpSrc, Integer preDetailDisplayType, Integer batchIndex) {
        String contentType = getContentType(relatedNewsBean);
        // The raw integer view type is kept here and is not passed through toRealItemViewName,
        // unlike list events.
        int viewTypeForPosId = relatedNewsBean.getRealItemViewType();
        String adId = null;
        // Non-news related items such as ads report cp -1 and null cp strings; ads add adId.
        int cpId = -1;
        String cpKey = null;
        String cpSrc = null;
        String cpSrcChannelId = null;
        if (relatedNewsBean instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) relatedNewsBean;
            cpId = newsBean.getCpId();
            cpKey = newsBean.getCpKey();
            cpSrc = newsBean.getCpSrc();
            cpSrcChannelId = newsBean.getCpNewsChannelId();
        }else if (relatedNewsBean instanceof AdData){
            AdData adData = (AdData) relatedNewsBean;
            adId = adData.getAdId();
        }
        DataMap params = DataMap.create();
        // The sv argument is what fills pid here, while the sv key itself is the fixed literal.
        // viewType is preDetailDisplayType when given, e.g. 4 gives 4, and otherwise the related
        // item's own view type.
        params.putNullableString("sv", "3.0.20")
                .putNullableString("detailPageType", detailPageType)//详情页展示类型
                .putNullableString("pid", sv)
                .putNullableString("cid", cid)
                .putStringIfNotNull("adId",adId)
                .putInt("cp", cpId)
                .putNullableString("cpKey", cpKey)
                .putNullableString("cpSrc", cpSrc)
                .putNullableString("cpSrcChannelId", cpSrcChannelId)
                .putNullableString("contentType", contentType)
                .putNullableString("contentTypeDesc", toContentTypeDesc(contentType))
                .putInt("viewType", preDetailDisplayType != null ? preDetailDisplayType : viewTypeForPosId)
                .putNullableString("from", source)
                .putInt("pageDepth", preDetailCount)//第几层详情
                .putNullableString("firstCpSrc",preDetailCpSrc)
                .putNullableString("preVideoType", toOrientationName(infoStreamNewsBean.getVideoOrientation()))//前个页面的视频类型
                .putNullableString("cpAppId", CpuManager.getInstance().getAppSid())
                .putNullableString("bdSubChannelId", CpuManager.getInstance().getSubChannelId());
        if (batchIndex!=null){
            params.putInt("batchIndex", batchIndex + 1);//从1开始计数
        }
        // The preCpSrc key appears only from the second detail level on. With pageDepth 1 it is
        // omitted; with pageDepth 2 or more it holds the current page news's cpSrc, alongside
        // firstCpSrc from the caller.
        if (preDetailCount >= 2) { //如果是多级详情，则需要添加这个前一级详情
            params.putNullableString("preCpSrc",infoStreamNewsBean.getCpSrc());
        }
        return params;
    }

    /**
     * Reports a list refresh with the current network type. channel must be non-null, since its
     * position id and id are read without a check.
     */
    public static void reportRefresh(MultiChannel channel, int refreshType){
        int netType = InfoStreamUtil.getNetType(ChannelType.getContext());
        Analytics.onEvent(ChannelType.getContext(),"smart_info_refresh", DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid",channel.getPositionId())
                .putNullableString("cid",channel.getId())
                .putInt("refreshType",refreshType)
                .putInt("netType",netType)
        );
    }

    /**
     * 频道切换
     */
    public static void reportChannelSwitch(MultiChannel channel, int switchType){
        // channel must be non-null; switchType is passed through as an int.
        Analytics.onEvent(ChannelType.getContext(),"smart_info_switch", DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid",channel.getPositionId())
                .putNullableString("cid",channel.getId())
                .putInt("switchType",switchType)
        );
    }

    /**
     * 上报频道请求结果
     * retryCount 重试次数
     */
    public static void reportRequestResult(ChannelBean channel, int retCount, int retryCount, boolean isSuccess,
                                           int filterNews, int filterSensWords, int filterSensWordsAd, int filterClickUrl,
                                           @Nullable ErrorInfo error){
        // The filterNews argument is reported under the expNewsCount key, and isSuccess becomes
        // the string "success" or "failure".
        DataMap params = DataMap.create();
        params.putNullableString("sv","3.0.20")
              .putNullableString("pid",channel.getPositionId())
              .putNullableString("cid",channel.getId())
              .putNullableString("cpChannelId",channel.getCpChannelId())
              .putNullableString("cpKey",channel.getCpKey())
              .putNullableString("reqStatus",isSuccess ? "success":"failure")
              .putInt("retCount",retCount)
              .putInt("retryCount",retryCount)
              .putInt("expNewsCount",filterNews)
              .putInt("filterSensWords",filterSensWords)
              .putInt("filterSensWordsAd",filterSensWordsAd)
              .putInt("filterClickUrl",filterClickUrl);
        // Error details are optional: with a null error the event has no errorCode or errorMessage
        // keys.
        if (error != null) {
            params.putNullableString("errorCode", error.code)
                  .putNullableString("errorMessage", error.message);
        }
        Analytics.onEvent(ChannelType.getContext(),"smart_info_request_1",params);
    }

    /**
     * 详情页的全部按钮点击统计
     * @param clickCount 点击次数
     */
    public static void reportDetailAllClick(String detailPageType,String pid, int cp,String cpKey, String cpSrc,String from,boolean isExpAll,int clickCount,boolean isExpAllThisTime){
        // clickCount is capped at "500+" like the list events. isExpAll and isExpAllThisTime are
        // sent as expandAllAtOnce and expandAllThisTime.
        DataMap params = DataMap.create();
        params.putNullableString("sv","3.0.20")
              .putNullableString("detailPageType",detailPageType)
              .putNullableString("pid",pid)
              .putInt("cp",cp)
              .putNullableString("from",from)
              .putNullableString("cpKey",cpKey)
              .putNullableString("cpSrc",cpSrc)
              .putBoolean("expandAllAtOnce",isExpAll)
              .putBoolean("expandAllThisTime",isExpAllThisTime)
              .putNullableString("clickCount",clickCount>500?"500+": String.valueOf(clickCount));
        Analytics.onEvent(ChannelType.getContext(),"info_detail_all_click",params);
    }

    /**
     * 进入详情页
     * @param from 进入某页面，常量
     * @param detailPageType 详情页类型
     */
    public static void reportEnterDetail(String from, String detailPageType, Integer cp, String cpKey,
                                         String cpSrc,@Nullable String dpErrorMessage){
        // cp is an Integer here and may be null. dpErrorMessage goes in through
        // putStringIfNotNull, the same call used for other optional keys.
        DataMap params = DataMap.create();
        params.putNullableString("sv","3.0.20")
              .putNullableString("from",from)
              .putNullableString("detailPageType",detailPageType)
              .putIntegerValue("cp",cp)
              .putNullableString("cpKey",cpKey)
              .putNullableString("cpSrc",cpSrc)
              .putStringIfNotNull("dpErrorMessage",dpErrorMessage);
        Analytics.onEvent(ChannelType.getContext(),"info_enter_detail",params);
    }

    /** A detail page was shown: its position, page type, the channel it was opened from and the way in. */
    public static void reportPageShow(String posId, String pageType, String sourceChannelId, String sourceChannelName,
                                      String from, String fromExtra) {
        // Channel keys here are cid and cname, with a lower-case n, whereas the list events use
        // cName.
        Analytics.onEvent(ChannelType.getContext(), "info_page_show", DataMap.create()
                .putNullableString("sv", "3.0.20")
                .putNullableString("pid", posId)
                .putNullableString("pageType", pageType)
                .putNullableString("cid", sourceChannelId)
                .putNullableString("cname", sourceChannelName)
                .putNullableString("from", from)
                .putNullableString("fromExtra", fromExtra));
    }

    /**
     * Uses AppContext's context rather than ChannelType's. With a null error the event is sent
     * with an empty payload.
     */
    public static void reportWidgetApiRequest(@Nullable ErrorInfo error) {
        DataMap params = DataMap.create();
        if (error != null) {
            params.putNullableString("errorCode", error.code);
            params.putNullableString("errorMessage", error.message);
        }
        Analytics.onEvent(AppContext.getContext(), "info_widget_api_req",params);
    }

    /**
     * ksContentPosId is a long and is turned into its decimal string before it is put.
     */
    public static void reportExitKsActivity(String posId, long ksContentPosId, String chName) {
        DataMap params = DataMap.create();
        params.putNullableString("posId",posId).putNullableString("ksContentPosId", String.valueOf(ksContentPosId))
              .putNullableString("chName",chName);
        Analytics.onEvent(ChannelType.getContext(),"info_exit_ks_activity",params);
    }

    /**
     * Maps a content item to the reported content type code by class and flags. Examples: AdData
     * with ad style 2 gives "6", any other AdData gives "3", EntryBean gives "entry_xsp",
     * BdHotWord2 gives "2", a news bean flagged as ad gives "1", news type 101 gives "7", news
     * type 3 gives "compSmallVideo", and anything else gives "2".
     */
    public static String getContentType(Object item) {
        String contentType;
        // The checks run in this order, so an object matching more than one instanceof takes the
        // first matching branch.
        if (item instanceof AdData) {
            AdData adData = (AdData) item;
            if (adData.getAdStyle() == 2) {
                contentType = ContentType.KS_AD;
            } else {
                contentType = ContentType.NO_LOAD_AD;
            }
        } else if (item instanceof EntryBean) {
            contentType = ContentType.ENTRY_XSP;
        } else if (item instanceof BdHotWord2) {
            contentType = ContentType.NEWS;
        } else if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = ((InfoStreamNewsBean) item);
            // The ad flag is checked before the news type, so an ad news bean of type 101 or 3 is
            // still reported as "1".
            if (newsBean.isAd()) {
                contentType = ContentType.NEWS_AD;
            } else if (newsBean.getNewsType() == 101) {
                // "7" has no ContentType constant, so toContentTypeDesc reports it as "unknown";
                // the exposure builder still treats it as repeatable content.
                contentType = "7";
            } else if (newsBean.getNewsType() == 3) {
                contentType = ContentType.COMP_SMALL_VIDEO;
            } else {
                contentType = ContentType.NEWS;
            }
        } else {
            // Unknown classes and null both fall through to "2", because instanceof is false for
            // null.
            contentType = ContentType.NEWS;
        }
        return contentType;
    }

    /**
     * Turns a content type code into its label; "1" becomes "ad" and "6" becomes
     * "ad_sdk_native_ad". Any code without a branch, including "7" and null, becomes "unknown".
     */
    private static String toContentTypeDesc(String contentType) {
        if (ContentType.NEWS_AD.equals(contentType)) {
            return "ad";
        } else if (ContentType.NEWS.equals(contentType)) {
            return "content";
        } else if (ContentType.NO_LOAD_AD.equals(contentType)) {
            return "ad_sdk_view";
        } else if (ContentType.ENTRY_XSP.equals(contentType)) {
            return "entry_xsp";
        } else if (ContentType.KS_AD.equals(contentType)) {
            return "ad_sdk_native_ad";
        } else if (ContentType.COMP_SMALL_VIDEO.equals(contentType)) {
            return "compSmallVideo";
        }
        return "unknown";
    }

    /**
     * String codes shared by getContentType and toContentTypeDesc. The two methods must stay in
     * step: a new code needs a return in getContentType and a label in toContentTypeDesc, or it is
     * reported as "unknown".
     */
    private static class ContentType {
        public static final String NEWS_AD = "1";
        public static final String NO_LOAD_AD = "3";
        public static final String NEWS = "2";
        /**
         * These two codes are also the labels toContentTypeDesc returns for them, so contentType
         * and contentTypeDesc carry the same string for such items.
         */
        public static final String ENTRY_XSP = "entry_xsp";
        public static final String KS_AD = "6";
        public static final String COMP_SMALL_VIDEO = "compSmallVideo";
    }

    /**
     * Maps known integer view types to names; for example 52 gives "dy_xsp_single_card". Any
     * unmapped value, negative ones included, is sent as its decimal string, so new view types
     * still report something.
     */
    static String toRealItemViewName(int realItemViewType){
        if (31==realItemViewType){
            return "tt_xsp_hori_scroll_card_large";
        }else if (32==realItemViewType){
            return "tt_xsp_hori_scroll_card_small";
        }else if (33==realItemViewType){
            return "tt_xsp_single_card";
        }else if (34==realItemViewType){
            return "tt_xsp_single_card_custom_height";
        }else if (51==realItemViewType){
            return "dy_xsp_hori_scroll_card";
        }else if (52==realItemViewType){
            return "dy_xsp_single_card";
        }else if (53==realItemViewType){
            return "dy_xsp_single_portrait_card";
        }
        return String.valueOf(realItemViewType);
    }

    /**
     * Orientation 1 gives "land" and 2 gives "port". null or any other value gives null, so the
     * caller's key carries no orientation name.
     */
    private static String toOrientationName(Integer videoOrientation) {
        if(videoOrientation!=null) {
            if (videoOrientation == 1) {
                return "land";
            } else if (videoOrientation == 2) {
                return "port";
            }
        }
        return null;
    }

    /**
     * The sv argument is sent as pid and cName as cid. repeatCount is optional and is left out
     * when null.
     */
    public static void reportFull2AdExposure(String sv,String cName,String adPos,String adId,
                                             String adType, @Nullable Integer repeatCount) {
        DataMap params = DataMap.create();
        params.putNullableString("adPos",adPos)
                .putNullableString("pid",sv)
                .putNullableString("cid",cName)
                .putNullableString("adType",adType)
                .putNullableString("adId",adId);
        if (repeatCount != null) {
            params.putIntegerValue("repeatCount",repeatCount);
        }
        Analytics.onEvent(ChannelType.getContext(),"info_full2_ad_exp",params);
    }


    /**
     * A null bean sends nothing. Unlike most list events, no sv literal is included.
     */
    public static void reportFull2LandClick(InfoStreamNewsBean bean) {
        if(bean!=null){
            DataMap params = DataMap.create();
            params.putNullableString("pid",bean.getPositionId())
                  .putNullableString("cpSrc",bean.getCpSrc())
                  .putNullableString("cid", bean.getChannelId());
            Analytics.onEvent(ChannelType.getContext(),"info_full2_land_click",params);
        }
    }

    /**
     * Accepts any IBaseNews, while the exposure counterpart below needs an InfoStreamNewsBean;
     * both send the same three keys.
     */
    public static void reportFullButtonClick(IBaseNews bean) {
        if(bean!=null){
            DataMap params = DataMap.create();
            params.putNullableString("pid",bean.getPositionId())
                  .putNullableString("cpSrc", bean.getCpSrc())
                  .putNullableString("cid", bean.getChannelId());
            Analytics.onEvent(ChannelType.getContext(),"info_detail_fullbtn_click",params);
        }
    }

    public static void reportFullButtonExposure(InfoStreamNewsBean bean) {
        if(bean!=null){
            DataMap params = DataMap.create();
            params.putNullableString("pid",bean.getPositionId())
                    .putNullableString("cpSrc", bean.getCpSrc())
                    .putNullableString("cid", bean.getChannelId());
            Analytics.onEvent(ChannelType.getContext(),"info_detail_fullbtn_exp",params);
        }
    }

    /**
     * action is the caller's string; nothing is sent when bean is null.
     */
    public static void reportEnterFullVideo(IBaseNews bean,String action) {
        if(bean!=null){
            DataMap params = DataMap.create();
            params.putNullableString("action", action)
                  .putNullableString("pid",bean.getPositionId())
                  .putNullableString("cpSrc", bean.getCpSrc())
                  .putNullableString("cid", bean.getChannelId());
            Analytics.onEvent(ChannelType.getContext(),"info_enter_full_v",params);
        }
    }

    /**
     * changed is sent as 1 or 0; last and cur are passed through unchanged.
     */
    public static void reportToggleFontScale(String scene, String last, String cur, boolean changed) {
        Analytics.onEvent(ChannelType.getContext(),"toggle_font_scale", DataMap.create()
                .putNullableString("scene",scene)
                .putNullableString("last",last)
                .putNullableString("cur",cur)
                .putInt("changed",changed?1:0)
        );
    }


    /**
     * Topic clicks are capped as an int at 100, not as a "500+" string: 37 is sent as 37 and 150
     * as 100. topicId and topicName go only into the EventAnalytics copy together with the item
     * id.
     */
    public static void reportTopicItemClick(String topicPageType, NewsCardItem2 contentItem, int clickCount ,String topicId,String topicName) {
        DataMap params = buildContentParams(contentItem, topicPageType);
        params.putInt("clickCount", Math.min(clickCount,100));
        Analytics.onEvent(ChannelType.getContext(),"info_topic_item_click",params);
        DataMap paramsNew = DataMap.copyOf(params);
        paramsNew.putStringIfNotNull("id",contentItem.getId())
                .putNullableString("topicId", topicId) //对应的话题id
                .putNullableString("topicName", topicName); //对应的话题标题
        EventAnalytics.onEvent("info_topic_item_click",paramsNew);
    }


    /**
     * Same shape as the topic click, with expCount capped at 100 as an int, e.g. 250 is sent as
     * 100.
     */
    public static void reportTopicItemExposure(String topicPageType, NewsCardItem2 contentItem, int expCount,String topicId,String topicName) {
        DataMap params = buildContentParams(contentItem, topicPageType);
        params.putInt("expCount", Math.min(expCount,100));
        Analytics.onEvent(ChannelType.getContext(),"info_topic_item_exp",params);
        DataMap paramsNew = DataMap.copyOf(params);
        paramsNew.putStringIfNotNull("id",contentItem.getId())
                .putNullableString("topicId", topicId) //对应的话题id
                .putNullableString("topicName", topicName); //对应的话题标题
        EventAnalytics.onEvent("info_topic_item_exp",paramsNew);
    }

    /**
     * infoStreamNewsBean must be non-null because its cp fields are read directly. The sv argument
     * is sent under cid, and the cleaned remark under filterValue.
     */
    public static void reportSensitiveWords(String sv, String sensWord,String nativeAdWord, InfoStreamNewsBean infoStreamNewsBean, String filterCase,String remark) {
        if(remark!=null){
            //只保留英文、数字和点，其他字符用_代替
            remark = remark.replaceAll("[^A-Za-z0-9.]", "_");
        }
        Analytics.onEvent(ChannelType.getContext(),"info_sensitive_words", DataMap.create()
                        .putNullableString("cid",sv)
                        .putStringIfNotNull("word",sensWord)
                        .putInt("cp",infoStreamNewsBean.getCpId())
                        .putNullableString("cpKey",infoStreamNewsBean.getCpKey())
                        .putNullableString("cpSrc",infoStreamNewsBean.getCpSrc())
                        .putStringIfNotNull("nativeAdWord",nativeAdWord)
                        .putStringIfNotNull("filterCase",filterCase)
                .putStringIfNotNull("filterValue",remark)
        );
    }


    /**
     * contentItem must be non-null; when it has no ChannelBean the cid and cName keys are left
     * out.
     */
    public static void reportContentFillFailed(NewsCardItem2 contentItem){
        ChannelBean channelBean = contentItem.getChannelBean();
        String contentType = getContentType(contentItem);
        String contentTypeDesc = toContentTypeDesc(contentType);
        DataMap params = DataMap.create()
                .putNullableString("cpSrc",contentItem.getCpSrc())
                .putNullableString("contentType",contentType)
                .putNullableString("contentTypeDesc",contentTypeDesc);
        if (channelBean!=null){
            params.putNullableString("cid",channelBean.getId());
            params.putNullableString("cName",channelBean.getName());
        }
        Analytics.onEvent(ChannelType.getContext(),"info_content_fill_failed",params);
    }

    /**
     * infoStreamNewsBean must be non-null. The channel's position id and name are added only when
     * the bean has a ChannelBean, and error keys only when error is non-null.
     */
    public static void reportContentFeedback(InfoStreamNewsBean infoStreamNewsBean,String feedbackTitle, ErrorInfo error){
        ChannelBean channelBean = infoStreamNewsBean.getChannelBean();
        DataMap params = DataMap.create()
                .putNullableString("sv","3.0.20")
                .putInt("cp",infoStreamNewsBean.getCpId())
                .putNullableString("cpKey",infoStreamNewsBean.getCpKey())
                .putNullableString("cpSrc",infoStreamNewsBean.getCpSrc())
                .putStringIfNotNull("feedbackTitle",feedbackTitle);
        if (error != null) {
            params.putNullableString("errorCode", error.code)
                .putNullableString("errorMessage", error.message);
        }

        if (channelBean!=null){
            params.putNullableString("pid",channelBean.getPositionId());
            params.putNullableString("channelName",channelBean.getName());
        }
        Analytics.onEvent(ChannelType.getContext(),"info_content_feedback",params);
    }


    /**
     * Runs only while InfoStreamManager reports enabled and the network is available. It builds a
     * VideoPlayerError EventReport with the URL, buffer percentage and error code and passes it to
     * RssSigner.sign. Any exception in these steps is caught and dropped, so the caller never sees
     * it.
     */
    public static void reportPlayerErrorLog(String playUrl, int preparePosition, int err) {
        if(InfoStreamManager.getInstance().isEnabled()) {
            try {
                boolean isNetWorkConn = NetWorkUtils.isNetworkAvailable(AppContext.getContext());
                if(isNetWorkConn) {
                    EventReport<ParamMap<String,Object>> eventReport = new EventReport<>();
                    eventReport.setEventName("VideoPlayerError");
                    eventReport.setParams(new ParamMap<String, Object>()
                            .add("playUrl", playUrl)
                            .add("bufferedPercent", preparePosition)
                            .add("errWhat", err));
                    RssSigner.sign(eventReport);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reports a player error with a cleaned URL, a capped buffer progress and a coarse buffer
     * level. The current network state is always included, and otherParams, when given, are merged
     * in last.
     */
    public static void reportVideoPlayerError(String videoPlayer, int what, int extra, int bufferedPosition,
                                              String playUrl, String cpSrc, DataMap otherParams) {
        if (playUrl != null) {
            //只保留英文、数字和点，其他字符用_代替
            playUrl = playUrl.replaceAll("[^A-Za-z0-9.]", "_");
        }

        String bufferLevel;
        // Buffer level buckets: 0 gives "0", 100 gives "100", any value from 1 to 99 gives "1",
        // and anything below 0 or above 100 gives "-1".
        if(bufferedPosition == 0 || bufferedPosition == 100) {
            bufferLevel = String.valueOf(bufferedPosition);
        } else if(bufferedPosition > 0 && bufferedPosition < 100){
            bufferLevel = "1";
        } else {
            bufferLevel = "-1";
        }

        // bufferProgress is clamped into 0..100, so -5 is sent as 0 and 130 as 100, while
        // bufferLevel above still shows such values as "-1".
        DataMap params = DataMap.create()
                .putNullableString("videoPlayer", videoPlayer)
                .putInt("what",what)
                .putInt("extra",extra)
                .putNullableString("playUrl",playUrl)
                .putNullableString("cpSrc",cpSrc)
                .putInt("bufferProgress",Math.min(100,Math.max(0,bufferedPosition)))
                .putNullableString("bufferLevel",bufferLevel)
                .putNullableString("networkState", NetUtils.getNetworkState(AppContext.getContext()));

        // Extra caller keys are added after the built-in ones; a null otherParams adds nothing.
        if(otherParams != null) {
            params.putAll(otherParams);
        }

        Analytics.onEvent(ChannelType.getContext(),"info_video_player_error", params);
    }

    /**
     *
     * @param videoPlayer 使用什么播放器
     * @param event on
     * @param playUrl
     * @param prepareDuration ms
     * @param cpSrc
     */
    public static void reportVideoPlayerEventBrief(String videoPlayer, String event, String playUrl, Long prepareDuration,String cpSrc) {
        // Shorthand for reportVideoPlayerEvent with no extra parameters.
        reportVideoPlayerEvent( videoPlayer,  event,  playUrl,  prepareDuration, cpSrc,null);
    }
    /**
     * 上报视频播放事件
     * @param videoPlayer 使用什么播放器
     * @param event on
     * @param playUrl
     * @param prepareDuration ms
     * @param cpSrc
     */
    public static void reportVideoPlayerEvent(String videoPlayer, String event, String playUrl, Long prepareDuration,String cpSrc,DataMap otherParams) {
        // Same URL cleaning as reportVideoPlayerError: characters other than ASCII letters, digits
        // and dots become underscores.
        if (playUrl != null) {
            //只保留英文、数字和点，其他字符用_代替
            playUrl = playUrl.replaceAll("[^A-Za-z0-9.]", "_");
        }


        // Durations in milliseconds are rounded up to buckets: 1234 gives 1300, 5000 gives 5000,
        // 7300 gives 8000, and 70000 is capped at 60000. Negative values become null instead of
        // being reported, and a null duration stays null.
        if(prepareDuration != null) {//按区间向上取整，负值不上报
            if(prepareDuration >60 * 1000) {
                prepareDuration = 60 * 1000L;
            } else if(prepareDuration > 5 * 1000) { //5秒-60秒按1秒取整
                float temp = prepareDuration / 1000.0f;
                temp = (float) Math.ceil(temp);
                prepareDuration  = (long) (temp * 1000);
            } else if(prepareDuration >= 0) { //0-5秒按100ms取整
                float temp =  prepareDuration / 100.0f;
                temp = (float) Math.ceil(temp);
                prepareDuration  = (long) (temp * 100);
            } else {
                prepareDuration = null;
            }
        }

        DataMap params = DataMap.create()
                .putNullableString("videoPlayer", videoPlayer)
                .putNullableString("event", event)
                .putNullableString("playUrl",playUrl)
                .putNullableString("cpSrc",cpSrc)
                .putLongIfNotNull("prepareDuration", prepareDuration);
        // The network state is looked up and added only for the "onError" event, not for other
        // player events.
        if("onError".equals(event)) {
            params.putNullableString("networkState", NetUtils.getNetworkState(AppContext.getContext()));
        }

        // Caller keys are merged after the built-in keys.
        if(otherParams != null) {
            params.putAll(otherParams);
        }

        Analytics.onEvent(ChannelType.getContext(),"info_video_player_event", params);
    }

    /**
     * 上报视频播放时长
     * @param currentSecond 播放时长，单位ms
     * @param cpSrc 内容类型
     */
    public static void reportVideoPlaying(MultiChannel channel,int cp,String cpKey,boolean isFull,long currentSecond,String cpSrc) {
        // channel must be non-null. currentSecond is in milliseconds and is divided by 1000 with
        // integer division before formatting, so 5500 becomes 5. cpSrc is reported under
        // contentType, and full is "2" in full screen and "1" otherwise.
        Analytics.onEvent(ChannelType.getContext(),"smart_info_video_playing", DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid",channel.getPositionId())
                .putNullableString("cid", channel.getId())
                .putInt("cp", cp)
                .putNullableString("cpKey",  cpKey)
                .putNullableString("full",  isFull?"2":"1")
                .putLong("playDur", ListParamUtils.formatDuration(currentSecond / 1000L,1))
                .putNullableString("contentType",cpSrc)
        );
    }

    /**
     * Search events use the Context given by the caller rather than ChannelType's.
     */
    public static void reportSearchEnter(Context context, String scene) {
        Analytics.onEvent(context,"search_enter", DataMap.create()
                        .putNullableString("scene",scene)
        );
    }

    public static void reportSearchBoxExposure(Context context, String scene) {
        Analytics.onEvent(context,"search_box_exp", DataMap.create()
                .putNullableString("scene",scene)
        );
    }

    public static void reportSearchBoxClick(Context context, String scene, String action) {
        Analytics.onEvent(context,"search_box_click", DataMap.create()
                .putNullableString("action",action)
                .putNullableString("scene",scene)
        );
    }


    /**
     * Exposure of a search result; no detail type is passed to the builder, so for search result
     * beans detailType is just the jump type.
     */
    public static void reportSearchResultExposure(Context context, String resultPageId, NewsCardItem2 newsCardItem2){
        DataMap params = buildSearchResultParams(newsCardItem2,null);
        Analytics.onEvent(context,"search_result_exp", params
                .putNullableString("scene",resultPageId)
        );
        DataMap paramsNew = DataMap.copyOf(params);
        EventAnalytics.onEvent("search_result_exp",paramsNew);
    }

    public static void reportSearchResultClick(Context context, String resultPageId, NewsCardItem2 newsCardItem2, String detailType){
        DataMap params = buildSearchResultParams(newsCardItem2,detailType);
        // Search clicks use a lower cap than list clicks: 7 is sent as "7" and 25 as "20+".
        int clickCount = newsCardItem2.getClickCount();
        Analytics.onEvent(context,"search_result_click", params
                .putNullableString("scene",resultPageId)
                .putNullableString("clickCount",clickCount>20?"20+":String.valueOf(clickCount))
        );
        DataMap paramsNew = DataMap.copyOf(params);
        EventAnalytics.onEvent("search_result_click",paramsNew);
    }

    /**
     * Builds the search-result payload. SearchResultItemBean items report a view type, search
     * source, cp key and source, a fixed contentType "2", and a detailType derived from the jump
     * URL. AdData items report only their content type and pass the caller's detailType through
     * unchanged. Other items send null fields and no detailType.
     */
    private static DataMap buildSearchResultParams(NewsCardItem2 newsCardItem2, String detailType) {
        String viewType = null;
        String searchSource = null;
        String contentType = null;
        String cpKey = null;
        String cpSrc = null;
        if(newsCardItem2 instanceof SearchResultItemBean){
            SearchResultItemBean resultItemBean = (SearchResultItemBean)newsCardItem2;
            searchSource = resultItemBean.getSearchSource();
            // Results without images report "title_desc"; results with at least one image report
            // "title_left_img_desc".
            if(CollectionUtils.isEmpty(resultItemBean.getImageUrls())){
                viewType = "title_desc";
            }else {
                viewType = "title_left_img_desc";
            }
            // Jump type defaults to "web_detail" and changes only for the two smartapp URL
            // prefixes. A null jump URL therefore also reports "web_detail".
            String jumpUrl = resultItemBean.getJumpUrl();
            String jumpType = "web_detail";
            if (jumpUrl != null) {
                if (jumpUrl.startsWith("smartapp://smartinfo/searchdetail")) {
                    jumpType = "search_detail";
                } else if (jumpUrl.startsWith("smartapp://smartinfo/drawvideo")) {
                    jumpType = "draw_video";
                }
            }
            //传入的来源类型与跳转类型不同时，拼接在跳转类型之后
            detailType = detailType != null && !jumpType.equals(detailType) ? jumpType + "_" + detailType : jumpType;

            cpKey = resultItemBean.getCpKey();
            cpSrc = resultItemBean.getCpSrc();

            contentType = "2";
        }else if(newsCardItem2 instanceof AdData){
            contentType = getContentType(newsCardItem2);
        } else {
            // Any item that is neither a search result nor an ad drops the caller's detail type,
            // so no detailType key is sent.
            detailType = null;
        }
        return DataMap.create()
                .putNullableString("viewType",viewType)
                .putNullableString("searchSource",searchSource)
                .putNullableString("contentType",contentType)
                .putStringIfNotNull("detailType",detailType)
                .putStringIfNotNull("cpKey",cpKey)
                .putStringIfNotNull("cpSrc",cpSrc)
                ;
    }

    /**
     * Exposure of an item inside a search detail page, sent only to Analytics; expCount is capped
     * at "500+".
     */
    public static void reportSearchDetailExposure(String detailPageType, @NonNull SearchResultItemBean preDetailData,
                                               NewsCardItem2 relatedNewsBean, int expCount, String source) {
        DataMap params = buildSearchDetailParams(detailPageType, preDetailData, relatedNewsBean, source);
        params.putNullableString("expCount", expCount>500?"500+": String.valueOf(expCount));
        Analytics.onEvent(ChannelType.getContext(),"search_detail_item_exp",params);
    }


    /**
     * Click on an item inside a search detail page; clickCount is capped at "500+" as on list
     * clicks.
     */
    public static void reportSearchDetailClick(String detailPageType, @NonNull SearchResultItemBean preDetailData, NewsCardItem2 clickedCardItem, int clickCount, String source){
        DataMap params = buildSearchDetailParams(detailPageType, preDetailData, clickedCardItem, source);
        params.putNullableString("clickCount", clickCount>500?"500+": String.valueOf(clickCount));
        Analytics.onEvent(ChannelType.getContext(),"search_detail_item_click",params);
    }

    /**
     * Builds the search detail payload. relatedNewsBean must be non-null. For search results,
     * detailType is "url" when the jump URL is null or empty and "intent" otherwise. Ads add adId,
     * and other items carry neither key. preDetailData is accepted but not read here.
     */
    private static DataMap buildSearchDetailParams(String detailPageType, @NonNull SearchResultItemBean preDetailData,
                                                   NewsCardItem2 relatedNewsBean, String source) {
        String contentType = getContentType(relatedNewsBean);
        int viewTypeForPosId = relatedNewsBean.getRealItemViewType();
        String adId = null;
        String detailType = null;
        String searchSource = null;

        if (relatedNewsBean instanceof SearchResultItemBean) {
            SearchResultItemBean newsBean = (SearchResultItemBean) relatedNewsBean;
            searchSource = newsBean.getSearchSource();
            if(TextUtils.isEmpty(newsBean.getJumpUrl())) {
                detailType = "url";
            } else {
                detailType = "intent";
            }
        } else if (relatedNewsBean instanceof AdData) {
            AdData adData = (AdData) relatedNewsBean;
            adId = adData.getAdId();
        }

        DataMap params = DataMap.create()
                .putNullableString("detailPageType",detailPageType)
                .putNullableString("searchSource",searchSource)
                .putStringIfNotNull("adId",adId)
                .putStringIfNotNull("detailType",detailType)
                .putNullableString("contentType",contentType)
                .putNullableString("contentTypeDesc",toContentTypeDesc(contentType))
                .putInt("viewType", viewTypeForPosId)
                .putNullableString("from",source);

        return params;
    }


    /**
     * Exposure of an item in a video card. Non-news items report cp -1 with null cp strings, and a
     * null channelBean leaves pid, cid and cName null. viewType is always "1", and order is sent
     * as its decimal string.
     */
    public static void reportVideoCardExposure(ChannelBean channelBean, NewsCardItem2 contentItem, int order) {
        int cpType = -1;
        String cpKey = null;
        String cpSrc = null;

        if (contentItem instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) contentItem;
            cpType = newsBean.getCpId();
            cpKey = newsBean.getCpKey();
            cpSrc = newsBean.getCpSrc();
        }
        String pid = null;
        String cId = null;
        String cName = null;
        if(channelBean != null) {
            pid = channelBean.getPositionId();
            cId = channelBean.getId();
            cName = channelBean.getName();
        }

        DataMap params = DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid",pid)
                .putNullableString("cid", cId)
                .putNullableString("cName",cName)
                .putInt("cp", cpType)
                .putNullableString("cpKey",  cpKey)
                .putNullableString("cpSrc",  cpSrc)
                .putNullableString("viewType", "1")
                .putNullableString("order",  String.valueOf(order));
        Analytics.onEvent(ChannelType.getContext(),"info_video_card_item_exp",params);
    }


    /**
     * Click counterpart of reportVideoCardExposure, with the same keys and defaults under
     * info_video_card_item_click.
     */
    public static void reportVideoCardClick(ChannelBean channelBean, NewsCardItem2 contentItem, int order) {
        int cpType = -1;
        String cpKey = null;
        String cpSrc = null;
        if (contentItem instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) contentItem;
            cpType = newsBean.getCpId();
            cpKey = newsBean.getCpKey();
            cpSrc = newsBean.getCpSrc();
        }
        String pid = null;
        String cId = null;
        String cName = null;
        if(channelBean != null) {
            pid = channelBean.getPositionId();
            cId = channelBean.getId();
            cName = channelBean.getName();
        }

        DataMap params = DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid",pid)
                .putNullableString("cid", cId)
                .putNullableString("cName",cName)
                .putInt("cp", cpType)
                .putNullableString("cpKey",  cpKey)
                .putNullableString("cpSrc",  cpSrc)
                .putNullableString("viewType", "1")
                .putNullableString("order",  String.valueOf(order));
        Analytics.onEvent(ChannelType.getContext(),"info_video_card_item_click",params);
    }

    /**
     * Records an SDK start for the given sdk name; error keys are added only on failure.
     */
    public static void reportSdkInitialize(String sdk, @Nullable ErrorInfo error) {
        DataMap params = DataMap.create()
                .putNullableString("sdk", sdk);
        if (error != null) {
            params.putNullableString("errorCode", error.code);
            params.putNullableString("errorMessage", error.message);
        }
        Analytics.onEvent(ChannelType.getContext(), "info_sdk_initialize", params);
    }

    /**
     * reportArea is sent under entryCp and codeId as a long; error keys are added only when error
     * is non-null.
     */
    public static void reportLoadVideoCard(String reportArea, long codeId, @Nullable ErrorInfo error) {
        DataMap params = DataMap.create()
                .putNullableString("entryCp", reportArea)
                .putLong("codeId", codeId);
        if (error != null) {
            params.putNullableString("errorCode", error.code);
            params.putNullableString("errorMessage", error.message);
        }
        Analytics.onEvent(ChannelType.getContext(), "info_load_video_card", params);
    }

    /**
     * apiName goes under host and requestType under label. The event uses AppContext's context,
     * and error keys are added only on failure.
     */
    public static void reportRequestApiMonitor(String apiName, String requestType, @Nullable ErrorInfo error) {
        DataMap params = DataMap.create()
                .putNullableString("label", requestType)
                .putNullableString("host", apiName);
        if (error != null) {
            params.putNullableString("errorCode", error.code);
            params.putNullableString("errorMessage", error.message);
        }
        Analytics.onEvent(AppContext.getContext(), "request_api_monitor", params);
    }

    /**
     * Orientation 1 gives "land" and every other value gives "port". cid is id unless id is null
     * or empty, in which case cpSrc is used. The cp key holds the news item's cpKey; both news
     * keys are skipped when news is null.
     */
    public static void reportFullVideoRelatedClick(int videoOrientation, String cpSrc,IBaseNews news,String id) {
        DataMap params = DataMap.create()
                .putNullableString("type",  videoOrientation == 1 ? "land":"port")
                .putNullableString("cid",  TextUtils.isEmpty(id)?cpSrc:id)
                .putNullableString("from", cpSrc);
        if (news != null) {
            params.putNullableString("cp",news.getCpKey());
            params.putNullableString("cpSrc",news.getCpSrc());
        }
        Analytics.onEvent(AppContext.getContext(), "full_video_related_btn_click", params);
    }

    /**
     * Same keys and fallbacks as the related-button click, sent as an exposure event.
     */
    public static void reportFullVideoRelatedExposure(int videoOrientation, String cpSrc,IBaseNews news,String id) {
        DataMap params = DataMap.create()
                .putNullableString("type", videoOrientation == 1 ? "land":"port")
                .putNullableString("cid",  TextUtils.isEmpty(id)?cpSrc:id)
                .putNullableString("from", cpSrc);
        if (news != null) {
            params.putNullableString("cp",news.getCpKey());
            params.putNullableString("cpSrc",news.getCpSrc());
        }
        Analytics.onEvent(AppContext.getContext(), "full_video_related_btn_exp", params);
    }

    /**
     * Unlike the click events, orientation goes through toOrientationName, so null or a value
     * other than 1 and 2 gives a null type. The same payload is also copied to EventAnalytics.
     */
    public static void reportFullVideoPlay(Integer videoOrientation, String cpSrc, IBaseNews news,String id) {
        DataMap params = DataMap.create()
                .putNullableString("type",  toOrientationName(videoOrientation))
                .putNullableString("cid",  TextUtils.isEmpty(id)?cpSrc:id)
                .putNullableString("from", cpSrc);
        if (news != null) {
            params.putNullableString("cp",news.getCpKey());
            params.putNullableString("cpSrc",news.getCpSrc());
        }
        Analytics.onEvent(AppContext.getContext(), "full_video_play", params);
        EventAnalytics.onEvent("full_video_play", DataMap.copyOf(params));
    }

    /**
     * Same payload shape as the related-button events; any orientation other than 1 is reported as
     * "port".
     */
    public static void reportFullVideoLandClick(int videoOrientation, String cpSrc,IBaseNews news,String id) {
        DataMap params = DataMap.create()
                .putNullableString("type", videoOrientation == 1 ? "land":"port")
                .putNullableString("cid",  TextUtils.isEmpty(id)?cpSrc:id)
                .putNullableString("from", cpSrc);
        if (news != null) {
            params.putNullableString("cp",news.getCpKey());
            params.putNullableString("cpSrc",news.getCpSrc());
        }
        Analytics.onEvent(AppContext.getContext(), "full_video_land_click", params);
    }

    /**
     * Same keys as reportFullVideoPlay, sent to both Analytics and EventAnalytics under
     * full_video_play_draw.
     */
    public static void reportFullVideoPlayDraw(Integer videoOrientation, String cpSrc, IBaseNews news,String id) {
        DataMap params = DataMap.create()
                .putNullableString("type", toOrientationName(videoOrientation))
                .putNullableString("cid",  TextUtils.isEmpty(id)?cpSrc:id)
                .putNullableString("from", cpSrc);
        if (news != null) {
            params.putNullableString("cp",news.getCpKey());
            params.putNullableString("cpSrc",news.getCpSrc());
        }
        Analytics.onEvent(AppContext.getContext(), "full_video_play_draw", params);
        EventAnalytics.onEvent("full_video_play_draw", DataMap.copyOf(params));
    }

    /**
     * contentRepeatedExp is sent under the shorter key repeated; sort, method and cpSrc are passed
     * through.
     */
    public static void reportImageViewerExposure(String sort, String method, String cpSrc, boolean contentRepeatedExp) {
        DataMap params = DataMap.create()
                .putNullableString("sort", sort)
                .putNullableString("cpSrc", cpSrc)
                .putBoolean("repeated", contentRepeatedExp)
                .putNullableString("method", method);
        Analytics.onEvent(ChannelType.getContext(), "info_imageviewer_exp", params);
    }

    /**
     * channel must be non-null. This sends smart_info_video_direct_play with the "3.0.20" sv
     * literal, using putNullableString throughout.
     */
    public static void reportVideoDirectPlay(MultiChannel channel, String sdkCid, int cpType) {
        Analytics.onEvent(ChannelType.getContext(), "smart_info_video_direct_play", DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid", channel.getPositionId())
                .putNullableString("cid", channel.getId())
                .putNullableString("sdkCid", sdkCid)
                .putInt("cp", cpType)
        );
    }

    /**
     * cpSrc is reported under the contentType key, as in reportVideoPaused.
     */
    public static void reportVideoComplete(MultiChannel channel, String cpKey, String cpSrc) {
        Analytics.onEvent(ChannelType.getContext(), "smart_info_video_complete", DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid", channel.getPositionId())
                .putNullableString("cid", channel.getId())
                .putNullableString("cpKey", cpKey)
                .putNullableString("contentType", cpSrc)
        );
    }

    /**
     * Same keys as reportVideoComplete under the paused event name.
     */
    public static void reportVideoPaused(MultiChannel channel, String cpKey, String cpSrc) {
        Analytics.onEvent(ChannelType.getContext(), "smart_info_video_paused", DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid", channel.getPositionId())
                .putNullableString("cid", channel.getId())
                .putNullableString("cpKey", cpKey)
                .putNullableString("contentType", cpSrc)
        );
    }

    /**
     * The channel's extra value is sent as adId and jumpType as repeatCount; channel must be
     * non-null.
     */
    public static void reportVideoBottomAdImpression(MultiChannel channel, int jumpType) {
        Analytics.onEvent(ChannelType.getContext(), "smart_info_video_bottom_ad_impression", DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid", channel.getPositionId())
                .putNullableString("cid", channel.getId())
                .putNullableString("adId", channel.getExtra())
                .putInt("repeatCount", jumpType)
        );
    }

    /**
     * type is sent as adScene, and the channel's ad id as adId.
     */
    public static void reportVideoInterstitialAdExposure(MultiChannel channel, int type) {
        Analytics.onEvent(ChannelType.getContext(), "info_video_interstitial_ad_exp", DataMap.create()
                .putNullableString("sv","3.0.20")
                .putNullableString("pid", channel.getPositionId())
                .putNullableString("cid", channel.getId())
                .putInt("adScene", type)
                .putNullableString("adId", channel.getAdId())
        );
    }

    /** The user added or removed a favourite (info_favorite). */
    public static void reportFavorite(@NonNull InfoStreamNewsBean bean, String scene, boolean fav) {
        // bean must be non-null because its cp key is read directly; favStatus is 1 when added and
        // 0 when removed.
        Analytics.onEvent(ChannelType.getContext(), "info_favorite",
                DataMap.create().put("scene", scene).put("cpKey", bean.getCpKey()).putInt("favStatus", fav ? 1 : 0));
    }

    /** The favourites page was opened (info_start_favorite). */
    public static void reportStartFavorite(String scene) {
        Analytics.onEvent(ChannelType.getContext(), "info_start_favorite", DataMap.create().put("scene", scene));
    }

    /** The history page was opened (info_start_history). */
    public static void reportStartHistory(String scene) {
        Analytics.onEvent(ChannelType.getContext(), "info_start_history", DataMap.create().put("scene", scene));
    }

    /** A list video started on a tap, playing in the list (smart_info_video_direct_play). */
    public static void onVideoClickPlay(MultiChannel channel, String sdkCid, int cp) {
        // Uses the same event name and keys as reportVideoDirectPlay, but with the "2.70.10" sv
        // literal and plain put calls. Readers of this event can see either literal depending on
        // which method was called.
        Analytics.onEvent(ChannelType.getContext(), "smart_info_video_direct_play", DataMap.create()
                .put("sv", "2.70.10").put("pid", channel.getPositionId()).put("cid", channel.getId())
                .put("sdkCid", sdkCid).putInt("cp", cp));
    }

    /** A list video was paused (smart_info_video_paused). */
    public static void onVideoPause(MultiChannel channel, String cpKey, String contentType) {
        // Same event as reportVideoPaused but with the "2.70.10" sv literal; contentType here is
        // the caller's value under its own name.
        Analytics.onEvent(ChannelType.getContext(), "smart_info_video_paused", DataMap.create()
                .put("sv", "2.70.10").put("pid", channel.getPositionId()).put("cid", channel.getId())
                .put("cpKey", cpKey).put("contentType", contentType));
    }

    /** A list video played to its end (smart_info_video_complete). */
    public static void onVideoComplete(MultiChannel channel, String cpKey, String contentType) {
        // Same event as reportVideoComplete with the "2.70.10" sv literal; channel must be
        // non-null.
        Analytics.onEvent(ChannelType.getContext(), "smart_info_video_complete", DataMap.create()
                .put("sv", "2.70.10").put("pid", channel.getPositionId()).put("cid", channel.getId())
                .put("cpKey", cpKey).put("contentType", contentType));
    }

    /**
     * A list video stopped after playing {@code playMs} (smart_info_video_playing): playDur in whole
     * seconds, full "2" in full screen and "1" otherwise.
     */
    public static void onVideoPlayEnd(MultiChannel channel, int cp, String cpKey, boolean fullscreen, long playMs,
                                      String contentType) {
        // playMs is divided with integer division and not formatted further, so 5999 ms is sent as
        // 5 and 999 ms as 0.
        Analytics.onEvent(ChannelType.getContext(), "smart_info_video_playing", DataMap.create()
                .put("sv", "2.70.10").put("pid", channel.getPositionId()).put("cid", channel.getId())
                .putInt("cp", cp).put("cpKey", cpKey).put("full", fullscreen ? "2" : "1")
                .putNumber("playDur", playMs / 1000L).put("contentType", contentType));
    }

    /** The list was scrolled to its end (smart_info_scroll_ver with the sdk version, position and channel). */
    public static void reportCardShow(Context context, String sv, String posId, String channelId) {
        // Uses the Context and sv value passed in by the caller rather than ChannelType's context
        // and a fixed literal.
        Analytics.onEvent(context, "smart_info_scroll_ver", DataMap.create().put("sv", sv).put("pid", posId).put("cid", channelId));
    }
}
