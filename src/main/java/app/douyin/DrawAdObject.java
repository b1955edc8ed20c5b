/*
 * Holds one draw ad's view, a click listener and binding details, and forwards clicks to the
 * listener.
 */
package app.douyin;

import com.smart.system.advertisement.AdBaseView;

import app.log.Logger;

public class DrawAdObject {
    private final String tag;
    private ClickListener clickListener;
    // 广告控件
    private AdBaseView adView;
    // 是否注册了当前控件
    private boolean binding = false;
    private int retainCount = 0;
    // 控件解绑时间
    private long unbindTime;

    public DrawAdObject() {
        // The tag carries this object's hashCode in hex, so log lines from different instances can
        // be told apart.
        tag = "DrawAdObject-" + Integer.toHexString(hashCode());
    }

    /**
     * When no listener is set, a click is logged and then dropped.
     */
    public void onClick() {
        Logger.debug(tag, "");
        if (clickListener != null) {
            clickListener.onAdClick();
        }
    }

    public void setAdView(AdBaseView adView) {
        this.adView = adView;
    }

    @Override
    public String toString() {
        return tag + "{" +
                "mView=" + adView +
                ", mIsBinding=" + binding +
                ", mHostFeedInsertAd=" + null +
                ", mUnBingTime=" + unbindTime +
                '}';
    }

    public interface ClickListener {
        void onAdClick();
    }
}
