/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public class FeedPortraitVideoView extends android.widget.FrameLayout {
    public FeedPortraitVideoView(android.content.Context c) { super(c); }
    public FeedPortraitVideoView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public void stop() {  }
    public void setVideoMute(boolean a0) {  }
    public void setUseDownloadFrame(boolean a0) {  }
    public void setShowProgress(boolean a0) {  }
    public void setProgressBackgroundColor(Object a0) {  }
    public void setProgressBarColor(Object a0) {  }
    public void setProgressHeightInDp(int a0) {  }
    public void setFeedPortraitListener(com.baidu.mobads.sdk.api.IFeedPortraitListener a0) {  }
    public void setAdData(com.baidu.mobads.sdk.api.XAdNativeResponse a0) {  }
    public void play() {  }
    public void pause() {  }
    public void resume() {  }
}
