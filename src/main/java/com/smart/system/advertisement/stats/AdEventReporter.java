/*
 * Static helpers that turn ad lifecycle moments (config fetch, request, response, exposure, click,
 * close, reward, splash, video playback, download) into analytics events. Most report methods
 * build an ordered string list for reportServerEvent, which forwards it to StatisticsLogger only
 * when the id is in reportEventIds. Separately, they fill an AdEventParams map for
 * AdStatsReporter.reportEvent, and some also mirror it to Analytics.onEvent. Response, exposure
 * and click reports then split the '+'-joined partner string, pad it to four pieces and emit a
 * companion cp event through reportCpInfo. When the JJAdManager and AdConfigHelper switches allow,
 * hand-built JSON bodies also go to BiddingLogUploader. The only mutable state is the splash start
 * time, which markSplashShowBegin must set before reportSplashShowEnd.
 */
package com.smart.system.advertisement.stats;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.RewardBundleModel;
import com.smart.system.advertisement.common.network.BiddingLogUploader;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.common.util.NetworkUtils;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.server.StatisticsLogger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.Analytics;

import report.ErrorInfo;


/**
 * Every member is static, so callers never create an instance and all reports share the single
 * splash timestamp field further down.
 */
public class AdEventReporter {
    /**
     * Whitelist consulted by isEventIdAllowed; ids outside it, such as 8020001, 8020002 and
     * 8020007, never reach StatisticsLogger even though methods below build lists for them.
     */
    private static final int[] reportEventIds = new int[]{
            8020003,    //广告请求
            8020004,    //广告回调
            8020005,    //广告曝光
            8020006     //广告点击
    };
    /**
     * Linear scan over the four whitelisted ids, returning true on the first match and false when
     * none matches.
     */
    private static boolean isEventIdAllowed(int eventId){
        for (int id:reportEventIds){
            if (eventId == id){
                return true;
            }
        }
        return false;
    }
    /**
     * 获取服务器广告信息回调
     *
     * @param ctx
     * @param trackKeyInfo
     * @param error
     */
    public static void reportConfigResponse(Context ctx, String trackKeyInfo, ErrorInfo error) {
        // The server list holds appId then the fixed interface id 6006024; id 8020002 is not
        // whitelisted, so the resp_con event sent to AdStatsReporter is what leaves this path.
        List<String> params = new ArrayList<>();
        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);
        //接口ID
        String apiId = "6006024";
        params.add(apiId);
        //上报新的广告统计服务
        reportServerEvent(ctx, 8020002, params);
        AdEventParams params2 = new AdEventParams();
        params2.put("msg",trackKeyInfo);
        // Error fields are added only when an ErrorInfo is given; a null error yields a resp_con
        // event carrying just msg.
        if (error != null) {
            params2.put("errorCode", error.code);
            params2.put("errorMessage", error.message);
        }
        AdStatsReporter.reportEvent(ctx, "resp_con", params2);
    }

    /**
     * 获取服务器广告信息请求
     *
     * @param ctx
     */
    public static void reportConfigRequest(Context ctx) {
        // Same appId and interface id as the response report plus network type; event 8020001 is
        // dropped by the whitelist, while req_con is sent with the bare interface id string rather
        // than a parameter map.
        List<String> params = new ArrayList<>();
        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);
        //接口ID
        String apiId = "6006024";
        params.add(apiId);
        //网络类型
        params.add(String.valueOf(NetworkUtils.getNetworkType(ctx)));
        //上报新的广告统计服务
        reportServerEvent(ctx, 8020001, params);
        //老的广告统计服务
        AdStatsReporter.reportEvent(ctx, "req_con", apiId);
    }

    /**
     * 广告请求埋点，带有请求cp和cptype的格式
     * @param ctx
     * @param config
     * @param posId
     * @param isPreReq 是否为预请求
     */
    public static void reportAdRequest(Context ctx, AdConfigData config, String posId, boolean isPreReq) {
        // A null config makes the whole report a no-op, so neither the positional record nor the
        // req_ad or pre_req_ad event is sent.
        if (config == null)
            return;
        // The list is positional, so StatisticsLogger receives values by index in this order:
        // adId, adType, appId, posId, interface id, partner name-type-posId, network type;
        // reordering changes every slot after the moved one.
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());
        //广告类型
        params.add(String.valueOf(config.getAdType()));
        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);
        //广告位id
        params.add(posId);
        //接口ID
        String apiId = "6006024";
        params.add(apiId);
        //根据服务返回具体广告类型
        params.add(config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.partnerPosId);
        //网络类型
        params.add(String.valueOf(NetworkUtils.getNetworkType(ctx)));
        //上报新的广告统计服务
        reportServerEvent(ctx, 8020003, params);
        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        param2.put("adType", config.getAdType());
        param2.put("pos_id", posId);
        param2.put("net_state", NetworkUtils.getNetworkType(ctx));
        // cp_adType is not truncated here, unlike the response and exposure paths, which cap it
        // with truncateUtf8Bytes.
        param2.put("cp_adType", config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.partnerPosId);

        // isPreReq only chooses the event name, pre_req_ad or req_ad; the parameters are
        // identical.
        if (isPreReq) {
            AdStatsReporter.reportEvent(ctx, "pre_req_ad", param2);
        } else {
            AdStatsReporter.reportEvent(ctx, "req_ad", param2);
        }

    }

    /**
     * 带请求原因的adapter广告请求埋点
     * @param ctx
     * @param config
     * @param posId
     * @param adReqReason
     */
    public static void reportAdRequestWithReason(Context ctx, AdConfigData config, String posId, int adReqReason) {
        // Mirrors reportAdRequest, including the whitelisted 8020003 record, but always reports
        // req_ad_adapter and adds the request reason as a decimal string.
        if (config == null)
            return;
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());
        //广告类型
        params.add(String.valueOf(config.getAdType()));
        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);
        //广告位id
        params.add(posId);
        //接口ID
        String apiId = "6006024";
        params.add(apiId);
        //根据服务返回具体广告类型
        params.add(config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.partnerPosId);
        //网络类型
        params.add(String.valueOf(NetworkUtils.getNetworkType(ctx)));
        //上报新的广告统计服务
        reportServerEvent(ctx, 8020003, params);
        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        param2.put("adType", config.getAdType());
        param2.put("pos_id", posId);
        param2.put("net_state", NetworkUtils.getNetworkType(ctx));
        param2.put("cp_adType", config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.partnerPosId);
        param2.put("ad_req_reason", String.valueOf(adReqReason));

        AdStatsReporter.reportEvent(ctx, "req_ad_adapter", param2);
    }

    /**
     * 广告cp回调结果埋点
     * @param ctx
     * @param config
     * @param posId
     * @param isSuccess
     * @param nCode
     * @param errmsg
     * @param reqCostTime
     * @param cpInfo        当前广告cp标识
     */
    public static void reportAdAdapterResponseBrief(Context ctx, AdConfigData config, String posId, boolean isSuccess, String nCode, String errmsg, long reqCostTime, String cpInfo) {
        // config and cpInfo are dereferenced without checks, so both must be non-null, unlike
        // reportAdRequest, which returns early on a null config.
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());
        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));
        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);
        //广告位id
        params.add(posId);
        //接口ID
        String apiId = "6006024";
        params.add(apiId);
        //根据服务返回具体广告类型
        params.add(config.getPartnerName() + "-" + config.getPartnerType() + "-" + cpInfo + "-" + config.partnerPosId);

        //错误码(10:失败；20：成功)
        String errorcode = (isSuccess?"20":"10") + String.valueOf(nCode);
        params.add(errorcode);

        //上报新的广告统计服务
        reportServerEvent(ctx, 8020004, params);

        // Splits on a literal plus, escaped because split takes a regex: "a+b+c" gives three
        // pieces; only the first goes into cp_adType, and all of them feed reportCpInfo.
        String[] cpInfos = cpInfo.split("\\+");
        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        param2.put("adType", config.getAdType());
        param2.put("pos_id", posId);
        param2.put("net_state", NetworkUtils.getNetworkType(ctx));
        // Capped at 250 bytes via truncateUtf8Bytes; errmsg below gets the same cap, and a null
        // errmsg becomes "other".
        param2.put("cp_adType", truncateUtf8Bytes(config.getPartnerName() + "-" + config.getPartnerType() + "-" + cpInfos[0] + "-" + config.partnerPosId, 250));
        param2.put("errorcode", errorcode);
        param2.put("errmsg", truncateUtf8Bytes(errmsg, 250));

        AdStatsReporter.reportEvent(ctx, "resp_ad_adapter", param2);

        //补齐为4段
        if(cpInfos.length==2){
            cpInfos = Arrays.copyOf(cpInfos, 4);
            cpInfos[2]="";
            cpInfos[3]="";
        }

        if(cpInfos.length==3){
            cpInfos = Arrays.copyOf(cpInfos, 4);
            cpInfos[3]="";
        }
        // The companion resp_ad_cp event is sent after resp_ad_adapter and keyed by the same adId.
        reportCpInfo(ctx, config.getAdId(),"resp_ad_cp", cpInfos);
    }

    /**
     * 视频播放错误埋点
     * @param ctx
     * @param config
     * @param posId
     */
    public static void reportVideoError(Context ctx, AdConfigData config, String posId) {

        // mJJAPICp must be non-null; only its first '+' piece goes into cp_adType, and no
        // positional record or cp event is produced for video errors.
        String[] cpInfos = config.mJJAPICp.split("\\+");
        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        param2.put("adType", config.getAdType());
        param2.put("pos_id", posId);
        //广告cp和广告类型
        param2.put("cp_adType", truncateUtf8Bytes(config.getPartnerName() + "-" + config.getPartnerType() + "-" + cpInfos[0] + "-" + config.partnerPosId, 250));

        param2.put("ad_show_pr", config.getCachePriorityRule());
        AdDebugLog.logDebug("SmartSDK","adVideoPlayError"+param2.toString());
        // The same map goes to two sinks: AdStatsReporter and, converted with toMap,
        // Analytics.onEvent.
        AdStatsReporter.reportEvent(ctx, "ad_video_error", param2);
        Analytics.onEvent(ctx, "ad_video_error", param2.toMap());
    }

    /**
     * The close report puts only partner name and type in the sixth slot; 8020007 is outside the
     * whitelist, so the delivered record is the ad_close event.
     */
    public static void reportAdClose(Context ctx, AdConfigData config, String posId) {
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());

        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));

        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);

        //广告位id
        params.add(posId);

        //接口ID
        String apiId = "6006024";
        params.add(apiId);

        //根据服务返回具体广告类型
        params.add(config.getPartnerName() + "-" + config.getPartnerType());

        //上报新的广告统计服务
        reportServerEvent(ctx, 8020007, params);

        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        param2.put("adType", config.getAdType());
        param2.put("pos_id", posId);
        //广告cp和广告类型
        param2.put("cp_adType", config.getPartnerName() + "-" + config.getPartnerType());

        AdStatsReporter.reportEvent(ctx, "ad_close", param2);
    }

    /**
     * Same list as reportAdClose plus network type; 8020011 is filtered out, so ad_my_click is
     * what gets sent, with no cp companion event and no JSON upload, unlike reportAdClick.
     */
    public static void reportUserClick(Context ctx, AdConfigData config, String posId) {
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());

        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));

        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);

        //广告位id
        params.add(posId);

        //接口ID
        String apiId = "6006024";
        params.add(apiId);

        //根据服务返回具体广告类型
        params.add(config.getPartnerName() + "-" + config.getPartnerType());

        //网络类型
        params.add(String.valueOf(NetworkUtils.getNetworkType(ctx)));

        //上报新的广告统计服务
        reportServerEvent(ctx, 8020011, params);

        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        param2.put("adType", config.getAdType());
        param2.put("pos_id", posId);
        //广告cp和广告类型
        param2.put("cp_adType", config.getPartnerName() + "-" + config.getPartnerType());

        AdStatsReporter.reportEvent(ctx, "ad_my_click", param2);
    }

    /**
     * Gate for the positional event service: non-whitelisted ids return silently, and allowed ones
     * get a fresh ArrayList copy, so the caller's list is not the instance handed to
     * StatisticsLogger.
     */
    private static void reportServerEvent(Context context, int evnetId, List<String> params) {
        if (!isEventIdAllowed(evnetId))
            return;

        List<String> paramsCopy = new ArrayList<>();
        paramsCopy.addAll(params);
        StatisticsLogger.logEvent(context, evnetId, paramsCopy);
    }


    public static void reportAdResponse(Context ctx, AdConfigData config, String posId, boolean isSuccess, String nCode, String errmsg, long reqCostTime, boolean isSave, boolean useAdCache, String savePos, String adForm) {
        if (config == null)
            return;
        // isSave true selects the event pre_resp_ad, false selects resp_ad.
        // 8020015 is not whitelisted, so only the pre_resp_ad or resp_ad event is sent.
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());

        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));

        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);

        //广告位id
        params.add(posId);

        //接口ID
        String apiId = "6006024";
        params.add(apiId);

        //根据服务返回具体广告类型
        params.add(config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.mJJAPICp + "-" + config.partnerPosId);

        //错误码(10:失败；20：成功)
        String errorcode = (isSuccess ? "20" : "10") + String.valueOf(nCode);
        params.add(errorcode);

        //上报新的广告统计服务
        reportServerEvent(ctx, 8020015, params);

        String[] cpInfos = config.mJJAPICp.split("\\+");
        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        param2.put("adType", config.getAdType());
        param2.put("pos_id", posId);
        param2.put("net_state", NetworkUtils.getNetworkType(ctx));
        param2.put("cp_adType", truncateUtf8Bytes(config.getPartnerName() + "-" + config.getPartnerType() + "-" + cpInfos[0] + "-" + config.partnerPosId, 250));
        param2.put("errorcode", errorcode);
        param2.put("ad_form", adForm);
        // An empty or null errmsg is replaced by synthetic text: failure with code "3" yields
        // "errorcode-103", then it is capped at 250 bytes.
        String errmsgStr = errmsg;
        if (TextUtils.isEmpty(errmsg)) {
            errmsgStr = "errorcode-" + errorcode;
        }
        param2.put("errmsg", truncateUtf8Bytes(errmsgStr, 250));
        // ad_use_cache is "usecache" or "no"; ad_save_cache is the caller's savePos string as
        // given.
        param2.put("ad_use_cache", useAdCache?"usecache":"no");
        param2.put("ad_save_cache", savePos);
        if (isSave) {
            AdStatsReporter.reportEvent(ctx, "pre_resp_ad", param2);
        } else {
            AdStatsReporter.reportEvent(ctx, "resp_ad", param2);
        }
    }
    /**
     * Delegates to reportAdAdapterResponse with an empty cpAdType, ecpm as the cpSrc value, no
     * cache save, save reason -1 and ad form "unknown"; an empty ecpm turns into cpSrc "unknown"
     * there.
     */
    public static void reportAdResponseSimple(final Context ctx, final AdConfigData config,final String posId, String ecpm, boolean isSuccess, String nCode, String errmsg, long reqCostTime, String savePos) {
        reportAdAdapterResponse(ctx, config, posId, "", ecpm, isSuccess, nCode, errmsg, reqCostTime, false, -1, "unknown");
    }

    /**
     * Int-code variant: the code is stringified and ecpm left empty, and reportAdResponseSimple
     * does the rest, so cpSrc ends up "unknown".
     */
    public static void reportAdResponseCode(final Context ctx, final AdConfigData config,final String posId, boolean isSuccess, int nCode, String errmsg, long reqCostTime) {
        reportAdResponseSimple(ctx, config, posId, "", isSuccess, String.valueOf(nCode), errmsg, reqCostTime, "unknown");
    }

    /**
     * 广告回调埋点
     * @param ctx
     * @param request
     * @param cpAdtype
     * @param ecpm
     * @param isSuccess
     * @param nCode
     * @param errmsg
     * @param bSave2Cache
     * @param cacheSavePos
     * @param adForm
     */
    public static void reportBiddingResponse(final Context ctx, final AdRequest request, final String cpAdtype, final String ecpm, boolean isSuccess, String nCode, String errmsg, boolean bSave2Cache, int cacheSavePos, String adForm) {

        //上报广告信息回调
        reportAdAdapterResponse(ctx, request.getAdConfigData(), request.getPosId(), cpAdtype, ecpm, isSuccess, nCode, errmsg, request.requestTime, bSave2Cache, cacheSavePos, adForm);

        //打开总开关和回调日志开关才需要上报
        if (JJAdManager.getInstance().isNeedUploadEcpmService() && AdConfigHelper.uploadResponAdapSwitch) {
            // Runs after reportAdAdapterResponse, so the regular resp_ad_adapter report is already
            // sent whether or not this upload happens; request.getAdConfigData() must be non-null
            // for both.
            uploadBiddingResponseLog(request, ecpm, nCode, errmsg, bSave2Cache, cacheSavePos);
        }
    }

    /**
     * 客户端rtd日志上报
     * @param request
     * @param ecpm
     * @param nCode
     * @param errmsg
     * @param isSave2Cache
     * @param cacheSavePos
     */
    private static void uploadBiddingResponseLog(final AdRequest request, String ecpm, String nCode, String errmsg, boolean isSave2Cache, int cacheSavePos){

        // The JSON body is built by concatenation: adId, pos_id, cp, the times and errorcode sit
        // between literal quotes as they are, while errmsg goes through JSONObject.quote, which
        // adds its own quotes and escapes, after String.valueOf turns null into "null". cpSrc
        // falls back to "unknown" for a null ecpm, ad_save_cache maps the boolean to save_cache or
        // unsave_cache, and cp_adType always has "unknow" as its third piece.
        String s = "" +
                "{" +
                "\"eventId\":\"" + "resp_ad_adapter" + "\"," +
                "\"eventValue\":{" +
                "\"adId\":\"" + request.getAdConfigData().getAdId() + "\"," +
                "\"pos_id\":\"" + request.getPosId() + "\"," +
                "\"cp\":\"" + request.getAdConfigData().getPartnerName() + "\"," +
                "\"cp_adType\":\"" + request.getAdConfigData().getPartnerName()  + "-" + request.getAdConfigData().getPartnerType() + "-" + "unknow" + "-" + request.getAdConfigData().partnerPosId + "\"," +
                "\"cpSrc\":\"" + (ecpm == null?"unknown":ecpm) + "\"," +//cpSrc代表cp返回的ecpm原价
                "\"ad_save_cache\":\"" + (isSave2Cache?"save_cache":"unsave_cache") + "\"," +
                "\"ad_save_reason\":\"" + String.valueOf(cacheSavePos) + "\"," +
                "\"req_ad_time\":\"" + request.requestTime + "\"," +
                "\"resp_ad_time\":\"" + request.responseTime + "\"," +
                "\"errmsg\":" + JSONObject.quote(String.valueOf(errmsg)) + "," +
                "\"errorcode\":\"" + nCode + "\"" +
                "" +
                "" +
                "}" +
                "}";

        AdDebugLog.logDebug("SmartSDK","uploadBiddingLog...boday:" + s);
        // The finished string is handed to BiddingLogUploader; this method does no network work
        // itself, and the debug log line shows the same body.
        BiddingLogUploader.uploadBidding(s);
    }

    /**
     * Cache-aware response report with no partner ad type or ecpm, so cpSrc becomes "unknown" and
     * partner_adType is omitted.
     */
    public static void reportAdResponseWithCache(final Context ctx, final AdConfigData config,final String posId, boolean isSuccess, String nCode, String errmsg, long reqCostTime, boolean bSave2Cache, int cacheSavePos, String adForm) {
        reportAdAdapterResponse(ctx, config, posId, "", "", isSuccess, nCode, errmsg, reqCostTime, bSave2Cache, cacheSavePos, adForm);
    }

    /**
     * Brief variant: like the cache-aware one, but fixed to no cache save and save reason -1.
     */
    public static void reportAdResponseBrief(final Context ctx, final AdConfigData config,final String posId, boolean isSuccess, String nCode, String errmsg, long reqCostTime, String adForm) {
        reportAdAdapterResponse(ctx, config, posId, "", "", isSuccess, nCode, errmsg, reqCostTime, false, -1, adForm);
    }

    /**
     * adapter广告回调埋点
     *
     * @param ctx
     * @param config
     * @param posId
     * @param cpAdType
     * @param cpSrcType
     * @param isSuccess
     * @param nCode
     * @param errmsg
     * @param reqCostTime
     * @param bSave2Cache
     * @param cacheSavePos
     * @param adForm
     */
    public static void reportAdAdapterResponse(Context ctx, AdConfigData config, String posId, String cpAdType, String cpSrcType, boolean isSuccess, String nCode, String errmsg, long reqCostTime, boolean bSave2Cache, int cacheSavePos, String adForm) {
        // Central response report reached by the Simple, Code, WithCache, Brief and bidding
        // wrappers; config and its mJJAPICp must be non-null, and 8020004 is whitelisted, so this
        // positional record reaches StatisticsLogger.
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());
        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));
        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);
        //广告位id
        params.add(posId);
        //接口ID
        String apiId = "6006024";
        params.add(apiId);
        //根据服务返回具体广告类型
        params.add(config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.mJJAPICp + "-" + config.partnerPosId);
        //错误码(10:失败；20：成功)
        String errorcode = (config.getPartnerName() + (isSuccess ? "_20" : "_10") + String.valueOf(nCode));
        params.add(errorcode);

        //上报新的广告统计服务
        reportServerEvent(ctx, 8020004, params);
        AdDebugLog.logDebug("statictisEvent","adapterResponse..."+errorcode);

        String[] cpInfos = config.mJJAPICp.split("\\+");

        // An empty errmsg is replaced by "errorcode-" plus the partner-prefixed code, e.g.
        // "errorcode-p_107", before the 250-byte cap below.
        String errmsgStr = errmsg;
        if (TextUtils.isEmpty(errmsg)) {
            errmsgStr = "errorcode-" + errorcode;
        }
        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        //广告类型, 具体流量类型内容
        param2.put("adType", config.getAdType());
        //广告位id
        param2.put("pos_id", posId);
        param2.put("net_state", NetworkUtils.getNetworkType(ctx));
        //根据服务返回具体广告类型
        param2.put("cp_adType", truncateUtf8Bytes(config.getPartnerName() + "-" + config.getPartnerType() + "-" + cpInfos[0] + "-" + config.partnerPosId, 250));
        //错误码
        param2.put("errorcode", errorcode);
        param2.put("ad_form", adForm);
        param2.put("errmsg", truncateUtf8Bytes(errmsgStr, 250));
        param2.put("ad_save_cache", bSave2Cache?"save_cache":"unsave_cache");
        // The save reason is stringified; wrappers that do not save pass -1, giving "-1".
        param2.put("ad_save_reason", String.valueOf(cacheSavePos));
        // partner_adType is present only for a non-empty cpAdType, so wrappers passing an empty
        // string omit it; reportBiddingResponse is the caller that can supply it.
        if(!TextUtils.isEmpty(cpAdType)){
            param2.put("partner_adType", cpAdType);
        }

        //ecpm原价
        if (TextUtils.isEmpty(cpSrcType)) {
            param2.put("cpSrc", "unknown");
        } else {
            param2.put("cpSrc", cpSrcType);
        }

        AdStatsReporter.reportEvent(ctx, "resp_ad_adapter", param2);
        AdDebugLog.logDebug("SmartSDK","adapterResponse"+param2.toString());

        //补齐为4段
        if(cpInfos.length==2){
            cpInfos = Arrays.copyOf(cpInfos, 4);
            cpInfos[2]="";
            cpInfos[3]="";
        }

        if(cpInfos.length==3){
            cpInfos = Arrays.copyOf(cpInfos, 4);
            cpInfos[3]="";
        }
        reportCpInfo(ctx, config.getAdId(),"resp_ad_cp", cpInfos);
    }


    /**
     * Cp信息上报
     *
     * @param ctx
     * @param adId
     * @param message  事件名，如 resp_ad_cp、ad_exp_cp、ad_click_cp
     * @param cpinfo
     */
    public static void reportCpInfo(Context ctx, String adId, String message, String[] cpinfo) {
        // Nothing is sent for a single piece, meaning no '+' in the partner string; for two or
        // more pieces it reads indexes 0 to 3, so callers pad to four first. Any exception,
        // including an index error or a null array, is caught and the event is not sent.
        try {
            if (cpinfo.length > 1) {
                AdEventParams param = new AdEventParams();
                param.put("adId", adId);
                // Field mapping is positional: piece 0 is ad_cp, 1 cp_ad_num, 2 cp_ad_name and 3
                // cp_owner; pieces beyond the fourth are not reported.
                param.put("ad_cp", cpinfo[0]);
                param.put("cp_ad_num", cpinfo[1]);
                param.put("cp_ad_name", cpinfo[2]);
                param.put("cp_owner", cpinfo[3]);
                AdStatsReporter.reportEvent(ctx, message, param);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Caps a string to a byte budget using the platform default charset, UTF-8 on Android. Null
     * input, or any exception while encoding or decoding, returns the literal "other" instead of
     * null.
     */
    public static String truncateUtf8Bytes(String str, int length){
        if(str != null){
            try {
                byte[] bytes = str.getBytes();
                // Strings within the budget are returned unchanged; e.g. 120 ASCII characters with
                // length 250 come back as they are.
                if(bytes.length > length){
                    // Java bytes are signed, so a negative value is part of a multi-byte
                    // character, and in that case one byte fewer is kept. With length 250 and 300
                    // ASCII bytes, the result is the first 250 characters.
                    if(bytes[length-1]<0){
                        return new String(bytes, 0, length-1);
                    }else{
                        return new String(bytes, 0, length);
                    }
                }else{
                    return str;
                }

            }catch (Exception e){
                return "other";
            }
        }else{
            return "other";
        }
    }

    /**
     * 统计组合广告请求
     *
     * @param ctx
     * @param groupAdId
     * @param posId
     * @param preReq
     * @param adType
     */
    public static void reportGroupAdRequest(Context ctx, String groupAdId, String posId, boolean preReq, String adType) {
        // Group request report: the second slot is an empty string and no partner or network slot
        // is added; 8020012 is filtered by the whitelist.
        List<String> params = new ArrayList<>();
        //广告id
        params.add(groupAdId);

        //广告类型, 具体流量类型内容
        params.add("");

        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);

        //广告位id
        params.add(posId);

        //接口ID
        String apiId = "6006024";
        params.add(apiId);


        //上报新的广告统计服务
        reportServerEvent(ctx, 8020012, params);

        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", groupAdId);
        param2.put("adType", adType);
        param2.put("pos_id", posId);
        param2.put("net_state", NetworkUtils.getNetworkType(ctx));
        // cp_adType is always the fixed text "unkonw" here, while adType comes from the caller's
        // string rather than from a config.
        param2.put("cp_adType", "unkonw");

        // preReq alone chooses prreq_group_ad or req_group_ad.
        if (preReq) {
            AdStatsReporter.reportEvent(ctx, "prreq_group_ad", param2);
        } else {
            AdStatsReporter.reportEvent(ctx, "req_group_ad", param2);
        }
    }

    /**
     * 统计组合广告响应
     *
     * @param ctx
     * @param adId
     * @param config
     * @param posId
     * @param isSuccess
     * @param nCode
     * @param errmsg
     * @param reqCostTime
     * @param preReq
     * @param adCompPrice
     * @param adCacheState
     */
    public static void reportGroupAdResponse(Context ctx, String adId, AdConfigData config, String posId, boolean isSuccess, String nCode, String errmsg, long reqCostTime, boolean preReq, String adCompPrice, String adCacheState) {
        // Success and failure draw on different sources: success reads everything from config,
        // which must then be non-null, while failure uses the bare adId and fixed values, so
        // config may be null there.
        if (isSuccess) {
            // Success list order is adId, adType, appId, posId, partner string, errorcode, errmsg;
            // unlike the failure list it has no interface id slot, and 8020013 is filtered either
            // way.
            List<String> params = new ArrayList<>();
            //广告id
            params.add(config.getAdId());
            //广告类型, 具体流量类型内容
            params.add(String.valueOf(config.getAdType()));
            //appId
            String appId = JJAdManager.getInstance().getSmartLibsAppID();
            params.add(appId);
            //广告位id
            params.add(posId);
            //根据服务返回具体广告类型
            params.add(config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.mJJAPICp);
            //错误码(10:失败；20：成功)
            String errorcode = (isSuccess ? "20" : "10") + String.valueOf(nCode);
            params.add(errorcode);
            //上报消息体
            params.add(errmsg);
            //上报新的广告统计服务
            reportServerEvent(ctx, 8020013, params);

            // cpName falls back to the partner position id when mJJAPICp is the literal "unknow";
            // otherwise it is the first '+' piece, so "x+y" gives "x". mJJAPICp must be non-null
            // for equals.
            String takeEffectCp = config.mJJAPICp;
            String cpName = config.partnerPosId;
            if (!takeEffectCp.equals("unknow")) {
                String[] cpInfos = takeEffectCp.split("\\+");
                cpName = cpInfos[0];
            }

            //老的广告统计服务
            AdEventParams param2 = new AdEventParams();
            param2.put("adId", config.getAdId());
            //广告类型, 具体流量类型内容
            param2.put("adType", config.getAdType());
            //广告位id
            param2.put("pos_id", posId);
            param2.put("net_state", NetworkUtils.getNetworkType(ctx));
            //根据服务返回具体广告类型
            param2.put("cp_adType", config.getPartnerName() + "-" + config.getPartnerType() + "-" + cpName);
            //错误码
            param2.put("errorcode", truncateUtf8Bytes(errorcode, 250));
            //错误信息
            param2.put("errmsg", truncateUtf8Bytes(errmsg, 250));
            //缓存优先级
            param2.put("ad_show_pr", config.getCachePriorityRule());

            //比较结果和缓存池状态
            param2.put("ad_comp_price_result", adCompPrice);
            param2.put("ad_cache_state", adCacheState);

            // Pre-requests report preresp_group_ad and normal requests report resp_group_ad, with
            // the same map.
            if (preReq) {
                AdStatsReporter.reportEvent(ctx, "preresp_group_ad", param2);
            } else {
                AdStatsReporter.reportEvent(ctx, "resp_group_ad", param2);
            }
        } else {
            // Failure branch: the second slot is empty, the interface id is included, and the
            // error text is appended last.
            List<String> params = new ArrayList<>();
            //广告id
            params.add(adId);
            //广告类型, 具体流量类型内容
            params.add("");
            //appId
            String appId = JJAdManager.getInstance().getSmartLibsAppID();
            params.add(appId);
            //广告位id
            params.add(posId);
            //接口ID
            String apiId = "6006024";
            params.add(apiId);
            //错误码(10:失败；20：成功)
            String errorcode = (isSuccess ? "20" : "10") + String.valueOf(nCode);
            params.add(errorcode);
            //上报消息体
            params.add(errmsg);
            //上报新的广告统计服务
            reportServerEvent(ctx, 8020013, params);

            //老的广告统计服务
            AdEventParams param2 = new AdEventParams();
            param2.put("adId", adId);
            //广告类型, 具体流量类型内容
            param2.put("adType", "unknown");
            //广告位id
            param2.put("pos_id", posId);
            param2.put("net_state", NetworkUtils.getNetworkType(ctx));
            //根据服务返回具体广告类型
            param2.put("cp_adType", "unknown");
            //错误码
            param2.put("errorcode", truncateUtf8Bytes(errorcode, 250));
            //错误信息
            param2.put("errmsg", truncateUtf8Bytes(errmsg, 250));
            //缓存优先级
            param2.put("ad_show_pr", 1);

            //比较结果和缓存池状态
            param2.put("ad_comp_price_result", "unknown");
            // Failure reports always carry priority 1, comparison result "unknown" and cache state
            // "no cache".
            param2.put("ad_cache_state", "no cache");

            if (preReq) {
                AdStatsReporter.reportEvent(ctx, "preresp_group_ad", param2);
            } else {
                AdStatsReporter.reportEvent(ctx, "resp_group_ad", param2);
            }
        }
    }

    /**
     * Int-code adapter that stringifies nCode and forwards every other argument unchanged.
     */
    public static void reportGroupAdResponseCode(Context ctx, String adId, AdConfigData config, String posId, boolean isSuccess, int nCode, String errmsg, long reqCostTime, boolean preReq, String adCompPrice, String adCacheState) {
        reportGroupAdResponse(ctx, adId, config, posId, isSuccess, String.valueOf(nCode), errmsg, reqCostTime, preReq, adCompPrice, adCacheState);
    }

    /**
     * 带展示异常类型的曝光上报
     * @param ctx
     * @param config
     * @param posId
     * @param exception 展示异常类型
     * @param adForm
     */
    public static void reportAdViewException(Context ctx, AdConfigData config, String posId, int exception, String adForm) {
        // Exposure with a display exception code and neither ad data nor view, so only config
        // fields, the exception and cpSrc "unknown" are sent.
        reportAdExposure(ctx, config, posId, exception, adForm, null, null);
    }
    public static void reportAdViewExceptionWithView(Context ctx, AdConfigData config, String posId, int exception, String adForm, AdBaseView<?> adView) {
        // Exposure with an exception code and a view: the view's show reason and cache state are
        // added, and its JSON upload may run.
        reportAdExposure(ctx, config, posId, exception, adForm, null, adView);
    }

    public static void reportAdShowStatus(Context ctx, AdConfigData config, String posId, String adForm) {
        // Normal exposure: exception code 0, with no data and no view.
        reportAdExposure(ctx, config, posId, 0, adForm, null, null);
    }

    public static void reportAdShowStatusWithData(Context ctx, AdConfigData config, String posId, String adForm, AdBaseData<?> adData) {
        // Normal exposure with ad data, which fills style, category, view ratio, cpSrc,
        // unknown-URL hosts and exposure count.
        reportAdExposure(ctx, config, posId, 0, adForm, adData, null);
    }

    /**
     * 无广告数据的点击上报
     * @param ctx
     * @param config
     * @param posId
     */
    public static void reportAdExposureDefault(Context ctx, AdConfigData config, String posId) {
        // Calls reportAdClick with null data and view, so the ad_click event carries cpSrc
        // "unknown" and no click count, and uploadClickLog sends nothing.
        reportAdClick(ctx, config, posId, null, null);
    }

    /**
     * Chooses the JSON builder by which argument is non-null, data first; if both are null the
     * body stays the empty string and is still logged and passed to BiddingLogUploader.
     */
    private static void uploadExposureBiddingLog(final AdConfigData config, String posId, final AdBaseData adBaseData, final AdBaseView adBaseView){
        String s = "";
        if(adBaseData != null){
            s = buildExposureJson(config, posId, adBaseData);
        }else if(adBaseView != null){
            s = buildExposureJsonForView(config, posId, adBaseView);
        }
        AdDebugLog.logDebug("SmartSDK","uploadBiddingLog...boday:" + s);
        BiddingLogUploader.uploadBidding(s);
    }

    /**
     * 广告曝光上报
     * @param ctx
     * @param config
     * @param posId
     * @param exception 展示异常类型
     * @param adForm
     * @param addata
     * @param adView
     */
    public static void reportAdExposure(Context ctx, AdConfigData config, String posId, int exception, String adForm, AdBaseData<?> addata, AdBaseView<?> adView) {
        // config and its mJJAPICp must be non-null. The whitelisted record 8020005 carries the
        // full partner string, while the map gets only the first '+' piece.
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());

        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));

        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);

        //广告位id
        params.add(posId);

        //接口ID
        String apiId = "6006024";
        params.add(apiId);

        //根据服务返回具体广告类型
        params.add(config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.mJJAPICp + "-" + config.partnerPosId);
        //上报新的广告统计服务
        reportServerEvent(ctx, 8020005, params);

        String[] cpinfo = config.mJJAPICp.split("\\+");
        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        //广告类型, 具体流量类型内容
        param2.put("adType", config.getAdType());
        //广告位id
        param2.put("pos_id", posId);
        //根据服务返回具体广告类型
        param2.put("cp_adType", truncateUtf8Bytes(config.getPartnerName() + "-" + config.getPartnerType() + "-" + cpinfo[0] + "-" + config.partnerPosId, 250));
        //广告展示异常
        param2.put("ad_view_exception", exception);

        //老的数据策略配置的优先级
        param2.put("ad_show_pr", config.getCachePriorityRule());
        //广告格式
        param2.put("ad_form", adForm);

        // Ad data adds ranking, style and counting fields; without it cpSrc is set to "unknown"
        // and those keys are absent.
        if (addata != null) {
            //比较结果
            param2.put("ad_comp_price_result", addata.getShowReason());
            param2.put("ad_cache_state", addata.getAdCahcheState());
            // The style name is resolved from the numeric type by AdUtils, and the second-level
            // key joins it with the raw second-level type, so name S and type 2 give "S-2".
            String adStyleOf1stLevel = AdUtils.getStyleName(addata.getAdStyleType());
            param2.put("adStyle", adStyleOf1stLevel); //一级分类
            param2.put("adStyle2nd", adStyleOf1stLevel+ "-" + addata.getAdStyleType2nd());//二级分类
            param2.put("cp_ad_category", addata.getCp_ad_category());
            param2.put("cp_ad_function", addata.getCp_ad_function());
            //广告展现率
            param2.put("view_ratio", addata.getViewRatio());

            if (TextUtils.isEmpty(addata.getCp_src())) {
                param2.put("cpSrc", "unknown");
            } else {
                param2.put("cpSrc", addata.getCp_src());
            }

            // Each unknown URL is reduced to its host under an indexed key, so two URLs yield
            // unknowUrl_0 and unknowUrl_1; an exception stops the loop and keeps the hosts already
            // added.
            if(addata.getUnkonwUrls()!=null && addata.getUnkonwUrls().size() >0){
                try{
                    for(int i=0;i<addata.getUnkonwUrls().size();i++){
                        String url = addata.getUnkonwUrls().get(i);
                        Uri uri = Uri.parse(url);
                        String host = uri.getHost();
                        param2.put("unknowUrl_"+i, host);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            //曝光数
            param2.put("exposure_count", addata.getExposureCount());

            // The JSON exposure upload needs all three conditions: the data flagged
            // isUploadService, the manager's ecpm upload flag and uploadEcpmSwitch.
            if (addata.isUploadService) {
                if (JJAdManager.getInstance().isNeedUploadEcpmService() && AdConfigHelper.uploadEcpmSwitch) {
                    uploadExposureBiddingLog(config, posId, addata, null);
                }
            }
        } else {
            param2.put("cpSrc", "unknown");
        }
        // A view, if given, is applied after ad data, so its show reason and cache state are put
        // after the data's values for the same keys; it can also trigger its own JSON upload.
        if (adView != null) {
            //比较结果
            param2.put("ad_comp_price_result", adView.getShowReason());
            param2.put("ad_cache_state", adView.getAdCahcheState());

            if (adView.isUploadService) {
                if (JJAdManager.getInstance().isNeedUploadEcpmService() && AdConfigHelper.uploadEcpmSwitch) {
                    uploadExposureBiddingLog(config, posId, null, adView);
                }
            }
        }

        AdDebugLog.logDebug("SmartSDK","ad_exp_cp"+param2.toString());
        // ad_exp goes to AdStatsReporter and Analytics, and then the padded pieces produce
        // ad_exp_cp.
        AdStatsReporter.reportEvent(ctx, "ad_exp", param2);
        Analytics.onEvent(ctx, "ad_exp", param2.toMap());
        //补齐为4段
        if(cpinfo.length==2){
            cpinfo = Arrays.copyOf(cpinfo, 4);
            cpinfo[2]="";
            cpinfo[3]="";
        }

        if(cpinfo.length==3){
            cpinfo = Arrays.copyOf(cpinfo, 4);
            cpinfo[3]="";
        }
        reportCpInfo(ctx, config.getAdId(),"ad_exp_cp", cpinfo);
    }

    /**
     * 广告点击上报
     * @param ctx
     * @param config
     * @param posId
     * @param adData
     * @param adView
     */
    public static void reportAdClick(Context ctx, AdConfigData config, String posId, AdBaseData<?> adData, AdBaseView<?> adView) {

        // config and mJJAPICp must be non-null; the whitelisted record 8020006 includes network
        // type, unlike the exposure record.
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());

        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));

        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);

        //广告位id
        params.add(posId);

        //接口ID
        String apiId = "6006024";
        params.add(apiId);

        //根据服务返回具体广告类型
        params.add(config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.mJJAPICp + "-" + config.partnerPosId);
        //网络类型
        params.add(String.valueOf(NetworkUtils.getNetworkType(ctx)));
        //上报新的广告统计服务
        reportServerEvent(ctx, 8020006, params);

        String[] cpinfo = config.mJJAPICp.split("\\+");
        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        //广告类型, 具体流量类型内容
        param2.put("adType", config.getAdType());
        //广告位id
        param2.put("pos_id", posId);
        //根据服务返回具体广告类型
        param2.put("cp_adType", truncateUtf8Bytes(config.getPartnerName() + "-" + config.getPartnerType() + "-" + cpinfo[0] + "-" + config.partnerPosId, 250));
        //原数据融合策略配置的优先级
        param2.put("ad_show_pr", config.getCachePriorityRule());
        // Ad data adds comparison, cache, style, category, cpSrc and click count; without it,
        // cpSrc "unknown" is the only addition beyond the config fields.
        if(adData != null){
            //比较结果
            param2.put("ad_comp_price_result", adData.getShowReason());
            param2.put("ad_cache_state", adData.getAdCahcheState());
            String adStyleOf1stLevel = AdUtils.getStyleName(adData.getAdStyleType());
            param2.put("adStyle", adStyleOf1stLevel); //一级分类
            param2.put("adStyle2nd", adStyleOf1stLevel+ "-" + adData.getAdStyleType2nd());//二级分类
            param2.put("cp_ad_category", adData.getCp_ad_category());
            param2.put("cp_ad_function", adData.getCp_ad_function());

            if (TextUtils.isEmpty(adData.getCp_src())) {
                param2.put("cpSrc", "unknown");
            } else {
                param2.put("cpSrc", adData.getCp_src());
            }

            //点击次数
            param2.put("click_count", adData.getClickCount());

        }else{
            param2.put("cpSrc", "unknown");
        }

        // Unlike exposure, the gate here is the two switches only; uploadClickLog then checks
        // isUploadService on the data or view, so nothing is uploaded when both are null.
        if(JJAdManager.getInstance().isNeedUploadEcpmService() && AdConfigHelper.uploadClickAdSwitch){
            uploadClickLog(config, posId, adData, adView);
        }

        // The click event goes to both sinks before ad_click_cp is sent.
        AdStatsReporter.reportEvent(ctx, "ad_click", param2);
        Analytics.onEvent(ctx, "ad_click", param2.toMap());
        //补齐为4段
        if(cpinfo.length==2){
            cpinfo = Arrays.copyOf(cpinfo, 4);
            cpinfo[2]="";
            cpinfo[3]="";
        }

        if(cpinfo.length==3){
            cpinfo = Arrays.copyOf(cpinfo, 4);
            cpinfo[3]="";
        }
        AdDebugLog.logDebug("SmartSDK","click"+param2.toString());
        reportCpInfo(ctx, config.getAdId(),"ad_click_cp", cpinfo);
    }

    /**
     * 客户端点击事件上报
     * @param config
     * @param posId
     * @param adData
     * @param adView
     */
    private static void uploadClickLog(final AdConfigData config, String posId, final AdBaseData<?> adData, final AdBaseView<?> adView){
        // Data takes precedence: the view is consulted only when data is null or not flagged for
        // upload.
        if(adData != null && adData.isUploadService){
            String s = buildClickJson(config, posId, adData);
            AdDebugLog.logDebug("SmartSDK","uploadClickLog...boday:" + s);
            BiddingLogUploader.uploadBidding(s);
        }else if(adView != null && adView.isUploadService){
            String s = buildClickJsonForView(config, posId, adView);
            AdDebugLog.logDebug("SmartSDK","uploadClickLog...boday:" + s);
            BiddingLogUploader.uploadBidding(s);
        }
    }

    /**
     * Builds {"eventId":"ad_exp","eventValue":{...}} by appending pieces; string fields go between
     * literal quotes as they are, ecpm is written as a bare number, and cp_adType always carries
     * "unknow" as its third piece.
     */
    private static String buildExposureJson(final AdConfigData config, String posId, final AdBaseData<?> adData){
        StringBuilder builder = new StringBuilder();
        builder.append("{\"eventId\":\"");
        builder.append("ad_exp");
        builder.append("\",");
        builder.append("\"eventValue\":{");

        builder.append("\"adId\":\"");
        builder.append(config.getAdId());
        builder.append("\",");

        builder.append("\"pos_id\":\"");
        builder.append(posId);
        builder.append("\",");

        builder.append("\"cp\":\"");
        builder.append(config.getPartnerName());
        builder.append("\",");

        builder.append("\"cp_adType\":\"");
        builder.append(config.getPartnerName()  + "-" + config.getPartnerType() + "-" + "unknow" + "-" + config.partnerPosId);
        builder.append("\",");

        builder.append("\"cpSrc\":\"");
        builder.append(adData.getCp_src());
        builder.append("\",");

        builder.append("\"ecpm\":");
        builder.append(adData.getAdShowEcpm());
        builder.append(",");

        builder.append("\"ad_comp_price_result\":\"");
        builder.append(adData.getShowReason());
        builder.append("\",");

        builder.append("\"req_group_ad_time\":\"");
        builder.append(adData.getRe_group_ad_time());
        builder.append("\",");

        builder.append("\"ad_exp_time\":\"");
        builder.append(adData.getAd_exp_time());
        builder.append("\",");

            // ad_cache_state is an array of {cp, cp_adtype, ecpm} objects with commas only between
            // items; a list CommonUtils2 reports as empty gives [].
            builder.append("\"ad_cache_state\":[");

            if(!CommonUtils2.isListEmpty(adData.getAdCacheDataList())){
                for(int i=0;i<adData.getAdCacheDataList().size();i++){
                    AdRequest.AdCacheData data = adData.getAdCacheDataList().get(i);

                    if(i>0){
                        builder.append(",");
                    }

                    builder.append("{");
                    builder.append("\"cp\":\"");
                    builder.append(data.cp);
                    builder.append("\",");

                    builder.append("\"cp_adtype\":\"");
                    builder.append(data.cpAdType);
                    builder.append("\",");

                    // ecpm is unquoted, so it appears as a JSON number.
                    builder.append("\"ecpm\":");
                    builder.append(data.ecpm);

                    builder.append("}");

                }
            }

            builder.append("]");



        builder.append("}");
        builder.append("}");

        return builder.toString();
    }

    /**
     * View variant of the exposure body with the same layout, except that cpSrc is the partner
     * name from config and the numbers come from the view.
     */
    private static String buildExposureJsonForView(final AdConfigData config, String posId, final AdBaseView<?> adView){
        StringBuilder builder = new StringBuilder();
        builder.append("{\"eventId\":\"");
        builder.append("ad_exp");
        builder.append("\",");
        builder.append("\"eventValue\":{");

        builder.append("\"adId\":\"");
        builder.append(config.getAdId());
        builder.append("\",");

        builder.append("\"pos_id\":\"");
        builder.append(posId);
        builder.append("\",");

        builder.append("\"cp\":\"");
        builder.append(config.getPartnerName());
        builder.append("\",");

        builder.append("\"cp_adType\":\"");
        builder.append(config.getPartnerName()  + "-" + config.getPartnerType() + "-" + "unknow" + "-" + config.partnerPosId);
        builder.append("\",");

        builder.append("\"cpSrc\":\"");
        builder.append(config.getPartnerName());
        builder.append("\",");

        builder.append("\"ecpm\":");
        builder.append(adView.getAdShowEcpm());
        builder.append(",");

        builder.append("\"ad_comp_price_result\":\"");
        builder.append(adView.getShowReason());
        builder.append("\",");

        builder.append("\"req_group_ad_time\":\"");
        builder.append(adView.getRe_group_ad_time());
        builder.append("\",");

        builder.append("\"ad_exp_time\":\"");
        builder.append(adView.getAd_exp_time());
        builder.append("\",");

            builder.append("\"ad_cache_state\":[");

            if(!CommonUtils2.isListEmpty(adView.getAdCacheDataList())){
                for(int i=0;i<adView.getAdCacheDataList().size();i++){
                    AdRequest.AdCacheData data = adView.getAdCacheDataList().get(i);

                    if(i>0){
                        builder.append(",");
                    }

                    builder.append("{");
                    builder.append("\"cp\":\"");
                    builder.append(data.cp);
                    builder.append("\",");

                    builder.append("\"cp_adtype\":\"");
                    builder.append(data.cpAdType);
                    builder.append("\",");

                    builder.append("\"ecpm\":");
                    builder.append(data.ecpm);

                    builder.append("}");

                }
            }

            builder.append("]");



        builder.append("}");
        builder.append("}");

        return builder.toString();
    }

    /**
     * Collects the values first, then concatenates one ad_click body; ecpm is cast to float before
     * printing. Title and desc are the only fields passed through JSONObject.quote, and
     * ad_cache_state is always an empty array.
     */
    private static String buildClickJson(final AdConfigData config, String posId, final AdBaseData<?> adData){

        String adId = config.getAdId();
        String cp = config.getPartnerName();
        String cpAdType = config.getPartnerName()  + "-" + config.getPartnerType() + "-" + "unknow" + "-" + config.partnerPosId;
        String cpSrc = adData.getCp_src();
        float ecpm = (float) adData.getAdShowEcpm();
        String showReason = adData.getShowReason();
        String reAdGroupTime = String.valueOf(adData.getRe_group_ad_time());
        String adExpTime = String.valueOf(adData.getAd_exp_time());
        String adClickTime = String.valueOf(adData.getAd_click_time());

        String title = adData.getTitle();
        String desc = adData.getDesc();

        String s = "" +
                "{" +
                "\"eventId\":\"" + "ad_click" + "\"," +
                "\"eventValue\":{" +
                "\"adId\":\"" + adId + "\"," +
                "\"pos_id\":\"" + posId + "\"," +
                "\"cp\":\"" + cp + "\"," +
                "\"cp_adType\":\"" + cpAdType + "\"," +
                "\"cpSrc\":\"" + cpSrc + "\"," +
                "\"ecpm\":" + ecpm + "," +
                "\"ad_comp_price_result\":\"" + showReason + "\"," +
                "\"req_group_ad_time\":\"" + reAdGroupTime + "\"," +
                "\"ad_exp_time\":\"" + adExpTime + "\"," +
                "\"ad_click_time\":\"" + adClickTime + "\"," +
                "\"ad_title\":" + JSONObject.quote(String.valueOf(title)) + "," +
                "\"ad_desc\":" + JSONObject.quote(String.valueOf(desc)) + "," +
                "\"ad_cache_state\":[]" +
                "" +
                "" +
                "}" +
                "}";

        return s;
    }

    /**
     * View click body: the same keys as the data version minus ad_title and ad_desc, with cpSrc
     * taken from the partner name.
     */
    private static String buildClickJsonForView(final AdConfigData config, String posId, final AdBaseView<?> adView){

        String adId = config.getAdId();
        String cp = config.getPartnerName();
        String cpAdType = config.getPartnerName()  + "-" + config.getPartnerType() + "-" + "unknow" + "-" + config.partnerPosId;
        String cpSrc = config.getPartnerName();
        float ecpm = (float) adView.getAdShowEcpm();
        String showReason = adView.getShowReason();
        String reAdGroupTime = String.valueOf(adView.getRe_group_ad_time());
        String adExpTime = String.valueOf(adView.getAd_exp_time());
        String adClickTime = String.valueOf(adView.getAd_click_time());


        String s = "" +
                "{" +
                "\"eventId\":\"" + "ad_click" + "\"," +
                "\"eventValue\":{" +
                "\"adId\":\"" + adId + "\"," +
                "\"pos_id\":\"" + posId + "\"," +
                "\"cp\":\"" + cp + "\"," +
                "\"cp_adType\":\"" + cpAdType + "\"," +
                "\"cpSrc\":\"" + cpSrc + "\"," +
                "\"ecpm\":" + ecpm + "," +
                "\"ad_comp_price_result\":\"" + showReason + "\"," +
                "\"req_group_ad_time\":\"" + reAdGroupTime + "\"," +
                "\"ad_exp_time\":\"" + adExpTime + "\"," +
                "\"ad_click_time\":\"" + adClickTime + "\"," +
                "\"ad_cache_state\":[]" +
                "" +
                "" +
                "}" +
                "}";

        return s;
    }

    /**
     * 激励视频校验埋点
     *
     * @param context
     * @param adConfig
     * @param posId
     * @param isValid
     * @param model
     */
    public static void reportRewardVerify(Context context, AdConfigData adConfig, String posId, boolean isValid, RewardBundleModel model) {
        // adConfig, its mJJAPICp and model must be non-null. Only the map event is produced, with
        // no positional record and no cp companion event.
        String[] cpinfo = adConfig.mJJAPICp.split("\\+");
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", adConfig.getAdId());
        //广告类型, 具体流量类型内容
        param2.put("adType", adConfig.getAdType());
        //广告位id
        param2.put("pos_id", posId);
        //根据服务返回具体广告类型
        param2.put("cp_adType", truncateUtf8Bytes(adConfig.getPartnerName() + "-" + adConfig.getPartnerType() + "-" + cpinfo[0] + "-" + adConfig.partnerPosId, 250));
        //老的数据策略配置的优先级
        param2.put("ad_show_pr", adConfig.getCachePriorityRule());
        //激励广告校验返回的错误码
        param2.put("errorcode", model.getServerErrorCode()+"");
        //激励广告校验返回的错误信息
        param2.put("errormsg",  model.getServerErrorMsg());
        //验证结果 0-无效； 1-有效
        param2.put("reward_valid", isValid?"1":"0");
        // The map holds the base fields plus the server error code as text, the server message and
        // reward_valid as "1" or "0", and goes to AdStatsReporter and Analytics.
        AdDebugLog.logDebug("SmartSDK","rewardVerify"+param2.toString());
        AdStatsReporter.reportEvent(context, "ad_reward_verify", param2);
        Analytics.onEvent(context, "ad_reward_verify", param2.toMap());
    }

    /**
     * 激励视频校验跳过埋点
     *
     * @param context
     * @param adConfig
     * @param posId
     */
    public static void reportRewardSkip(Context context, AdConfigData adConfig, String posId) {
        // The skip report has the same base fields as the verify report, without the server result
        // fields.
        String[] cpinfo = adConfig.mJJAPICp.split("\\+");
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", adConfig.getAdId());
        //广告类型, 具体流量类型内容
        param2.put("adType", adConfig.getAdType());
        //广告位id
        param2.put("pos_id", posId);
        //根据服务返回具体广告类型
        param2.put("cp_adType", truncateUtf8Bytes(adConfig.getPartnerName() + "-" + adConfig.getPartnerType() + "-" + cpinfo[0] + "-" + adConfig.partnerPosId, 250));
        //老的数据策略配置的优先级
        param2.put("ad_show_pr", adConfig.getCachePriorityRule());
        AdDebugLog.logDebug("SmartSDK","ad_reward_skip"+param2.toString());
        AdStatsReporter.reportEvent(context, "ad_reward_skip", param2);
        Analytics.onEvent(context, "ad_reward_skip", param2.toMap());
    }


    /**
     * 激励视频看完埋点
     *
     * @param context
     * @param adConfig
     * @param posId
     */
    public static void reportVideoComplete(Context context, AdConfigData adConfig, String posId) {
        // The completion report has the same base fields as the skip report, under the name
        // ad_video_complete.
        String[] cpinfo = adConfig.mJJAPICp.split("\\+");
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", adConfig.getAdId());
        //广告类型, 具体流量类型内容
        param2.put("adType", adConfig.getAdType());
        //广告位id
        param2.put("pos_id", posId);
        //根据服务返回具体广告类型
        param2.put("cp_adType", truncateUtf8Bytes(adConfig.getPartnerName() + "-" + adConfig.getPartnerType() + "-" + cpinfo[0] + "-" + adConfig.partnerPosId, 250));
        //老的数据策略配置的优先级
        param2.put("ad_show_pr", adConfig.getCachePriorityRule());
        AdDebugLog.logDebug("SmartSDK","ad_video_complete"+param2.toString());
        AdStatsReporter.reportEvent(context, "ad_video_complete", param2);
        Analytics.onEvent(context, "ad_video_complete", param2.toMap());
    }


    /*-------------------------------------------开屏广告相关统计---------------------*/

    //开屏首次显示的时间点
    private static long splashShowBeginTime = -1;

    /**
     * Records the splash start on the monotonic elapsedRealtime clock, which keeps counting
     * through deep sleep and ignores wall-clock changes; a later call replaces an earlier mark.
     */
    public static void markSplashShowBegin(){
        splashShowBeginTime = SystemClock.elapsedRealtime();
    }

    /**
     * 开屏展示结束埋点
     * @param context
     * @param adConfig
     * @param posId
     * @param skipType
     */
    public static void reportSplashShowEnd(Context context, AdConfigData adConfig, String posId, int skipType){
        // -1 means there is no pending mark, so ending without markSplashShowBegin, or ending
        // twice, only logs and reports nothing.
        if(splashShowBeginTime == -1){
            AdDebugLog.logDebug("AdStatictis", "SPLASH AD showBeginTime INVALID.");
            return;
        }

        // Duration in milliseconds: marked at 10000 and ended at 13500 gives 3500.
        long showTime = SystemClock.elapsedRealtime() - splashShowBeginTime;

        reportSplashSkip(context, adConfig, posId, skipType, showTime);

        // The mark is reset after reporting, so one mark yields at most one splash_skip.
        splashShowBeginTime = -1;
    }

    /**
     * The list holds the five base slots, then skip type and show time as decimal strings; 8020009
     * is filtered, so splash_skip carries these numbers.
     */
    private static void reportSplashSkip(Context ctx, AdConfigData config, String posId, int skipType, long showTime){
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());

        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));

        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);

        //广告位id
        params.add(posId);

        //接口ID
        String apiId = "6006024";
        params.add(apiId);

        params.add(String.valueOf(skipType));
        params.add(String.valueOf(showTime));

        //上报新的广告统计服务
        reportServerEvent(ctx, 8020009, params);
        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        param2.put("adType", config.getAdType());
        param2.put("pos_id", posId);

        param2.put("splash_skip_type", skipType);
        param2.put("show_time", showTime);

        AdStatsReporter.reportEvent(ctx, "splash_skip", param2);
    }


    /**
     * 视频播放埋点
     * @param ctx
     * @param config
     * @param posId
     * @param playFun 播放方式
     * @param playTime 播放时间
     */
    public static void reportAdResponseFull(Context ctx, AdConfigData config, String posId, int playFun, long playTime) {

        // Playback report whose list ends with play method and play time; 8020010 is filtered, so
        // ad_video is what goes out, and config must be non-null.
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());

        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));

        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);

        //广告位id
        params.add(posId);

        //接口ID
        String apiId = "6006024";
        params.add(apiId);

        //播放方式
        params.add(String.valueOf(playFun));

        //播放时间
        params.add(String.valueOf(playTime));

        //上报新的广告统计服务
        reportServerEvent(ctx, 8020010, params);

        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        param2.put("adType", config.getAdType());
        param2.put("pos_id", posId);

        param2.put("play_fun", playFun);

        param2.put("play_time", playTime);


        AdStatsReporter.reportEvent(ctx, "ad_video", param2);
    }


    /**
     * 应用安装状态埋点
     * @param ctx
     * @param packageName
     * @param state
     */
    public static void reportAppInstallState(Context ctx, String packageName, String state) {
        // Install state carries no config or ad id; package name and state are passed through as
        // given.
        AdDebugLog.logDebug("AdStatictisEvent","statisticServiceAppState.."+packageName+"...state="+state);
        AdEventParams param = new AdEventParams();
        param.put("packagename", packageName);
        param.put("installstate", state);
        AdStatsReporter.reportEvent(ctx, "app_installstate", param);
    }

    /**
     * 敏感词埋点
     *
     * @param ctx
     * @param requestId       广告请求id
     * @param config
     * @param positionId      广告位ID
     * @param sensitiveWords  敏感词内容
     * @param sensitiveType   敏感词命中类型
     */
    public static void reportSensitiveWords(Context ctx, String requestId, AdConfigData config, String positionId,
                                            String sensitiveWords, String sensitiveType) {
        // sword and swhich are always sent; adId here is the request id, not config.getAdId().
        AdEventParams param = new AdEventParams();
        param.put("sword", sensitiveWords);
        param.put("swhich", sensitiveType);

        param.put("adId", requestId);

        // Without a config only those three keys are sent; pos_id is added only together with the
        // config fields.
        if (config!=null){
            param.put("adType", config.getAdType());
            param.put("pos_id", positionId);
            param.put("cp_adType", truncateUtf8Bytes(config.getPartnerName() + "-" + config.getPartnerType() + "-" + config.partnerPosId, 250));
        }

        AdStatsReporter.reportEvent(ctx, "ad_sensitive_words", param);

    }



    /**
     * 广告目标到达
     *
     * @param ctx 上下文
     * @param dest 广告定位
     * @param trackid trackid信息
     * @param trackQuickInfo 追踪的上游信息
     * */
    public static void reportAppStart(Context ctx, String dest, String trackid, String trackQuickInfo) {

        AdEventParams param = new AdEventParams();
        // An empty or null dest or quick info becomes the literal "unkonwn"; trackInfo is passed
        // as given.
        param.put("destInfo", TextUtils.isEmpty(dest)?"unkonwn":dest);
        param.put("trackInfo", trackid);
        param.put("quickInfo", TextUtils.isEmpty(trackQuickInfo)?"unkonwn":trackQuickInfo);
        AdStatsReporter.reportEvent(ctx, "appstart_info", param);
    }

    /**
     * 点击跳转目标
     *
     * @param ctx 上下文
     * @param destPosId 广告定位
     * */
    public static void reportClickAppInfo(Context ctx, String destPosId) {

        AdEventParams param = new AdEventParams();
        // The single key ad_click_dest carries the destination exactly as given, with no fallback
        // for empty input.
        param.put("ad_click_dest", destPosId);
        AdStatsReporter.reportEvent(ctx, "click_app_info", param);
    }

    /**
     * 广告下载埋点
     *
     * @param ctx 上下文
     * @param config
     * @param posId
     * @param packageState 包状态
     * @param packageName 包名
     */
    public static void reportDownload(Context ctx, AdConfigData config, String posId, int packageState, String packageName){
        // The list ends with package state and name; 8020008 is outside the whitelist, so
        // ad_download, carrying the same two values, is the record delivered.
        List<String> params = new ArrayList<>();
        //广告id
        params.add(config.getAdId());
        //广告类型, 具体流量类型内容
        params.add(String.valueOf(config.getAdType()));
        //appId
        String appId = JJAdManager.getInstance().getSmartLibsAppID();
        params.add(appId);
        //广告位id
        params.add(posId);
        //接口ID
        String apiId = "6006024";
        params.add(apiId);
        //包状态和包名
        params.add(String.valueOf(packageState));
        params.add(packageName);
        //上报新的广告统计服务
        reportServerEvent(ctx, 8020008, params);

        //老的广告统计服务
        AdEventParams param2 = new AdEventParams();
        param2.put("adId", config.getAdId());
        //广告类型, 具体流量类型内容
        param2.put("adType", config.getAdType());
        //广告位id
        param2.put("pos_id", posId);
        param2.put("ad_download_pkgstate", packageState);
        param2.put("ad_download_pkg", packageName);
        AdStatsReporter.reportEvent(ctx, "ad_download", param2);
    }

}
