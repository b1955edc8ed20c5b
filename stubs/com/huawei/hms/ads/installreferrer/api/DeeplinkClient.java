/*
 * Stand-in for the Huawei Ads install-referrer SDK (not served by any registry here). The real client asks the
 * device's app store for the deep link the install came with; this machine has no such store, so request()
 * answers, on the main thread, with the link the system property "huawei.install.deeplink" holds (JSON such as
 * {"deeplink":"...","downloadTime":"..."}), or with none.
 */
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DeeplinkClient {

    private final OnDeeplinkAcquiredListener listener;

    public DeeplinkClient(Context context, OnDeeplinkAcquiredListener listener) {
        this.listener = listener;
    }

    public void request() {
        String data = System.getProperty("huawei.install.deeplink", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onDeeplinkAcquired(data));
    }
}
