/*
 * Renders one native ad response from the ad SDK as an interstitial. The constructor inflates
 * bmob_native_inter_ad with a title, main image, two logos and a close button, and renderAd fills
 * them from a NativeResponse. Images load through Glide with fit-center options, and the child
 * container is registered with the SDK as the click target. Click and exposure callbacks report
 * stats before forwarding to the caller's BannerAdEventListener. renderAd always detaches the view
 * from any parent before returning it for the caller to add.
 */
package com.smart.system.advertisement.BMOBADPackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no handler; config and source id live in AdBaseView fields that the public four-argument
 * constructor sets.
 */
public class NativeInterstitialAdView extends AdBaseView {

    /**
     * Result codes of mapStyleType; only typeFour is acted on, as a render failure.
     */
    public final int typeZero = 0;
    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;
    public final int typeFour = 4;

    /**
     * Cached from the inflated layout; adContainer is native_child, the view handed to the SDK for
     * clicks.
     */
    public ViewGroup adContainer;
    public TextView titleView;
    public ImageView imageView;
    public ImageView adLogoView;
    public ImageView baiduLogoView;
    public ImageButton closeButton;

    /**
     * Checked for null before each use; nothing in this class clears it.
     */
    private JJAdManager.BannerAdEventListener adListener;


    /**
     * Inflates through the two-argument constructor first, then sets config, source id and
     * listener. The close listener reads these at click time, so setting them after inflation
     * still takes effect.
     */
    public NativeInterstitialAdView(Context mContext, AdConfigData adConfigData, String mFromId, JJAdManager.BannerAdEventListener mAdListener) {
        this(mContext, null);
        super.mAdConfigData = adConfigData;
        super.mFromId = mFromId;
        adListener = mAdListener;
    }

    /**
     * Same grouping as the banner view: 28-30 give 0, 35-36 give 1, 33 gives 2, 34 gives 3, 37
     * gives 4 and anything else -1. For example, style 33 yields typeTwo.
     */
    private int mapStyleType(NativeResponse bmobAd) {
        int styleType = bmobAd.getStyleType();
        AdDebugLog.logDebug("BMobNativeBannerView", "getStyleType= " + styleType);
        int result;
        switch (styleType) {
            case 28:
            case 29:
            case 30:
                result = typeZero;
                break;
            case 33:
                result = typeTwo;
                break;
            case 34:
                result = typeThree;
                break;
            case 35:
            case 36:
                result = typeOne;
                break;
            case 37:
                result = typeFour;
                break;
            default:
                result = -1;
                break;
        }
        AdDebugLog.logDebug("BMobNativeBannerView", "myType= " + result);
        return result;
    }

