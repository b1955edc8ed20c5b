/*
 * Sends two detail-page events through Analytics.onEvent, each with a DataMap that gets a key only
 * when its value is non-null.
 */
package analytics;

import android.content.Context;

import com.smart.system.commonlib.analysis.DataMap;

/** The detail pages' ad and play events, sent through {@link Analytics}. */
public class AdReporter {

    /**
     * The event name is fixed; with a null channelId, for example, the map holds only posId and
     * adId.
     */
    public static void reportBottomAdShow(Context context, String posId, String channelId, String adId) {
        Analytics.onEvent(context, "custom_detail_bottom_ad_exposure",
                DataMap.create().putStringIfNotNull("posId", posId).putStringIfNotNull("channelId", channelId).putStringIfNotNull("adId", adId));
    }

    public static void reportVideoPlay(Context context, String posId, String channelId, String playSource) {
        Analytics.onEvent(context, "custom_detail_video_play",
                DataMap.create().putStringIfNotNull("posId", posId).putStringIfNotNull("channelId", channelId).putStringIfNotNull("playSource", playSource));
    }
}
