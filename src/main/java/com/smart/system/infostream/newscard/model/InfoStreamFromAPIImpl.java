/*
 * Fetches one channel's news list from the server and returns it to callers as an
 * InfoStreamResult. getNewsFromSer makes the request, with one retry on retryable errors; on
 * success it refreshes config and high-quality state, decrypts and converts each item, preloads
 * thumbnails and reports stats. getAllNews turns that into a Success, No_Data or Exception result.
 * getAllNewsAsync runs getAllNews on a new thread that races a delayed timeout runnable, with a
 * shared AtomicBoolean so only one side calls the callback. getChannel blocks until the shared
 * channel response from InfoStreamManager has a nonzero version, or until it gives up.
 */
package com.smart.system.infostream.newscard.model;

import logging.LogHelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.smart.system.commonlib.HandlerUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.ResultCallback;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.data.InfoDataModel;
import com.smart.system.infostream.data.db.DbExpNewsUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;
import com.smart.system.infostream.entity.InfoStreamConfigResponse;
import com.smart.system.infostream.entity.InfoStreamListResponse;
import com.smart.system.infostream.entity.InfoStreamListVer;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.network.InternetManager;
import com.smart.system.infostream.newscard.presenter.DataCheckHelper;
import com.smart.system.infostream.newscard.presenter.DayPageUtils;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult;
import com.smart.system.infostream.stats.SmartInfoStatsUtils;
import com.smart.system.infostream.ui.InfoNewsUtils;
import com.smart.system.infostream.ui.newscard.GlideManager;
import com.smart.system.infostream.ui.newscard.NewsCardItemAnalysisResult;
import com.smart.system.infostream.ui.newscard.NewsCipherTextTool;
import com.smart.system.infostream.ui.newscard.highquality.HighQualityNewsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import util.ValueHolder;
import report.ErrorInfo;
import monitor.MonitorResults;
import api.ApiResult;

/**
 * 从接口获取资讯信息
 */
public class InfoStreamFromAPIImpl implements InfoStreamPort {

    private static final String TAG = "InfoStreamFromAPIImpl";

    /**
     * Returns null when the request fails and no retry is left. retryNum is the number of retries
     * still allowed and retry counts attempts for stats: getAllNews passes 1 and 0, so a retryable
     * failure recurses once with 0 and 1, and a second failure returns null.
     */
    @Nullable
    @WorkerThread
    private SingleReqResult getNewsFromSer(int retryNum, Context context, String positionId, ChannelBean channel, String refresh, int retry, int requestCause) {
        // These ids go out with the request; afterwards they are only used to log which returned
        // items match them.
        List<String> ids = HighQualityNewsManager.getInstance().getHighNewsIds(channel.getCpId(), channel.getSdkChannelId());
        if (DebugLogUtil.isLogcatEnable() && !ListUtils.isEmpty(ids)) {
            LogHelper.d("【高质】%d-%s请求list.do 需要带以下ids:%s", channel.getCpId(), channel.getSdkChannelId(), ids);
        }
        // Page size comes from the shared config's refresh number, and paging from both the
        // channel's page and the per-day page kept by DayPageUtils.
        ApiResult<InfoStreamListResponse> result = InternetManager.getInfoStreamListData(positionId, channel.getId(), channel.getCpId(), channel.getSdkChannelId(), channel.filterSensitiveWordsEnabled(),
                channel.getPage(), DayPageUtils.getCurrentDayPage(context, channel.getId()), getConfigResponse().getData().getRefreshNumber(), requestCause, refresh, ids);
        DebugLogUtil.d(TAG, "getNewsFromSer %s, retryNum[%d]", result, retryNum);
        InfoStreamListResponse listResponse = result.getData();

        ErrorInfo errorInfo = result.getError();

        // The config check runs whenever a body came back, even if errorInfo reports a failure.
        if (listResponse != null) {
            // 检测是否需要刷新最新版本的相关配置
            InfoDataModel.getConfigModel().fetchIfNeed(listResponse.getVer());
        }

        // Success needs both the SUCCESS error value and a non-null body; either one missing takes
        // the failure branch.
        if (MonitorResults.SUCCESS == errorInfo && listResponse != null) {
            HighQualityNewsManager.getInstance().refreshIfNeed(channel.getCpId(), channel.getSdkChannelId(), listResponse.getHighQualityConfig());

            // One parser built from the response's key, ciphertext and map is shared by every item
            // converted from this response.
            NewsCipherTextTool cipherTextParser = new NewsCipherTextTool(listResponse.getSecretKey(), listResponse.getCiphertext(), listResponse.getHexMap());
            List<InfoStreamNewsBean> newsList = ListUtils.map(listResponse.getData(), entity -> InfoNewsUtils.newInfoStreamNewsBean(entity, channel, null, null, cipherTextParser));

            // 预加载缩略图
            GlideManager.getInstance().preload(newsList);
            if (DebugLogUtil.isLogcatEnable() && !ListUtils.isEmpty(newsList) && !ListUtils.isEmpty(ids)) {
                for (int i = 0; i < newsList.size(); i++) {
                    InfoStreamNewsBean newsBean = newsList.get(i);
                    if (ids.contains(newsBean.getId())) {
                        LogHelper.d("【高质】%d-%s请求list.do 包含%s-%s", channel.getCpId(), channel.getSdkChannelId(), newsBean.getId(), newsBean.getTitle());
                    }
                }
            }
            DbExpNewsUtils.checkExpNewsBean("reqApi", newsList);
            // The analysis supplies the item count and exp count reported in the success stats
            // below.
            NewsCardItemAnalysisResult analysisResult = new NewsCardItemAnalysisResult(newsList);
            SmartInfoStatsUtils.smart_info_request_1(channel, analysisResult.getNewsCount(), retry, true,
                    analysisResult.getNewsExpCount(), 0, 0, 0, errorInfo);

            return new SingleReqResult(listResponse, newsList);
        } else {
            // Each failed attempt is reported with zero counts before the retry decision, so two
            // failed attempts give two stats events.
            SmartInfoStatsUtils.smart_info_request_1(channel, 0, retry, false,
                    0, 0, 0, 0, errorInfo);
            // Retries only for errors RETRYABLE matches and only while retryNum is above 0.
            if (MonitorResults.RETRYABLE.matches(errorInfo) && retryNum > 0) {
                return getNewsFromSer(retryNum - 1, context, positionId, channel, refresh, retry + 1, requestCause);
            }
        }

        return null;
    }

