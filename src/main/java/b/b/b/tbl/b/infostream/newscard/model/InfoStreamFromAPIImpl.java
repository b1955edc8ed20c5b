/*
 * Fetches a channel's news list from the server and the page's channel list from the state shared
 * through InfoStreamManager. getAllNews calls getNewsFromSer, which requests the list through
 * InternetManager, records a stats event for each attempt, retries once on HTTP 502 and writes a
 * final HTTP failure into the caller's InfoStreamResult; getAllNews then copies and checks the
 * items and sets the result code. getChannel polls the shared channel response until its version
 * is non-zero or about ten seconds pass.
 */
package b.b.b.tbl.b.infostream.newscard.model;

import android.content.Context;

import b.b.b.tbl.b.infostream.InfoStreamManager;
import b.b.b.tbl.b.infostream.SmartInfoStream;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.infostream.common.network.NetException;
import b.b.b.tbl.b.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.entity.ChannelBean;
import b.b.b.tbl.b.infostream.entity.InfoStreamChannelResponse;
import b.b.b.tbl.b.infostream.entity.InfoStreamConfigResponse;
import b.b.b.tbl.b.infostream.entity.InfoStreamListResponse;
import b.b.b.tbl.b.infostream.entity.InfoStreamListVer;
import b.b.b.tbl.b.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.network.InfoStreamListGetService;
import b.b.b.tbl.b.infostream.network.InternetManager;
import b.b.b.tbl.b.infostream.newscard.presenter.DataCheckHelper;
import b.b.b.tbl.b.infostream.newscard.presenter.InfoStreamResult;
import b.b.b.tbl.b.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort{
    private static final String TAG = "InfoStreamFromAPIImpl";

    /**
     * 实际请求的函数，遇到502时重试
     * @param retryNum 重试次数
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, Context context, String posId, ChannelBean fetchInfo,
                                                  String ver, InfoStreamResult result, int firstRefresh, int refreshType) {
        // The page size comes from the refresh number of the config response held by
        // InfoStreamManager, and the day's page count for this channel from
        // InfoStreamListGetService.
        try {
            InfoStreamListResponse infoStreamListData = InternetManager.getInstance(context)
                    .getInfoStreamListData(
                            posId,
                            fetchInfo.getId(),
                            fetchInfo.getAccessCp(),
                            fetchInfo.getSdkChannelId(),
                            fetchInfo.getPage(),
                            InfoStreamListGetService.getCurrentDayPage(context,fetchInfo.getId()),
                            getConfigResponse().getData().getRefreshNumber(),
                            refreshType,
                            ver);

            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + infoStreamListData);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);

            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:" + retryNum);
            // Success is recorded even when the server returned null; the item count is then 0.
            SmartInfoStatsUtils.smart_info_request_1(fetchInfo,
                    infoStreamListData != null? CommonUtils.getListSize(infoStreamListData.getData()) : 0,
                    firstRefresh,
                    "success");

            return infoStreamListData;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);

            // 请求失败统计
            SmartInfoStatsUtils.smart_info_request_1(fetchInfo,
                    0,
                    firstRefresh,
                    "failure_" + e.getExceptType() + "_" + e.getStatusCode());

            // Only a 502 leads to a retry, and only while retryNum is above zero. Called from
            // getAllNews with 1, a 502 followed by a second 502 makes two requests and then falls
            // through to the HTTP error below. Each retry passes firstRefresh plus one, so the
            // first attempt's stats event carries 0 and the retry's carries 1.
            if (e.getStatusCode() == 502) {
                SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:" + retryNum);
                if (retryNum > 0) {
                    return getNewsFromSer(retryNum - 1, context, posId, fetchInfo, ver, result, firstRefresh + 1,refreshType);
                }
            }
            // The error goes into the caller's result object, so getAllNews sees it even though
            // this method returns null.
            result.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
            return null;
        }
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean fetchInfo, String ver, int refreshType, int autoRefreshType) {
        // Stays Exception when the response is null without an HTTP error, or when reading it
        // throws a NullPointerException.
        InfoStreamResult result = new InfoStreamResult(Result.Exception, null);
        InfoStreamListResponse infoStreamResponse = getNewsFromSer(1, context, posId, fetchInfo, ver, result, 0, refreshType);
        if (infoStreamResponse != null ) {
            try {
                List temp = infoStreamResponse.getData();
                InfoStreamListVer infoStreamListVer = infoStreamResponse.getVer();

                // Copies the server list before DataCheckHelper works on it; a null data list
                // makes this constructor throw, and the catch below then leaves the Exception
                // code.
                ArrayList newsCardInfoList = new ArrayList<>(temp);
                // 数据校验;
                DataCheckHelper.checkNewsCardInfoData(newsCardInfoList, fetchInfo, autoRefreshType);

                // 1.mNewsCardInfoList 2.infoStreamListVer 3.SUCCESS
                result.setNewsList(newsCardInfoList);
                result.setInfoStreamListVer(infoStreamListVer);

                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() + " config:" + infoStreamListVer.getConfigDataVersion());
                }

                // The code reflects the list after DataCheckHelper has run: an empty list gives
                // No_Data, any remaining items give Success.
                if (CommonUtils.isEmpty(newsCardInfoList)) {
                    result.setResult(Result.No_Data);
                } else {
                    result.setResult(Result.Success);
                }
            }catch (NullPointerException exception) {
                DebugLogUtil.e(TAG,"getAllNews NullPointerException", exception);
            }
        }
        return result;
    }

    /**
     * 获取频道列表，最多等待10秒
     */
    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        List<MultiChannel> multiChannelList = new ArrayList<>();
        int waitSecond = 0;
        // Each pass re-reads the channel response from InfoStreamManager, so a version set by
        // another thread ends the wait; a version of 0 keeps the loop going for at most ten
        // one-second sleeps.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                // An interrupted sleep is logged, the interrupt flag is restored and the wait ends.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DebugLogUtil.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            waitSecond++;
            if (waitSecond >= 10) {
                break;
            }
        }

        // Checked again because the loop also ends on timeout or interrupt; if the version is
        // still 0 the returned list is empty.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(multiChannelList, getChannelResponse().getChannelsByPosId(posId));
        }
        return multiChannelList;
    }
    private InfoStreamChannelResponse getChannelResponse(){
        return InfoStreamManager.getInstance().getChannelResponse();
    }
    private InfoStreamConfigResponse getConfigResponse(){
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
