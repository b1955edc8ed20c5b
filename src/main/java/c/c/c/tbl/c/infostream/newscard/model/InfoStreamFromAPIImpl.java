/*
 * Fetches news from the server and lists channels, as the server-backed InfoStreamPort. getAllNews
 * creates a result preset to Exception and hands it to getNewsFromSer, which requests one page
 * through InternetManager and writes an HTTP error into that result when the request fails.
 * getAllNews then copies and checks the returned list and picks Success or No_Data. The page size
 * comes from the config response held by InfoStreamManager. getChannel makes no request itself: it
 * waits for InfoStreamManager's channel response to get a nonzero version, then filters that
 * response's channels by position id.
 */
package c.c.c.tbl.c.infostream.newscard.model;

import android.content.Context;

import c.c.c.tbl.c.infostream.InfoStreamManager;
import c.c.c.tbl.c.infostream.SmartInfoStream;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.infostream.common.network.NetException;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.entity.ChannelBean;
import c.c.c.tbl.c.infostream.entity.InfoStreamChannelResponse;
import c.c.c.tbl.c.infostream.entity.InfoStreamConfigResponse;
import c.c.c.tbl.c.infostream.entity.InfoStreamListResponse;
import c.c.c.tbl.c.infostream.entity.InfoStreamListVer;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.network.InfoStreamListGetService;
import c.c.c.tbl.c.infostream.network.InternetManager;
import c.c.c.tbl.c.infostream.newscard.presenter.DataCheckHelper;
import c.c.c.tbl.c.infostream.newscard.presenter.InfoStreamResult;
import c.c.c.tbl.c.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromAPIImpl implements InfoStreamPort {
    private final static String TAG = "InfoStreamFromAPIImpl";

    /**
     * 从服务器读新闻数据，返回 502 时在 retryNum 大于 0 的情况下重试
     */
    private InfoStreamListResponse getNewsFromSer(int retryNum, Context context, final String posId, final ChannelBean chooseChannel,
                                                  final String refreshType, InfoStreamResult baseResult, int retryCount, int retrieveNewsCount) {
        // retryNum counts the attempts left and retryCount the retries already made, for the
        // stats; getAllNews starts at 1 and 0, so a 502 leads to at most two requests: (1,0)
        // fails, then (0,1) runs.
        try {
            InfoStreamListResponse infoStreamListData = InternetManager.getInstance(context).getInfoStreamListData(posId,
                    chooseChannel.getId(), chooseChannel.getAccessCp(), chooseChannel.getSdkChannelId(), chooseChannel.getPage(),
                    InfoStreamListGetService.getCurrentDayPage(context, chooseChannel.getId()), getConfigResponse().getData().getRefreshNumber(), retrieveNewsCount, refreshType);
            DebugLogUtil.d(TAG, "getNewsFromSer infoStreamListData:"+infoStreamListData);
            DebugLogUtil.d(TAG, "getNewsFromSer OK retryNum:"+retryNum);
            SmartInfoStream.getInstance().showDebugToast("list.do 请求成功！ 重试:"+retryNum);
            // The stats record the returned list's size, or 0 when the response itself is null; a
            // null response still counts as success and is returned as null.
            SmartInfoStatsUtils.smart_info_request_1(chooseChannel, infoStreamListData!=null? CommonUtils.getListSize(infoStreamListData.getData()):0, retryCount, "success");

            return infoStreamListData;
        } catch (NetException e) {
            DebugLogUtil.d(TAG, "getNewsFromSer NetException:"+e.toString());
            DebugLogUtil.d(TAG, "getNewsFromSer NetException retryNum:"+retryNum);

            SmartInfoStatsUtils.smart_info_request_1(chooseChannel, 0, retryCount, "failure_"+e.getExceptType()+"_"+e.getStatusCode());

            // Only a 502 is retried; any other status, or a 502 with no retries left, falls
            // through and stores a ResultHttpError with that status, e.g. code -4 with 502.
            if(e.getStatusCode()==502){
                SmartInfoStream.getInstance().showDebugToast("list.do 502 重试:"+retryNum);
                if (retryNum > 0) {
                    retryNum--;
                    retryCount++;

                    // The recursive call's value is returned unchanged, so only the last failing
                    // attempt writes baseResult, while every attempt writes its own stats.
                    return getNewsFromSer(retryNum, context, posId, chooseChannel, refreshType, baseResult, retryCount, retrieveNewsCount);
                }
            }

            baseResult.setResult(new Result.ResultHttpError(Result.CodeHttpError, e.getStatusCode()));
        }

        // Null tells getAllNews the request failed; the reason, if any, is in baseResult.
        return null;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, final String posId, final ChannelBean chooseChannel,
                                       final String refreshType, int retrieveNewsCount, int dataSource) {
        // Stays Exception when the server returns a null response or the processing below throws;
        // otherwise it is replaced by Success, No_Data or the HTTP error.
        InfoStreamResult baseResult = new InfoStreamResult(Result.Exception, null);
        InfoStreamListResponse infoStreamListData = getNewsFromSer(1, context, posId, chooseChannel, refreshType, baseResult,  0, retrieveNewsCount);

        if (infoStreamListData != null) {
            try {
                List streamListData = infoStreamListData.getData();
                InfoStreamListVer infoStreamListVer = infoStreamListData.getVer();

                // A null data list throws within this block and is caught below,
                // so the result keeps its earlier value.
                List result = new ArrayList<>(streamListData);
                //检查数据，补全字段
                DataCheckHelper.checkNewsCardInfoData(result, chooseChannel, dataSource);

                baseResult.setNewsList(result);
                baseResult.setInfoStreamListVer(infoStreamListVer);
                if (infoStreamListVer != null) {
                    DebugLogUtil.d(TAG, "infoStreamListVer:"+infoStreamListVer.getChannelDataVersion()+" config:"+infoStreamListVer.getConfigDataVersion());
                }
                // An empty list, e.g. a response with zero items, gives No_Data even though the
                // news list and version are already set.
                if (CommonUtils.isEmpty(result)) {
                    baseResult.setResult(Result.No_Data);
                } else {
                    baseResult.setResult(Result.Success);
                }
            } catch (NullPointerException e) {
                DebugLogUtil.e(TAG, "getAllNews NullPointerException", e);
            }

        }

        return baseResult;
    }

    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        List<MultiChannel> multiChannels = new ArrayList<>();
        int waitSecond = 0;
        // Polls once a second while the shared channel response has version 0, at most 10 times,
        // so a call can block for about ten seconds.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : "+waitSecond );
            try {
                // On interrupt the flag is set again and the wait stops early.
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

        // If the version is still 0 after waiting, an empty list is returned rather than null.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(multiChannels, getChannelResponse().getChannelsByPosId(posId));
        }

        return multiChannels;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    private InfoStreamConfigResponse getConfigResponse() {
        return InfoStreamManager.getInstance().getConfigResponse();
    }
}
