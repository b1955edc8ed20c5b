/*
 * Base for content hosted in a news card: the constructor copies the channel, error view, content
 * container and page out of the given TTNewsCardView so subclasses can use them directly.
 * Subclasses must supply back-press and destroy handling and may override hide and show, which do
 * nothing here. initDPWidgetFragment only raises the flag that isFragmentAdded reports, and a map
 * keeps one click count per key.
 */
package a.a.a.tbl.a.a.infostream.tt;

import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.a.infostream.entity.ChannelBean;
import a.a.a.tbl.a.a.infostream.newscard.view.TTNewsCardView;
import a.a.a.tbl.a.a.infostream.widget.NewsCardPagerErrorView;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {

    protected boolean mIsFragmentAdded;
    protected final SmartInfoPage mSmartInfoPage;
    protected NewsCardPagerErrorView mErrorView;
    protected Activity mActivity;
    protected ChannelBean mChannel;
    /**
     * Click counts per key; each count is stored as given by addClickCount, not incremented here.
     */
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();
    protected TTNewsCardView mNewsCardView;
    protected FrameLayout mContentCntr;

    public TTContentWrapper(Activity activity, TTNewsCardView newsCardView) {
        mActivity = activity;
        mChannel = newsCardView.getChannelBean();
        mNewsCardView = newsCardView;
        mErrorView = newsCardView.getErrorView();
        mContentCntr = newsCardView.getContentCntr();
        mSmartInfoPage = newsCardView.getSmartInfoPage();
    }

    /**
     * Returns null only when the map is null; a missing key or a null value comes back as the
     * string "null" through String.valueOf.
     */
    public static String getValue(Map<String, Object> map, String key) {
        if (map == null) {
            return null;
        }
        return String.valueOf(map.get(key));
    }

    /**
     * A key that was never recorded, including null, reads as 0.
     */
    protected int getClickCount(String key) {
        Integer integer = mDramaAdClickCount.get(key);
        return integer != null ? integer : 0;
    }

    /**
     * Replaces any earlier count for the key; a null key is dropped, so it keeps reading back 0.
     */
    protected void addClickCount(String key, int clickCount) {
        if (key != null) {
            mDramaAdClickCount.put(key, clickCount);
        }
    }

    public abstract boolean onBackPressed();

    public abstract void onDestroy();

    /**
     * Overrides should call this so that isFragmentAdded reports true once content has been
     * attached.
     */
    public void initDPWidgetFragment(Activity activity) {
        mIsFragmentAdded = true;
    }

    public void hide() {
    }

    public void show(boolean isRefresh) {
    }

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }
}
