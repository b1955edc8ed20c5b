package app.infostream.request;

import androidx.annotation.WorkerThread;

import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.infostream.entity.InfoStreamListResponse;

import app.infostream.media.MediaManager;

import model.Result;

import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;

import report.ReportResultCode;

import java.util.List;
import java.util.Map;

/**
 * 自媒体数据拉取类
 *
 */
public final class FeedListFetcher {


    /**
     * 从服务器拉取信息流列表数据
     *
     * @param pid         频道的pid
     * @param cid         频道的cid
     * @param page        页面
     * @param autoRefresh 自动刷新
     * @param dpage       刷新页码
     * @param size        数量
     * @param scene       场景
     * @param fetchType   拉取类型
     * @param historyNews 历史新闻Id
     * @return 信息流列表数据
     */
    @WorkerThread
    public static Result<InfoStreamListResponse> fetchFeedList(String pid, String cid, int ac, String cci, boolean autoRefresh,
                                                               int page, int dpage, int size, int scene, String fetchType, List<String> historyNews, String tibns) {

        // The ad data check runs before the parameters are built and before the request goes out.
        AdDataManager.getInstance().check("checkReqList");

        // fetchType is turned into the refresh code.
        Map<String, String> map = InfoStreamParams.buildListParams(pid, cid, ac, cci, autoRefresh,
                page, dpage, size, scene, fetchType, historyNews, tibns);

        RequestTag requestTag = RequestTag.create().setHttps(true)
                .setSignatureRetryCount(NewsRequestConfig.get());

        // Annotated @WorkerThread, so callers must run this off the main thread.
        Result<InfoStreamListResponse> listResult = CallExecutor.execute(InfoStreamApi.api.getFeedList(map, requestTag));
        // Only an INVALID result resets MediaManager. Every result, success or error, is returned
        // to the caller unchanged.
        if (ReportResultCode.INVALID == listResult.getError()) {
            MediaManager.getInstance().reset();
        }
        return listResult;
    }


}
