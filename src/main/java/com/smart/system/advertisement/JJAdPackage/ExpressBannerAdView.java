/*
 * Wraps one JJ express banner ad in a view that hosts the SDK's banner view and turns SDK
 * callbacks into listener calls and stats reports. It is built with the three-argument
 * constructor, which chains to the four-argument one to inflate the layout and find the container.
 * bindExpressAd then attaches interaction and download listeners, asks the ad to render, and moves
 * the SDK's banner view into the container if it has no parent yet. Render success is what tells
 * the listener the ad loaded, passing this view. Clicks, shows and closes are reported and
 * forwarded, while download callbacks set downloadFinished and report stage values.
 */
package com.smart.system.advertisement.JJAdPackage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smart.jjadsdk.JJDownloadListener;
import com.smart.jjadsdk.JJExpressAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

public class ExpressBannerAdView extends AdBaseView {
    private static final String TAG = ExpressBannerAdView.class.getSimpleName();
    /**
     * Set once in the four-argument constructor; it is null if the layout lacks the id, and then
     * the ad's view is never attached.
     */
    private ViewGroup adContainer;

    private JJExpressAd expressAd;
    /**
     * Set only by the three-argument constructor. Click and show reports use it, while close and
     * download reports use getContext().
     */
    private Context context;
    /**
     * Reset by every bindExpressAd call and set true when the download finishes or the app is
     * installed.
     */
    boolean downloadFinished = false;
    boolean clicked = false;
    boolean destroyed = false;
    private boolean enabled = true;

    /**
     * this(context, null) runs the inflation first, so the config and from-id (fields inherited
     * from AdBaseView) are set only after the layout exists.
     */
    public ExpressBannerAdView(Context context, AdConfigData adConfigData, String fromId) {
        this(context,null);
        this.context = context;
        this.mAdConfigData = adConfigData;
        this.mFromId = fromId;
    }

    /**
     * Clears the children before detaching, so the view is empty and off screen. The SDK ad object
     * is left as it is.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");
        destroyed = true;
        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The ad is stored even when it is null, and null is then returned so the loader can drop it.
     * The listeners are set before render is requested, so they are in place when the SDK starts
     * reporting.
     */
    public ExpressBannerAdView bindExpressAd(JJExpressAd expressAd, JJAdManager.BannerAdEventListener listener, boolean isWebMode) {
        downloadFinished = false;
        this.expressAd = expressAd;
        if (expressAd == null) {
            AdDebugLog.logDebug(TAG, "isAdModeMatch --> express ad null");
            return null;
        }

        renderExpressAd(expressAd, listener, isWebMode);
        if (adContainer != null) {
            View view = expressAd.getJJExpressBannerAdView();
            // The parent check avoids the IllegalStateException that addView throws for a view
            // that already has a parent. In that case the container keeps whatever it held before.
            if (view != null && view.getParent() == null) {
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        }

        return this;
    }

    /**
     * The order is listeners first and then render. isWebMode is passed straight to the SDK's
     * render call.
     */
    private void renderExpressAd(JJExpressAd expressAd, JJAdManager.BannerAdEventListener listener, boolean isWebMode) {
        bindAdListener(expressAd, listener);
        bindDownloadListener(this, expressAd);
        expressAd.render(isWebMode);
    }

    public ExpressBannerAdView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void  bindAdListener(JJExpressAd jjExpressAd, final JJAdManager.BannerAdEventListener listener) {
        AdDebugLog.logDebug(TAG, "bindAdListener -->");
        jjExpressAd.setJJExpressAdInteractionListener(new JJExpressAd.JJExpressAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdDebugLog.logDebug(TAG, "onAdClicked -->");
                // The click is counted before it is reported and then forwarded to the listener.
                clicked = true;
                if (listener != null) {
                    listener.onAdClick();
                }

                // A click is reported through reportAdExposureDefault with the stored context,
                // after the listener has been told.
                AdEventReporter.reportAdExposureDefault(context,mAdConfigData, mFromId);
            }

            @Override
            public void onAdShow() {
                AdDebugLog.logDebug(TAG, "onAdShow -->");
                // The show is reported with the tag "templateAd", and the listener then receives
                // exposure code "0".
                AdEventReporter.reportAdShowStatus(context,mAdConfigData, mFromId,"templateAd");
                if (listener != null) {
                    listener.onADExposure("0");
                }
            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onRenderSuccess() {

                // This is the only place the banner listener learns of success; it receives this
                // wrapper view rather than the SDK's view.
                if (listener != null) {
                    listener.onAdLoaded(ExpressBannerAdView.this);
                }
            }

            @Override
            public void onAdClosed() {
                AdDebugLog.logDebug(TAG,"onAdClosed...");
                // This clears the inflated layout, container included, but leaves this view
                // attached to its parent; removing it is up to the listener's onAdClose.
                removeAllViews();
                AdEventReporter.reportAdClose(getContext(),mAdConfigData, mFromId);
                if (listener != null) {
                    listener.onAdClose();
                }

                // Pending statistics are flushed after the close is reported and the listener has
                // run.
                UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();

            }
        });
    }

    public ExpressBannerAdView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        // Inflating with attachToRoot true adds the layout under this view, so the lookup searches
        // this view's own tree. The cast needs that id to be a FrameLayout in the layout.
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = LayoutInflater.from(context).inflate(R.layout.common_express_banner_ad_view, this, true);
        adContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
    }


    /**
     * Download stages are reported as 1 for start, 2 for finish and 3 for install, each with the
     * app name. Progress callbacks are only logged.
     */
    private void bindDownloadListener(ExpressBannerAdView adView, JJExpressAd jjExpressAd) {

        AdDebugLog.logDebug(TAG, "bindDownloadListener -->");
        jjExpressAd.setJJExpressDownloadListener(new JJDownloadListener() {
            private boolean started = false;
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                downloadFinished = true;
                AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadFinished");

                AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 2, appName);
            }


            @Override
            public void onDownloadStart(String fileName, String appName) {

                AdDebugLog.logDebug(TAG, "onDownloadStart -->" + fileName);

                AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 1, appName);

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // An install also sets downloadFinished, so it reads true even if no finish
                // callback arrived.
                downloadFinished = true;
                AdDebugLog.logDebug(TAG, "bindDownloadListener --> onInstalled");

                AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 3, appName);

            }

            @Override
            public void onDownloadActive(long currBytes, long totalBytes, String fileName, String appName) {

                AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadActive");
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
      }

}
