/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * The SDK's novel page.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class CPUNovelAd {

    public interface CpuNovelListener {
        void onAdClick();

        void onAdImpression();

        void onReadTime(long millis);
    }

    private final View novelView;

    public CPUNovelAd(Context context, String appSid, CPUWebAdRequestParam param, CpuNovelListener listener) {
        novelView = appSid == null || appSid.isEmpty() ? null : new FrameLayout(context);
    }

    /** Null when the novel SDK has no app sid. */
    public View getNovelView() {
        return novelView;
    }
}
