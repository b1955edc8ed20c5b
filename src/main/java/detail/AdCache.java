/*
 * Keeps at most maxCount loaded ads, one per AdLoadState, in insertion order, dropping the oldest
 * once that count is passed. loadAd answers from this map when it can; otherwise it asks
 * JJAdManager for feed ads and stores the first result. The ad manager's removeView callback,
 * remove, clear and destroy take entries out again.
 */
package detail;

import android.content.Context;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.infostream.entity.AdData.AdLoadState;
import com.smart.system.infostream.entity.NativeAdData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adload.AdRequestBuilder;
import adload.AdResult;
import common.ResultCallback;

/**
 * The ads of one page's ad slots, kept per slot load state (up to the given count), so a slot
 * bound again shows the same ad; remove/clear drop a slot's ad.
 */
public class AdCache {
    private final Map<AdLoadState, AdResult> loaded;

    public AdCache(final int maxCount) {
        loaded = new LinkedHashMap<AdLoadState, AdResult>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<AdLoadState, AdResult> eldest) {
                // Runs after each put. With maxCount 20, the 21st distinct state pushes out the
                // first one inserted; putting an existing key again does not move it, because the
                // map keeps insertion order.
                return size() > maxCount;
            }
        };
    }

    public void loadAd(Context context, AdRequestBuilder request, AdLoadState state, ResultCallback<AdResult> callback) {
        AdResult kept = loaded.get(state);
        // A hit calls back at once on the calling thread, with no new request.
        if (kept != null) {
            callback.call(request, kept);
            return;
        }
        // At least one ad is asked for even when the builder's count is 0 or negative; the slot id
        // is passed in both id places.
        JJAdManager.getInstance().getFeedAdView(context, request.getSlotId(), request.getSlotId(), Math.max(1, request.getCount()), false,
                new JJAdManager.ADNativeUnifiedListener() {
                    @Override
                    public void loadAdSuccess(List<AdBaseView> adViews) {
                        loadAdSuccess(null, adViews);
                    }

                    @Override
                    public void loadAdSuccess(List<AdBaseData> adDatas, List<AdBaseView> adViews) {
                        // Native data wins over views: the first ad data becomes a NativeAdData
                        // result, otherwise the first view does. When both are empty the result is
                        // null, which is passed to the callback but not kept.
                        AdResult result = adDatas != null && !adDatas.isEmpty() ? new AdResult(null, new NativeAdData(adDatas.get(0)))
                                : adViews == null || adViews.isEmpty() ? null : new AdResult(adViews.get(0), null);
                        if (result != null) {
                            loaded.put(state, result);
                        }
                        callback.call(request, result);
                    }

                    @Override
                    public void removeView(AdBaseView adView) {
                        loaded.remove(state);
                    }
                }, new AdPosition.Builder().setWidth(request.getWidth()).setHeight(0).build());
    }

    public void remove(AdLoadState state) {
        loaded.remove(state);
    }

    public void clear(AdLoadState state) {
        loaded.remove(state);
    }

    /** Drops every kept ad (the page is closed). */
    public void destroy() {
        loaded.clear();
    }
}
