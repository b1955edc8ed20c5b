package adload;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.infostream.entity.NativeAdData;

/**
 * The result of one list ad load: a ready ad view or native ad data. Each returns whether the ad
 * was placed.
 */
public interface AdLoadCallback {
    boolean onAdViewLoaded(AdBaseView adView);

    boolean onNativeAdLoaded(NativeAdData nativeAd);
}
