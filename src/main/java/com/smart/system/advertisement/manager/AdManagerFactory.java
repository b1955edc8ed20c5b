/*
 * Process-wide singleton that maps an ad config's partner name to that partner's BaseAdManager.
 * getManager resolves the name through each manager's getInstance and then calls initAppId on the
 * result. obtainManager resolves it through the peek or cached accessors and skips initAppId. Both
 * return null for a null config, for configs flagged as API ads and for partner names with no
 * case. The factory keeps no state besides its own instance.
 */
package com.smart.system.advertisement.manager;

import android.content.Context;

import com.smart.system.advertisement.BDADPackage.BdAdManager;
import com.smart.system.advertisement.BMOBADPackage.BmobAdManager;
import com.smart.system.advertisement.GDTADPackage.GDTAdManager;
import com.smart.system.advertisement.JJAdPackage.JJOwnerAdManager;
import com.smart.system.advertisement.JJZhitouPackage.JJZhitouAdManager;
import com.smart.system.advertisement.SIGMOBPackage.SigmobAdManager;
import com.smart.system.advertisement.TTADPackage.TTAdManager2;
import com.smart.system.advertisement.TTGroMorePackage.TTGroMoreAdManager;
import com.smart.system.advertisement.TopOnADPackage.TopOnAdManager;
import com.smart.system.advertisement.YLHADPackage.YlhAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.toBid.ToBidAdManager;

/**
 * SDK实例工厂
 *
 */
public final class AdManagerFactory {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance. The
     * second null check inside the lock stops two racing threads from each creating one.
     */
    private static volatile AdManagerFactory sInstance;
    public static AdManagerFactory getInstance() {
        if (sInstance == null) {
            synchronized (AdManagerFactory.class) {
                if (sInstance == null) {
                    sInstance = new AdManagerFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * A switch on a String throws NullPointerException when partnerName is null, so the name must
     * be non-null; names with no case give null. YLH is reached through getInstance here and TopOn
     * through getCachedInstance, while the others use peekInstance.
     */
    private BaseAdManager obtainManagerByName(String partnerName) {
        switch (partnerName) {
            case "JJ":
                return JJOwnerAdManager.peekInstance();
            case "SM":
                return SigmobAdManager.peekInstance();
            case "TT":
                return TTAdManager2.peekInstance();
            case "BD":
                return BdAdManager.peekInstance();
            case "TC":
                return GDTAdManager.peekInstance();
            case "BMOB":
                return BmobAdManager.peekInstance();
            case "YLH":
                return YlhAdManager.getInstance();
            case "TopOn":
                return TopOnAdManager.getCachedInstance();
            case "TTGM":
                return TTGroMoreAdManager.peekInstance();
            case "Tobid":
                return ToBidAdManager.peekInstance();
            case "JJZT":
                return JJZhitouAdManager.peekInstance();
        }
        return null;
    }

    /**
     * 根据广告配置获取广告管理类
     */
    public BaseAdManager getManager(Context context, AdConfigData configData) {

        if (configData == null) {
            AdDebugLog.logDebug("AdMagerFactory", "getManager config null.");
            return null;
        }

        AdDebugLog.logDebug("AdMagerFactory",
                String.format("getManager partner = %s, p-type = %d, p-accessType = %d",
                        configData.getPartnerName(), configData.getPartnerType(), configData.getPartnerAccessType()));

        // API ads have no SDK manager, so they stop here before any lookup or init.
        if (configData.isAPIAD()) {
            return null;
        }
        // initAppId runs on every call but fills appId only while it is still empty.
        BaseAdManager manager = getSdkManagerByName(configData.getPartnerName());
        if (manager != null) {
            manager.initAppId(context);
        }
        return manager;
    }

    private BaseAdManager getSdkManagerByName(String partnerName) {
        BaseAdManager manager = null;
        // Same non-null requirement as obtainManagerByName. An unknown name leaves manager null,
        // and the log line below is written either way.
        switch (partnerName) {
            case "JJ":
                manager = JJOwnerAdManager.getInstance();
                break;
            case "SM":
                manager = SigmobAdManager.getInstance();
                break;
            case "TT":
                manager = TTAdManager2.getInstance();
                break;
            case "BD":
                manager = BdAdManager.getInstance();
                break;
            case "TC":
                manager = GDTAdManager.getInstance();
                break;
            case "BMOB":
                manager = BmobAdManager.getInstance();
                break;
            case "YLH":
                manager = YlhAdManager.getInstance();
                break;
            case "TopOn":
                manager = TopOnAdManager.getInstance();
                break;
            case "TTGM":
                manager = TTGroMoreAdManager.getInstance();
                break;
            case "Tobid":
                manager = ToBidAdManager.getInstance();
                break;
            case "JJZT":
                manager = JJZhitouAdManager.getInstance();
                break;
        }
        AdDebugLog.logDebug("AdMagerFactory", "getSDKRealAdManager");
        return manager;
    }

    /**
     * Uses the same null and API-ad guards as getManager, but looks up through obtainManagerByName
     * and leaves appId untouched.
     */
    public BaseAdManager obtainManager(AdConfigData configData) {
        if (configData == null) {
            AdDebugLog.logDebug("AdMagerFactory", "obtainManager config null.");
            return null;
        }
        if (configData.isAPIAD()) {
            return null;
        }
        return obtainManagerByName(configData.getPartnerName());
    }

    private AdManagerFactory() {

    }

    /**
     * Holds nothing to free; calling it has no effect.
     */
    public void release() {

    }
}
