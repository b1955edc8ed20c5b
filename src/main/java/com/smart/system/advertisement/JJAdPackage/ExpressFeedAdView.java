/*
 * Wraps one JJ express feed ad in a view that hosts the SDK's feed view and reports its events.
 * bindExpressAd attaches interaction and download listeners, renders the ad in non-web mode, and
 * moves the SDK's feed view into the container when that view has no parent. Unlike the banner
 * view, clicks and shows are only reported, render results are ignored, and the feed listener is
 * called only on close, to remove this view. Download callbacks set downloadFinished and report
 * stage values 1, 2 and 3.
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

public class ExpressFeedAdView extends AdBaseView {
    private static final String TAG = ExpressFeedAdView.class.getSimpleName();
    /**
     * This is null when the inflated layout lacks the id; bindExpressAd then still renders the ad
     * but attaches nothing.
     */
    private ViewGroup adContainer;

    private JJExpressAd expressFeedAd;
    /**
     * Set only by the three-argument constructor. Click and show reports use it, while close and
     * download reports use getContext().
     */
    private Context context;
    boolean downloadFinished = false;
    boolean clicked = false;
    boolean destroyed = false;
    private boolean enabled = true;

    /**
     * Chains through the two- and three-argument constructors to inflate the layout before the
     * config and from-id inherited from AdBaseView are set.
     */
    public ExpressFeedAdView(Context context, AdConfigData adConfigData, String fromId) {
        this(context,null);
        this.context = context;
        this.mAdConfigData = adConfigData;
        this.mFromId = fromId;
    }

    /**
     * Clears the children and then detaches this view from any ViewGroup parent. The SDK ad object
     * is not touched.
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
     * The listeners are set before render is requested, and render always uses non-web mode for
     * feed ads.
     */
    private void renderFeedAd(JJExpressAd expressFeedAd, JJAdManager.FeedAdEventListener listener) {
        bindAdListener(expressFeedAd,listener);
        bindDownloadListener(this, expressFeedAd);
        expressFeedAd.render(false);
    }

    /**
     * Returns null for a null ad, after storing it, and this view otherwise. The return does not
     * depend on whether the render succeeds.
     */
    public ExpressFeedAdView bindExpressAd(JJExpressAd expressFeedAd, JJAdManager.FeedAdEventListener listener) {
        downloadFinished = false;
        this.expressFeedAd = expressFeedAd;
        if (expressFeedAd == null) {
            AdDebugLog.logDebug(TAG, "isAdModeMatch --> express ad null");
            return null;
        }

        renderFeedAd(expressFeedAd, listener);
        if (adContainer != null) {
            View view = expressFeedAd.getmJJExpressFeedAdView();
            // An SDK view that already has a parent is left in place, because addView would throw
            // for it. The container then keeps its old content.
            if (view != null && view.getParent() == null) {
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        }

        return this;
    }

    private void bindAdListener(JJExpressAd expressFeedAd, final JJAdManager.FeedAdEventListener listener) {
        AdDebugLog.logDebug(TAG, "bindAdListener -->");
        expressFeedAd.setJJExpressAdInteractionListener(new JJExpressAd.JJExpressAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdDebugLog.logDebug(TAG, "onAdClicked -->");
                clicked = true;
                // Clicks and shows are only counted and reported here; the feed listener is not
                // told of either.
                AdEventReporter.reportAdExposureDefault(context, mAdConfigData, mFromId);
            }

            @Override
            public void onAdShow() {
                AdDebugLog.logDebug(TAG, "onAdShow -->");

                AdEventReporter.reportAdShowStatus(context, mAdConfigData, mFromId, "templateAd");
            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onAdClosed() {
                // This empties the layout, reports the close, asks the listener to remove this
                // view from wherever it is shown, and then flushes pending statistics.
                removeAllViews();
                AdEventReporter.reportAdClose(getContext(), mAdConfigData, mFromId);
                if (listener != null) {
                    listener.removeView(ExpressFeedAdView.this);
                }
                UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
            }
        });
    }

    public ExpressFeedAdView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void bindDownloadListener(ExpressFeedAdView expressFeedAdView, JJExpressAd expressFeedAd) {

        AdDebugLog.logDebug(TAG, "bindDownloadListener -->");
        // The stages match the banner view: start reports 1, finish reports 2 and install reports
        // 3, and both finish and install set downloadFinished.
        expressFeedAd.setJJExpressDownloadListener(new JJDownloadListener() {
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
                // An install alone is enough to make downloadFinished true.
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

    /**
     * Passes 0 as defStyleRes to the four-argument constructor, which does the inflation.
     */
    public ExpressFeedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflates a different layout from the banner view but looks up the same container id, which
     * is taken as a plain ViewGroup (the layout shares it with the CSJ and ToBid views).
     */
    public ExpressFeedAdView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // With attachToRoot true the inflated tree hangs under this view, and the id lookup
        // searches that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.tt_express_native_ad_view, this,true);
        adContainer = (ViewGroup) view.findViewById(R.id.iv_listitem_express);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

}
