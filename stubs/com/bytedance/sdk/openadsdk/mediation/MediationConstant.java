/*
 * Stand-in for the CSJ/Pangle GroMore mediation API, which no registry serves: only the members the ad
 * module calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    /** Whether a custom adapter's ad can be shown now. */
    public enum AdIsReadyStatus {
        AD_IS_READY, AD_IS_NOT_READY
    }
}
