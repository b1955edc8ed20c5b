/*
 * Implements InfoStreamPort by fetching news for a channel tab from the remote list service and
 * reading channel lists from InfoStreamManager. getAllNews creates a result preset to Exception
 * and hands it to getNewsFromSer, which calls InternetManager and records a stats event for each
 * attempt. getNewsFromSer retries once more when the status is 502; on any other NetException, or
 * once retries run out, it writes an HTTP-error result into that same object and returns null.
 * getChannel blocks its thread, polling the shared channel response once a second for up to ten
 * seconds until its version is nonzero.
 */
package g.g.g.tbl.g.a.infostream.newscard.model;

import android.content.Context;

import g.g.g.tbl.g.a.infostream.InfoStreamManager;
import g.g.g.tbl.g.a.infostream.SmartInfoStream;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.network.NetException;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.a.infostream.entity.ChannelBean;
import g.g.g.tbl.g.a.infostream.entity.InfoStreamChannelResponse;
import g.g.g.tbl.g.a.infostream.entity.InfoStreamConfigResponse;
import g.g.g.tbl.g.a.infostream.entity.InfoStreamListResponse;
import g.g.g.tbl.g.a.infostream.entity.InfoStreamListVer;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.a.infostream.network.InfoStreamListGetService;
import g.g.g.tbl.g.a.infostream.network.InternetManager;
import g.g.g.tbl.g.a.infostream.newscard.presenter.DataCheckHelper;
import g.g.g.tbl.g.a.infostream.newscard.presenter.InfoStreamResult;
import g.g.g.tbl.g.a.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromAPIImpl";

    /**
     *
     * @param loadNum 剩余重试次数
     */
    private InfoStreamListResponse getNewsFromSer(int loadNum, Context context, String newsType, ChannelBean tab,
                                                  String extra, InfoStreamResult data, int openAppNum, int requestSource) {
        // Only NetException is caught here; any other exception propagates out of getAllNews.
        try {
            // The page size comes from the shared config response, so that config must already be
            // present before news can be requested.
            InfoStreamListResponse infoStreamListData = InternetManager.getInstance(context).getInfoStreamListData(newsType,
                    tab.getId(), tab.getAccessCp(), tab.getSdkChannelId(), tab.getPage(), InfoStreamListGetService.getCurrentDayPage(context, tab.getId()),
                    getConfigResponse().getData().getRefreshNumber(), requestSource, extra);

            DebugLogUtil.d(TAG,"getNewsFromSer infoStreamListData:"+infoStreamListData);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + loadNum);
            SmartInfoStream.getInstance().showDebugToast("list.do \u8bf7\u6c42\u6210\u529f\uff01 \u91cd\u8bd5:" + loadNum);

            // A null response still counts as "success" in the stats, with a reported size of 0.
            int listSize = 0;
            if(infoStreamListData != null) {
                listSize = CommonUtils.getListSize(infoStreamListData.getData());
            }
            SmartInfoStatsUtils.smart_info_request_1(tab,listSize, openAppNum, "success");
            return infoStreamListData;
        } catch (NetException e) {
            DebugLogUtil.d(TAG,"getNewsFromSer NetException:"+e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + loadNum);
            // The failure label joins the exception type and status code, e.g. "failure_" plus the
            // type, then "_502" for a 502 response.
            SmartInfoStatsUtils.smart_info_request_1(tab, 0, openAppNum,
                    "failure_" + e.getExceptType() + "_" + e.getStatusCode());
            // Only 502 triggers a retry. getAllNews starts loadNum at 1, so a 502 leads to a
            // second call with loadNum 0 and openAppNum 1. If that call also gets 502, it falls
            // through to the HTTP-error result.
            if (e.getStatusCode() == 502) {
                SmartInfoStream.getInstance().showDebugToast("list.do 502 \u91cd\u8bd5:" + loadNum);
                if(loadNum > 0){
                    return getNewsFromSer(loadNum - 1, context, newsType, tab, extra, data, openAppNum + 1, requestSource);
                }
            }
            // This overwrites the preset Exception result, so callers can read the HTTP status
            // from the result.
            data.setResult(new Result.ResultHttpError(Result.CodeHttpError,e.getStatusCode()));
        }
        // Reached only after a NetException that was not retried; the retry branch returns the
        // inner call's outcome directly.
        return null;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String newsType, ChannelBean tab, String extra, int requestSource, int reportPos) {
        // The preset Exception remains the outcome when the service returns null without throwing,
        // or when the NullPointerException below is caught before a result is set.
        InfoStreamResult data = new InfoStreamResult(Result.Exception, null);
        InfoStreamListResponse infoStreamListData = getNewsFromSer(1, context, newsType, tab, extra, data, 0, requestSource);
        if(null != infoStreamListData) {
            try{
                List listData = infoStreamListData.getData();
                InfoStreamListVer infoStreamListVer = infoStreamListData.getVer();
                // The list is copied before checking. If getData() returns null, this constructor
                // throws NullPointerException, which the catch below absorbs, leaving the result
                // as Exception.
                ArrayList infoStreamCardDataList = new ArrayList<>(listData);
                DataCheckHelper.checkNewsCardInfoData(infoStreamCardDataList, tab, reportPos);
                data.setNewsList(infoStreamCardDataList);
                data.setInfoStreamListVer(infoStreamListVer);
                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() + " config:" + infoStreamListVer.getConfigDataVersion());
                }
                // The emptiness test runs on the checked copy, so a response whose items are all
                // dropped by the check reports No_Data rather than Success.
                if (CommonUtils.isEmpty(infoStreamCardDataList)) {
                    data.setResult(Result.No_Data);
                } else {
                    data.setResult(Result.Success);
                }
            }catch (NullPointerException e){
                DebugLogUtil.e(TAG, "getAllNews NullPointerException", e);
            }
        }
        return data;
    }

    @Override
    public List<MultiChannel> getChannel(Context context,String posName) {
        // A fresh list is returned on every call, empty if channel data never arrived.
        List<MultiChannel> channelBeanList = new ArrayList<MultiChannel>();
        int waitSecond = 0;
        // A version of 0 is treated as not ready. For example, a version still at 0 after ten
        // one-second sleeps ends the wait after about ten seconds.
        while(getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG,"getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                // Restores the interrupt flag after the sleep was interrupted and stops waiting.
                Thread.currentThread().interrupt();
                break;
            }
            waitSecond++;
            if(waitSecond >= 10){
                break;
            }
        }
        // Checks the version again because the loop also exits on timeout or interrupt, in which
        // case nothing is added.
        if(getChannelResponse().getVer() != 0){
            CommonUtils.addAll(channelBeanList, getChannelResponse().getChannelsByPosId(posName));
        }
        return channelBeanList;
    }

    /**
     * Reads the response from the singleton on each call, so every poll sees the manager's current
     * object.
     */
    private InfoStreamChannelResponse getChannelResponse(){
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    private InfoStreamConfigResponse getConfigResponse(){
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
