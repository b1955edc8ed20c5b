package com.smart.system.advertisement.TopOnADPackage.view;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.NativeAd;

/**
 * Which network behind TopOn filled a native ad: the network's own name, and the partner code the
 * ad stats use for it (the same codes as ToBidUtils.getCpSrc).
 */
public final class AdSourceHelper {

    private AdSourceHelper() {
    }

    /** The network name TopOn reports for the ad, or "TopOn" when it reports none. */
    public static String getAdSourceName(NativeAd nativeAd) {
        ATAdInfo info = nativeAd == null ? null : nativeAd.getAdInfo();
        String name = info == null ? null : info.getNetworkName();
        return name == null || name.isEmpty() ? "TopOn" : name;
    }

    /** The partner code of the filling network, by TopOn's network firm id. */
    public static String getCpSrc(NativeAd nativeAd) {
        ATAdInfo info = nativeAd == null ? null : nativeAd.getAdInfo();
        switch (info == null ? 0 : info.getNetworkFirmId()) {
            case 8:
                return "YLH";
            case 15:
                return "TT";
            case 22:
                return "BMOB";
            case 28:
                return "kuaishou";
            default:
                return "TopOn";
        }
    }

    public static String resolveSource(NativeAd nativeAd) {
        return getCpSrc(nativeAd);
    }
}
