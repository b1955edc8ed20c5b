/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.core.api;

public class ATAdInfo {
    public double getEcpm(Object a0) { return 0; }
    public int getNetworkFirmId() { return 0; }
    public String getNetworkName() { return null; }
}
