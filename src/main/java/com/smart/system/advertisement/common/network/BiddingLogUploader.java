/*
 * Sends log text to the ad server as plain-text POST bodies. uploadBidding queues the upload on a
 * background task and ignores the result. isBiddingUploaded instead sends to the general log
 * endpoint on the calling thread and reports whether the returned status is SUCCESS.
 */
package com.smart.system.advertisement.common.network;

import android.text.TextUtils;

import com.smart.system.advertisement.common.thread.NamedTask;
import com.smart.system.advertisement.common.thread.SafeTaskRunner;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.data.AdDataStore;

import net.taltatia.CallExecutor;
import net.taltatia.CommonParams;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import report.ReportResultCode;
import retrofit2.Call;

/**
 * 竞价日志
 */
public class BiddingLogUploader {
    /**
     * 上传竞价日志
     */
    public static void uploadBidding(final String content) {
        // Empty or null content is dropped before any task is queued.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SafeTaskRunner.getInstance().execute(new NamedTask("uploadBidding") {
            @Override
            protected void doWork() {
                long currentTimeMillis = System.currentTimeMillis();
                AdDataStore dataStore = AdDataManager.getDataStore();
                if (dataStore != null && dataStore.getWebViewUaPreference() != null) {
                    dataStore.getWebViewUaPreference().getDefaultUserAgent();
                }
                // Only the common parameters are sent here; the null argument means no caller
                // fields are added.
                Map<String, String> queryMap = CommonParams.buildParamsAt(currentTimeMillis, null);
                RequestBody postBody = RequestBody.create(MediaType.parse("text/plain"), content);
                Call<Void> call = AdApiService.service.uploadBiddingLog(postBody, queryMap);
                CallExecutor.execute(call);
            }
        });
    }

    /**
     * Blocks the calling thread until CallExecutor returns, signs with the simple query, and
     * returns false for empty content without making a request.
     */
    public static boolean isBiddingUploaded(String content) {
        if(!TextUtils.isEmpty(content)) {
            RequestBody postBody = RequestBody.create(MediaType.parse("text/plain"), content);
            return CallExecutor.execute(
                    AdApiService.service.uploadLog(postBody, AdRequestParams.buildSimpleQuery(null))).getStatus()
                    == ReportResultCode.SUCCESS;
        }
        return false;
    }
}
