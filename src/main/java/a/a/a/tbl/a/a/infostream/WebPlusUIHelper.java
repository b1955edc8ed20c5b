/*
 * A single shared helper that tracks one AdWebView per Activity, keyed by the hex string of the
 * activity's hashCode. Creation registers the web view and clears both flags. Pausing loads
 * about:blank when the first page has not finished loading and has not already been stopped, and
 * resuming then loads the given URL again. setFirstPageHasLoaded turns off that pause behaviour,
 * and destruction removes the entry.
 */
package a.a.a.tbl.a.a.infostream;

import a.a.a.tbl.a.a.infostream.common.debug.DebugLogUtil;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.smart.system.webview.view.AdWebView;

import java.util.HashMap;

@Keep
public class WebPlusUIHelper {
    static final String TAG = "WebPlusUIHelper";

    /**
     * This instance is created eagerly when the class loads, and getInstance always returns it.
     */
    private static WebPlusUIHelper INSTANCE = new WebPlusUIHelper();

    public static WebPlusUIHelper getInstance() {
        return INSTANCE;
    }

    private WebPlusUIHelper() {

    }

    /**
     * Holds the load flags and the web view for one Activity.
     */
    private static class WvParams {
        boolean firstPageHasLoaded = false;// 首页面是否已加载
        boolean hasStopLoading = false;// 首页面是否stopLoading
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
     * A hashCode of 255, for example, gives the key "ff". Entries stay in the map until
     * handleActivityDestroyed removes them.
     */
    private HashMap<String, WvParams> mWvParams = new HashMap<>();

    /**
     * An existing entry is reused, but its web view is replaced and both flags are reset, so a
     * recreated activity starts fresh.
     */
    public void handleActivityCreated(@NonNull Activity activity, @NonNull AdWebView webView) {
        String key = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(key);
        DebugLogUtil.d(TAG, "handleActivityCreated wvParams:" + wvParams + ", key:" + key);
        if(wvParams == null){
            wvParams = new WvParams();
            mWvParams.put(key, wvParams);
        }
        wvParams.adWebView = webView;
        wvParams.firstPageHasLoaded = false;
        wvParams.hasStopLoading = false;
    }

    public void handleActivityDestroyed(@NonNull Activity activity) {
        String key = Integer.toHexString(activity.hashCode());
        // Removing the entry and clearing adWebView drops the helper's reference to the web view.
        WvParams wvParams = mWvParams.remove(key);
        if(wvParams != null){
            wvParams.adWebView = null;
        }
    }

    public void handleActivityPaused(Activity activity) {
        String key = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(key);
        DebugLogUtil.d(TAG, "handleActivityPaused wvParams:" + wvParams + ", key:" + key);
        // The web view is blanked only while the first page is still loading and has not already
        // been stopped, so a second pause does nothing until a resume clears hasStopLoading.
        if (wvParams != null && !wvParams.firstPageHasLoaded && !wvParams.hasStopLoading) {
            if (wvParams.adWebView != null) {
                // Clearing history before loading about:blank, and again before the reload, keeps
                // back navigation from landing on the blank page.
                wvParams.adWebView.clearHistory();
                wvParams.adWebView.loadUrl("about:blank");
                DebugLogUtil.d(TAG, "stopLoadingIfNeed wv stopLoading!!");
                wvParams.hasStopLoading = true;
            }
        }
    }

    public void handleActivityResumed(Activity activity, String url) {
        String key = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(key);
        DebugLogUtil.d(TAG, "handleActivityResumed wvParams:" + wvParams + ", key:" + key);
        // The reload happens only after a pause has blanked the page, and it uses the URL the
        // caller passes, not one stored here.
        if (wvParams != null && wvParams.hasStopLoading && wvParams.adWebView != null) {
            DebugLogUtil.d(TAG, "handleActivityResumed reload:");
            wvParams.adWebView.clearHistory();
            wvParams.adWebView.loadUrl(url);
            wvParams.hasStopLoading = false;
        }
    }

    /**
     * If handleActivityCreated has not run for this activity, this does nothing and the pause
     * blanking stays in effect.
     */
    public void setFirstPageHasLoaded(@NonNull Activity activity) {
        String key = Integer.toHexString(activity.hashCode());
        WvParams wvParams = mWvParams.get(key);
        if(wvParams != null){
            wvParams.firstPageHasLoaded = true;
        }
    }

}
