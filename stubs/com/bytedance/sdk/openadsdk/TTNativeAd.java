/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A self-render ad: its texts and image, and the views the app registers for clicks. */
public class TTNativeAd {
    String title = "";
    String description = "";
    TTImage icon;
    final List<TTImage> images = new ArrayList<>();
    View adView;
    boolean shown;

    public String getTitle() { return title; }
    public List<TTImage> getImageList() { return images; }
    public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }
    public void setDownloadListener(TTAppDownloadListener a0) {  }
    public TTImage getIcon() { return icon; }
    public void setActivityForDownloadApp(android.app.Activity a0) {  }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager getMediationManager() { return new com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager(); }
    public View getAdView() { return adView; }
    public String getSource() { return "CSJ"; }

    public void registerViewForInteraction(Object container, List clickViews, List creativeViews, AdInteractionListener listener) {
        register(container instanceof View ? (View) container : null, clickViews, creativeViews, listener);
    }

    public void registerViewForInteraction(Object container, List clickViews, List creativeViews, android.widget.ImageView dislike, AdInteractionListener listener) {
        register(container instanceof View ? (View) container : null, clickViews, creativeViews, listener);
    }

    public void registerViewForInteraction(android.app.Activity activity, android.view.ViewGroup container, List clickViews, List creativeViews, List directDownloadViews, AdInteractionListener listener, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder binder) {
        register(container, clickViews, creativeViews, listener);
    }

    /** Clicks on the given views are ad clicks; the ad counts as shown once its container is on screen. */
    void register(final View container, List clickViews, List creativeViews, final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        if (clickViews != null) {
            for (Object view : clickViews) {
                ((View) view).setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        if (creativeViews != null) {
            for (Object view : creativeViews) {
                ((View) view).setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        if (container != null) {
            Runnable show = () -> {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(this);
                }
            };
            if (container.isAttachedToWindow()) {
                StandInAds.answer(show);
            } else {
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        show.run();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }
    }

    public interface AdInteractionListener {
        default void onAdClicked(View a0, TTNativeAd a1) {  }
        default void onAdCreativeClick(View a0, TTNativeAd a1) {  }
        default void onAdShow(TTNativeAd a0) {  }
    }
}
