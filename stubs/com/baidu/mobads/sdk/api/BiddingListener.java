/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public interface BiddingListener {
    default void onBiddingResult(boolean a0, String a1, java.util.HashMap<String,Object> a2) {  }
}
