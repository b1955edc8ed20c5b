/*
 * Fetches one channel's news list from the HTTP list service and wraps it in an InfoStreamResult,
 * and returns the channel list once the shared manager has loaded it. getAllNews creates a result
 * preset to Exception and passes it to getNewsFromSer. On a network error, getNewsFromSer stores
 * an HTTP error in that result and may retry once on status 502. When a response arrives,
 * getAllNews copies its data, runs it through DataCheckHelper, and sets Success or No_Data. Each
 * request reads the refresh number from InfoStreamManager's config response, so that response and
 * its data must already be loaded.
 */
package d.d.d.tbl.d.infostream.newscard.model;

import android.content.Context;

import d.d.d.tbl.d.infostream.InfoStreamManager;
import d.d.d.tbl.d.infostream.SmartInfoStream;
import d.d.d.tbl.d.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.infostream.common.network.NetException;
import d.d.d.tbl.d.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.infostream.entity.ChannelBean;
import d.d.d.tbl.d.infostream.entity.InfoStreamChannelResponse;
import d.d.d.tbl.d.infostream.entity.InfoStreamConfigResponse;
import d.d.d.tbl.d.infostream.entity.InfoStreamListResponse;
import d.d.d.tbl.d.infostream.entity.InfoStreamListVer;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.network.InfoStreamListGetService;
import d.d.d.tbl.d.infostream.network.InternetManager;
import d.d.d.tbl.d.infostream.newscard.presenter.DataCheckHelper;
import d.d.d.tbl.d.infostream.newscard.presenter.InfoStreamResult;
import d.d.d.tbl.d.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort {
    private final static String TAG = "InfoStreamFromAPIImpl";

    /**
     * Makes one list request and reports it to stats with requestSer as the attempt number. On
     * success it returns the response, which may be null. On NetException with status 502 and
     * retryNum above zero, it recurses with retryNum-1 and requestSer+1. Otherwise it stores a
     * ResultHttpError in result and returns null. For example, getAllNews passes retryNum 1 and
     * requestSer 0: a 502 triggers a second attempt with 0 and 1, and a second 502 stores code -4
     * with status 502.
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, Context context, String clientId,
                                                  ChannelBean channel, String extra, InfoStreamResult result, int requestSer,
                                                  int hot) {

        try {
            InternetManager internetManager = InternetManager.getInstance(context);
            InfoStreamListResponse newsCardInfoResponse = internetManager.getInfoStreamListData(
                    clientId,
                    channel.getId(),
                    channel.getAccessCp(), channel.getSdkChannelId(),
                    channel.getPage(),
                    InfoStreamListGetService.getCurrentDayPage(context, channel.getId()),
                    getConfigResponse().getData().getRefreshNumber(),
                    hot, extra);

            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + newsCardInfoResponse);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);
            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:" + retryNum);

            // A null response is counted as zero items for stats instead of being dereferenced.
            int count = newsCardInfoResponse != null ? CommonUtils.getListSize(newsCardInfoResponse.getData()) : 0;
            SmartInfoStatsUtils.smart_info_request_1(channel, count, requestSer, "success");
            return newsCardInfoResponse;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);

            SmartInfoStatsUtils.smart_info_request_1(channel, 0, requestSer, "failure_" + e.getExceptType() + "_" + e.getStatusCode());

            // 502 is retried with a decremented retry count
            if (e.getStatusCode() == 502) {
                SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:" + retryNum);
                if (retryNum > 0) {
                    return getNewsFromSer(retryNum - 1, context, clientId, channel, extra, result, requestSer + 1, hot);
                }
            }
            result.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
        }
        return null;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String clientId, ChannelBean channel, String extra,
                                       int hot, int wordSegmentation) {
        // The result starts as Exception, so a null response, or a NullPointerException while
        // reading one, leaves that code unless getNewsFromSer has already stored an HTTP error.
        InfoStreamResult result = new InfoStreamResult(Result.Exception, null);

        InfoStreamListResponse newsCardInfoResponse = getNewsFromSer(1, context, clientId, channel,
                extra, result, 0, hot);

        if (newsCardInfoResponse != null) {
            List newsCardInfoList;
            InfoStreamListVer infoStreamListVer;
            try {
                newsCardInfoList = newsCardInfoResponse.getData();
                infoStreamListVer = newsCardInfoResponse.getVer();

                // Copies the data into a new list before DataCheckHelper sees it. If the data list
                // is null, this constructor throws NullPointerException, which is caught below,
                // and the result stays at Exception.
                List retList = new ArrayList<>(newsCardInfoList);
                DataCheckHelper.checkNewsCardInfoData(retList, channel, wordSegmentation);

                result.setNewsList(retList);
                result.setInfoStreamListVer(infoStreamListVer);

                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() +
                            " config:" + infoStreamListVer.getConfigDataVersion());
                }

                // Emptiness is tested after DataCheckHelper has run, so a list that is empty after
                // the check is reported as No_Data.
                if (CommonUtils.isEmpty(retList)) {
                    result.setResult(Result.No_Data);
                } else {
                    result.setResult(Result.Success);
                }
            } catch (NullPointerException npr) {
                DebugLogUtil.e(TAG, "getAllNews NullPointerException", npr);
            }
        }

        return result;
    }

    /**
     * Polls the shared channel response once a second while its version is 0. It gives up after
     * ten sleeps, or at once if a sleep is interrupted, and then sets the thread's interrupt flag
     * again for the caller. It returns that response's channels for clientId, or an empty list if
     * the version is still 0.
     */
    @Override
    public List<MultiChannel> getChannel(Context context, String clientId) {
        List<MultiChannel> channels = new ArrayList<>();
        int waitSecond = 0;
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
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
            CommonUtils.addAll(channels, getChannelResponse().getChannelsByPosId(clientId));
        }
        return channels;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
