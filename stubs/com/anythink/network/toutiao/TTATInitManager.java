/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.network.toutiao;

public class TTATInitManager {
    public void setTtCustomController(Object a0) {  }
    private static final TTATInitManager INSTANCE = new TTATInitManager();
    public static TTATInitManager getInstance() { return INSTANCE; }
}
