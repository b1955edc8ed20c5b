/*
 * Wraps a DyFeedDrawAdHelper for one Activity and tracks which pages use it through a list of page
 * ids. DouYinManager adds ids in obtainLayoutHelper, removes them in detachLayoutHelper and
 * destroys the helper once hasPageIds() is false. bindPageId is how init pushes its page id to
 * helpers that already exist.
 */
package app.douyin;

import android.app.Activity;

import com.smart.system.infostream.sdks.douyin.DyFeedDrawAdHelper;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

public class DyFeedLayoutAdHelper {
    final String tag;
    private final DyFeedDrawAdHelper drawAdHelper;
    private final Activity activity;
    /**
     * Holds no duplicates because addPageId skips an id already present. Two pages registering the
     * same id therefore share one entry, and a single removePageId drops it entirely.
     */
    private List<String> pageIds = new ArrayList<String>();
    /**
     * Set by onResume and onPause, and read here only by toString.
     */
    private boolean isResumed = false;

    public DyFeedLayoutAdHelper(Activity activity) {
        tag = "DouYinFeedLayoutAdHelper-" + Integer.toHexString(hashCode()) + "-Activity-" + activity;
        // Takes the manager's page id as it is now, which is unset before DouYinManager.init;
        // bindPageId updates it later.
        drawAdHelper = new DyFeedDrawAdHelper(activity, DouYinManager.getInstance().getExtra());
        this.activity = activity;
    }

    public void addPageId(String pageId) {
        if (!pageIds.contains(pageId)) {
            pageIds.add(pageId);
        }
    }

    public void onDestroy() {
        Logger.debug(tag, "onDestroyed");
        drawAdHelper.destroy(activity);
    }

    public void onPause() {
        Logger.debug(tag, "onPaused");
        isResumed = false;
    }

    public void onResume() {
        Logger.debug(tag, "onResumed");
        isResumed = true;
    }

    public void preloadIfNeeded() {
        Logger.debug(tag, "preloadIfNeed");
        drawAdHelper.ensurePreloaded();
    }

    public void bindPageId(String pageId) {
        Logger.debugFormat(tag, "", pageId);
        drawAdHelper.setAdId(pageId);
    }

    public boolean hasPageIds() {
        return !pageIds.isEmpty();
    }

    public void removePageId(String pageId) {
        pageIds.remove(pageId);
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public String toString() {
        return "DyFeedLayoutAdHelper{" +
                "TAG='" + tag + '\'' +
                ", mDyFeedDrawAdHelper=" + drawAdHelper +
                ", mActivity=" + activity +
                ", mPageIds=" + pageIds +
                ", mIsResumed=" + isResumed +
                '}';
    }
}
