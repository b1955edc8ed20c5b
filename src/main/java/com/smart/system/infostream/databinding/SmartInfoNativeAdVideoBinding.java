/*
 * Binds the views of the smart_info_native_ad_video layout to typed fields so callers can reach
 * them without repeated lookups. The static inflate overloads inflate the layout and hand the root
 * to bind. bind looks up each required child by ID in a fixed order. If any child is absent, it
 * throws an exception naming that ID's resource rather than returning a partly filled binding. The
 * root, an InfoFrameLayout, is exposed both through getRoot and as nativeAdContainer.
 */
package com.smart.system.infostream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.system.infostream.R;
import com.smart.system.infostream.ui.ad.CustomChildLpFrameLayout;
import com.smart.system.infostream.ui.combox.ComBoxAdView;
import com.smart.system.infostream.ui.combox.ComBoxDownload;
import com.smart.system.infostream.ui.widget.InfoFrameLayout;
import com.smart.system.uikit.widget.CustomFrameLayout;

public final class SmartInfoNativeAdVideoBinding implements ViewBinding {
    /**
     * This holds the same object as nativeAdContainer, because bind casts the one inflated root
     * for both.
     */
    @NonNull
    private final InfoFrameLayout rootView;

    @NonNull
    public final FrameLayout adLogoCntr;

    @NonNull
    public final LinearLayout adView;

    @NonNull
    public final Button btnDebug;

    @NonNull
    public final ComBoxAdView comBoxAdView;

    @NonNull
    public final ComBoxDownload comBoxDownload;

    @NonNull
    public final ImageView ivAdLogo;

    /**
     * Unlike the other fields, this is not found by an ID lookup; it is the root view itself, so
     * it can never be reported missing.
     */
    @NonNull
    public final InfoFrameLayout nativeAdContainer;

    @NonNull
    public final CustomFrameLayout thumbCntr;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final CustomChildLpFrameLayout videoViewContainer;

    private SmartInfoNativeAdVideoBinding(@NonNull InfoFrameLayout rootView,
            @NonNull FrameLayout adLogoCntr, @NonNull LinearLayout adView, @NonNull Button btnDebug,
            @NonNull ComBoxAdView comBoxAdView, @NonNull ComBoxDownload comBoxDownload,
            @NonNull ImageView ivAdLogo, @NonNull InfoFrameLayout nativeAdContainer,
            @NonNull CustomFrameLayout thumbCntr, @NonNull TextView tvTitle,
            @NonNull CustomChildLpFrameLayout videoViewContainer) {
        this.rootView = rootView;
        this.adLogoCntr = adLogoCntr;
        this.adView = adView;
        this.btnDebug = btnDebug;
        this.comBoxAdView = comBoxAdView;
        this.comBoxDownload = comBoxDownload;
        this.ivAdLogo = ivAdLogo;
        this.nativeAdContainer = nativeAdContainer;
        this.thumbCntr = thumbCntr;
        this.tvTitle = tvTitle;
        this.videoViewContainer = videoViewContainer;
    }

    @Override
    @NonNull
    public InfoFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmartInfoNativeAdVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmartInfoNativeAdVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches the view by hand afterward. When
        // attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.smart_info_native_ad_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmartInfoNativeAdVideoBinding bind(@NonNull View rootView) {
        // Holds the ID most recently tried, so after a break the error message names exactly the
        // view that was missing.
        int id;
        // The labeled block lets every failed lookup jump to one shared error path. Reaching the
        // return means all nine ID lookups succeeded.
        missingId: {
            id = R.id.adLogoCntr;
            // The generic result is inferred from the local's declared type. A view that has the
            // right ID but a different class therefore fails with ClassCastException at this
            // assignment, not at the null check.
            FrameLayout adLogoCntr = ViewBindings.findChildViewById(rootView, id);
            if (adLogoCntr == null) {
                break missingId;
            }

            id = R.id.adView;
            LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.btnDebug;
            Button btnDebug = ViewBindings.findChildViewById(rootView, id);
            if (btnDebug == null) {
                break missingId;
            }

            id = R.id.comBoxAdView;
            ComBoxAdView comBoxAdView = ViewBindings.findChildViewById(rootView, id);
            if (comBoxAdView == null) {
                break missingId;
            }

            id = R.id.comBoxDownload;
            ComBoxDownload comBoxDownload = ViewBindings.findChildViewById(rootView, id);
            if (comBoxDownload == null) {
                break missingId;
            }

            id = R.id.ivAdLogo;
            ImageView ivAdLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivAdLogo == null) {
                break missingId;
            }

            // The root is cast rather than looked up. A root that is not an InfoFrameLayout throws
            // ClassCastException here, before thumbCntr and the remaining lookups run.
            InfoFrameLayout nativeAdContainer = (InfoFrameLayout) rootView;

            id = R.id.thumbCntr;
            CustomFrameLayout thumbCntr = ViewBindings.findChildViewById(rootView, id);
            if (thumbCntr == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.videoViewContainer;
            CustomChildLpFrameLayout videoViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoViewContainer == null) {
                break missingId;
            }

            return new SmartInfoNativeAdVideoBinding((InfoFrameLayout) rootView, adLogoCntr, adView,
                    btnDebug, comBoxAdView, comBoxDownload, ivAdLogo, nativeAdContainer, thumbCntr,
                    tvTitle, videoViewContainer);
        }
        // Runs only after a break. getResourceName turns the numeric ID into its readable resource
        // name so the message identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
