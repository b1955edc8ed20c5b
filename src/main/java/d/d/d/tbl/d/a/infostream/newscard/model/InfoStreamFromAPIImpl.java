/*
 * Fetches one channel's news from the network service and reads channel lists from the shared
 * manager singleton, which also supplies the refresh count used in each request. getAllNews calls
 * getNewsFromSer, which allows a single retry after a 502. It then runs the returned list through
 * DataCheckHelper and turns the outcome into a Success, No_Data, HTTP error or Exception code.
 * getChannel blocks the caller for up to about ten seconds, waiting for the shared channel data to
 * arrive.
 */
package d.d.d.tbl.d.a.infostream.newscard.model;

import android.content.Context;

import d.d.d.tbl.d.a.infostream.InfoStreamManager;
import d.d.d.tbl.d.a.infostream.SmartInfoStream;
import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.a.infostream.common.network.NetException;
import d.d.d.tbl.d.a.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.a.infostream.entity.ChannelBean;
import d.d.d.tbl.d.a.infostream.entity.InfoStreamChannelResponse;
import d.d.d.tbl.d.a.infostream.entity.InfoStreamConfigResponse;
import d.d.d.tbl.d.a.infostream.entity.InfoStreamListResponse;
import d.d.d.tbl.d.a.infostream.entity.InfoStreamListVer;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import d.d.d.tbl.d.a.infostream.network.InfoStreamListGetService;
import d.d.d.tbl.d.a.infostream.network.InternetManager;
import d.d.d.tbl.d.a.infostream.newscard.presenter.DataCheckHelper;
import d.d.d.tbl.d.a.infostream.newscard.presenter.InfoStreamResult;
import d.d.d.tbl.d.a.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort {

    private static final String TAG = "InfoStreamFromAPIImpl";

    @Override
    public InfoStreamResult getAllNews(final Context context, final String posID, ChannelBean channel,
                                       String hotWord, final int maxCount, int checkflag) {
        // Starts as Exception so that a null response without an HTTP error, or a caught
        // NullPointerException, still reports a failure code.
        InfoStreamResult result = new InfoStreamResult(Result.Exception, null);

        // A retry count of 1 allows two attempts: a 502 on the first call leads to a second call
        // with retryNum 0 and requestTimes 1, and a second 502 ends the attempts.
        InfoStreamListResponse infoStreamData = getNewsFromSer(1, context, posID, channel, hotWord, result, 0, maxCount);

        if (infoStreamData != null) {
            try {
                List infoListData = infoStreamData.getData();
                InfoStreamListVer infoStreamListVer = infoStreamData.getVer();
                // Copying lets the check work on its own list. If getData() is null, this
                // constructor throws the NullPointerException caught below, and result keeps its
                // Exception code.
                ArrayList tempList = new ArrayList<>(infoListData);
                // Runs before the emptiness test, so the code set below reflects the list as it
                // stands after the check.
                DataCheckHelper.checkNewsCardInfoData(tempList, channel, checkflag);
                result.setNewsList(tempList);
                result.setInfoStreamListVer(infoStreamListVer);
                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() + " config:" + infoStreamListVer.getConfigDataVersion());
                }
                if (CommonUtils.isEmpty(tempList)) {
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
    public List<MultiChannel> getChannel(Context context, final String posID) {
        List<MultiChannel> multiChannelList = new ArrayList<>();
        int waitSecond = 0;
        // Polls once a second while the shared version is 0. waitSecond reaches 10 after the tenth
        // sleep, so the wait is capped at roughly ten seconds.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                // Restores the interrupt flag that sleep cleared, so code further up can still see
                // the interruption, then stops waiting.
                Thread.currentThread().interrupt();
                break;
            }
            if (++waitSecond >= 10) {
                break;
            }
        }
        // Checks again because the loop also exits on timeout or interruption; if no data arrived,
        // an empty list is returned.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(multiChannelList, getChannelResponse().getChannelsByPosId(posID));
        }
        return multiChannelList;
    }

    /**
     * Returns the response on success. On a NetException it returns null after writing an HTTP
     * error code into result. The recursion depth is bounded by retryNum, and exceptions other
     * than NetException propagate to the caller.
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, final Context context, final String posID, final ChannelBean channel,
                                                  String hotWord, final InfoStreamResult result, int requestTimes, int maxCount) {
        InfoStreamListResponse infoStreamData = null;
        try {
            infoStreamData = InternetManager.getInstance(context).getInfoStreamListData(posID,
                    channel.getId(), channel.getAccessCp(), channel.getSdkChannelId(), channel.getPage(),
                    InfoStreamListGetService.getCurrentDayPage(context, channel.getId()), getConfigResponse().getData().getRefreshNumber(), maxCount, hotWord);
            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + infoStreamData);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);
            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:" + retryNum);
            // A null response is recorded as a success with size 0.
            SmartInfoStatsUtils.smart_info_request_1(channel, infoStreamData == null ? 0 : CommonUtils.getListSize(infoStreamData.getData()), requestTimes, "success");
            return infoStreamData;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);
            SmartInfoStatsUtils.smart_info_request_1(channel, 0, requestTimes, "failure_" + e.getExceptType() + "_" + e.getStatusCode());
            // Retry only on 502 while retries remain
            if (e.getStatusCode() == 502) {
                SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:" + retryNum);
                if (retryNum > 0) {
                    return getNewsFromSer(retryNum - 1, context, posID, channel, hotWord, result, requestTimes + 1, maxCount);
                }
            }
            // Reached for any status other than 502, and for a 502 when no retries remain.
            result.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
        }
        return null;
    }

    /**
     * Fetched from the singleton on every call rather than cached, so each poll in getChannel asks
     * the manager again.
     */
    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
