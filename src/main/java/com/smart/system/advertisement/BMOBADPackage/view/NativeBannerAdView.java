/*
 * Renders one native ad response from the ad SDK as a banner row. The constructor inflates
 * bmob_banner_ad with a title, description, icon, two logos, a click button and a close button.
 * renderAd fills these from a NativeResponse, sizes the icon through resetParams and loads images
 * with Glide. It also registers the container with the SDK, whose click and exposure callbacks
 * report stats and then forward to the caller's BannerAdEventListener. A Handler and message code
 * passed to renderAd are kept only so onDestroy and onDetachedFromWindow can remove that queued
 * message.
 */
package com.smart.system.advertisement.BMOBADPackage.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on AdBaseView's mAdConfigData and mFromId fields, which the public four-argument
 * constructor fills in and every reporting call reads later.
 */
public class NativeBannerAdView extends AdBaseView {

    /**
     * Message code given to renderAd and 0 until then; only messages with this code are removed
     * from the handler on destroy or detach.
     */
    private int messageWhat = 0;
    /**
     * Caller's handler stored by renderAd; nulled once its message is removed, so the removal runs
     * at most once per render.
     */
    private Handler handler;

    /**
     * Result codes of mapStyleType; renderAd only compares against typeFour, which makes it give
     * up.
     */
    public final int typeZero = 0;
    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 3;
    public final int typeFour = 4;

    /**
     * Cached from the inflated layout in the constructor; adContainer is the view handed to the
     * SDK as the click area.
     */
    public ViewGroup adContainer;
    public TextView titleView;
    public TextView descView;
    public ImageView iconView;
    public ImageView adLogoView;
    public ImageView baiduLogoView;
    public ImageButton closeButton;

    /**
     * Looked up from the layout; nothing in this class attaches a listener to it.
     */
    private Button clickButton;
    /**
     * Gets close, click and exposure events; onDestroy sets it to null, so every callback checks
     * it first.
     */
    private JJAdManager.BannerAdEventListener adListener;
    private View rootView;

    /**
     * Passes the config into the layout constructor so the close button's visibility can be chosen
     * during inflation. The base constructors never receive config or source id, so both are
     * stored afterwards.
     */
    public NativeBannerAdView(Context mContext, AdConfigData mAdConfigData, String mFromId, JJAdManager.BannerAdEventListener mAdListener) {
        this(mContext, null, mAdConfigData);
        super.mAdConfigData = mAdConfigData;
        super.mFromId = mFromId;
        adListener = mAdListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdDebugLog.logDebug("BMobNativeBannerView", "onAttachedToWindow");
    }

    /**
     * Releases what renderAd attached: the pending handler message, all child views, the event
     * listener and the base click listener. The close button also calls this, so a closed banner
     * ends up empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(messageWhat);
            handler = null;
        }
        removeAllViews();
        adListener = null;
        setOnMyClickListener(null);
    }

    /**
     * Cancels the caller's pending message just as onDestroy does, but keeps the listener and
     * child views, so the view can be attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdDebugLog.logDebug("BMobNativeBannerView", "onDetachedFromWindow");
        if (handler != null) {
            AdDebugLog.logDebug("BMobNativeBannerView", "onDetachedFromWindow  removeMessagge");
            handler.removeMessages(messageWhat);
            handler = null;
        }
    }

    /**
     * Sizes only the icon, working in dp and converting to px. Width starts as the screen's short
     * side in dp and is replaced by a positive AdPosition width. Height is width times the banner
     * ratio unless AdPosition has a non-zero height. The icon gets that height and a width 40 dp
     * larger. Example: 320 x 50 gives a 50 dp tall, 90 dp wide icon; 0 x 0 on a 360 dp screen with
     * ratio 0.15 gives height 54 and width 94.
     */
    public void resetParams(AdPosition adPosition) {
        int currentWidth = DeviceUtils2.pxToDp(getContext(), getMinScreenWidth(getContext()));
        if (adPosition.getWidth() > 0) {
            currentWidth = adPosition.getWidth();
        }
        int currentHeight = (int) (currentWidth * mAdConfigData.getBanner_ratio());
        // A non-zero height takes both sides from AdPosition even when its width is 0, and the
        // positivity check below then skips the resize.
        if (adPosition.getHeight() != 0) {
            currentWidth = adPosition.getWidth();
            currentHeight = adPosition.getHeight();
        }
        AdDebugLog.logDebug("BMobNativeBannerView", "resetParams....viewWidth=" + currentWidth
                + "height=" + currentHeight);

        // Either side zero or negative leaves the icon at the size from the layout file.
        if (currentWidth > 0 && currentHeight > 0) {
            // The cast requires the icon to sit directly inside a RelativeLayout in
            // bmob_banner_ad.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.height = DeviceUtils2.dpToPx(getContext(), currentHeight);
            layoutParams.width = DeviceUtils2.dpToPx(getContext(), currentHeight + 40);
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Chains to the five-argument constructor with zero style attribute and style resource.
     */
    public NativeBannerAdView(Context context, AttributeSet attrs, AdConfigData mAdConfigData) {
        this(context, attrs, 0, mAdConfigData);
    }

    public NativeBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, AdConfigData mAdConfigData) {
        this(context, attrs, defStyleAttr, 0, mAdConfigData);
    }

    /**
     * At this point the base mAdConfigData is still unset, so isBannerAdType checks the config
     * parameter to decide whether the close button is shown.
     */
    public NativeBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, AdConfigData mAdConfigData) {
        super(context, attrs, defStyleAttr, defStyleRes);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bmob_banner_ad, this, true);
        adContainer = rootView.findViewById(R.id.native_layout);
        titleView = rootView.findViewById(R.id.native_title);
        descView = rootView.findViewById(R.id.native_desc);
        iconView = rootView.findViewById(R.id.native_icon);
        adLogoView = rootView.findViewById(R.id.native_logo1);
        baiduLogoView = rootView.findViewById(R.id.native_logo2);
        clickButton = rootView.findViewById(R.id.native_click);
        closeButton = rootView.findViewById(R.id.native_close);