    /**
     * Pairs the raw response, still needed for its version info, with the items converted from it.
     */
    private static class SingleReqResult {
        @NonNull
        final InfoStreamListResponse respData;
        final List<InfoStreamNewsBean> newsBeans;

        public SingleReqResult(@NonNull InfoStreamListResponse respData, List<InfoStreamNewsBean> newsBeans) {
            this.respData = respData;
            this.newsBeans = newsBeans;
        }

    }

    /**
     * Starts as Exception and only moves to Success or No_Data when a request returned data and
     * the block below finished.
     */
    @Override
    public InfoStreamResult getAllNews(Context context, String positionId, ChannelBean channel, String refresh, int requestCause, int requestId) {

        InfoStreamResult ret = new InfoStreamResult(Result.Exception, null);
        SingleReqResult reqResult = getNewsFromSer(1, context, positionId, channel, refresh, 0, requestCause);
        if (reqResult != null) {
            try {
                List<InfoStreamNewsBean> newsList = reqResult.newsBeans;
                InfoStreamListVer infoStreamListVer = reqResult.respData.getVer();

                // Works on a new list, so changes checkNewsCardInfoData makes to the list itself
                // don't reach reqResult.newsBeans.
                List<InfoStreamNewsBean> fillTypeFootList = new ArrayList<>(newsList);

                DataCheckHelper.checkNewsCardInfoData(fillTypeFootList, channel, requestId);
                ret.setNewsList(fillTypeFootList);
                ret.setInfoStreamListVer(infoStreamListVer);

                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion()
                            + " config:" + infoStreamListVer.getConfigDataVersion());
                }
                // An empty list left after the check counts as No_Data, not Success.
                if (ListUtils.isNullOrEmpty(fillTypeFootList)) {
                    ret.setResult(Result.No_Data);
                } else {
                    ret.setResult(Result.Success);
                }
            } catch (NullPointerException e) {
                DebugLogUtil.e(TAG, "getAllNews NullPointerException", e);
            }
        }

        return ret;
    }

    @Override
    public void getAllNewsAsync(final Context context, String positionId, final ChannelBean channel, final String refresh,
                                final int requestCause, final int requestId, long reqTimeout, final ResultCallback<InfoStreamResult> callback) {

        // Whichever side sets the flag first, the timeout runnable or the worker thread, delivers
        // the single callback; the other does nothing.
        final AtomicBoolean handle = new AtomicBoolean(false);
        final Runnable r = () -> {
            if (handle.compareAndSet(false, true)) {
                DebugLogUtil.d(TAG, "getAllNewsAsync 请求超时，提前返回");
                ResultCallback.call(callback, new InfoStreamResult(Result.Exception, null));
            }
        };

        // The timeout only covers the delay until the thread starts; once the thread claims the
        // flag and removes r, getAllNews runs to completion however long it takes.
        HandlerUtils.postDelayed(reqTimeout, r);

        new Thread(() -> {
            if (handle.compareAndSet(false, true)) {
                HandlerUtils.getHandler().removeCallbacks(r);
                InfoStreamResult result = getAllNews(context, positionId, channel, refresh, requestCause, requestId);
                ResultCallback.call(callback, result);
            } else {
                // The timeout has already delivered an Exception result, so no request is made.
                DebugLogUtil.d(TAG, "getAllNewsAsync 因为请求超时，提前返回了");
            }
        }).start();
    }

    /**
     * Blocks the caller, polling once a second while the channel response version is still 0.
     * After 10 waits, or on an interrupt, it stops; the list is empty unless the data has arrived
     * by then.
     */
    @Override
    public List<MultiChannel> getChannel(Context context, String positionId) {
        List<MultiChannel> channelData = new ArrayList<>();

        int index = 0;
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond:%d, positionId:%s ", index, positionId);
            // An interrupt or any other exception from sleep is logged and ends the wait, with the
            // interrupt flag restored.
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            index++;
            // 阻塞超过10s，则不再等待
            if (index >= 10) {
                break;
            }
        }

        // The version is read again, so data that arrived during the last wait is kept.
        if (getChannelResponse().getVer() != 0) {
            // Only channels for this positionId are copied; when the version is still 0 the list
            // stays empty.
            ListUtils.addAll(channelData, getChannelResponse().getChannelsByPosId(positionId));
        }

        DebugLogUtil.d(TAG, "getChannel positionId:%s, 返回频道数:%d", positionId, ListUtils.size(channelData));

        return channelData;
    }

    /**
     * Read from the manager on each call, so every loop check in getChannel sees the manager's
     * current response.
     */
    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
