/*
 * Serves news and channel lists from the network API. getAllNews requests one page through
 * getNewsFromSer, which retries once on HTTP 502 and writes an HTTP error into the shared result
 * on failure. It then copies and checks the list and marks the result Success or No_Data.
 * getChannel blocks, polling the channel response held by InfoStreamManager until its version is
 * non-zero or about ten seconds pass. Channel and config data both come from the InfoStreamManager
 * singleton.
 */
package b.b.b.tbl.b.a.infostream.newscard.model;

import android.content.Context;

import b.b.b.tbl.b.a.infostream.InfoStreamManager;
import b.b.b.tbl.b.a.infostream.SmartInfoStream;
import b.b.b.tbl.b.a.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.a.infostream.common.network.NetException;
import b.b.b.tbl.b.a.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.entity.ChannelBean;
import b.b.b.tbl.b.a.infostream.entity.InfoStreamChannelResponse;
import b.b.b.tbl.b.a.infostream.entity.InfoStreamConfigResponse;
import b.b.b.tbl.b.a.infostream.entity.InfoStreamListResponse;
import b.b.b.tbl.b.a.infostream.entity.InfoStreamListVer;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.a.infostream.network.InfoStreamListGetService;
import b.b.b.tbl.b.a.infostream.network.InternetManager;
import b.b.b.tbl.b.a.infostream.newscard.presenter.DataCheckHelper;
import b.b.b.tbl.b.a.infostream.newscard.presenter.InfoStreamResult;
import b.b.b.tbl.b.a.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort {

    private static final String TAG = "InfoStreamFromAPIImpl";

    @Override
    public InfoStreamResult getAllNews(Context context, String userId, ChannelBean channelBean, String action, int refreshType, int position) {
        // Starts as Exception, so any path that reaches no verdict below keeps that code; one such
        // path is a null response with no NetException. getNewsFromSer overwrites it with an HTTP
        // error when the request fails.
        InfoStreamResult infoStreamResult = new InfoStreamResult(Result.Exception, null);
        // retryNum 1 allows one extra attempt on a 502, and listRetryTimes 0 marks the first try
        // in the request statistics.
        InfoStreamListResponse infoStreamListData = getNewsFromSer(1, context, userId, channelBean, action, infoStreamResult, 0, refreshType);
        
        if (infoStreamListData != null) {
            try {
                List listData = infoStreamListData.getData();
                InfoStreamListVer infoStreamListVer = infoStreamListData.getVer();
                // Copying into a new list means a null data list throws NullPointerException here,
                // before the news list is set, so the result stays Exception.
                ArrayList newsList = new ArrayList(listData);
                DataCheckHelper.checkNewsCardInfoData(newsList, channelBean, position);
                infoStreamResult.setNewsList(newsList);

                infoStreamResult.setInfoStreamListVer(infoStreamListVer);
                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() + " config:" + infoStreamListVer.getConfigDataVersion());
                }

                if (CommonUtils.isEmpty(newsList)) {
                    infoStreamResult.setResult(Result.No_Data);
                } else {
                    infoStreamResult.setResult(Result.Success);
                }
            } catch (NullPointerException e) {
                DebugLogUtil.e(TAG, "getAllNews NullPointerException", e);
            }
        }
        return infoStreamResult;
    }

    /**
     * 获取频道列表数据，有失败或者超时情况返回空列表
     *
     * @param posId 平台id
     */
    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        List<MultiChannel> multiChannels = new ArrayList<>();
        int waitSecond = 0;
        // Version 0 means the channel response has not arrived yet. The loop checks once a second:
        // if a response arrives after 3 seconds, it leaves with waitSecond 3; with no response, it
        // gives up after the tenth sleep.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                // Restores the interrupt flag cleared by the caught InterruptedException, so code
                // further up the stack can still see it.
                Thread.currentThread().interrupt();
                waitSecond = 10;
                break;
            }

            waitSecond++;

            //如果超10秒退出
            if (waitSecond >= 10) {
                break;
            }
        }

        // A count of 10 means the wait timed out or was interrupted, and an empty list is returned.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(multiChannels, getChannelResponse().getChannelsByPosId(posId));
        }

        return multiChannels;
    }

    /*
        从服务器获取内容，对于502超时情况重试一次。
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, Context context, String userId,
                                                  ChannelBean channelBean, String action, InfoStreamResult infoStreamResult, int listRetryTimes, int refreshType) {
        try {
            // Sends the channel's page, today's page count for this channel and the configured
            // refresh number in one list request. The config response must already hold data,
            // since getData() is dereferenced here.
            InfoStreamListResponse infoStreamListData = InternetManager.getInstance(context).getInfoStreamListData(userId,
                    channelBean.getId(),
                    channelBean.getAccessCp(),
                    channelBean.getSdkChannelId(),
                    channelBean.getPage(),
                    InfoStreamListGetService.getCurrentDayPage(context, channelBean.getId()),
                    getConfigResponse().getData().getRefreshNumber(),
                    refreshType, action);

            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + infoStreamListData);

            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);
            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:" + retryNum);

            SmartInfoStatsUtils.smart_info_request_1(channelBean, infoStreamListData != null ? CommonUtils.getListSize(infoStreamListData.getData()) : 0, listRetryTimes, "success");
            return infoStreamListData;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);

            // The statistics state joins exception type and status code, so a 502 is recorded as
            // "failure_<type>_502".
            String state = "failure_" + e.getExceptType() + "_" + e.getStatusCode();
            SmartInfoStatsUtils.smart_info_request_1(channelBean, 0, listRetryTimes, state);

            //如果遇到502的网络错误，重试一次
            if (e.getStatusCode() == 502) {
                SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:" + retryNum);
                if (retryNum > 0) {
                    // Pre-decrement and pre-increment pass the updated counts. From getAllNews, a
                    // first 502 recurses with retryNum 0 and listRetryTimes 1. A second 502 falls
                    // through to the HTTP error, because retryNum is no longer positive.
                    return getNewsFromSer(--retryNum, context, userId, channelBean, action, infoStreamResult, ++listRetryTimes, refreshType);
                }
            }

            // Non-502 failures and exhausted retries end here: the caller's result becomes code
            // "-4" carrying the HTTP status, and null tells getAllNews to skip list handling.
            infoStreamResult.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
            return null;
        }
    }

    /**
     * 獲取頻道信息
     */
    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    /**
     * 获取配置信息
     */
    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