    /**
     * Returns null for a null response, a style mapped to typeFour or no usable image; otherwise
     * fills the views and returns this. Styles mapped to -1 render normally.
     */
    public NativeInterstitialAdView renderAd(NativeResponse nrAd) {
        if (nrAd == null) {
            AdDebugLog.logDebug("BMobNativeBannerView", "render fail " + "Ad Null.");
            return null;
        }

        int adType = mapStyleType(nrAd);
        if (adType == typeFour) {
            AdDebugLog.logDebug("BMobNativeBannerView", "render fail " + "Unknown Style.");
            return null;
        } else {
            // fitCenter scales the picture to fit inside its target. One options object serves all
            // three loads, so the logos get the same fit and override size.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .override(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            String title = nrAd.getTitle();
            titleView.setText(title);

            // The main picture comes from getImageUrl, falling back to the first multi-picture
            // URL. An empty list aborts after the title was already set.
            String iconUrl = nrAd.getImageUrl();
            if (!TextUtils.isEmpty(iconUrl)) {

                // 加载图片显示
                Glide.with(getContext().getApplicationContext())
                        .load(iconUrl)
                        .apply(options)
                        .into(imageView);
            } else {

                List<String> pictures = nrAd.getMultiPicUrls();
                if (pictures.isEmpty()) {
                    AdDebugLog.logDebug("BMobNativeBannerView", "render fail " + "Missing Key Info.");
                    return null;
                } else {

                    iconUrl = pictures.get(0);

                    // 加载图片显示
                    Glide.with(getContext().getApplicationContext())
                            .load(iconUrl)
                            .apply(options)
                            .into(imageView);

                }
            }


            // 广告logo
            String advImg = nrAd.getAdLogoUrl();
            // The logo URLs are loaded without an emptiness check.
            Glide.with(getContext().getApplicationContext())
                    .load(advImg)
                    .apply(options)
                    .into(adLogoView);

            // 百度logo
            String baiduImg = nrAd.getBaiduLogoUrl();
            Glide.with(getContext().getApplicationContext())
                    .load(baiduImg)
                    .apply(options)
                    .into(baiduLogoView);

            adLogoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDebugLog.logDebug("BMobNativeBannerView", "bmob logo1 click ->");
                    nrAd.unionLogoClick();
                }
            });
            // Both logos send taps to this response's unionLogoClick.
            baiduLogoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDebugLog.logDebug("BMobNativeBannerView", "bmob logo2 click ->");
                    nrAd.unionLogoClick();
                }
            });

            // Only native_child is in the click list and no creative views are given, so the SDK
            // counts taps only within that container.
            final List<View> clickViews = new ArrayList<>();
            final List<View> creativeViews = new ArrayList<>();
            clickViews.add(adContainer);
            nrAd.registerViewForInteraction(adContainer, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
                // A click is reported through reportAdExposureDefault before onAdClick is
                // forwarded.
                @Override
                public void onAdClick() {
                    AdDebugLog.logDebug("BMobNativeBannerView", "onAdClick ->");
                    AdEventReporter.reportAdExposureDefault(getContext(), mAdConfigData, mFromId);
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }

                // Exposure reports show status labelled templateAd and passes the string 0 to
                // onADExposure.
                @Override
                public void onADExposed() {
                    AdDebugLog.logDebug("BMobNativeBannerView", "onADExposed ->");
                    AdEventReporter.reportAdShowStatus(getContext(), mAdConfigData, mFromId, "templateAd");
                    if (adListener != null) {
                        adListener.onADExposure("0");
                    }
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onADStatusChanged() {
                    AdDebugLog.logDebug("BMobNativeBannerView", "onADStatusChanged ->");
                }

                @Override
                public void onAdUnionClick() {
                    AdDebugLog.logDebug("BMobNativeBannerView", "onADUnionClick ->");
                }

                @Override
                public void adActReward(int part) {

                }

                @Override
                public void adActRewardSuccess() {

                }
            });

            // All privacy callbacks are only logged.
            nrAd.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
                @Override
                public void onADPermissionClose() {
                    AdDebugLog.logDebug("BMobNativeBannerView", "onADPermissionClose ->");
                }

                @Override
                public void onADPermissionShow() {
                    AdDebugLog.logDebug("BMobNativeBannerView", "onADPermissionShow ->");
                }

                @Override
                public void onADPrivacyClick() {
                    AdDebugLog.logDebug("BMobNativeBannerView", "onADPrivacyClick ->");
                }

                @Override
                public void onADFunctionClick() {
                    AdDebugLog.logDebug("BMobNativeBannerView", "onADFunctionClick ->");
                }
            });

            // Unlike the banner, detaching is unconditional: any ViewGroup parent loses this view,
            // so the returned view can be added again without addView throwing.
            ViewParent viewParent = getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(this);
                AdDebugLog.logDebug("BMobNativeBannerView", "remove old view");
            }
            AdDebugLog.logDebug("BMobNativeBannerView", "render add inter");
            return NativeInterstitialAdView.this;
        }
    }

    /**
     * Chains to the four-argument constructor with zero style attribute and style resource.
     */
    public NativeInterstitialAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeInterstitialAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflates bmob_native_inter_ad attached to this view and caches its children; the close
     * listener is set here, before any ad is rendered.
     */
    public NativeInterstitialAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.bmob_native_inter_ad, this, true);
        adContainer = view.findViewById(R.id.native_child);
        titleView = view.findViewById(R.id.native_title);
        imageView = view.findViewById(R.id.native_image);
        adLogoView = view.findViewById(R.id.native_logo1);
        baiduLogoView = view.findViewById(R.id.native_logo2);
        closeButton = view.findViewById(R.id.native_close);
        // Reports the close and notifies the listener. Unlike the banner, it does not call
        // onDestroy, so the view and its children stay in place.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug("BMobNativeBannerView", "onClick -> ad close");
                // 上报关闭广告
                AdEventReporter.reportAdClose(getContext(), mAdConfigData, mFromId);
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }
        });
    }

}
