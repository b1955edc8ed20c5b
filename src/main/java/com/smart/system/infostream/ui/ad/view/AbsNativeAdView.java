package com.smart.system.infostream.ui.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.AdSdkNativeAd;
import com.smart.system.infostream.entity.NativeAdData;

import java.util.Collections;
import java.util.List;

import app.channel.CardConfigBuilder;

/**
 * A self-rendered (native) ad in a card: title, image and source from the ad data, the "广告" mark
 * and a close button. The ad SDK takes the view's taps and reports them as onAdClick; the close
 * button reports onClickRemoved.
 */
public abstract class AbsNativeAdView extends FrameLayout {

    public interface AdViewEventListener {
        void onAdClick();

        void onClickRemoved();
    }

    @Nullable
    protected AdViewEventListener adViewEventListener;
    @Nullable
    protected NativeNewsAdViewParams nativeAdViewParams;
    @Nullable
    protected CardConfigBuilder newsCardParams;
    protected final TextView tvTitle;
    protected final TextView tvSource;
    protected final ImageView ivImage;

    public AbsNativeAdView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        tvTitle = findViewById(R.id.tvAdTitle);
        tvSource = findViewById(R.id.tvAdSource);
        ivImage = findViewById(R.id.ivAdImage);
        findViewById(R.id.btnAdClose).setOnClickListener(v -> {
            if (adViewEventListener != null) {
                adViewEventListener.onClickRemoved();
            }
        });
    }

    protected abstract int getLayoutId();

    public void setAdViewEventListener(@Nullable AdViewEventListener listener) {
        this.adViewEventListener = listener;
    }

    public void setNativeAdViewParams(@Nullable NativeNewsAdViewParams params) {
        this.nativeAdViewParams = params;
    }

    public void setNewsCardParams(@Nullable CardConfigBuilder params) {
        this.newsCardParams = params;
        if (params != null && params.getTitleTextColor() != null) {
            tvTitle.setTextColor(params.getTitleTextColor());
        }
    }

    /**
     * Shows the ad and hands the view to the ad SDK, which reports its exposure and click; a click
     * is also told to the listener.
     */
    public void fillAdData(NativeAdData adData) {
        tvTitle.setText(adData.getShowTitle());
        tvSource.setText(adData.getAdSource());
        List<String> images = adData.getImageUrls();
        if (images != null && !images.isEmpty()) {
            Glide.with(getContext()).load(images.get(0)).into(ivImage);
        }
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        adData.getAdBaseData().registerViewForInteraction(activity, this, Collections.singletonList((View) this),
                Collections.singletonList((View) ivImage), new AdBaseData.AdInteractionListener() {
                    @Override
                    public void onAdClick() {
                        if (adViewEventListener != null) {
                            adViewEventListener.onAdClick();
                        }
                    }
                }, new JJAdNativeBaseViewBinder.Builder(getLayoutId()).build());
    }
    /**
     * The same for an ad of the detail and topic lists; the ad's click, which it reports to its
     * status listener, is told to this view's listener.
     */
    public void fillAdData(AdSdkNativeAd adData) {
        adData.setNewsStatusListener(new AdSdkNativeAd.OnNewsStatusListener() {
            @Override
            public void onAdClick(@NonNull AdSdkNativeAd ad) {
                if (adViewEventListener != null) {
                    adViewEventListener.onAdClick();
                }
            }
        });
        tvTitle.setText(adData.getDisplayTitle());
        tvSource.setText(adData.getDisplaySourceTitle());
        List<String> images = adData.getImageUrlList();
        if (images != null && !images.isEmpty()) {
            Glide.with(getContext()).load(images.get(0)).into(ivImage);
        }
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        adData.registerViewForInteraction(activity, this, Collections.singletonList((View) this),
                Collections.singletonList((View) ivImage), null);
    }
}
