/*
 * Ties one host Activity to a DyFeedDrawAdHelper and keeps DouYinManager pointing at the helper of
 * the active screen. Creating and resuming register this helper with the manager, while stopping
 * and destroying clear it. As a result, DouYinManager.init pushes its page id only to a helper
 * whose Activity is not stopped.
 */
package app.douyin;

import android.app.Activity;

import com.smart.system.infostream.sdks.douyin.DyFeedDrawAdHelper;

import app.log.Logger;

public class DyFeedActivityAdHelper {
    private final String tag;
    private DyFeedDrawAdHelper drawAdHelper;
    private Activity activity;
    public DyFeedActivityAdHelper(Activity activity) {
        tag = "DouYinFeedActivityAdHelper-" + Integer.toHexString(hashCode()) + "-Activity-" + activity;
        this.activity = activity;
        // getExtra() is still unset if DouYinManager.init has not run yet; setPageId updates the
        // id later.
        this.drawAdHelper = new DyFeedDrawAdHelper(activity, DouYinManager.getInstance().getExtra());
        DouYinManager.getInstance().setActivityHelper(this);
    }

    public void onCreate() {
        Logger.debug(tag, "onCreated");
        drawAdHelper.ensurePreloaded();
    }

    public void onDestroy() {
        Logger.debug(tag, "onDestroyed");
        DouYinManager.getInstance().setActivityHelper(null);
        drawAdHelper.destroy(activity);
    }

    public void onResume() {
        Logger.debug(tag, "onResumed");
        DouYinManager.getInstance().setActivityHelper(this);
    }

    public void preload() {
    }

    public void onStop() {
        Logger.debug(tag, "onStopped");
        DouYinManager.getInstance().setActivityHelper(null);
    }

    public void onPause() {
        Logger.debug(tag, "onPaused");
    }

    public void setPageId(String extra) {
        this.drawAdHelper.setAdId(extra);
    }
}
