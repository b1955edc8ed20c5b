/*
 * Stand-in for the maker's own Zhitou ad SDK, which is not public: only the members the ad module calls. No
 * key, no network: a splash load answers with a plain splash (a solid block with a title) that shows for 3 s
 * and is then skipped.
 */
package com.smart.sdk.zhitouadvertise;

import android.os.Handler;
import android.os.Looper;

/** Loads one splash. */
public class ZhitouSplashAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public void destroy() { destroyed = true; }

    public void loadSplashAd(final android.app.Activity activity, ZhitouSplashRequest request, final SplashLoadListener listener) {
        MAIN.post(() -> {
            if (destroyed) {
                listener.onError(-1, "destroyed");
            } else {
                listener.onSplashAdLoad(new ZhitouSplashView(activity));
            }
        });
    }

    public interface SplashLoadListener {
        default void onError(int a0, String a1) {  }
        default void onSplashAdLoad(ZhitouSplashView a0) {  }
    }
}
