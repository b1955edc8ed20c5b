/*
 * Fetches one channel's news list from the list.do server request, and the channel list from the
 * shared channel response held by InfoStreamManager. getAllNews starts a result at Exception and
 * calls getNewsFromSer with one retry allowed. On success it copies and checks the items and sets
 * Success or No_Data; on a network failure getNewsFromSer writes an HTTP error into that same
 * result. The refresh number sent to the server comes from the shared config response, so that
 * config must be loaded first.
 */
package c.c.c.tbl.c.a.infostream.newscard.model;

import android.content.Context;

import c.c.c.tbl.c.a.infostream.InfoStreamManager;
import c.c.c.tbl.c.a.infostream.SmartInfoStream;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.network.NetException;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.entity.ChannelBean;
import c.c.c.tbl.c.a.infostream.entity.InfoStreamChannelResponse;
import c.c.c.tbl.c.a.infostream.entity.InfoStreamConfigResponse;
import c.c.c.tbl.c.a.infostream.entity.InfoStreamListResponse;
import c.c.c.tbl.c.a.infostream.entity.InfoStreamListVer;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.a.infostream.network.InfoStreamListGetService;
import c.c.c.tbl.c.a.infostream.network.InternetManager;
import c.c.c.tbl.c.a.infostream.newscard.presenter.DataCheckHelper;
import c.c.c.tbl.c.a.infostream.newscard.presenter.InfoStreamResult;
import c.c.c.tbl.c.a.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Description: API data interface
 */

public class InfoStreamFromAPIImpl implements InfoStreamPort {
    private  static  final String TAG = "InfoStreamFromAPIImpl";

    @Override
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean bean, String click, int tempPageSize, int startPos) {
        // Starting at Exception means any path that neither succeeds nor records an HTTP error,
        // such as a caught NullPointerException, reports Exception.
        InfoStreamResult result = new InfoStreamResult(Result.Exception, null);
        // A retry count of 1 allows one extra attempt after a 502, and the stats retry counter
        // starts at 0.
        InfoStreamListResponse infoStreamListResponse = getNewsFromSer(1, context, posId, bean, click, result, 0, tempPageSize);
        try{
            if(infoStreamListResponse != null){
                List newsList = infoStreamListResponse.getData();
                InfoStreamListVer infoStreamListVer = infoStreamListResponse.getVer();
                // The copy gives DataCheckHelper a mutable list; a null data list throws
                // NullPointerException here, which the catch below leaves as an Exception result.
                ArrayList newsCardlist = new ArrayList<>(newsList);
                DataCheckHelper.checkNewsCardInfoData(newsCardlist, bean, startPos);
                result.setNewsList(newsCardlist);
                result.setInfoStreamListVer(infoStreamListVer);
                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() + " config:" + infoStreamListVer.getConfigDataVersion());
                }
                // An empty list after the check is reported as No_Data, not Success.
                if(CommonUtils.isEmpty(newsCardlist))
                    result.setResult(Result.No_Data);
                else
                    result.setResult(Result.Success);
            }
        }catch (NullPointerException nulle) {
            DebugLogUtil.e(TAG, "getAllNews NullPointerException", nulle);
        }
        return result;
    }

    /**
     * Performs one list.do request and, on a 502, calls itself with retryNum decremented and
     * statsRetry incremented. Example from getAllNews: attempt (1, 0) gets 502, attempt (0, 1)
     * gets 502 again, no retry is left, so result gets ResultHttpError("-4", 502) and null is
     * returned.
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, Context context, String posId, ChannelBean bean, String click, InfoStreamResult result
            , int statsRetry,int tempPageSize){
        InfoStreamListResponse infoStreamListResponse = null;

        try {
            // bean and the config response's data are dereferenced here, outside the NetException
            // catch, so both must be present.
            infoStreamListResponse = InternetManager.getInstance(context).getInfoStreamListData(posId, bean
                            .getId(), bean.getAccessCp(), bean.getSdkChannelId(), bean.getPage(),
                    InfoStreamListGetService.getCurrentDayPage(context, bean.getId()), getConfigResponse().getData().getRefreshNumber(),
                    tempPageSize, click);
            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + infoStreamListResponse);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);

            SmartInfoStream.getInstance().
                    showDebugToast("list.do 请求成功！ 重试:" + retryNum);

            // Each attempt is reported once, with the item count (0 for a null response) and the
            // number of retries made so far.
            SmartInfoStatsUtils.smart_info_request_1(bean,
                    infoStreamListResponse != null ?
                            CommonUtils.getListSize(infoStreamListResponse.getData()) : 0,
                    statsRetry, "success");

            return infoStreamListResponse;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);

            // The failure reason is built as "failure_", the exception type, "_", then the HTTP
            // status.
            SmartInfoStatsUtils.smart_info_request_1(bean, 0, statsRetry,
                    "failure_" +
                    e.getExceptType() + "_" + e.getStatusCode());

            if(e.getStatusCode() == 502){
                SmartInfoStream.getInstance().showDebugToast("list.do 502"+" 重试:" + retryNum);

                if(retryNum > 0) {
                    return getNewsFromSer(--retryNum, context, posId, bean, click, result, ++statsRetry,tempPageSize);
                }
            }

            // Any non-502 error, or a 502 with no retries left, ends here; the response is still
            // null, so the caller sees only the error stored in result.
            result.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
            return infoStreamListResponse;
        }
    }

    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        // Returned empty if the channel response still has version 0 after the wait.
        List<MultiChannel> multiChannelList = new ArrayList<>();
        //init wait time
        int waitSecond = 0;
        //wait for the channel response, at most 10 seconds
        while (getChannelResponse().getVer() == 0){
            DebugLogUtil.d(TAG, "getChannel waitSecond : "+ waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e){
                DebugLogUtil.e(TAG, e.getMessage());
                // Restores the thread's interrupt flag so callers can still see the interruption,
                // then stops waiting.
                Thread.currentThread().interrupt();
                break;
            }
            // Counted after each one-second sleep, so the loop sleeps at most ten times.
            waitSecond++;
            if(waitSecond >= 10){
                break;
            }

        }

        // The response is checked once more, so one that arrived during the last sleep is still
        // used.
        if(getChannelResponse().getVer() != 0) {
            List<MultiChannel> baiduChannelList = getChannelResponse().getChannelsByPosId(posId);
            CommonUtils.addAll(multiChannelList, baiduChannelList);
        }

        return multiChannelList;
    }

    /**
     * Fetched afresh on every call rather than cached, so each loop check reads
     * InfoStreamManager's current channel response.
     */
    private InfoStreamChannelResponse getChannelResponse(){
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    private InfoStreamConfigResponse getConfigResponse(){
        return InfoStreamManager.getInstance().getConfigResponse();
    }

}
