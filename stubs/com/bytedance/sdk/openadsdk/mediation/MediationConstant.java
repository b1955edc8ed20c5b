/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public static class AdIsReadyStatus {
        public static final int AD_IS_READY = 21;
        public static final int AD_IS_NOT_READY = 22;
    }
}
