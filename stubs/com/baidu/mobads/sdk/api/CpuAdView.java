/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * The SDK's web content page of one content channel: a plain view that reports its load.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CpuAdView extends FrameLayout {

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String message);

        void onAdClick();

        void onAdImpression(String message);

        void onContentClick();

        void onContentImpression(String message);

        void onLpContentStatus(Map<String, Object> status);

        void onExitLp();
    }

    private final String appSid;
    private final int channelId;
    private final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appSid, int channelId, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        this.appSid = appSid;
        this.channelId = channelId;
        this.listener = listener;
    }

    /** Without an app sid the page fails; otherwise its content is shown. */
    public void requestData() {
        if (appSid == null || appSid.isEmpty()) {
            listener.loadDataError("no appsid");
            return;
        }
        Map<String, Object> status = new HashMap<>();
        status.put("channelId", channelId);
        status.put("status", "loaded");
        listener.onContentImpression(String.valueOf(channelId));
        listener.onLpContentStatus(status);
    }

    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
