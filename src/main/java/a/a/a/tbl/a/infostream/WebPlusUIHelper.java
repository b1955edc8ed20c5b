/*
 * Singleton that tracks one AdWebView and two flags per Activity, keyed by the hex string of the
 * activity's hashCode, in a HashMap without locking. handleActivityCreated registers or resets the
 * entry. handleActivityPaused blanks the view if its first page has not finished loading.
 * handleActivityResumed reloads the caller's URL into a view that was blanked.
 * setFirstPageHasLoaded marks the page as done, so later pauses leave it alone.
 * handleActivityDestroyed removes the entry.
 */
package a.a.a.tbl.a.infostream;

import sdk.lib.base.tbl.feed.infostream.common.debug.DebugLogUtil;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.smart.system.webview.view.AdWebView;

import java.util.HashMap;

@Keep
public class WebPlusUIHelper {
    static final String TAG = "WebPlusUIHelper";
    private static WebPlusUIHelper INSTANCE = new WebPlusUIHelper();

    private static class WvParams {
        boolean firstPageHasLoaded = false;
        boolean hasStopLoading = false;
        AdWebView adWebView;

        @Override
        public String toString() {
            return "WvParams{" +
                    "firstPageHasLoaded=" + firstPageHasLoaded +
                    ", hasStopLoading=" + hasStopLoading +
                    ", adWebView=" + adWebView +
                    '}';
        }
    }

    /**
     * Two activities with equal hash codes would map to the same key and share one entry.
     */
    private HashMap<String, WvParams> mWvParams = new HashMap<>();

    private WebPlusUIHelper(){
    }

    public void handleActivityCreated(@NonNull Activity activity, @NonNull AdWebView wv) {
        String id = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(id);
        DebugLogUtil.d(TAG, "handleActivityCreated wvParams:" + wvParams + ", key:" + id);
        // An existing entry is reused, but its flags are reset and its view replaced below, as if
        // it were new.
        if (wvParams == null) {
            wvParams = new WvParams();
            mWvParams.put(id, wvParams);
        }
        wvParams.firstPageHasLoaded = false;
        wvParams.hasStopLoading = false;
        wvParams.adWebView = wv;
    }

    public void handleActivityDestroyed(@NonNull Activity activity) {
        String id = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.remove(id);
        if (wvParams != null) {
            // The view reference on the removed entry is cleared.
            wvParams.adWebView = null;
        }
    }

    public void handleActivityPaused(Activity activity) {
        String id = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(id);
        DebugLogUtil.d(TAG, "handleActivityPaused wvParams:" + wvParams + ", key:" + id);
        if (wvParams != null) {
            // This runs at most once per blanking, because hasStopLoading stays true until a
            // resume reloads the page. Clearing history and loading about:blank replaces the
            // unfinished load.
            if (!wvParams.firstPageHasLoaded && !wvParams.hasStopLoading && wvParams.adWebView != null) {
                wvParams.adWebView.clearHistory();
                wvParams.adWebView.loadUrl("about:blank");
                DebugLogUtil.d(TAG, "stopLoadingIfNeed wv stopLoading!!");
                wvParams.hasStopLoading = true;
            }
        }
    }

    public void handleActivityResumed(Activity activity, String url) {
        String id = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(id);
        DebugLogUtil.d(TAG, "handleActivityResumed wvParams:" + wvParams + ", key:" + id);
        if (wvParams != null) {
            // The helper reloads only a view it blanked itself. The URL is not stored here, so the
            // caller must pass it in again on every resume.
            if (wvParams.hasStopLoading) {
                if (wvParams.adWebView != null) {
                    DebugLogUtil.d(TAG, "handleActivityResumed reload:");
                    wvParams.adWebView.clearHistory();
                    wvParams.adWebView.loadUrl(url);
                    wvParams.hasStopLoading = false;
                }
            }
        }
    }

    public void setFirstPageHasLoaded(@NonNull Activity activity) {
        String id = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(id);
        // For an activity that was never registered through handleActivityCreated, this call does
        // nothing.
        if (wvParams != null) {
            wvParams.firstPageHasLoaded = true;
        }
    }

    public static WebPlusUIHelper getInstance() {
        return INSTANCE;
    }

}