        if (this.isBannerAdType(mAdConfigData)) {
            closeButton.setVisibility(View.VISIBLE);
            // Reads the base fields at click time, so it sees the config and source id set after
            // construction. Reports the close, tells the listener, then clears the view with
            // onDestroy.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDebugLog.logDebug("BMobNativeBannerView", "onClick -> close ad");
                    // 上报关闭广告
                    AdEventReporter.reportAdClose(getContext(), NativeBannerAdView.this.mAdConfigData, mFromId);
                    if (adListener != null) {
                        adListener.onAdClose();
                    }
                    onDestroy();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the smaller of the DeviceInfo.getScreenShortSide and getScreenLongSide values.
     * resetParams treats it as px and converts it to dp.
     */
    private int getMinScreenWidth(Context context) {
        int deviceWidth = DeviceInfo.getScreenShortSide(context);
        int maxDeviceWidth = DeviceInfo.getScreenLongSide(context);
        int minScreenWidth = Math.min(deviceWidth, maxDeviceWidth);
        AdDebugLog.logDebug("BMobNativeBannerView", "min width = " + minScreenWidth);
        return minScreenWidth;
    }

    /**
     * Fills the banner from nrAd and returns this view for the caller to add. Returns null when
     * the style maps to typeFour or no image URL exists. Handler and message code are stored
     * first, so even a failed render leaves them to be cleared later. Styles that map to -1 render
     * like known ones.
     */
    public NativeBannerAdView renderAd(NativeResponse nrAd, AdPosition adPosition, boolean isRemoveOldView,
                                       Handler handler, int messageWhat) {
        AdDebugLog.logDebug("BMobNativeBannerView", "render ad" + adPosition.getWidth());
        this.handler = handler;
        this.messageWhat = messageWhat;
        resetParams(adPosition);
        int adType = mapStyleType(nrAd);
        if (adType == typeFour) {
            AdDebugLog.logDebug("BMobNativeBannerView", "render fail " + "Unknown Style.");
            return null;
        } else {
            // An options object with no settings, shared by the icon and both logo loads.
            RequestOptions requestOptions = new RequestOptions();

            String title = nrAd.getTitle();
            titleView.setText(title);

            String desc = nrAd.getDesc();
            descView.setText(desc);

            AdDebugLog.logDebug("BMobNativeBannerView", "render..title=" + title);

            // Prefers the icon URL and falls back to the first multi-picture URL. An empty list
            // aborts the render after title and description were already set.
            String iconUrl = nrAd.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                AdDebugLog.logDebug("BMobNativeBannerView", "render  Key Info." + iconUrl);
                // 加载图片显示
                Glide.with(getContext().getApplicationContext())
                        .load(iconUrl)
                        .apply(requestOptions)
                        .into(iconView);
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
                            .apply(requestOptions)
                            .into(iconView);
                }
            }

            // 广告logo
            String advImg = nrAd.getAdLogoUrl();
            // Unlike the icon, the logo URLs are loaded without an emptiness check.
            Glide.with(getContext().getApplicationContext())
                    .load(advImg)
                    .apply(requestOptions)
                    .into(adLogoView);

            // 百度logo
            String baiduImg = nrAd.getBaiduLogoUrl();
            Glide.with(getContext().getApplicationContext())
                    .load(baiduImg)
                    .apply(requestOptions)
                    .into(baiduLogoView);

            // 点击logo
            adLogoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDebugLog.logDebug("BMobNativeBannerView", "bmob logo1 click ->");
                    nrAd.unionLogoClick();
                }
            });
            // Both logos send taps to unionLogoClick on this response; each render replaces the
            // listeners set by the last one.
            baiduLogoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDebugLog.logDebug("BMobNativeBannerView", "bmob logo2 click ->");
                    nrAd.unionLogoClick();
                }
            });

            // Only the container goes in the click list and the creative list is empty, so the SDK
            // treats the banner area as one click target.
            final List<View> clickViews = new ArrayList<>();
            final List<View> creativeViews = new ArrayList<>();
            clickViews.add(adContainer);  // 点击
            // Of these callbacks only click and exposure do more than log or nothing.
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


            // With isRemoveOldView set, the view leaves any current parent so the caller can add
            // it elsewhere; Android's addView throws if a child still has a parent.
            ViewParent viewParent = getParent();
            if (isRemoveOldView && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(this);
                AdDebugLog.logDebug("BMobNativeBannerView", "remove old view");
            }
            AdDebugLog.logDebug("BMobNativeBannerView", "render add banner");
            return NativeBannerAdView.this;
        }
    }

    /**
     * Groups SDK style codes: 28-30 give typeZero, 35-36 typeOne, 33 typeTwo, 34 typeThree, 37
     * typeFour and anything else -1. For example, style 36 yields 1.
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
     * True only for a non-null config whose adType is 6; the constructor uses it to show or hide
     * the close button.
     */
    private boolean isBannerAdType(AdConfigData adConfigData) {
        if (adConfigData == null) {
            return false;
        }
        if (adConfigData.adType == 6) {
            return true;
        }
        return false;
    }

}
