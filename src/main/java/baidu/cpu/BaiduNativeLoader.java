/*
 * Requests one page of Baidu CPU feed items for a channel and hands the filtered list to a
 * callback. loadNative gathers settings from the request, the config and a stored first-load flag,
 * builds a fresh NativeCPUManager with a listener, and calls loadAd with a page index taken from
 * the shared requestCount. On success the listener converts the items on a worker through
 * ThreadUtils2.execute, drops those that fail the ad, video, tag or URL checks, reports stats and
 * posts the result through the main handler. On error code 1 with retries left it calls loadNative
 * again; any other error returns a CPU_FETCH result with no list.
 */
package baidu.cpu;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoGlobalSettings;
import com.smart.system.infostream.InfoStreamCompat;
import com.smart.system.infostream.InfoStreamManager;
import infostream.NewsResult;
import infostream.analytics.InfoStreamAnalytics;
import com.smart.system.infostream.baiducpu.CpuChannel;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult2;
import com.smart.system.infostream.newscard.presenter.NewsTagResolver;
import com.smart.system.weather.location.LocationManager2;

import app.channel.FilterUtils;
import app.channel.InfoNewsUtils;
import app.infostream.media.NewsPageStats;
import app.log.Logger;
import app.userinfo.InfoPreferences;
import location.LocationBean;
import report.ReportResultCode;
import stat.CpuStatReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Baidu CPU SDK 用于加载News Card 的数据 （可能是文章，视频，图文显示）。
 *
 */
public class BaiduNativeLoader {
    static String TAG = "BaiduNativeLoader";
    public static BaiduNativeLoader getInstance() {
        return BaiduNativeLoader.Holder.INSTANCE;
    }
    private int requestCount = 0; // 每次请求递增，作为页码传给 loadAd
    private List<Boolean> pendingFlags = new ArrayList<>();

    /**
     * Synchronized on the singleton, so concurrent callers cannot interleave their increments of
     * requestCount; a retry from onAdError re-enters here and takes the next page index.
     */
    public synchronized void loadNative(Context context, final CpuRequest request, final Callback<InfoStreamResult2> callback) {
        final ChannelBean channelBean = request.getChannel();
        int position = request.getPosition();
        final Integer retryCount = request.getRetryCount();
        final int bdChannelId = CollectionUtils.parseInt(channelBean.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue());
        final boolean isAuditMode = InfoStreamManager.getConfigBean().isAuditMode();
        final int pageSize = request.getPageSize();
        // Stays true until a load succeeds, because only processResults clears it, so failed loads
        // keep the larger default retry budget.
        final boolean isFirstLoad = InfoPreferences.getPreferences().getBoolean(context, "cpu_first_load", true, true);
        // Besides timing, startTime is printed as reqId in every log line, tying the start, filter
        // and end entries of one request together.
        final long startTime = SystemClock.elapsedRealtime();

        final String appSid = CpuManager.getInstance().getAppSid();
        final String subChannelId = CpuManager.getInstance().getSubChannelId();
        // Shared with nextRequestIndex, so indices handed out there also advance the page index
        // used here.
        int recyclingCount =  ++requestCount;
        boolean bReportHit = false;
        // The ad-report flag is drawn only in release builds, when the config switch is off and
        // the request allows Baidu ads; otherwise loadAd receives false.
        if(!AppContext.isDebug() && !InfoStreamManager.isEnabledByConfig() && request.isIncludeBaiduAd()) {
            int hitPercent = CollectionUtils.randomInt(1, 99);
            // E.g. with getBaiduAdPercent() at 30, a draw of 25 sets the flag and a draw of 60
            // leaves it false.
            if(hitPercent <= InfoStreamManager.getConfigBean().getBaiduAdPercent()){
                bReportHit = true;
            }
        }
        Logger.debugFormat(TAG, "getNative <START> reqId[%d] appSid[%s], subChannelId[%s], bdChannelId[%d], isAuditMode[%s], pageSize[%d], isFirstLoad[%s], retryCount[%d], pageIndex[%d], includeBaiduAd[%s]",
                startTime, appSid, subChannelId, bdChannelId, isAuditMode, pageSize, isFirstLoad, retryCount, recyclingCount, bReportHit);
        boolean bReport = bReportHit;
        NativeCPUManager.CPUAdListener adListener = new EmptyCpuAdListener() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                // Conversion and filtering run off the SDK callback thread; only the final
                // callback is posted to the main handler.
                ThreadUtils2.execute(() -> {
                    processResults(list, channelBean, position, startTime, request, callback, isFirstLoad);
                });
            }

