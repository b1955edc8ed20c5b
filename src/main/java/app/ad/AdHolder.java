package app.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.infostream.entity.NativeAdData;

/** The ad a slot shows: native data the page renders itself, or a view the ad SDK rendered. */
public class AdHolder {
    @Nullable
    private NativeAdData nativeAd;
    @Nullable
    private AdBaseView adView;

    public AdHolder(@NonNull NativeAdData nativeAd) {
        this.nativeAd = nativeAd;
    }

    public AdHolder(@NonNull AdBaseView adView) {
        this.adView = adView;
    }

    @Nullable
    public NativeAdData getNativeAd() {
        return nativeAd;
    }

    @Nullable
    public AdBaseView getAdView() {
        return adView;
    }

    /** Frees the ad: the SDK's view is destroyed; native data is dropped. */
    public void release() {
        if (adView != null) {
            adView.onDestroy();
            adView = null;
        }
        nativeAd = null;
    }
}
