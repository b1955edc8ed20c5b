/*
 * Loads pages of Baidu content-union news through NativeCPUManager and turns each returned item
 * into an InfoStreamNewsBean. Items that fail the video-only, audit-mode, sensitive-word or
 * click-URL checks are dropped, and the rest go to the callback as a Success result on the main
 * executor. The single shared instance keeps a page counter that each getNative call and
 * getAutoIncrementPageIndex advance. The channel overload builds request params and delegates to
 * the params overload, which configures the SDK request and starts the load. Its listener filters
 * and reports stats on a background thread, or re-issues the request for error code 1 while
 * retries remain.
 */
package com.smart.system.infostream.baiducpu;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.ResultCallback;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.infostream.FontScaleSetting;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.data.SmartInfoPrefs;
import com.smart.system.infostream.data.db.DbExpNewsUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.newscard.model.Result;
import com.smart.system.infostream.newscard.presenter.DataCheckHelper;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult;
import com.smart.system.infostream.stats.SmartInfoStatsUtils;
import com.smart.system.infostream.ui.InfoNewsFilterUtils;
import com.smart.system.infostream.ui.InfoNewsUtils;
import com.smart.system.infostream.ui.newscard.NewsCardItemAnalysisResult;
import com.smart.system.weather.location.WeatherLocationManager;

import location.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import monitor.MonitorResults;

public class BaiduNativeLoader{
    static String TAG = "BaiduNativeLoader";
    /**
     * Shared by every channel and never reset here, so page numbers keep rising for the life of
     * the process; getNative and getAutoIncrementPageIndex both pre-increment it.
     */
    private int mPageIndex = 0; //全局的页码
    /**
     * One entry per sub-interval built by initAdPercent, where true marks a sub-interval that
     * should carry Baidu ads; each call appends to the list rather than replacing it.
     */
    private List<Boolean> mAdPercent = new ArrayList<>();

    /**
     * The instance is created when Holder is first touched by getInstance, and the JVM's
     * class-initialisation lock makes that creation happen once.
     */
    private static class Holder
    {
        private static BaiduNativeLoader instance = new BaiduNativeLoader();
    }

    private BaiduNativeLoader() {}

    public static BaiduNativeLoader getInstance() {
        return Holder.instance;
    }


    /**
     * Splits 100 into gcd-sized steps. For example, 30 gives gcd 10, so there are 10 sub-intervals
     * and 3 of them are meant for ads, and 10 flags are added with true at the indices in the
     * random set. A value of 0 or audit mode adds a single false; any other value outside 1..99,
     * negatives included, adds a single true.
     */
    private void initAdPercent(){
        boolean isAuditMode = InfoStreamManager.getConfig().isAppMarketAuditMode();
        if (isAuditMode){
            mAdPercent.add(false);
            DebugLogUtil.d(TAG, "initAdPercent 是审核模式");
            return;
        }

        int bdAdPercentage = InfoStreamManager.getConfig().getBdAdPercentage();
        if(bdAdPercentage == 0){
            mAdPercent.add(false);
            DebugLogUtil.d(TAG, "initAdPercent 不带百度广告 " + mAdPercent);
        }else if(bdAdPercentage > 0 && bdAdPercentage < 100){
            //子区间总数
            int num = 100 / ListUtils.gcd(100,bdAdPercentage);
            //带百度广告的子区间个数
            int num1 = bdAdPercentage / ListUtils.gcd(100, bdAdPercentage);

            DebugLogUtil.d(TAG, "initAdPercent 公约数：" + ListUtils.gcd(100, bdAdPercentage) + ", start:" + "0" + ", end:" + num + ", num:" + num1);
            Set<Integer> set =  ListUtils.randomIntSet(0, num, num1);
            for(int i=0; i<num; i++){
                mAdPercent.add(set.contains(i));
            }

            DebugLogUtil.d(TAG, "initAdPercent 是否请求百度广告：" + mAdPercent);
        }else {
            mAdPercent.add(true);
            DebugLogUtil.d(TAG, "initAdPercent 带百度广告 " + mAdPercent);
        }
    }

