/*
 * Supplies news lists and channel lists by calling the remote list service and reading the channel
 * data that InfoStreamManager holds. getAllNews creates the InfoStreamResult and hands it to
 * getNewsFromSer, which records an HTTP error on it when the request fails. getAllNews then copies
 * and checks the returned items and picks the final result code. getChannel waits for shared
 * channel data to be loaded before filtering it by position id.
 */
package e.e.e.tbl.e.infostream.newscard.model;

import android.content.Context;

import e.e.e.tbl.e.infostream.InfoStreamManager;
import e.e.e.tbl.e.infostream.SmartInfoStream;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.network.NetException;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.infostream.entity.ChannelBean;
import e.e.e.tbl.e.infostream.entity.InfoStreamChannelResponse;
import e.e.e.tbl.e.infostream.entity.InfoStreamConfigResponse;
import e.e.e.tbl.e.infostream.entity.InfoStreamListResponse;
import e.e.e.tbl.e.infostream.entity.InfoStreamListVer;
import e.e.e.tbl.e.infostream.entity.MultiChannel;
import e.e.e.tbl.e.infostream.network.InfoStreamListGetService;
import e.e.e.tbl.e.infostream.network.InternetManager;
import e.e.e.tbl.e.infostream.newscard.presenter.DataCheckHelper;
import e.e.e.tbl.e.infostream.newscard.presenter.InfoStreamResult;
import e.e.e.tbl.e.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort{

    private static final String TAG = "InfoStreamFromAPIImpl";

    /**
     * Reads InfoStreamManager's current config on each call, so the refresh count in a request
     * follows whatever config is loaded at that moment.
     */
    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    /**
     * Retries only on status 502, one retry per unit of retryNum. With retryNum 1, a first 502
     * recurses with retryNum 0 and statRetryNum 1. A second 502 then falls through, sets a "-4"
     * error carrying 502 and returns null. Any other NetException sets that error at once without
     * retrying.
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, Context context, String posId, ChannelBean channelBean, String refreshType, InfoStreamResult infoStreamResult, int statRetryNum, int dataType) {
        try {

            InfoStreamListResponse infoStreamListData = InternetManager.getInstance(context)
                    .getInfoStreamListData(posId, channelBean.getId(), channelBean.getAccessCp(), channelBean.getSdkChannelId(), channelBean.getPage(), InfoStreamListGetService.getCurrentDayPage(context, channelBean.getId())
                            , getConfigResponse().getData().getRefreshNumber(), dataType, refreshType);

            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + infoStreamListData);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);
            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:" + retryNum);
            // Reports a count of 0 when the call returns a null response, so the stats call never
            // dereferences null.
            SmartInfoStatsUtils.smart_info_request_1(channelBean,
                    infoStreamListData != null ? CommonUtils.getListSize(infoStreamListData.getData())
                            : 0, statRetryNum, "success");
            return infoStreamListData;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());

            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);

            SmartInfoStatsUtils.smart_info_request_1(channelBean, 0, statRetryNum,
                    "failure_" + e.getExceptType() + "_" + e.getStatusCode());
            if (e.getStatusCode() == 502){
                SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:" + retryNum);
                if (retryNum > 0){
                    return getNewsFromSer(retryNum - 1, context, posId, channelBean, refreshType, infoStreamResult, statRetryNum + 1, dataType);
                }
            }
            // Also reached after retries run out, since the 502 branch only returns when retryNum
            // is above zero.
            infoStreamResult.setResult(new Result.ResultHttpError("-4",e.getStatusCode()));
        }
        return null;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean channelBean, String refreshType, int accessCpPage, int dataType) {
        // Starts as Exception, so that code stays when the request returns null without a
        // NetException or when the NullPointerException below is caught. An HTTP failure replaces
        // it with a "-4" error.
        InfoStreamResult infoStreamResult = new InfoStreamResult(Result.Exception, null);

        // The leading 1 allows one retry on a 502 response, and the 0 starts the retry count used
        // for stats.
        InfoStreamListResponse infoStreamListResponse = getNewsFromSer(1, context, posId, channelBean, refreshType, infoStreamResult,0,accessCpPage);// 多一次机会

        if (infoStreamListResponse != null){
            try {

                List data = infoStreamListResponse.getData();
                InfoStreamListVer infoStreamListVer = infoStreamListResponse.getVer();

                // Copies the list so that DataCheckHelper works on a separate list from the
                // response's own. A null data list throws here and ends up in the
                // NullPointerException catch below.
                List newData = new ArrayList<>(data);
                //检测
                DataCheckHelper.checkNewsCardInfoData(newData,channelBean,dataType);
                infoStreamResult.setNewsList(newData);
                infoStreamResult.setInfoStreamListVer(infoStreamListVer);
                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() +
                            " config:" + infoStreamListVer.getConfigDataVersion());
                }

                // An empty list after checking is reported as No_Data, not Success, even though
                // the request itself succeeded.
                if (CommonUtils.isEmpty(newData)) {
                    infoStreamResult.setResult(Result.No_Data);
                }
                else {
                    infoStreamResult.setResult(Result.Success);
                }

            } catch (NullPointerException e) {
                DebugLogUtil.e(TAG, "getAllNews NullPointerException", e);
            }
        }
        return infoStreamResult;
    }

    /**
     * Blocks the calling thread for up to about ten seconds while the channel version is 0. It
     * returns an empty list if the version is still 0, and otherwise the channels for posId.
     */
    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {

        List<MultiChannel> result = new ArrayList<>();

        int waitSecond = 0;
        // Version 0 means the channel data has not arrived, so the loop polls once a second.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                // Restores the interrupt flag that sleep cleared, then stops waiting.
                Thread.currentThread().interrupt();
                break;
            }
            waitSecond++;
            // Caps the wait at ten one-second sleeps.
            if (waitSecond >= 10) {
                break;
            }
        }
        if (getChannelResponse().getVer() != 0) {
            List<MultiChannel> channels = getChannelResponse().getChannelsByPosId(posId);
            CommonUtils.addAll(result, channels);
        }
        return result;
    }
}
