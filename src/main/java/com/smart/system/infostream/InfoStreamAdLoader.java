package com.smart.system.infostream;

import android.content.Context;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;

/**
 * Loads the feed's ads through the ad module (draw ads of the Douyin video feed).
 */
public class InfoStreamAdLoader {
    private static final InfoStreamAdLoader INSTANCE = new InfoStreamAdLoader();

    public static InfoStreamAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadAd(Context context, String scene, String adId, int count,
                       JJAdManager.DrawAdEventListener listener, AdPosition adPosition) {
        JJAdManager.getInstance().getDrawAdView(context, scene, adId, count, listener, adPosition);
    }
}