    /**
     * Returns true when the item must be dropped, and checks in order, returning at the first hit
     * so only one stat event is sent. For news, it checks video-only (from the raw SDK data),
     * audit-mode video-only, sensitive words if the channel enables them, then the click URL. For
     * ads, only ad sensitive words are checked.
     */
    boolean filterOut(ChannelBean channel, InfoStreamNewsBean newsBean, IBasicCPUData data, boolean isOnlyVideo) {
        //客户端要处理的逻辑
        if (!newsBean.isAd()) {
            boolean isVideo = InfoNewsUtils.isVideoTypeBaiduNews(data);
            if ((channel.isOnlyVideo() || isOnlyVideo) && !isVideo) {
                //只要视频
                return true;
            } else if (InfoStreamManager.getConfig().isAppMarketAuditMode() && SmartInfoStream.getInfoGlobalSettings().isOnlyVideoWhenAuditMode() && !isVideo) {
                // 审核模式要求只显示视频新闻
                return true;
            } else {
                if(channel.filterSensitiveWordsEnabled()){
                    String filter_word = DataCheckHelper.filterSensitiveWords(newsBean);
                    if(filter_word != null){
                        SmartInfoStatsUtils.sensitive_words(channel.getId(),filter_word, null, newsBean, null, null);
                        return true;
                    }
                }

                //点击链接不合法，过滤掉
                String clickUrl = data.getContentClickUrl();
                // A non-null result means the URL was rejected; its case and value are forwarded
                // to the stats event.
                InfoNewsFilterUtils.FilterResult filterResult = InfoNewsFilterUtils.filterClickUrl(clickUrl);
                if(filterResult != null){
                    DebugLogUtil.d(TAG, "load clickUrl 不合法，过滤掉 %s", clickUrl);
                    SmartInfoStatsUtils.sensitive_words(channel.getId(), null, null, newsBean, filterResult.getFilterCase(), filterResult.getFilterValue());
                    return true;
                }
            }
        }
        else {
            String filter_word = DataCheckHelper.filterAdSensitiveWords(newsBean);
            if(filter_word != null){
                SmartInfoStatsUtils.sensitive_words(channel.getId(),null, filter_word, newsBean, null, null);
                return true;
            }
        }
        return false;
    }

    /**
     * 拉取信息流
     */
    public synchronized void getNative(final Context context, ChannelBean channel, int useScene, final Integer retryCount, final ResultCallback<InfoStreamResult> listener) {

        // Page size comes from the configured refresh number, and Baidu ads are requested here,
        // though the later random percentage gate can still turn them off.
        BaiduNativeRequestParams requestParams = BaiduNativeRequestParams.obtain()
                .setChannel(channel)
                .setUseScene(useScene)
                .setPageSize(InfoStreamManager.getConfig().getRefreshNumber())
                .setRetryCount(retryCount)
                .setIncludeBaiduAd(true);
        getNative(context, requestParams, listener);
    }

