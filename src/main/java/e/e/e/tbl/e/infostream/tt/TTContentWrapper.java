/*
 * Base for wrappers that embed a feed widget inside a news card: the constructor takes the
 * channel, error view, content container and page from the card so that subclasses can fill the
 * container and report per channel. It records whether the widget fragment was attached and keeps
 * a per-key click tally for subclasses, while back handling and teardown are left to each
 * subclass.
 */
package e.e.e.tbl.e.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import e.e.e.tbl.e.infostream.SmartInfoPage;
import e.e.e.tbl.e.infostream.entity.ChannelBean;
import e.e.e.tbl.e.infostream.newscard.view.TTNewsCardView;
import e.e.e.tbl.e.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {

    protected final SmartInfoPage mSmartInfoPage;
    protected Activity mActivity;
    protected ChannelBean mChannel;
    protected TTNewsCardView mNewsCardView;
    protected NewsCardPagerErrorView mErrorView;
    protected FrameLayout mContentCntr;
    protected boolean mIsFragmentAdded;

    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

    public TTContentWrapper(Activity activity, TTNewsCardView ttNewsCardView) {
        mActivity = activity;
        this.mChannel = ttNewsCardView.getChannelBean();
        mNewsCardView = ttNewsCardView;
        mErrorView = ttNewsCardView.getErrorView();
        mContentCntr = ttNewsCardView.getContentCntr();
        mSmartInfoPage = ttNewsCardView.getSmartInfoPage();
    }

    /**
     * If the map is non-null, a missing key or null value comes back as the four-letter text
     * "null" through String.valueOf; only a null map returns a real null.
     */
    public static String getValue(Map<String, Object> map, String key) {
        if (map != null) {
            return String.valueOf(map.get(key));
        }
        return null;
    }

    public void hide() {
    }

    public void show(boolean change) {
    }

    public void initDPWidgetFragment(Activity activity) {
        mIsFragmentAdded = true;
    }

    /**
     * Keys that were never stored, including null, count as 0.
     */
    protected int getClickCount(String key) {
        Integer integer = mDramaAdClickCount.get(key);
        if (integer != null) {
            return integer;
        }
        return 0;
    }

    /**
     * Overwrites the stored tally rather than adding to it, and silently drops null keys.
     */
    protected void addClickCount(String key, int count) {
        if (key != null) {
            mDramaAdClickCount.put(key, count);
        }
    }

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    public abstract boolean onBackPressed();

    public abstract void onDestroy();
}
