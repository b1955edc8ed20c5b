/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.network.ks;

public class KSATInitManager {
    public void setKSATCustomController(com.anythink.network.ks.KSATCustomController a0) {  }
    private static final KSATInitManager INSTANCE = new KSATInitManager();
    public static KSATInitManager getInstance() { return INSTANCE; }
}
