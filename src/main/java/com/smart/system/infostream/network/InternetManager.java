/*
 * Fetches one page of the feed list synchronously. It builds the query with
 * Constants.getNewsQuery, sends it through Service.getNews with retries enabled, and returns the
 * executor's result whatever its status. Only a successful result updates the recent-request date.
 */
package com.smart.system.infostream.network;

import androidx.annotation.WorkerThread;

import com.smart.system.commonlib.data.RequestTracker;
import com.smart.system.commonlib.network.NetworkExecutor;
import com.smart.system.commonlib.network.NetworkTag;
import com.smart.system.infostream.entity.InfoStreamListResponse;
import com.smart.system.infostream.ui.newscard.RecentReqDateUtils;

import java.util.List;
import java.util.Map;

import monitor.MonitorResults;
import result.NetResult;
import retrofit2.Call;

public final class InternetManager {


    /**
     * Blocks while the call runs, so it must be called off the main thread. The result is returned
     * to the caller unchanged, including failures.
     */
    @WorkerThread
    public static NetResult<InfoStreamListResponse> getInfoStreamListData(String pid,
                                                                          String cid,
                                                                          int ac,
                                                                          String cci,
                                                                          boolean fromCache,
                                                                          int page,
                                                                          int dpage,
                                                                          int size,
                                                                          int misPush,
                                                                          String refreshType,
                                                                          List<String> exposuredNewsList) {
        RequestTracker.getInstance().record("checkReqList");
        Map<String, String> queryMap = Constants.getNewsQuery(pid, cid, ac, cci, fromCache, page, dpage, size, misPush, refreshType, exposuredNewsList);
        // The tag enables retries, and Utils.getSignatureAuthFailedRetryCount sets how many are
        // made.
        Call<InfoStreamListResponse> networkCall = Service.INSTANCE.getNews(queryMap, NetworkTag.create().setRetryEnabled(true).setRetryCount(Utils.getSignatureAuthFailedRetryCount()));
        NetResult<InfoStreamListResponse> result = NetworkExecutor.execute(networkCall);
        // The last request date moves forward only on SUCCESS, so failed or retried-out calls
        // leave the previous date in place.
        if (MonitorResults.SUCCESS == result.getStatus()) {
            RecentReqDateUtils.getInstance().updateLastReqDate();
        }
        return result;
    }

}
