/*
 * Fetches one page of news items from NativeCPUManager synchronously, filters them and wraps them
 * in an InfoStreamResult2. loadNews and loadNewsWithRetry choose a page index and whether ads are
 * requested, and configure the manager through setRequestParameter. They then block on a
 * CountDownLatch until the listener forwards onAdError or onAdLoaded into a LoadCallback. Loaded
 * items are converted with convertToNewsBean, passed through audit, ad-only, sensitive-word and
 * URL filters, and reported to analytics. Each instance keeps its own ad flags and hot-channel
 * page counter, while the user id and the first-load flag are static and shared by all instances.
 */
package baidu.cpu;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoGlobalSettings;
import com.smart.system.infostream.InfoStreamCompat;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.baiducpu.CpuChannel;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult2;
import com.smart.system.infostream.newscard.presenter.NewsTagResolver;
import com.smart.system.weather.location.LocationManager2;
import location.LocationBean;
import app.channel.FilterUtils;
import app.channel.InfoNewsUtils;
import app.infostream.media.NewsPageStats;
import app.log.Logger;
import app.userinfo.InfoPreferences;
import infostream.NewsResult;
import infostream.analytics.InfoStreamAnalytics;
import util.ListParamUtils;
import stat.CpuStatReporter;
import report.ReportResultCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class CpuNativeDataLoader2 {
    private Context mContext;
    /**
     * Repeating cycle of per-request ad decisions; entry i applies to requests whose count modulo
     * the list size is i. Filled once by setIncludeAdPercentage in the constructor.
     */
    private List<Boolean> includeAdFlags = new ArrayList<>();
    private String channelKey;
    private static String userId;
    /**
     * Hot-channel page counter: incremented before each hot load and reset to 0 after more than
     * ten minutes without one.
     */
    private int loadCount = 0;
    /**
     * Measured with SystemClock.elapsedRealtime, so wall-clock changes do not affect the
     * ten-minute reset.
     */
    private long lastLoadTimeInMillis = 0;// 热点频道请求时间
    private List<NewsCardItem2> cachedNews = new ArrayList<>();

    /**
     * Read lazily from preferences, defaulting to true, on the first loadNewsWithRetry call in the
     * process. It is then set to false and persisted, so later loads default to false, including
     * after restarts.
     */
    private static Boolean cpuLoadAdFirst = null; // 是否需要首次启动时加载广告

    public CpuNativeDataLoader2(Context context, String channelKey, String reserved) {
        this(context, channelKey, reserved, false);
    }

    public CpuNativeDataLoader2(Context context, String channelKey, String reserved, boolean reserved2) {
        this.channelKey = channelKey;
        this.mContext = context;
        // The flags are fixed here from the audit mode and the configured ad percent at
        // construction time; later config changes do not affect this instance.
        setIncludeAdPercentage();
    }

    /**
     * Returns an id cached in a static field. It is read from preferences on first use; if empty,
     * it is generated as the first 16 hex characters of a random UUID with dashes removed and
     * saved back, so the same id is reused across launches.
     */
    public static String getUserId(Context context) {
        if (userId == null) {
            userId =  InfoPreferences.getPreferences().getString(context, "baidu_cpu_user_id", null, true);
            if(TextUtils.isEmpty(userId)){
                userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                InfoPreferences.getPreferences().putString(context, "baidu_cpu_user_id", userId);
            }
        }
        return userId;
    }


    /**
     * Builds the ad cycle from the ad percent reduced by its greatest common divisor with 100. For
     * 30 percent the gcd is 10, so 10 flags are created and the 3 indexes returned by
     * randomIndexSet are true. For 25 percent there are 4 flags with 1 true. Zero or audit mode
     * gives a single false flag; any other value, 100 or more or negative, gives a single true
     * flag.
     */
    private void setIncludeAdPercentage() {
        if(ChannelType.isAppMarketAuditMode()){
            includeAdFlags.add(false);
            Logger.d("CpuNativeDataLoader","setIncludeAdPercentage isAppMarketAuditMode ");
            return;
        }
        int percent = InfoStreamManager.getInstance().getStreamData().getData().getCpuAdPercent();
        if (percent == 0) {
            includeAdFlags.add(false);
            Logger.d("CpuNativeDataLoader","setIncludeAdPercentage 不带百度广告 " + includeAdFlags);

        } else if (percent > 0 && percent < 100) {
            int gcd = ListParamUtils.gcd(100, percent);
            int end = 100 / gcd;
            int num = percent / gcd; // 随机出现个数

            Logger.d("CpuNativeDataLoader","setIncludeAdPercentage 公约数：" + gcd + ", start:" + 0 + ", end:" + end + ", num:" + num);
            Set<Integer> indexSet = ListParamUtils.randomIndexSet(0, end, num);

            for(int i = 0; i < end; i ++) {
                includeAdFlags.add(indexSet.contains(i));
            }

            Logger.d("CpuNativeDataLoader","setIncludeAdPercentage 是否请求百度广告：" + includeAdFlags);
        } else {
            includeAdFlags.add(true);
            Logger.d("CpuNativeDataLoader","setIncludeAdPercentage 带百度广告 " + includeAdFlags);
        }
    }

    /**
     * Sets the request before loadAd runs: the user id, the locknews extra, landing page font and
     * dark mode, and a list scene per channel. Hot uses 19; recommend uses 15 plus the hot word as
     * keywords. It also adds an optional sub-channel id and, for the local channel, the city from
     * the last known location when one exists.
     */
    private void setRequestParameter(Context context, NativeCPUManager cpuManager, int cpChannelId, String hotWord, int pageSize) {
        final CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1); // 下载需要弹窗提示
        builder.setCustomUserId(getUserId(context));

        // 个性化话数据推送设置（详见javadoc中CPUAdRequest的说明）
        builder.addExtra("locknews", CpuUtils.getDarkModeValue());

        // 设置落地页字体大小设置
        CpuLpFontSize launchFontSize  = InfoStreamCompat.getInstance().getLpFontSize();

        if (launchFontSize != null) {
            builder.setLpFontSize(launchFontSize);
        }

        // 预设：若需要在落地页中白天黑夜模式切换，则可以添加以下设置
        builder.setLpDarkMode(false);

        if(cpChannelId == CpuChannel.CHANNEL_HOT.getValue()) {
            // 设置热点频道
            builder.setListScene(19);
        } else if(cpChannelId == CpuChannel.CHANNEL_RECOMMEND.getValue()) {
            // 设置推荐频道
            builder.setListScene(15);
            builder.setKeyWords(hotWord);
        }

        String subChannelId = CpuManager.getInstance().getSubChannelId();

        Logger.d("CpuNativeDataLoader", "setRequestParameter subChannelId:" + subChannelId);

        if(!TextUtils.isEmpty(subChannelId)) {
            builder.setSubChannelId(subChannelId);
        }

        if(cpChannelId == CpuChannel.CHANNEL_LOCAL.getValue()) {

            // 设置城市频道
            LocationBean locationBean = LocationManager2.getInstance().getLastLocation();

            if(locationBean != null) {
                builder.setCityIfLocalChannel(locationBean.getCity());
            }
        }

        cpuManager.setRequestParameter(builder.build());

        cpuManager.setRequestTimeoutMillis(10 * 1000); // 设置超时
        // Clamps the configured page size to 10..20, so 5 becomes 10, 30 becomes 20 and 15 stays
        // 15.
        cpuManager.setPageSize(Math.min(20, Math.max(10, pageSize)));

    }

    /**
     * Starts a fresh load: passing null lets the stored first-load flag decide retrying, and the
     * retry count starts at 0.
     */
    public InfoStreamResult2 loadNews(Context context,
                                      ChannelBean channelBean,
                                      String channel,
                                      int cpChannelId,
                                      String reserved,
                                      String hotWord,
                                      int useScene,
                                      boolean filterAdOnly, Boolean includeAd) {
        return loadNewsWithRetry(context, channelBean, channel, cpChannelId, reserved, hotWord, null, 0, useScene, filterAdOnly, includeAd);
    }

    public static InfoStreamNewsBean convertToNewsBean(IBasicCPUData data, ChannelBean channelBean, int useScene) {
        InfoStreamNewsBean newsBean = InfoNewsUtils.fromBaiduData(data, channelBean);
        newsBean.setUseScene(useScene);
        return newsBean;
    }

    /**
     * Supplies empty bodies for the listener callbacks that are ignored, so the anonymous subclass
     * below only implements onAdError and onAdLoaded.
     */
    private abstract static class EmptyCpuAdListener implements NativeCPUManager.CPUAdListener{

        @Override
        public void onDisLikeAdClick(int position, String reason) {

        }

        @Override
        public void onExitLp() {

        }

        @Override
        public void onLpCustomEventCallBack(HashMap<String, Object> hashMap, NativeCPUManager.DataPostBackListener dataPostBackListener) {

        }

        @Override
        public void onVideoDownloadFailed() {

        }

        @Override
        public void onVideoDownloadSuccess() {

        }

    }

    /**
     * Collects the outcome of one asynchronous load. Each of its two callbacks counts the latch
     * down, which unblocks the waiting loadNewsWithRetry.
     */
    private static class LoadCallback {
        String key;
        int pageIndex;
        CountDownLatch latch;
        boolean loaded = false; // 是否成功
        /**
         * Stays -1 on success. On error it holds the SDK code, which drives retrying and the
         * reported failure code.
         */
        int resultErrCode = -1; //错误码
        @Nullable
        List<IBasicCPUData> items;
        boolean isHotChannel;

        public LoadCallback(String key, int pageIndex, CountDownLatch latch, boolean isHotChannel) {
            this.key = key;
            this.pageIndex = pageIndex;
            this.latch = latch;
            this.isHotChannel = isHotChannel;
        }

        private void releaseLatch() {
            if(latch != null) {
                latch.countDown();
            }
        }

        public void onError(int errCode, String message) {
            loaded = false;
            resultErrCode = errCode;
            items = null;
            releaseLatch();
        }

        /**
         * Keeps the list only when its kind matches the channel: a hot channel needs the first
         * item's type to be hotkey, and any other channel needs it not to be. An empty list is
         * therefore kept for a normal channel but becomes null for the hot channel, which then
         * yields a failure result with code -1.
         */
        public void onLoaded(List<IBasicCPUData> data) {
            loaded = true;
            // 判断热点频道的数据和内容
            boolean isAccept = (!ListParamUtils.isEmpty(data)) && "hotkey".equals(data.get(0).getType());

            isAccept = (isAccept == isHotChannel);

            this.items = isAccept ? data : null;
            releaseLatch();
        }
    }


    /**
     * Performs one blocking load and returns its result, recursing on error code 1 while the
     * first-launch flag holds. The retry count starts at 0 and retrying continues while it is at
     * most 5, so up to 7 loads happen in total.
     */
    @Nullable
    public InfoStreamResult2 loadNewsWithRetry(Context context,
                                               ChannelBean channelBean,
                                               String channel,
                                               int cpChannelId,
                                               String reserved,
                                               String hotWord,
                                               Boolean firstLaunchLoadAd,
                                               int repeatCount,
                                               int useScene,
                                               boolean filterAdOnly, Boolean includeAd) {

        // 获取 sid
        String appSid = CpuManager.getInstance().getAppSid();

        Logger.d("CpuNativeDataLoader", "load start sCpuLoadAdFirst:" + cpuLoadAdFirst + ", AppSid:" + appSid  + ", firstLaunchLoadAd:" + firstLaunchLoadAd);

        if(cpuLoadAdFirst == null) {
            cpuLoadAdFirst = InfoPreferences.getPreferences().getBoolean(ChannelType.getContext(), "cpu_first_load", true, true);
        }

        // 没有传递，就用默认值
        if(firstLaunchLoadAd == null) {
            firstLaunchLoadAd = cpuLoadAdFirst;
        }

        // 首次加载后清除首次加载标记
        if(cpuLoadAdFirst){
            cpuLoadAdFirst = false;
            InfoPreferences.getPreferences().putBoolean(ChannelType.getContext(), "cpu_first_load", cpuLoadAdFirst);
        }

        boolean isHotChannel = (CpuChannel.CHANNEL_HOT.getValue() == cpChannelId);

        int pageSize = InfoStreamManager.getInstance().getStreamData().getData().getCpuPageSize();

        final int pageIndex;
        final boolean includeBaiduAd;

        if (isHotChannel) {
            long curTime =  SystemClock.elapsedRealtime();
            // A gap of over 600000 ms (ten minutes) restarts hot-channel paging and clears
            // cachedNews.
            boolean countClear = Math.abs(curTime - lastLoadTimeInMillis) > 10 * 60 * 1000;
            Logger.d("CpuNativeDataLoader", "load curTime:" + curTime + ", lastTime:" + lastLoadTimeInMillis + ", timeout:" + countClear);

            if (countClear) {
                loadCount = 0;
                cachedNews.clear();
            }

            lastLoadTimeInMillis = curTime;
            // Pre-increment makes the first hot page index 1. Hot-channel requests never ask for
            // ads.
            pageIndex = ++loadCount;
            includeBaiduAd = false;
        } else {
            if(ChannelType.isAppMarketAuditMode() || AppContext.isAdDisabled()) {
                includeBaiduAd = false;
            } else {
                if(includeAd != null) {
                    includeBaiduAd = includeAd.booleanValue();
                } else if(includeAdFlags.size() > 0) {
                    // Picks the flag by request count modulo cycle length: with 10 flags and a
                    // count of 13, flag 3 is used.
                    includeBaiduAd = includeAdFlags.get(BaiduNativeLoader.getInstance().getRequestCount()%includeAdFlags.size());
                } else {
                    includeBaiduAd = true;
                }
            }

            // Non-hot page indexes come from the counter in BaiduNativeLoader, not from this
            // instance.
            pageIndex = BaiduNativeLoader.getInstance().nextRequestIndex();
        }

        Logger.d("CpuNativeDataLoader", "load start pageIndex:" + pageIndex + ", cpChannelId:" + cpChannelId + ", hotWord:" + hotWord + ", pageSize:" + pageSize + ", includeBaiduAd:" + includeBaiduAd);

        CountDownLatch latch = new CountDownLatch(1);
        LoadCallback callback = new LoadCallback(channelKey, pageIndex, latch, isHotChannel);
        // The listener only forwards results into callback; everything after loadAd waits for it
        // on the latch.
        NativeCPUManager cpuManager = new NativeCPUManager(mContext, appSid, new EmptyCpuAdListener() {
            @Override
            public void onAdError(String errorMessage, int errCode) {
                Logger.d("CpuNativeDataLoader", "==onAdError msg:" + errorMessage + ", code:" + errCode);
                callback.onError(errCode, errorMessage);
            }

            @Override
            public void onAdLoaded(List<IBasicCPUData> arrayList) {
                Logger.d("CpuNativeDataLoader", "==onAdLoaded: 数据条数：" + arrayList.size());
                callback.onLoaded(arrayList);
            }
        });

        setRequestParameter(context, cpuManager, cpChannelId, hotWord, pageSize);
        // Called after setRequestParameter so the configured parameters are in place for this
        // request.
        cpuManager.loadAd(pageIndex, cpChannelId, includeBaiduAd);

        // Blocks the calling thread with no limit of its own until a listener callback fires. On
        // interruption the interrupt flag is restored and a CPU_FETCH result with no list is
        // returned.
        try {
            // 等待结束
            latch.await();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return new InfoStreamResult2(NewsResult.CPU_FETCH, null);
        }

        Logger.d("CpuNativeDataLoader", "load end firstLoadAd:" + firstLaunchLoadAd + ", repeatCount:" + repeatCount + ", reqParams.resultErrCode:" + callback.resultErrCode);

        // 调用了，却失败了，并且是第一次启动时
        if(firstLaunchLoadAd && callback.resultErrCode == 1 && repeatCount <= 5) {
            // Retries keep the caller's arguments but force the first-launch flag to true, so the
            // chain continues although the stored flag was already cleared.
            return loadNewsWithRetry(context, channelBean, channel, cpChannelId, reserved, hotWord, true, repeatCount + 1, useScene, filterAdOnly, includeAd);
        }

        InfoStreamResult2 reqParams = new InfoStreamResult2(NewsResult.CPU_FETCH, null);

        // Converts each accepted SDK item into a news bean tagged with the caller's use scene. A
        // null items list means the load failed or was rejected by LoadCallback.
        List<InfoStreamNewsBean> newsCardItems = CollectionUtils.map(callback.items, new CollectionUtils.ItemConverter<IBasicCPUData, InfoStreamNewsBean>() {
            @Override
            public InfoStreamNewsBean convert(IBasicCPUData data) {
                return convertToNewsBean(data, channelBean, useScene);
            }
        });

        CpuStatReporter.report("baidu", newsCardItems);
        // Stats are taken before filtering, so the reported total and valid counts cover
        // everything the SDK returned.
        NewsPageStats newsPageStats = new NewsPageStats(newsCardItems);

        // Stays null when nothing usable was loaded, so the result then carries a null list rather
        // than an empty one.
        List<NewsCardItem2> filteredList = null;
        int adFilter = 0; // 广告数
        int contentFilter = 0; // 内容数
        int urlFilter = 0; // url屏蔽的数

        if (newsCardItems != null) {
            filteredList = new ArrayList<>();
            int size = newsCardItems.size();

            for (int i = 0; i < size; ++i) {
                InfoStreamNewsBean cardItem = newsCardItems.get(i);
                Logger.debugFormat("CpuNativeDataLoader", "load %s", cardItem);

                // 审核模式下按配置过滤 + 只要广告
                boolean filter2 = (ChannelType.isAppMarketAuditMode() && InfoGlobalSettings.get().isOnlyVideoWhenAuditMode() && cardItem.getNewsType() != 1);
                // Audit mode with the only-video setting keeps only news type 1; filterAdOnly
                // keeps ads and type 1. Items skipped here are not counted in any filter total.
                if(filter2 || (filterAdOnly && !(cardItem.isAd() || cardItem.getNewsType() == 1))) {
                    continue;
                }

                if (cardItem.isAd()) {
                    // Ads are checked only against ad words. A hit is counted in adFilter and
                    // reported, and the item is dropped.
                    String filterWord = NewsTagResolver.checkAd(cardItem);

                    if(filterWord != null) {
                        adFilter ++;
                        InfoStreamAnalytics.reportSensitiveWords(channel, null, filterWord, cardItem, null, null);
                        continue;
                    }
                } else {
                    // Non-ads go through the content word check, when the channel enables it, and
                    // then the URL filter. Each rejection is counted and reported separately.
                    if (channelBean.isContentFilterEnabled()) {
                        String filterWord = NewsTagResolver.checkContent(cardItem);

                        if (filterWord != null) {
                            contentFilter ++;
                            InfoStreamAnalytics.reportSensitiveWords(channel, filterWord, null, cardItem, null, null);
                            continue;
                        }
                    }

                    // 处理 url 过滤
                    String clickUrl = cardItem.getClickUrl();

                    FilterUtils.FilterMatch errorMatch = FilterUtils.matchFilter(clickUrl);

                    if(errorMatch != null){
                        Logger.debugFormat("CpuNativeDataLoader","load clickUrl 不合法，过滤掉 %s", clickUrl);
                        InfoStreamAnalytics.reportSensitiveWords(channel, null, null, cardItem, errorMatch.getType(), errorMatch.getKeyword());
                        urlFilter ++;
                        continue;
                    }
                }

                filteredList.add(cardItem);
            }

            // Empties the raw SDK list once it is converted; only the filtered beans are returned.
            callback.items.clear();

            // A page that loads but is fully filtered out is reported as EMPTY, not as a fetch
            // error.
            if(!ListParamUtils.isEmpty(filteredList)){
                reqParams.setResult(NewsResult.SUCCESS);
            }else{
                reqParams.setResult(NewsResult.EMPTY);
            }

            NewsCardItem2.print("load final ", filteredList);
        } else {
            // The failure code is CPU_FETCH with the callback's error code appended; it is -1 when
            // LoadCallback rejected the list.
            reqParams.setResult(new NewsResult(NewsResult.CPU_FETCH + String.valueOf(callback.resultErrCode)));
        }

        // Sent on every path that reaches here, success or failure. The failure code is derived
        // from the SDK error code.
        InfoStreamAnalytics.reportRequestResult(channelBean,
                newsPageStats.getTotalCount(),
                0,
                callback.loaded,
                newsPageStats.getValidCount(),
                contentFilter,
                adFilter,
                urlFilter,
                callback.loaded ? ReportResultCode.SUCCESS :  ReportResultCode.fromErrorCode(callback.resultErrCode, null));

        Logger.d("CpuNativeDataLoader", "load end pageIndex:" + pageIndex);
        reqParams.setNewsList(filteredList);
        return reqParams;
    }

}
