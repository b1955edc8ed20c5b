package app.infostream.media;

import android.content.Context;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.infostream.entity.NativeAdData;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;
import com.smart.system.infostream.ui.ad.view.BigImgAdView2;
import com.smart.system.infostream.ui.ad.view.TxtImgAdView2;

import app.channel.CardConfigBuilder;

/**
 * Builds the view of a native ad card for the list: a big image under the title for the
 * top-text-bottom-picture style, else text with a side image.
 */
public class AdViewFactory {

    public AbsNativeAdView createAdView(Context context, NativeAdData nativeAd, CardConfigBuilder config) {
        AbsNativeAdView view = nativeAd.getAdStyle() == AdBaseData.TYPE_TOPTEXT_BOTTOM_PIC
                ? new BigImgAdView2(context) : new TxtImgAdView2(context);
        view.setNewsCardParams(config);
        view.fillAdData(nativeAd);
        return view;
    }
}
