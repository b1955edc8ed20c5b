/*
 * Serves news and channel lists from the server. getAllNews fetches one channel's list through
 * InternetManager, retries once on HTTP 502, and wraps the outcome in an InfoStreamResult whose
 * code says success, no data, HTTP error or exception. getChannel reads the channel response held
 * by the InfoStreamManager singleton and waits up to about ten seconds for it to arrive. Both
 * paths depend on state held in InfoStreamManager: the config response supplies the refresh count,
 * and the channel response supplies the channels.
 */
package f.f.f.tbl.f.a.infostream.newscard.model;

import android.content.Context;

import f.f.f.tbl.f.a.infostream.InfoStreamManager;
import f.f.f.tbl.f.a.infostream.SmartInfoStream;
import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.a.infostream.common.network.NetException;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.a.infostream.entity.ChannelBean;
import f.f.f.tbl.f.a.infostream.entity.InfoStreamChannelResponse;
import f.f.f.tbl.f.a.infostream.entity.InfoStreamConfigResponse;
import f.f.f.tbl.f.a.infostream.entity.InfoStreamListResponse;
import f.f.f.tbl.f.a.infostream.entity.InfoStreamListVer;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import f.f.f.tbl.f.a.infostream.network.InfoStreamListGetService;
import f.f.f.tbl.f.a.infostream.network.InternetManager;
import f.f.f.tbl.f.a.infostream.newscard.presenter.DataCheckHelper;
import f.f.f.tbl.f.a.infostream.newscard.presenter.InfoStreamResult;
import f.f.f.tbl.f.a.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromAPIImpl";

    /**
     * Returns the list response, or null after a NetException. On a final failure it writes a
     * ResultHttpError into infoStreamResult; a success leaves infoStreamResult alone. Each attempt
     * logs stats under statsPage, and a retry raises statsPage by one. Trace with retryNum 1: a
     * first 502 retries with retryNum 0 and statsPage 1. A second 502 skips the retry, sets code
     * "-4" with 502, and returns null. Exceptions other than NetException are not caught here.
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, Context context, String imei, ChannelBean channelBean, String version, InfoStreamResult infoStreamResult, int statsPage, int requestAction) {
        InfoStreamListResponse infoStreamListResponse = null;
        try {
            // The refresh count is read from the shared config response, so that response and its
            // data must already exist when this runs.
            infoStreamListResponse = InternetManager.getInstance(context).getInfoStreamListData(
                    imei, channelBean.getId(), channelBean.getAccessCp(), channelBean.getSdkChannelId(),
                    channelBean.getPage(), InfoStreamListGetService.getCurrentDayPage(context, channelBean.getId()),
                    getConfigResponse().getData().getRefreshNumber(), requestAction, version);
            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + infoStreamListResponse);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);
            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:" + retryNum);
            // The success stats record the item count, which is 0 when the response is null.
            SmartInfoStatsUtils.smart_info_request_1(channelBean, infoStreamListResponse != null ? CommonUtils.getListSize(infoStreamListResponse.getData()) : 0, statsPage, "success");
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);
            SmartInfoStatsUtils.smart_info_request_1(channelBean, 0, statsPage, "failure_" + e.getExceptType() + "_" + e.getStatusCode());
            // A 502 response is retried while retries remain
            if (e.getStatusCode() == 502) {
                SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:" + retryNum);
                if (retryNum > 0) {
                    return getNewsFromSer(retryNum - 1, context, imei, channelBean, version, infoStreamResult, statsPage + 1, requestAction);
                }
            }
            // Reached for any non-502 error and for a 502 with no retries left. The returned
            // response stays null.
            infoStreamResult.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
        }
        return infoStreamListResponse;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String imei, ChannelBean channelBean, String version, int requestAction, int statsPage) {
        InfoStreamResult result = new InfoStreamResult(Result.Exception, null);
        InfoStreamListResponse infoStreamListResponse = getNewsFromSer(1, context, imei, channelBean, version, result, 0, requestAction);
        if (infoStreamListResponse != null) {
            try {
                List newsCardInfoList = infoStreamListResponse.getData();
                InfoStreamListVer infoStreamListVer = infoStreamListResponse.getVer();
                // A null data list makes this copy throw NullPointerException. The catch below
                // absorbs it, and the result code stays Exception.
                List resultList = new ArrayList<>(newsCardInfoList);
                DataCheckHelper.checkNewsCardInfoData(resultList, channelBean, statsPage);

                result.setNewsList(resultList);
                result.setInfoStreamListVer(infoStreamListVer);
                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() + " config:" + infoStreamListVer.getConfigDataVersion());
                }

                // Emptiness is judged after DataCheckHelper has run on the copied list. That check
                // therefore decides between No_Data and Success.
                if (CommonUtils.isEmpty(resultList)) {
                    result.setResult(Result.No_Data);
                } else {
                    result.setResult(Result.Success);
                }
            } catch (NullPointerException e) {
                DebugLogUtil.e(TAG, "getAllNews NullPointerException", e);
            }
        }
        return result;
    }

    @Override
    public List<MultiChannel> getChannel(Context context, String imei) {
        List<MultiChannel> multiChannelList = new ArrayList<>();
        int waitSecond = 0;
        // Wait up to 10 seconds for the channel response to be loaded
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            waitSecond++;
            if (waitSecond >= 10) {
                break;
            }
        }

        if (getChannelResponse().getVer() != 0) {
            // The imei argument is what gets passed as the position id for the channel filter.
            CommonUtils.addAll(multiChannelList, getChannelResponse().getChannelsByPosId(imei));
        }
        return multiChannelList;
    }


    /**
     * Reads the singleton again on every call rather than caching it, so the wait loop in
     * getChannel sees a response that is set later.
     */
    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }


    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
