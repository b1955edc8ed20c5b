/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public class XNativeView extends android.widget.FrameLayout {
    public XNativeView(android.content.Context c) { super(c); }
    public XNativeView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public void stop() {  }
    public void pause() {  }
    public void resume() {  }
    public void setNativeItem(com.baidu.mobads.sdk.api.NativeResponse a0) {  }
    public void setUseDownloadFrame(boolean a0) {  }
    public void setVideoMute(boolean a0) {  }
    public void setShowProgress(boolean a0) {  }
    public void setNativeVideoListener(com.baidu.mobads.sdk.api.INativeVideoListener a0) {  }
    public void render() {  }
}
