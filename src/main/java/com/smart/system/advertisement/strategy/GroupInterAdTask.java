/*
 * Reuses the banner group task for interstitial ads. The constructor hands everything to
 * GroupBannerAdTask and sets adType to "inter". startRequest loads each config through the
 * manager's loadBannerAd.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

public class GroupInterAdTask extends GroupBannerAdTask {
    public GroupInterAdTask(Context context, String spaceId, String groupKey, JJAdManager.AdEventListener listener, AdPosition position) {
        super(context, spaceId, groupKey, listener, position);
        adType = "inter";
    }

    @Override
    protected void startRequest(BaseAdManager adManager, AdConfigData adConfigData, AdRequestListener adListener) {
        AdDebugLog.logDebug("GroupInterAdTask", "requestAd -> adData= " + adConfigData + " this= " + this.hashCode());
        // The cast throws ClassCastException if the listener it receives is not a
        // BannerAdEventListener.
        adManager.loadBannerAd(context, scene, adConfigData, (JJAdManager.BannerAdEventListener) adListener, adPosition);
    }

    @Override
    protected String getLogTag() {
        return "GroupInterAdTask";
    }
}
