/*
 * Stand-in for the TopOn's GroMore adapter, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.alex;

public class AlexGromoreInitManager {
    public void setTtCustomController(Object a0) {  }
    private static final AlexGromoreInitManager INSTANCE = new AlexGromoreInitManager();
    public static AlexGromoreInitManager getInstance() { return INSTANCE; }
}
