/*
 * Fetches news lists and channel lists from the info-stream backend for InfoStreamPort. getAllNews
 * calls the recursive getNewsFromSer, which asks InternetManager for one page using the shared
 * config's refresh number and retries once on HTTP 502. It then checks the items with
 * DataCheckHelper and turns the outcome into an InfoStreamResult. getChannel blocks until the
 * shared channel response held by InfoStreamManager has a nonzero version, or ten seconds pass,
 * then returns that response's channels for the position id.
 */
package a.a.a.tbl.a.a.infostream.newscard.model;

import a.a.a.tbl.a.a.infostream.InfoStreamManager;
import a.a.a.tbl.a.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.a.infostream.common.network.NetException;
import a.a.a.tbl.a.a.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.entity.ChannelBean;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamChannelResponse;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamConfigResponse;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamListResponse;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamListVer;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.a.infostream.network.InfoStreamListGetService;
import a.a.a.tbl.a.a.infostream.network.InternetManager;
import a.a.a.tbl.a.a.infostream.newscard.presenter.DataCheckHelper;
import a.a.a.tbl.a.a.infostream.newscard.presenter.InfoStreamResult;
import a.a.a.tbl.a.a.infostream.stats.SmartInfoStatsUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 从信息流后台获取数据通道的实现方式
 */
public class InfoStreamFromAPIImpl implements InfoStreamPort {

    private static final String TAG = "InfoStreamFromAPIImpl";

    @Override
    public InfoStreamResult getAllNews(Context activityCtx, String posId, ChannelBean channelBean,
                                       String ua, final int requestSize,
                                       int pageFrom) {
        // Starts as Exception, so a null response without a NetException still reports a failure;
        // on a NetException, getNewsFromSer replaces it with an HTTP error.
        InfoStreamResult result = new InfoStreamResult(Result.Exception, null);
        // Passing retryNum 1 and totalSend 0 allows at most two requests: a 502 on the first
        // triggers one retry with totalSend 1.
        final InfoStreamListResponse infoStreamListResponse = getNewsFromSer(1,
                activityCtx, posId, channelBean, ua, result, 0, requestSize);
        if (infoStreamListResponse != null) {
            try {
                List list = infoStreamListResponse.getData();
                InfoStreamListVer infoStreamListVer = infoStreamListResponse.getVer();
                // Copying a null list throws NullPointerException, which the catch below logs,
                // leaving the result as Exception.
                ArrayList data = new ArrayList<>(list);
                DataCheckHelper.checkNewsCardInfoData(data, channelBean, pageFrom);
                result.setNewsList(data);
                result.setInfoStreamListVer(infoStreamListVer);
                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + infoStreamListVer.getChannelDataVersion() + " config:" + infoStreamListVer.getConfigDataVersion());
                }
                // An empty list after DataCheckHelper's check yields No_Data rather than Success.
                if (CommonUtils.isEmpty(data)) {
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

    /**
     * 获取新闻列表数据，遇到 502 时会重试
     *
     * @param retryNum    还可以重试的次数
     * @param totalSend   已经发送的请求次数
     * @return 请求失败时返回 null，并把错误写入 result
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, Context activityCtx, String posId, ChannelBean channelBean, String ua, InfoStreamResult result, int totalSend, final int requestSize) {
        // Only NetException is caught here, so any other exception, for example one raised while
        // reading the refresh number from the config response, reaches the caller.
        try {
            InfoStreamListResponse infoStreamListResponse = InternetManager
                    .getInstance(activityCtx)
                    .getInfoStreamListData(posId, channelBean.getId(), channelBean.getAccessCp(), channelBean.getSdkChannelId(),
                            channelBean.getPage(), InfoStreamListGetService.getCurrentDayPage(activityCtx, channelBean.getId()), getConfigResponse().getData().getRefreshNumber(), requestSize, ua);

            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + infoStreamListResponse);

            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);

            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:" + retryNum);

            // Reports the item count, with 0 for a null response, and the number of requests sent
            // before this one.
            SmartInfoStatsUtils.smart_info_request_1(channelBean, infoStreamListResponse != null ? CommonUtils.getListSize(infoStreamListResponse.getData()) : 0, totalSend, "success");

            return infoStreamListResponse;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + e.toString());

            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);

            SmartInfoStatsUtils.smart_info_request_1(channelBean, 0, totalSend, "failure_" + e.getExceptType() + "_" + e.getStatusCode());

            if (e.getStatusCode() == 502) {
                SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:" + retryNum);

                // Example: the first call, with retryNum 1, gets a 502 and recurses with retryNum
                // 0 and totalSend 1; a second 502 falls through to the error below.
                if (retryNum > 0) {
                    return getNewsFromSer(retryNum - 1, activityCtx, posId, channelBean, ua, result, totalSend + 1, requestSize);
                }
            }

            // Non-502 failures and a 502 with no retries left end here, storing code -4
            // (CodeHttpError) with the HTTP status so the caller can tell which failure occurred.
            result.setResult(new Result.ResultHttpError("-4", e.getStatusCode()));
            return null;
        }
    }

    @Override
    public List<MultiChannel> getChannel(Context activityCtx, String posId) {
        List<MultiChannel> mMultiChannels = new ArrayList<>();
        int waitSecond = 0;
        // Ten one-second sleeps bound the wait, so this call can block its thread for about ten
        // seconds.
        int MAX_WAIT_SECOND = 10;
        // 配置文件还没加载成功，不能显示栏目
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                // Restores the interrupt flag before giving up so the caller can still see the
                // interruption.
                Thread.currentThread().interrupt();
                break;
            }
            if (++waitSecond >= MAX_WAIT_SECOND) {
                break;
            }
        }
        // Checked again because the loop also ends on timeout or interruption; in those cases an
        // empty list is returned.
        if (getChannelResponse().getVer() != 0) {
            List<MultiChannel> channelListResult = getChannelResponse()
                    .getChannelsByPosId(posId);
            CommonUtils.addAll(mMultiChannels, channelListResult);
        }
        return mMultiChannels;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