            @Override
            public void onAdError(String message, int code) {
                Logger.debugFormat(TAG, "getNative <END> reqId[%d] 请求失败! errorCode[%d], msg[%s]", startTime, code, message);
                // All counts are zero because nothing was received; the SDK error code is mapped
                // to a report code.
                InfoStreamAnalytics.reportRequestResult(channelBean, 0, 0, false, 0, 0, 0, 0, ReportResultCode.fromErrorCode(code, null));
                // An explicit count wins; otherwise 5 on first load, else 0. Only error code 1
                // retries, e.g. 5 allows up to 5 more requests. Each retry reuses the request, so
                // its timeout, autoFilter, ads and page size are carried over.
                int retryCountValue = retryCount != null ? retryCount : isFirstLoad ? 5 : 0;
                if (code == 1 && retryCountValue > 0) {
                    loadNative(context, request.setRetryCount(retryCountValue - 1), callback);
                }else {
                    // Reached for any error code other than 1 or when the retry budget is spent;
                    // unlike the success path, the callback is invoked directly on the thread that
                    // delivered the error.
                    InfoStreamResult2 result2 = new InfoStreamResult2(NewsResult.CPU_FETCH, null);
                    Callback.call(callback, result2);
                }
            }

            private void processResults(List<IBasicCPUData> list, ChannelBean channelBean, int position, long startTime, CpuRequest request, final Callback<InfoStreamResult2> callback, boolean isFirstLoad) {
                // Each SDK item becomes an InfoStreamNewsBean carrying the channel and list
                // position before any filtering.
                List<InfoStreamNewsBean> newsList = CollectionUtils.map(list, data -> toNewsBean(channelBean, position, data));
                int size = CollectionUtils.sizeOf(newsList);
                Logger.debugFormat(TAG, "getNative <END> reqId[%d], 返回数据个数[%d]", startTime, size);
                CpuStatReporter.report("baidu", newsList);

                // Built from the full converted list before filtering; its total and valid counts
                // are what reportRequestResult receives below.
                NewsPageStats newsPageStats = new NewsPageStats(newsList);

                ArrayList<NewsCardItem2> finalNewsList = new ArrayList<>();
                int tagFilterCount = 0;
                int adFilterCount = 0;
                int urlFilterCount = 0;
                for (int i = 0; i < size; i++) {
                    InfoStreamNewsBean newsBean = newsList.get(i);
                    // Every check in the non-ad branch runs even when an earlier one already
                    // excluded the item, so one item can add to both tagFilterCount and
                    // urlFilterCount.
                    boolean isFilterOut = false;
                    // 1. 过滤广告的情况
                    if (newsBean.isAd()) {
                        // Ads go through this keyword check only; a non-null key drops the item
                        // and is reported in the ad keyword slot.
                        String reserveKey = NewsTagResolver.checkAd(newsBean);
                        if (reserveKey != null) {
                            isFilterOut = true;
                            ++adFilterCount;
                            InfoStreamAnalytics.reportSensitiveWords(channelBean.getId(), null, reserveKey, newsBean, null, null);
                        }
                    } else {
                        // The checks below treat news type 1 as video.
                        boolean isVideo = newsBean.getNewsType() == 1;
                        // 2. 只显示视频的情况， 或者 自动过滤的情况：过滤 非视频
                        if ((channelBean.isVideoOnly() || request.isAutoFilter()) && !isVideo) {
                            // Either a video-only channel or a request with autoFilter keeps only
                            // type-1 items.
                            isFilterOut = true;
                        }
                        // 3. 审核模式下且视频优先时过滤非视频
                        if (InfoStreamManager.getConfigBean().isAuditMode()
                                && InfoGlobalSettings.get().isOnlyVideoWhenAuditMode()
                                && !isVideo) {
                            isFilterOut = true;
                        }
                        // 4. 按标签过滤
                        if(channelBean.isTagFilterEnabled()){
                            // Runs only on channels with tag filtering enabled; its key is
                            // reported in the first keyword slot, unlike the ad key above.
                            String key = NewsTagResolver.checkContent(newsBean);
                            if(key != null){
                                isFilterOut = true;
                                ++tagFilterCount;
                                InfoStreamAnalytics.reportSensitiveWords(channelBean.getId(), key, null, newsBean, null, null);
                            }
                        }
                        // 5. URL 合法性过滤
                        String clickUrl = newsBean.getClickUrl();
                        // Applied to every non-ad item; the match's type and keyword are sent with
                        // the report.
                        FilterUtils.FilterMatch filterMatch = FilterUtils.matchFilter(clickUrl);
                        if(filterMatch != null) {
                            Logger.debugFormat(TAG, "load clickUrl 不合法，过滤掉 %s", clickUrl);
                            isFilterOut = true;
                            ++urlFilterCount;
                            InfoStreamAnalytics.reportSensitiveWords(channelBean.getId(), null, null, newsBean, filterMatch.getType(), filterMatch.getKeyword());
                        }
                    }
                    Logger.debugFormat(TAG, "getNative <END> reqId[%d] filterOut[%s] %s", startTime, isFilterOut, newsBean);
                    if (!isFilterOut) {
                        finalNewsList.add(newsBean);
                        // Exposure is reported only for items that survive all filters.
                        InfoNewsUtils.reportExposure(newsBean, request.getNewsTypes());
                    }
                }
                InfoStreamAnalytics.reportRequestResult(channelBean, newsPageStats.getTotalCount(), 0, true, newsPageStats.getValidCount(), tagFilterCount, adFilterCount, urlFilterCount, ReportResultCode.SUCCESS);

                InfoStreamResult2 result2 = new InfoStreamResult2(NewsResult.SUCCESS, finalNewsList);
                // Posted through the main handler, so the caller receives the list on that thread
                // even though filtering ran on a worker.
                Callback.call(ThreadUtils2.getMainHandler(), callback, result2);

                // 首次加载完成后置 false
                if(isFirstLoad) {
                    // Written after the callback; later loads read false and no longer default to
                    // 5 retries.
                    InfoPreferences.getPreferences().putBoolean(ChannelType.getContext(), "cpu_first_load", false);
                }
            }

