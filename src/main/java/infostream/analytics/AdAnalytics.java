package infostream.analytics;

import android.content.Context;

import com.smart.system.commonlib.analysis.DataMap;

import analytics.Analytics;

/** The exposure of the ad under the video detail's title, sent through {@link Analytics}. */
public class AdAnalytics {

    public static void reportAdShow(Context context, String posId, String channelId, String adId) {
        Analytics.onEvent(context, "custom_detail_v_bottom_ad_exposure",
                DataMap.create().putStringIfNotNull("posId", posId).putStringIfNotNull("channelId", channelId).putStringIfNotNull("adId", adId));
    }
}
