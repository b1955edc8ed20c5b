/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.network.ks;

public class KSATCustomController {
    public boolean getCanReadICCID() { return false; }
    public boolean getCanReadMacAddress() { return false; }
    public boolean getCanReadNearbyWifiList() { return false; }
    public Object getKsCustomeController() { return null; }
}
