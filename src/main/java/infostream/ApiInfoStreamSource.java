/*
 * Loads a channel's news from the server API. The async path races a delayed timeout runnable
 * against a new worker thread through a shared flag; whichever claims the flag first delivers the
 * callback. getAllNews calls fetchNewsWithRetry, which takes high-quality ids to send, fetches the
 * list, reports its version, refreshes the high-quality config, converts and caches the items,
 * records analytics and retries retryable errors. getAllNews then tags the news and sets the
 * result code.
 */
package infostream;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.channel.InfoNewsUtils;
import infostream.analytics.InfoStreamAnalytics;
import app.infostream.media.NewsCache;
import app.infostream.media.NewsPageStats;
import app.infostream.media.NewsRequestParams;
import app.infostream.request.FeedListFetcher;
import app.log.Logger;
import app.userinfo.ModelManager;
import debug.DebugTrace;
import session.SessionHolder;
import highquality.HighQualityNewsManager;
import util.ValueHolder;
import model.Result;
import stat.CpuStatReporter;
import report.ErrorInfo;
import report.ReportResultCode;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.entity.InfoStreamListResponse;
import com.smart.system.infostream.entity.InfoStreamListVer;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.StreamData;
import com.smart.system.infostream.newscard.presenter.AdPercentResolver;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult2;
import com.smart.system.infostream.newscard.presenter.NewsTagResolver;

import java.util.ArrayList;
import java.util.List;

public class ApiInfoStreamSource implements NewsSource {

    @Override
    public void getAllNewsAsync(Context context,
                                String sessionId,
                                ChannelBean channelBean,
                                String noticebar,
                                int pageSize,
                                int loadMore,
                                long timeout,
                                Callback<InfoStreamResult2> callback) {
        // The flag the timeout runnable and the worker thread both try to claim.
        final ValueHolder<Boolean> timeoutHolder = new ValueHolder<>(false);
        Runnable timeoutRunnable = () -> onRequestTimeout(timeoutHolder, callback);
        // If the worker claims first, it removes this runnable from ThreadUtils2's handler.
        ThreadUtils2.postDelayed(timeout, timeoutRunnable);

        new Thread(() -> runAllNewsRequest(timeoutHolder, timeoutRunnable,
                context, sessionId, channelBean, noticebar, pageSize, loadMore, callback)).start();
    }

    private static void onRequestTimeout(ValueHolder<Boolean> timeoutHolder,
                                         Callback<InfoStreamResult2> callback) {
        // Delivers TIMEOUT with a null list only if the worker has not claimed the flag yet.
        if(claim(timeoutHolder)) {
            Logger.debug("InfoStreamFromAPIImpl", "getAllNewsAsync 请求超时，提前返回");
            Callback.call(callback, new InfoStreamResult2(NewsResult.TIMEOUT, null));
        }
    }

    /** Sets the flag under its lock; true only for the one caller that found it unset. */
    private static boolean claim(ValueHolder<Boolean> timeoutHolder) {
        // Locking the holder makes check-and-set atomic, so exactly one of the two claimants gets
        // true.
        synchronized (timeoutHolder) {
            boolean claimed = !timeoutHolder.get();
            if (claimed) {
                timeoutHolder.set(true);
            }
            return claimed;
        }
    }

    private void runAllNewsRequest(ValueHolder<Boolean> timeoutHolder,
                                   Runnable timeoutRunnable,
                                   Context context,
                                   String sessionId,
                                   ChannelBean channelBean,
                                   String noticebar,
                                   int pageSize,
                                   int loadMore,
                                   Callback<InfoStreamResult2> callback) {

        // The worker claims before the request starts, so the timeout wins only if the thread has
        // not reached this point within the delay. Once the worker claims, the callback waits for
        // getAllNews however long it runs.
        if(claim(timeoutHolder)) {
            ThreadUtils2.getHandler().removeCallbacks(timeoutRunnable);
            InfoStreamResult2 result = getAllNews(context, sessionId, channelBean, noticebar, pageSize, loadMore);
            Callback.call(callback, result);
        }else{
            Logger.debug("InfoStreamFromAPIImpl", "getAllNewsAsync 因为请求超时，提前返回了");
        }
    }

    @Override
    public InfoStreamResult2 getAllNews(Context context,
                                       String sessionId,
                                       ChannelBean channelBean,
                                       String noticebar,
                                       int pageSize,
                                       int loadMore) {
        // TIMEOUT is kept when every attempt fails or a NullPointerException interrupts building
        // the result.
        InfoStreamResult2 result = new InfoStreamResult2(NewsResult.TIMEOUT, null);
        // retryRemain 1 allows at most two attempts; retryCount starts at 0 and only feeds
        // analytics.
        final FetchResult fetchResult = fetchNewsWithRetry(1, context, sessionId, channelBean,
                noticebar, 0, pageSize);
        if(fetchResult != null){
            try{
                List<InfoStreamNewsBean> newsList = fetchResult.newsList;
                InfoStreamListVer listVer = fetchResult.response.getListVer();

                // NewsTagResolver.resolve works on a fresh copy of the converted list, not on the
                // list handed to the cache.
                List<InfoStreamNewsBean> mutableList = new ArrayList<InfoStreamNewsBean>(newsList);
                NewsTagResolver.resolve(mutableList, channelBean, loadMore);

                result.setNewsList(mutableList);
                result.setListVer(listVer);   //赋值需要保存的版本配置数据
                Logger.debug("InfoStreamFromAPIImpl","infoStreamListVer:" + listVer.getVersion() + " config:" + listVer.getConfig());

                // A successful request with no items is reported as EMPTY rather than SUCCESS.
                if(CollectionUtils.isNullOrEmpty(mutableList)){
                    result.setResult(NewsResult.EMPTY);
                }else{
                    result.setResult(NewsResult.SUCCESS);
                }
            }catch (NullPointerException e){
                Logger.errorWithThrowable("InfoStreamFromAPIImpl", "getAllNews NullPointerException", e);
            }
        }
        return result;
    }

