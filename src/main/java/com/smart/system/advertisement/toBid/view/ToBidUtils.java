/*
 * Maps a ToBid network id, read from a native ad or passed directly, to the short source label
 * string the SDK reports.
 */
package com.smart.system.advertisement.toBid.view;

import com.smart.system.advertisement.debug.AdDebugLog;
import com.windmill.sdk.natives.WMNativeAdData;

public class ToBidUtils {
    /**
     * 根据 netType or netId 获取CpSrc
     */
    public static String getCpSrc(WMNativeAdData wmNativeAdData) {
        AdDebugLog.logDebug("ToBidUtils", "..getCpSrc..." + wmNativeAdData.getNetworkId());
        // Ids 13 and 30 both yield "TT". Any id not listed falls back to "Tobid".
        switch (wmNativeAdData.getNetworkId()) {
            case 22:
                return "TTGM";
            case 13:
            case 30:
                return "TT";
            case 16:
                return "YLH";
            case 19:
                return "kuaishou";
            case 21:
                return "BMOB";
            default:
                return "Tobid";
        }
    }

    /**
     * Uses the same table as the overload above, for callers that already hold the id. The two
     * switches have to list the same ids to give matching labels.
     */
    public static String getCpSrc(int aNetworkId) {
        AdDebugLog.logDebug("ToBidUtils", "..getCpSrc..." + aNetworkId);
        switch (aNetworkId) {
            case 22:
                return "TTGM";
            case 13:
            case 30:
                return "TT";
            case 16:
                return "YLH";
            case 19:
                return "kuaishou";
            case 21:
                return "BMOB";
            default:
                return "Tobid";
        }
    }
}
