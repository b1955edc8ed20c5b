/*
 * Stand-in for the GDT/Youlianghui union ad SDK (Tencent), which no registry serves (the Maven Central
 * artifact com.qq.e.union:union was asked for and is not there): only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with onNoAD when the slot has no fill
 * (a slot id that starts with "nofill").
 */
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** A self-render ad: its texts and one image; clicks on the bound views and being on screen are reported. */
public class NativeUnifiedADData {
    private final String title;
    private final String imageUrl;
    private NativeADEventListener listener;
    private boolean exposed;

    NativeUnifiedADData(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public void sendWinNotification(int a0) {  }
    public int getECPM() { return 100; }
    public void sendLossNotification(int a0, int a1, String a2) {  }
    public boolean isAppAd() { return false; }
    public void destroy() { listener = null; }
    public String getTitle() { return title; }
    public String getDesc() { return "广告描述 " + title; }
    public String getIconUrl() { return imageUrl + "/icon"; }
    public List<String> getImgList() { return Collections.emptyList(); }
    public String getImgUrl() { return imageUrl; }
    public int getAdPatternType() { return 1; }
    public NativeUnifiedADAppMiitInfo getAppMiitInfo() { return null; }
    public int getPictureHeight() { return 388; }
    public int getPictureWidth() { return 690; }

    public void bindAdToView(android.app.Activity activity, com.qq.e.ads.nativ.widget.NativeAdContainer container, Object params,
            List clickViews, List creativeViews) {
        for (List views : new List[]{clickViews, creativeViews}) {
            if (views != null) {
                for (Object view : views) {
                    ((View) view).setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    });
                }
            }
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) { this.listener = listener; }
    public void setNegativeFeedbackListener(com.qq.e.comm.listeners.NegativeFeedbackListener a0) {  }
    public void bindMediaView(MediaView a0, com.qq.e.ads.cfg.VideoOption a1, NativeADMediaListener a2) {  }
    public String getVideoCurrentPosition() { return "0"; }
    public void resume() {  }
    public boolean isValid() { return true; }
}
