/*
 * Stand-in for the maker's own Zhitou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.sdk.zhitouadvertise;

public class ZhitouSplashView extends android.widget.FrameLayout {
    public ZhitouSplashView(android.content.Context c) { super(c); }
    public ZhitouSplashView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public void setSplashViewListener(com.smart.sdk.zhitouadvertise.ZhitouSplashView.SplashViewListener a0) {  }
    public void showSplashView(android.view.ViewGroup a0) {  }
    public interface SplashViewListener {
        default void onAdClicked(android.view.View a0, int a1) {  }
        default void onAdShow(android.view.View a0, int a1) {  }
        default void onAdSkip() {  }
    }
}