    private StreamData getInfoStreamConfig(){
        return InfoStreamManager.getInstance().getStreamData();
    }

    @Nullable
    @WorkerThread
    private FetchResult fetchNewsWithRetry(int retryRemain,
                                             Context context,
                                             String sessionId,
                                             ChannelBean channelBean,
                                             String noticebar,
                                             int retryCount,
                                             int pageSize) {

        // The manager removes the ids it hands out, and each retry calls this again, so a retry
        // takes further ids.
        List<String> highNewsIds = HighQualityNewsManager.getInstance().getHighNewsIds(
                channelBean.getCpId(), channelBean.getSdkChannelId());
        if (Logger.DEBUG && !CollectionUtils.isEmpty(highNewsIds)) {
            DebugTrace.log("【高质】%d-%s请求list.do 需要带以下ids:%s", channelBean.getCpId(), channelBean.getSdkChannelId(), highNewsIds);
        }

        String portalSessionId = SessionHolder.getInstance().getSessionId();
        // Two page sizes are sent: the one from the stream configuration and the caller's
        // pageSize.
        Result<InfoStreamListResponse> result = FeedListFetcher.fetchFeedList(sessionId,
                channelBean.getId(),
                channelBean.getCpId(),
                channelBean.getSdkChannelId(),
                channelBean.isLocalChannel(),
                channelBean.getPageType(),
                AdPercentResolver.getAdPercent(context, channelBean.getId()),
                getInfoStreamConfig().getData().getPageSize(),
                pageSize,
                noticebar,
                highNewsIds,
                portalSessionId);
        if (Logger.DEBUG) {
            Logger.debugFormat("InfoStreamFromAPIImpl", "getNewsFromSer %s, retryNum[%d]", result, retryRemain);
        }
        InfoStreamListResponse response = result.getData();
        ErrorInfo error = result.getError();

        // The list version is reported for any response, including one with an error code.
        if(response != null) {
            ModelManager.getConfigModel().reportListVersion(response.getListVer());
        }

        // Success needs both a SUCCESS error code and a non-null response; anything else is
        // counted as a failure.
        if (ReportResultCode.SUCCESS == error && response != null) {
            // Feeds the response's high-quality config to the manager, which ignores a null one
            // and may start a background fetch.
            HighQualityNewsManager.getInstance().refreshHighQuality(
                    channelBean.getCpId(),
                    channelBean.getSdkChannelId(),
                    response.getHighQuality());
            // The salt and hex values come from this response and are applied to every item
            // converted from it.
            NewsRequestParams params = new NewsRequestParams(response.getSalt(), response.getHex(), response.getHexMap());
            List<InfoStreamNewsBean> newsList = CollectionUtils.map(response.getData(), item -> convertNewsBean(channelBean, params, item));
            NewsCache.getInstance().cacheNews(newsList);

            // Logging only: records which requested high-quality ids came back in this list.
            if(Logger.isEnabled()
                    && !CollectionUtils.isEmpty(newsList)
                    && !CollectionUtils.isEmpty(highNewsIds)) {
                for (int i = 0; i < newsList.size(); i++) {
                    InfoStreamNewsBean infoStreamNewsBean = newsList.get(i);
                    String newId = infoStreamNewsBean.getId();
                    if (highNewsIds.contains(newId)) {
                        DebugTrace.log("【高质】%d-%s请求list.do 包含%s-%s",
                                channelBean.getCpId(),
                                channelBean.getSdkChannelId(),
                                newId,
                                infoStreamNewsBean.getTitle());
                    }
                }
            }

            CpuStatReporter.report("reqApi", newsList);
            NewsPageStats statis = new NewsPageStats(newsList);
            // Valid and total counts come from NewsPageStats over the converted list.
            InfoStreamAnalytics.reportRequestResult(channelBean,
                    statis.getValidCount(),
                    retryCount,
                    true,
                    statis.getTotalCount(),
                    0,
                    0,
                    0,
                    error);
            return new FetchResult(response, newsList);
        } else {
            InfoStreamAnalytics.reportRequestResult(channelBean,
                    0,
                    retryCount,
                    false,
                    0,
                    0,
                    0,
                    0,
                    error);
        }
        // Recurses with one fewer remaining retry and a higher retryCount. Example: retryRemain 1
        // makes one more call with retryCount 1; if that fails too, retryRemain 0 stops it and
        // null is returned.
        if (ReportResultCode.retryPolicy.shouldRetry(error) && retryRemain > 0) {
            return fetchNewsWithRetry(retryRemain - 1, context, sessionId, channelBean,
                    noticebar, retryCount + 1, pageSize );
        }
        return null;
    }

    private static InfoStreamNewsBean convertNewsBean(ChannelBean channelBean, NewsRequestParams params, InfoStreamItem item){
        return InfoNewsUtils.convertApiBean(
                item, channelBean, null, null, params);
    }

    /**
     * Pairs the raw response, needed for its list version, with the list converted from it.
     */
    private static class FetchResult{
        @NonNull
        final InfoStreamListResponse response;
        final List<InfoStreamNewsBean> newsList;

        public FetchResult(@NonNull InfoStreamListResponse response, List<InfoStreamNewsBean> newsList){
            this.response = response;
            this.newsList = newsList;
        }
    }
}
