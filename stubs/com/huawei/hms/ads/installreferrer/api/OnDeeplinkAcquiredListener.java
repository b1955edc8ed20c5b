/*
 * Stand-in for the Huawei Ads install-referrer SDK (not served by any registry here): the listener that gets
 * the delayed deep link's JSON.
 */
package com.huawei.hms.ads.installreferrer.api;

public interface OnDeeplinkAcquiredListener {
    void onDeeplinkAcquired(String data);
}
