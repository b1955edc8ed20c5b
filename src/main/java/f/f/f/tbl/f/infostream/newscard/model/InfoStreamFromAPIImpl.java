/*
 * Fetches the channel list and news items for a position from the network side of InfoStreamPort.
 * getChannel waits for InfoStreamManager's shared channel response to load, then filters it by
 * posId. getAllNews calls getNewsFromSer, which asks InternetManager for list data. That call
 * retries on HTTP 502 and records failures in the shared InfoStreamResult. getAllNews then checks
 * the items and sets the final Success, No_Data or error result.
 */
package f.f.f.tbl.f.infostream.newscard.model;

import android.content.Context;

import f.f.f.tbl.f.infostream.InfoStreamManager;
import f.f.f.tbl.f.infostream.SmartInfoStream;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.network.NetException;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.infostream.entity.ChannelBean;
import f.f.f.tbl.f.infostream.entity.InfoStreamChannelResponse;
import f.f.f.tbl.f.infostream.entity.InfoStreamConfigResponse;
import f.f.f.tbl.f.infostream.entity.InfoStreamListResponse;
import f.f.f.tbl.f.infostream.entity.InfoStreamListVer;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.network.InfoStreamListGetService;
import f.f.f.tbl.f.infostream.network.InternetManager;
import f.f.f.tbl.f.infostream.newscard.presenter.DataCheckHelper;
import f.f.f.tbl.f.infostream.newscard.presenter.InfoStreamResult;
import f.f.f.tbl.f.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromAPIImpl";

    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        List<MultiChannel> channels = new ArrayList<MultiChannel>();

        int waitSecond = 0;
        // A channel response version of 0 is treated as not loaded yet. The loop polls once a
        // second and gives up after 10 checks (waitSecond reaches 10), so the calling thread can
        // block for about ten seconds.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                // Restores the interrupt flag that Thread.sleep cleared before it threw, so
                // callers further up still see the interruption, then stops waiting.
                Thread.currentThread().interrupt();
                break;
            }
            waitSecond++;
            if (waitSecond >= 10) {
                break;
            }
        }

        // Checked again because the loop can end on timeout or interrupt with the response still
        // unloaded; in that case an empty list is returned.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(channels, getChannelResponse().getChannelsByPosId(posId));
        }

        return channels;
    }


    @Override
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean channelBean, String imei, int positions, int requestTimes) {
        // Starts as Result.Exception so a null response with no HTTP error recorded, or an NPE
        // while unpacking, reports Exception. getNewsFromSer may overwrite it with a
        // ResultHttpError.
        InfoStreamResult infoStreamResult = new InfoStreamResult(Result.Exception, null);
        // retryNum 1 allows exactly one retry after a 502, and the stats request count starts at
        // 0.
        InfoStreamListResponse items = getNewsFromSer(1, context, posId, channelBean, imei, infoStreamResult, 0, positions);
        if (items != null) {

            try {
                List infoStreamListItems = items.getData();
                InfoStreamListVer streamListVer = items.getVer();

                // Copying the data into a new list throws NullPointerException if getData returned
                // null. The catch below then leaves the result as it was, normally Exception.
                ArrayList list = new ArrayList<>(infoStreamListItems);
                DataCheckHelper.checkNewsCardInfoData(list, channelBean, requestTimes);

                infoStreamResult.setNewsList(list);
                infoStreamResult.setInfoStreamListVer(streamListVer);

                if (streamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:" + streamListVer.getChannelDataVersion
                            () + " config:" + streamListVer.getConfigDataVersion());
                }

                // A non-null response whose checked list is empty is reported as No_Data rather
                // than Success.
                if (CommonUtils.isEmpty(list)) {
                    infoStreamResult.setResult(Result.No_Data);
                } else {
                    infoStreamResult.setResult(Result.Success);
                }
            } catch (NullPointerException e) {
                DebugLogUtil.e(TAG, "getAllNews NullPointerException", e);
            }


        }
        return infoStreamResult;
    }

    private InfoStreamListResponse getNewsFromSer(int retryNum, Context context, String posId, ChannelBean channelBean, String imei, InfoStreamResult
            result, int requestTimes, int positions) {

        InfoStreamListResponse resp = null;
        try {
            // The page arguments are the bean's current page and the per-day page count that
            // InfoStreamListGetService keeps for this channel id. The refresh size comes from the
            // shared config response, so config must already be loaded.
            resp = InternetManager.getInstance(context).getInfoStreamListData(posId, channelBean.getId(), channelBean.getAccessCp(), channelBean
                    .getSdkChannelId(), channelBean.getPage(), InfoStreamListGetService.getCurrentDayPage(context, channelBean.getId()),
                    getConfigResponse().getData().getRefreshNumber(), positions, imei);
            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:" + resp);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:" + retryNum);
            SmartInfoStream.getInstance().showDebugToast("list.do " + "请求成功！ " + "重试:" + retryNum);
            // Counts the items for stats only; a null response is counted as 0.
            SmartInfoStatsUtils.smart_info_request_1(channelBean, resp != null ? CommonUtils.getListSize(resp.getData()) : 0, requestTimes, "success");
        } catch (NetException netException) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:" + netException.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:" + retryNum);
            SmartInfoStatsUtils.smart_info_request_1(channelBean, 0, requestTimes, "failure_" + netException.getExceptType() + "_" + netException
                    .getStatusCode());
            // Only 502 is retried. With retryNum 1, the first 502 recurses with retryNum 0 and
            // requestTimes 1. A second 502 then records ResultHttpError with code -4 and status
            // 502, and null is returned.
            if (netException.getStatusCode() == 502) {
                SmartInfoStream.getInstance().showDebugToast("list.do " + "502 重试:" + retryNum);
                if (retryNum > 0) {
                    retryNum--;
                    resp = getNewsFromSer(retryNum, context, posId, channelBean, imei, result, requestTimes + 1, positions);
                } else {
                    result.setResult(new Result.ResultHttpError(Result.CodeHttpError, netException.getStatusCode()));
                }
            } else {
                // Any other network failure is not retried: the status is recorded on the shared
                // result and resp stays null.
                result.setResult(new Result.ResultHttpError(Result.CodeHttpError, netException.getStatusCode()));
            }
        }

        return resp;
    }


    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
