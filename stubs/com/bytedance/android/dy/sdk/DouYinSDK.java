/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * start() succeeds when init() was given an app key; the listeners hear the result. No plug-in is
 * downloaded.
 */
package com.bytedance.android.dy.sdk;

import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.card.ICardView;
import com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard;
import com.bytedance.android.dy.sdk.api.card.IVideoStdCard;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.bytedance.android.dy.sdk.internal.awemeopen.VideoInitConfig;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DouYinSDK {
    private static final DouYinSDK INSTANCE = new DouYinSDK();

    private final List<InitializeListener> listeners = new CopyOnWriteArrayList<>();
    private SdkInitConfig config;
    private VideoInitConfig videoConfig;
    private boolean ready;

    public static DouYinSDK getInstance() {
        return INSTANCE;
    }

    public void intVideoConfig(VideoInitConfig videoInitConfig) {
        this.videoConfig = videoInitConfig;
    }

    public void registerPluginLoadListener(PluginStateListener listener) {
    }

    public void init(SdkInitConfig sdkInitConfig) {
        this.config = sdkInitConfig;
        if (sdkInitConfig.listener != null) {
            listeners.add(sdkInitConfig.listener);
        }
    }

    public void registerInitializeListener(InitializeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        ready = config != null && config.appKey != null && !config.appKey.isEmpty();
        for (InitializeListener listener : listeners) {
            if (ready) {
                listener.success();
            } else {
                listener.fail(-1);
            }
        }
    }

    public boolean isSVideoReady() {
        return ready;
    }

    /** A horizontal video card: an empty frame once the SDK started, else null. */
    public ICardView createVideoHozScrollCard(IVideoHozScrollCard callback) {
        return card();
    }

    /** A standard video card of the given style: an empty frame once the SDK started, else null. */
    public ICardView createVideoStdCard(int style, IVideoStdCard callback) {
        return card();
    }

    /** The full-screen video feed: an empty frame over the activity; life-cycle calls do nothing. */
    public IFeedLayout createSVideoFeedLayout(Activity activity, FeedLayoutConfig feedLayoutConfig) {
        final View view = new FrameLayout(activity);
        return new IFeedLayout() {
            public View getView() { return view; }
            public void onCreate() { }
            public void onStart() { }
            public void onResume() { }
            public void onPause() { }
            public void onStop() { }
            public void onDestroy() { }
            public boolean onActivityBackPressed() { return false; }
        };
    }

    ICardView card() {
        if (!ready || config.application == null) {
            return null;
        }
        final View view = new FrameLayout(config.application);
        return new ICardView() {
            public View getView() { return view; }
        };
    }
}
