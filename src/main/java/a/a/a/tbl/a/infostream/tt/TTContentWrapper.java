/*
 * Base class for wrappers that place feed content into a news card view's container. The
 * constructor copies the channel, error view, container and page from the given card view, so
 * those must already be set when a wrapper is built. Subclasses supply onDestroy and
 * onBackPressed, and they override initDPWidgetFragment, calling super first so the added flag is
 * raised. A per-gid click-count map lives for the wrapper's lifetime and is read and written by
 * subclasses.
 */
package a.a.a.tbl.a.infostream.tt;

import a.a.a.tbl.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.infostream.entity.ChannelBean;
import a.a.a.tbl.a.infostream.newscard.view.TTNewsCardView;
import a.a.a.tbl.a.infostream.widget.NewsCardPagerErrorView;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {

    protected Activity mActivity;
    protected ChannelBean mChannel;
    protected final SmartInfoPage mSmartInfoPage;
    protected FrameLayout mContentCntr;
    protected TTNewsCardView mNewsCardView;
    protected boolean mIsFragmentAdded;
    /**
     * Per-gid counts kept in memory only; a gid with no entry reads as 0 through getClickCount.
     */
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();
    protected NewsCardPagerErrorView mErrorView;

    public TTContentWrapper(Activity activity, TTNewsCardView ttNewsCardView) {
        this.mActivity = activity;
        this.mChannel = ttNewsCardView.getChannelBean();
        this.mNewsCardView = ttNewsCardView;
        this.mErrorView = ttNewsCardView.getErrorView();
        this.mContentCntr = ttNewsCardView.getContentCntr();
        this.mSmartInfoPage = ttNewsCardView.getSmartInfoPage();
    }

    public abstract void onDestroy();

    /**
     * Only raises the added flag; subclasses do the real work after calling super.
     */
    public void initDPWidgetFragment(Activity mActivity) {
        this.mIsFragmentAdded = true;
    }

    public abstract boolean onBackPressed();       

    public void hide() {        

    }

    public void show(boolean z) {        

    }

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    /**
     * Returns null only when the map itself is null; a missing key goes through
     * String.valueOf(Object) and yields the text "null", so for a map of {"a":1} with key "b" the
     * result is "null", not null.
     */
    public static String getValue(Map<String, Object> extra, String key) {
        if (extra != null) {
            return String.valueOf(extra.get(key));
        }
        return null;
    }

    /**
     * An unknown gid, or one never stored, gives 0 rather than null, so callers can compare
     * directly.
     */
    protected int getClickCount(String gid) {
        Integer count = mDramaAdClickCount.get(gid);
        if (count != null) {
            return count;
        }
        return 0;
    }

    /**
     * Stores the given count, replacing any earlier value rather than adding to it; a null gid is
     * silently ignored, so it always reads back as 0.
     */
    protected void addClickCount(String gid, int count) {
        if (gid != null) {
            mDramaAdClickCount.put(gid, count);
        }
    }
}