            private InfoStreamNewsBean toNewsBean(ChannelBean channelBean, int position, IBasicCPUData data) {
                return CpuNativeDataLoader2.convertToNewsBean(data, channelBean, position);
            }
        };

        // A new manager is created on every call and bound to this call's listener, so responses
        // reach the callback of the request that produced them.
        NativeCPUManager mCpuManager = new NativeCPUManager(context, appSid, adListener);

		CPUAdRequest.Builder cpuAdRequestBuilder = new CPUAdRequest.Builder();
        cpuAdRequestBuilder.setDownloadAppConfirmPolicy(1);
        cpuAdRequestBuilder.setCustomUserId(CpuNativeDataLoader2.getUserId(context));
        CpuLpFontSize fontSize = InfoStreamCompat.getInstance().getLpFontSize();
        if (fontSize != null) {
            cpuAdRequestBuilder.setLpFontSize(fontSize);
        }
        cpuAdRequestBuilder.setLpDarkMode(false);
        cpuAdRequestBuilder.addExtra("locknews", CpuUtils.getDarkModeValue());
        // Only the hot and recommend channels get a list scene; other channels leave it unset.
        if(bdChannelId == CpuChannel.CHANNEL_HOT.getValue()){
            cpuAdRequestBuilder.setListScene(19);
        } else if(bdChannelId == CpuChannel.CHANNEL_RECOMMEND.getValue()){
            cpuAdRequestBuilder.setListScene(15);
        }
        // An empty sub channel id, including the null CpuManager returns when the SDK is
        // unsupported, is not sent.
        if(!TextUtils.isEmpty(subChannelId)){
            cpuAdRequestBuilder.setSubChannelId(subChannelId);
        }

        // 本地频道：传入最近一次定位的城市
        if (CpuChannel.CHANNEL_LOCAL.getValue() == bdChannelId) {
            // The local channel sends the last known city; with no location yet the city is left
            // out.
            LocationBean lastLocation = LocationManager2.getInstance().getLastLocation();
            if(lastLocation != null) {
                cpuAdRequestBuilder.setCityIfLocalChannel(lastLocation.getCity());
            }
        }
        mCpuManager.setRequestParameter(cpuAdRequestBuilder.build());
        // A null timeout means the 10000 ms default.
        int timeoutMillis =  (request.getTimeoutMillis() != null ? request.getTimeoutMillis() : 10000);
        mCpuManager.setRequestTimeoutMillis(timeoutMillis); // 请求超时时长，单位：毫秒
        // E.g. a configured 5 becomes 10, 15 stays 15 and 30 becomes 20; an unset page size of 0
        // becomes 10.
        int finalPageSize = Math.min(20, Math.max(10, pageSize));
        mCpuManager.setPageSize(finalPageSize); // 每页条数，限制在 10~20 之间
        // recyclingCount is passed as the page index, so each call, a retry included, asks for the
        // next page.
        mCpuManager.loadAd(recyclingCount, bdChannelId, bReport);
    }

    /**
     * Page size comes from config, ads are allowed, and no timeout or autoFilter is set, so 10000
     * ms and no auto-filter apply.
     */
    public synchronized void loadNativeForChannel(Context context, final ChannelBean channelBean, int position, Integer retryCount, Callback<InfoStreamResult2> callback) {
        loadNative(context,
                CpuRequest.builder()
                    .setChannel(channelBean)
                    .setPosition(position)
                    .setPageSize(InfoStreamManager.getConfigBean().getPageSize())
                    .setRetryCount(retryCount)
                    .setIncludeBaiduAd(true)
        , callback);
    }

    private BaiduNativeLoader() {

    }

    /**
     * Shares requestCount with loadNative under the same lock, so an index taken here is skipped
     * by the next load.
     */
    public synchronized int nextRequestIndex() {
        return ++requestCount;
    }

    public int getRequestCount() {
        return requestCount;
    }

    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * initialization creates it once.
     */
    private static class Holder{
        private static BaiduNativeLoader INSTANCE = new BaiduNativeLoader();
    }



    /**
     * No-op defaults for the dislike, landing page and video download callbacks, leaving
     * onAdLoaded and onAdError to the anonymous listener in loadNative.
     */
    private abstract static class EmptyCpuAdListener implements NativeCPUManager.CPUAdListener{
        @Override
        public void onDisLikeAdClick(int position, String reason) {

        }

        @Override
        public void onLpCustomEventCallBack(HashMap<String, Object> hashMap, NativeCPUManager.DataPostBackListener dataPostBackListener) {

        }

        @Override
        public void onExitLp() {

        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }
    }
}