    /**
     * 拉取信息流
     */
    public synchronized void getNative(final Context context, BaiduNativeRequestParams requestParams, final ResultCallback<InfoStreamResult> listener) {

        // The synchronized lock only covers building and starting the request; the listener
        // callbacks run later without it.
        final ChannelBean channel = requestParams.getChannel();
        final int useScene = requestParams.getUseScene();
        final Integer retryCount = requestParams.getRetryCount();

        String bdChannelIdInt = channel.getSdkChannelId();
        // A missing or non-numeric SDK channel id falls back to the recommend channel, which then
        // also picks that channel's list scene below.
        final int channelId = ListUtils.parseInt(bdChannelIdInt, CpuChannel.CHANNEL_RECOMMEND.getValue());
        boolean isAuditMode = InfoStreamManager.getConfig().isAppMarketAuditMode();
        final int pageSize = requestParams.getPageSize();
        // Stays true until a successful load clears it, and while true, a request with no explicit
        // retry count gets five retries.
        final boolean isFirstLoad = SmartInfoPrefs.get().getBoolean(context, "cpu_first_load", true);
        // Time since boot, used only as a request id to pair START and END log lines.
        final long reqTime = SystemClock.elapsedRealtime();
        String appId = CpuManager.getInstance().getBdCpuAppSid();
        final String subChannelId = CpuManager.getInstance().getBdSubChannelId();
        // Pre-increment makes the first page 1; the value is captured so a later increment by
        // another call cannot change what this request sends.
        final int finalIndex = ++mPageIndex;
        //百度广告：非审核模式并且当前频道当前加载带有百度广告
        boolean reqBaiduAd = !AppContextHolder.isAdRestricted() && !InfoStreamManager.isAppMarketAuditMode() && requestParams.isIncludeBaiduAd()
                && ListUtils.randomInt(1, 99) <= InfoStreamManager.getConfig().getBdAdPercentage();

        // reqBaiduAd needs ads allowed, no audit mode, the params flag set, and a random draw from
        // 1 not above the configured percentage, so 0 never asks for ads and 100 or more always
        // passes the draw.
        DebugLogUtil.d(TAG, "getNative <START> reqId[%d] appSid[%s], subChannelId[%s], bdChannelId[%d], isAuditMode[%s], pageSize[%d], isFirstLoad[%s], retryCount[%d], pageIndex[%d], includeBaiduAd[%s]",
                reqTime, appId, subChannelId, channelId, isAuditMode, pageSize, isFirstLoad, retryCount, finalIndex, reqBaiduAd);

        // Extends the no-op adapter so only the load and error events need handling.
        CPUAdListenerImpl cpuAdListener = new CPUAdListenerImpl() {
            @Override
            public void onAdLoaded(final List<IBasicCPUData> cpuDataList) {
                // Conversion, filtering and stats run off the SDK callback thread; only the final
                // result is posted to the main executor.
                ThreadUtils.runInBackground(()->{
                    List<InfoStreamNewsBean> newsBeans = ListUtils.map(cpuDataList, data->CpuNativeDataLoader.transformIBasicCPUData(data, channel, useScene));
                    final int respondCount = ListUtils.size(newsBeans);
                    DebugLogUtil.d(TAG, "getNative <END> reqId[%d], 返回数据个数[%d]", reqTime, respondCount);
                    DbExpNewsUtils.checkExpNewsBean("baidu", newsBeans);
                    // Built from the full converted list before filtering, so the request stats
                    // count items that are dropped later.
                    NewsCardItemAnalysisResult mMonitorAnalysisResult = new NewsCardItemAnalysisResult(newsBeans);
                    ArrayList<NewsCardItem> list = new ArrayList<>();
                    int sensitiveCount = 0;
                    int adSensitiveCount = 0;
                    int clickUrlSensitiveCount = 0; //点击链接不合法数量
                    for(int i=0; i<respondCount; i++){
                        InfoStreamNewsBean newsBean = newsBeans.get(i);
                        // True means drop the item. Unlike filterOut, every check runs, so one
                        // item can raise several counters and send several stat events.
                        boolean chooseDetail = false;
                        if (!newsBean.isAd()) {
                            // A news type of 1 is treated as video here, while filterOut asks
                            // InfoNewsUtils about the raw SDK data instead.
                            boolean isVideo = (newsBean.getNewsType() == 1);
                            if ((channel.isOnlyVideo() || requestParams.isOnlyVideo()) && !isVideo) {
                                //只要视频
                                chooseDetail = true;
                            }
                            if (InfoStreamManager.getConfig().isAppMarketAuditMode() && SmartInfoStream.getInfoGlobalSettings().isOnlyVideoWhenAuditMode() && !isVideo) {
                                // 审核模式要求只显示视频新闻
                                chooseDetail = true;
                            }
                            if(channel.filterSensitiveWordsEnabled()){
                                String filter_word = DataCheckHelper.filterSensitiveWords(newsBean);
                                if(filter_word != null){
                                    sensitiveCount++;
                                    chooseDetail = true;
                                    SmartInfoStatsUtils.sensitive_words(channel.getId(),filter_word, null, newsBean, null, null);
                                }
                            }

                            //点击链接不合法，过滤掉
                            String clickUrl = newsBean.getClickUrl();
                            InfoNewsFilterUtils.FilterResult filterResult = InfoNewsFilterUtils.filterClickUrl(clickUrl);
                            if(filterResult != null){
                                DebugLogUtil.d(TAG, "load clickUrl 不合法，过滤掉 %s", clickUrl);
                                chooseDetail = true;
                                clickUrlSensitiveCount++;
                                SmartInfoStatsUtils.sensitive_words(channel.getId(), null, null, newsBean, filterResult.getFilterCase(), filterResult.getFilterValue());
                            }
                        }
                        else {
                            String filter_word = DataCheckHelper.filterAdSensitiveWords(newsBean);
                            if(filter_word != null){
                                chooseDetail = true;
                                adSensitiveCount++;
                                SmartInfoStatsUtils.sensitive_words(channel.getId(),null, filter_word, newsBean, null, null);
                            }
                        }
                        DebugLogUtil.d(TAG, "getNative <END> reqId[%d] filterOut[%s] %s", reqTime, chooseDetail, newsBean);
                        if(!chooseDetail ){
                            list.add(newsBean);
                            // The view type is adjusted only for kept items, against the render
                            // types the caller allows.
                            InfoNewsUtils.changeRenderItemViewTypeIfNeed(newsBean, requestParams.getRealRenderItemViewTypes());
                        }
                    }

                    SmartInfoStatsUtils.smart_info_request_1(channel, mMonitorAnalysisResult.getNewsCount(),
                            0, true, mMonitorAnalysisResult.getNewsExpCount(),
                            sensitiveCount, adSensitiveCount, clickUrlSensitiveCount, MonitorResults.SUCCESS);
                    InfoStreamResult result = new InfoStreamResult(Result.Success, list);
                    // The preference is cleared after the callback is queued, so only a successful
                    // load ends the first-load retry default.
                    ResultCallback.call(ThreadUtils.mainExecutor(), listener, result);
                    if(isFirstLoad){
                        SmartInfoPrefs.get().putBoolean(SmartInfoStream.getAppCtx(), "cpu_first_load", false);
                    }
                });
            }

            @Override
            public void onAdError(String message, int code) {
                DebugLogUtil.d(TAG, "getNative <END> reqId[%d] 请求失败! errorCode[%d], msg[%s]", reqTime, code, message);
                SmartInfoStatsUtils.smart_info_request_1(channel, 0, 0, false, 0, 0,
                        0, 0, MonitorResults.fromError(code, null));
                // Null means the default: 5 on first load, else 0. For example, a first load that
                // keeps failing with code 1 sets 4, 3, 2, 1 and 0 on the shared params, giving
                // five retries before CpuError. Each retry takes a new page index.
                int reqRetryCount = (retryCount != null ? retryCount : (isFirstLoad ? 5 : 0));
                if (code == 1 && reqRetryCount > 0) {
                    // 错误码为1时重试
                    requestParams.setRetryCount(--reqRetryCount);
                    BaiduNativeLoader.this.getNative(context, requestParams, listener);
                }
                else {
                    InfoStreamResult result = new InfoStreamResult(Result.CpuError, null);
                    // Unlike success, this result is not routed through the main executor, so it
                    // arrives on whichever thread the SDK used for onAdError.
                    ResultCallback.call(listener, result);
                }
            }
        };
        // A new manager is created per request and bound to this request's listener, so the
        // captured values stay tied to that request.
        NativeCPUManager cpuManager = new NativeCPUManager(context, appId, cpuAdListener);

        // 设置请求参数
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(CpuNativeDataLoader.getUserId(context));    // 设置用户id信息
        CpuLpFontSize fontSize = FontScaleSetting.getInstance().getWebDetailBaiduFontScale(); // 设置详情页文字大小
        if(fontSize != null){
            builder.setLpFontSize(fontSize);
        }
        builder.setLpDarkMode(false); // 设置夜间模式
        // The lock-news value is passed to the SDK as a raw extra.
        builder.addExtra("locknews", CpuUtils.getLockNewsValue());
        //百度设置场景
        if (CpuChannel.CHANNEL_HOT.getValue() == channelId) {
            // A list scene is set only for the hot and recommend channels; other channels leave
            // the builder's default.
            builder.setListScene(19);
        }
        else if (CpuChannel.CHANNEL_RECOMMEND.getValue() == channelId) {
            builder.setListScene(15);
        }
        //百度子频道，按需添加
        if (!TextUtils.isEmpty(subChannelId)) {
            builder.setSubChannelId(subChannelId);
        }
        //本地频道设置城市
        if (CpuChannel.CHANNEL_LOCAL.getValue() == channelId) {
            // With no known location the city is left unset, and the local channel is requested
            // without one.
            LocationInfo locationInfo = WeatherLocationManager.getInstance().getLastLocation();
            if (locationInfo != null) {
                builder.setCityIfLocalChannel(locationInfo.getCity());
            }
        }
        cpuManager.setRequestParameter(builder.build());

        // Uses the caller's timeout if one is set, else 10 seconds.
        cpuManager.setRequestTimeoutMillis((requestParams.getReqTimeout() != null ? requestParams.getReqTimeout() : 10000)); //毫秒
        // Clamps the page size to 10..20, so a configured 5 becomes 10 and 30 becomes 20.
        cpuManager.setPageSize(Math.min(20, Math.max(10, pageSize)));
        // The captured page index, the parsed channel id and the ad decision are the three values
        // the SDK load uses.
        cpuManager.loadAd(finalIndex, channelId, reqBaiduAd);
    }

    /**
     * No-op adapter for the SDK listener interface; events not overridden, such as landing-page
     * exit or dislike clicks, are ignored.
     */
    private static class CPUAdListenerImpl implements NativeCPUManager.CPUAdListener{
        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {

        }

        @Override
        public void onAdError(String s, int i) {

        }

        @Override
        public void onExitLp() {

        }

        @Override
        public void onLpCustomEventCallBack(HashMap<String, Object> hashMap, NativeCPUManager.DataPostBackListener dataPostBackListener) {

        }

        @Override
        public void onDisLikeAdClick(int i, String s) {

        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }
    }

    /**
     * 自增并返回页码
     */
    public int getAutoIncrementPageIndex() {
        // Shares the counter with getNative, so each call here moves the next getNative request
        // one page further on.
        return ++mPageIndex;
    }

    public int getPageIndex() {
        // Returns the last page number handed out without advancing it; it is 0 before any
        // request.
        return mPageIndex;
    }
}
