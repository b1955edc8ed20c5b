/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * Loads a page of content items; each item is built from the request (channel, page, keywords).
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeCPUManager {

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);

        void onDisLikeAdClick(int position, String reason);

        void onExitLp();

        void onLpCustomEventCallBack(HashMap<String, Object> data, DataPostBackListener listener);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public interface DataPostBackListener {
        void postback(JSONObject data);
    }

    private final String appSid;
    private final CPUAdListener listener;
    private CPUAdRequest request = new CPUAdRequest.Builder().build();
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appSid, CPUAdListener listener) {
        this.appSid = appSid;
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    public void setRequestTimeoutMillis(int timeoutMillis) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Answers with pageSize items of the channel and page; without an app sid it fails. */
    public void loadAd(int page, int channelId, boolean isRefresh) {
        if (appSid == null || appSid.isEmpty()) {
            listener.onAdError("no appsid", 1);
            return;
        }
        Object keyword = request.params.get("keyWords");
        List<IBasicCPUData> items = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            items.add(new NativeCPUAdData(channelId, page, i, keyword == null ? null : keyword.toString()));
        }
        listener.onAdLoaded(items);
    }
}
