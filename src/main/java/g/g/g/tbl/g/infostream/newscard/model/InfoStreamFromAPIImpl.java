/*
 * Loads a channel's news list from a remote service through InternetManager, and the channel list
 * from the channel response held by the InfoStreamManager singleton. getAllNews calls
 * getNewsFromSer with one retry allowed; that call logs stats and retries only on HTTP 502.
 * getAllNews then copies the returned items, passes them to DataCheckHelper, and stores them with
 * a status in an InfoStreamResult. The list request reads its refresh count from the shared config
 * response. getChannel polls the shared channel response once a second, for up to ten seconds,
 * until its version is nonzero, then returns the channels for the scene id.
 */
package g.g.g.tbl.g.infostream.newscard.model;

import android.content.Context;

import g.g.g.tbl.g.infostream.InfoStreamManager;
import g.g.g.tbl.g.infostream.SmartInfoStream;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.network.NetException;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.infostream.entity.ChannelBean;
import g.g.g.tbl.g.infostream.entity.InfoStreamChannelResponse;
import g.g.g.tbl.g.infostream.entity.InfoStreamConfigResponse;
import g.g.g.tbl.g.infostream.entity.InfoStreamListResponse;
import g.g.g.tbl.g.infostream.entity.InfoStreamListVer;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.network.InfoStreamListGetService;
import g.g.g.tbl.g.infostream.network.InternetManager;
import g.g.g.tbl.g.infostream.newscard.presenter.DataCheckHelper;
import g.g.g.tbl.g.infostream.newscard.presenter.InfoStreamResult;
import g.g.g.tbl.g.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromAPIImpl";

    /**
     * Fetches one page of the channel's list. retryNum is the number of 502 retries still allowed,
     * and hotWordDownCount is passed to the stats call and grows by one per retry. On success it
     * returns the response, which may be null; on failure it stores an HTTP error result in result
     * and returns null.
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, Context context, String channelSceneId, ChannelBean channel, String platformId, InfoStreamResult result, int hotWordDownCount, int loadType) {
        try {
            // The request combines the channel's ids and page, the current day page from
            // InfoStreamListGetService, and the refresh number from the shared config response.
            InfoStreamListResponse infoStreamListData = InternetManager.getInstance(context).getInfoStreamListData(channelSceneId, channel.getId(), channel.getAccessCp(), channel.getSdkChannelId(), channel.getPage(), InfoStreamListGetService.getCurrentDayPage(context, channel.getId()), getConfigResponse().getData().getRefreshNumber(), loadType, platformId);
            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + infoStreamListData);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);
            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:" + retryNum);
            // A null response is reported as zero items in the success stat.
            SmartInfoStatsUtils.smart_info_request_1(channel, infoStreamListData != null ? CommonUtils.getListSize(infoStreamListData.getData()) : 0, hotWordDownCount, "success");
            return infoStreamListData;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);
            SmartInfoStatsUtils.smart_info_request_1(channel, 0, hotWordDownCount, "failure_" + e.getExceptType() + "_" + e.getStatusCode());
            // Only status 502 is retried; any other status is written to result immediately.
            if (e.getStatusCode() != 502) {
                result.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
                return null;
            }
            SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:" + retryNum);
            // getAllNews starts with retryNum 1. A first 502 recurses with retryNum 0 and
            // hotWordDownCount 1; a second 502 then records the error and returns null.
            if (retryNum > 0) {
                return getNewsFromSer(retryNum - 1, context, channelSceneId, channel, platformId, result, hotWordDownCount + 1, loadType);
            }
            result.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
            return null;
        }
    }

    public InfoStreamResult getAllNews(Context context, String channelSceneId, ChannelBean channel, String platformId, int loadType, int cardType) {
        // The result starts as Exception. It keeps that status if the response is null or a
        // NullPointerException occurs while reading it, unless getNewsFromSer has already replaced
        // it with an HTTP error.
        InfoStreamResult result = new InfoStreamResult(Result.Exception, null);
        InfoStreamListResponse infoStreamListData = getNewsFromSer(1, context, channelSceneId, channel, platformId, result, 0, loadType);
        if (infoStreamListData != null) {
            try {
                List datas = infoStreamListData.getData();
                InfoStreamListVer infoStreamListVer = infoStreamListData.getVer();
                // Copying into a new ArrayList throws NullPointerException when the data list is
                // null; the catch below handles it and the result stays Exception.
                ArrayList newsList = new ArrayList(datas);
                DataCheckHelper.checkNewsCardInfoData(newsList, channel, cardType);
                result.setNewsList(newsList);
                result.setInfoStreamListVer(infoStreamListVer);
                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() + " config:" + infoStreamListVer.getConfigDataVersion());
                }
                // The emptiness check runs after DataCheckHelper, so it sees the list as that
                // helper left it. Empty gives No_Data, otherwise Success.
                if (CommonUtils.isEmpty(newsList)) {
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

    public List<MultiChannel> getChannel(Context context, String channelSceneId) {
        List<MultiChannel> channelList = new ArrayList();
        // Counts one-second sleeps while waiting for the shared channel response to get a nonzero
        // version.
        int waitSecond = 0;
        while (true) {
            if (getChannelResponse().getVer() != 0) {
                break;
            }
            int waitSecond2 = waitSecond + 1;
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception exception) {
                DebugLogUtil.e(TAG, exception.getMessage());
                // Thread.sleep clears the interrupt flag when it throws, so the flag is set again
                // for the caller before the wait stops.
                Thread.currentThread().interrupt();
                break;
            }
            // waitSecond2 counts completed sleeps; reaching 10 ends the loop, which caps the wait
            // at about ten seconds.
            if (waitSecond2 >= 10) {
                waitSecond = waitSecond2;
                break;
            }
            waitSecond = waitSecond2;
        }
        // Checked again because the loop can also end by timeout or interruption with the version
        // still 0; in that case an empty list is returned.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(channelList, getChannelResponse().getChannelsByPosId(channelSceneId));
        }
        return channelList;
    }

    /**
     * Looked up on every call, so each pass of the polling loop reads whatever InfoStreamManager
     * currently holds.
     */
    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
