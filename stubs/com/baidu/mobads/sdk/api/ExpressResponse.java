/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public class ExpressResponse {
    public String getECPMLevel() { return null; }
    public android.view.View getExpressAdView() { return null; }
    public void setInteractionListener(com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener a0) {  }
    public void setAdDislikeListener(com.baidu.mobads.sdk.api.ExpressResponse.ExpressDislikeListener a0) {  }
    public void setAdCloseListener(com.baidu.mobads.sdk.api.ExpressResponse.ExpressCloseListener a0) {  }
    public void destroy() {  }
    public void render() {  }
    public void bindInteractionActivity(android.app.Activity a0) {  }
    public interface ExpressCloseListener {
        default void onAdClose(com.baidu.mobads.sdk.api.ExpressResponse a0) {  }
    }
    public interface ExpressDislikeListener {
        default void onDislikeItemClick(String a0) {  }
        default void onDislikeWindowShow() {  }
        default void onDislikeWindowClose() {  }
    }
    public interface ExpressInteractionListener {
        default void onAdClick() {  }
        default void onAdUnionClick() {  }
        default void onAdExposed() {  }
        default void onAdRenderFail(android.view.View a0, String a1, int a2) {  }
        default void onAdRenderSuccess(android.view.View a0, float a1, float a2) {  }
    }
}
