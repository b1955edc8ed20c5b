package adload;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.infostream.entity.NativeAdData;

/** One loaded ad: a template ad view or native ad data. */
public class AdResult {
    private final AdBaseView adView;
    private final NativeAdData nativeAdData;

    public AdResult(AdBaseView adView, NativeAdData nativeAdData) {
        this.adView = adView;
        this.nativeAdData = nativeAdData;
    }

    public AdBaseView getAdView() {
        return adView;
    }

    public NativeAdData getNativeAdData() {
        return nativeAdData;
    }
}
