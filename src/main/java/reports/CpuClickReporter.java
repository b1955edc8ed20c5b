package reports;

import com.smart.system.infostream.entity.NewsCardItem2;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import com.smart.system.commonlib.network.JsonResult;

import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;
import report.ErrorInfo;

/**
 * Reports a click on a feed item to the news server (report.do, rt 1), when the host's report
 * config asks for click reports.
 */
public class CpuClickReporter {
    /** report.do type of a list click. */
    static final int RT_CLICK = 1;

    public static void reportClick(NewsCardItem2 item) {
        CallExecutor.enqueue(InfoStreamApi.api.reportFeed(RT_CLICK, null, item.getId(), null,
                InfoStreamParams.defaultCommonParams()), new ResultCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
            }

            @Override
            public void onError(ErrorInfo error) {
            }
        });
    }
}
