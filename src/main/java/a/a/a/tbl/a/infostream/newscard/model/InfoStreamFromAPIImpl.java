/*
 * Fetches a channel's news list from the server and the channel list from the shared
 * InfoStreamManager, as one InfoStreamPort implementation. getAllNews starts from an Exception
 * result and calls getNewsFromSer. That call can retry once on HTTP 502, and on failure it writes
 * an HTTP error into the same result object. On success getAllNews copies and checks the cards and
 * sets Success or No_Data. getChannel blocks the calling thread, polling the manager's channel
 * response for up to about ten seconds until its version is non-zero.
 */
package a.a.a.tbl.a.infostream.newscard.model;

import a.a.a.tbl.a.infostream.InfoStreamManager;
import a.a.a.tbl.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.infostream.common.network.NetException;
import a.a.a.tbl.a.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.entity.ChannelBean;
import a.a.a.tbl.a.infostream.entity.InfoStreamChannelResponse;
import a.a.a.tbl.a.infostream.entity.InfoStreamConfigResponse;
import a.a.a.tbl.a.infostream.entity.InfoStreamListResponse;
import a.a.a.tbl.a.infostream.entity.InfoStreamListVer;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.network.InfoStreamListGetService;
import a.a.a.tbl.a.infostream.network.InternetManager;
import a.a.a.tbl.a.infostream.newscard.presenter.DataCheckHelper;
import a.a.a.tbl.a.infostream.newscard.presenter.InfoStreamResult;
import a.a.a.tbl.a.infostream.stats.SmartInfoStatsUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 新闻列表数据来源
 */

public class InfoStreamFromAPIImpl implements InfoStreamPort {

    private static final String TAG = "InfoStreamFromAPIImpl";

    @Override
    public InfoStreamResult getAllNews(final Context context, String posId, final ChannelBean mChan, String uniqueId, int loadType, int adNumber) {

        // Starts as Exception so that a null response or a NullPointerException below still leaves
        // a failure code, unless getNewsFromSer has already replaced it with an HTTP error.
        InfoStreamResult infoStreamResult = new InfoStreamResult(Result.Exception, null);

        // The first argument 1 allows one retry on a 502, and 0 is the starting retry count
        // reported to the stats call.
        InfoStreamListResponse infoStreamListResponse = getNewsFromSer(1, context, posId, mChan, uniqueId, infoStreamResult, 0, adNumber);

        if (infoStreamListResponse == null) {
            return infoStreamResult;
        }

        try {
            List cardInfoList = infoStreamListResponse.getData();
            InfoStreamListVer infoStreamListVer = infoStreamListResponse.getVer();
            // Copies the data into a new ArrayList before the check helper runs on it; a null data
            // list throws NullPointerException here, which is caught below with the result left as
            // Exception.
            ArrayList cardInfoArrayList = new ArrayList<>(cardInfoList);
            DataCheckHelper.checkNewsCardInfoData(cardInfoArrayList, mChan, loadType);
            infoStreamResult.setNewsList(cardInfoArrayList);
            infoStreamResult.setInfoStreamListVer(infoStreamListVer);
            if (infoStreamListVer != null) {
                DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() + " config:" + infoStreamListVer.getConfigDataVersion());
            }
            // A list that is empty after the check yields No_Data rather than Success, so callers
            // can tell an empty reply from a failure.
            if (CommonUtils.isEmpty(cardInfoArrayList)) {
                infoStreamResult.setResult(Result.No_Data);
            } else {
                infoStreamResult.setResult(Result.Success);
            }
        } catch (NullPointerException e) {
            DebugLogUtil.e(TAG, "getAllNews NullPointerException", e);
        }

        return infoStreamResult;
    }

    /**
     * 从服务器获取
     */
    private InfoStreamListResponse getNewsFromSer(int i, final Context context, final String posId, final ChannelBean mChan, final String userId, final InfoStreamResult infoStreamResult, int retryTimes, int actualAdNum) {
        InfoStreamListResponse response = null;
        try {
            // The refresh count comes from the cached config response held by InfoStreamManager,
            // and the page for the current day comes from InfoStreamListGetService, keyed by
            // channel id.
            response = InternetManager.getInstance(context).getInfoStreamListData(posId, mChan.getId(), mChan.getAccessCp(), mChan.getSdkChannelId(), mChan.getPage(), InfoStreamListGetService.getCurrentDayPage(context, mChan.getId()), getConfigResponse().getData().getRefreshNumber(), actualAdNum, userId);
            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + response);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + i);
            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:" + i);
            // Reports the number of items received, or 0 when the response is null, together with
            // how many retries were made.
            SmartInfoStatsUtils.smart_info_request_1(mChan, response != null ? CommonUtils.getListSize(response.getData()) : 0, retryTimes, "success");
            return response;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + i);
            SmartInfoStatsUtils.smart_info_request_1(mChan, 0, retryTimes, "failure_" + e.getExceptType() + "_" + e.getStatusCode());
            // Only status 502 is retried: with i at 1 the call recurses with i 0 and retryTimes 1,
            // and a second 502 falls through to the error result because i is no longer above 0.
            // Any other status fails at once.
            if (e.getStatusCode() == 502) {
                SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:" + i);
                if (i > 0) {
                    // The pre-decrement and pre-increment pass the already changed values into the
                    // recursive call.
                    response = getNewsFromSer(--i, context, posId, mChan, userId, infoStreamResult, ++retryTimes, actualAdNum);
                    return response;
                }
            }
            // Writes the HTTP error into the caller's result object; getAllNews returns that
            // object whenever the value returned here is null.
            infoStreamResult.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
            return response;
        }
    }

    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    @Override
    public List<MultiChannel> getChannel(Context mContext, String posId) {
        List<MultiChannel> channelBeanList = new ArrayList<>();

        int recheckNum = 0;
        // Waits in one-second steps while the channel response version is 0, stopping after 10
        // checks or as soon as the sleep is interrupted.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + recheckNum);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                // Restores the interrupt flag that the interrupted sleep cleared, then leaves the
                // loop.
                Thread.currentThread().interrupt();
                break;
            }
            recheckNum++;
            if (recheckNum >= 10) {
                break;
            }
        }

        // If the version is still 0 after waiting, the list is returned empty.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(channelBeanList, getChannelResponse().getChannelsByPosId(posId));
        }

        return channelBeanList;
    }

}
