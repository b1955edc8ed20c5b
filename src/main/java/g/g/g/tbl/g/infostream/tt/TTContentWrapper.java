/*
 * Holds the state shared by each content wrapper shown inside a news card: the activity, and the
 * channel, error view, content container and page taken from the card view when the wrapper is
 * built. initDPWidgetFragment only sets the added flag, so subclasses that override it call super
 * to keep isFragmentAdded accurate. It also keeps a per-ad click count map that subclasses read
 * and overwrite.
 */
package g.g.g.tbl.g.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.entity.ChannelBean;
import g.g.g.tbl.g.infostream.newscard.view.TTNewsCardView;
import g.g.g.tbl.g.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {

    protected Activity mActivity;
    protected ChannelBean mChannel;
    protected TTNewsCardView mNewsCardView;
    protected NewsCardPagerErrorView mErrorView;
    protected FrameLayout mContentCntr;

    protected final SmartInfoPage mSmartInfoPage;

    protected boolean mIsFragmentAdded;
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

    public TTContentWrapper(Activity activity, TTNewsCardView ttNewsCardView) {
        mActivity = activity;
        mChannel = ttNewsCardView.getChannelBean();
        mNewsCardView = ttNewsCardView;
        mErrorView = ttNewsCardView.getErrorView();
        mContentCntr = ttNewsCardView.getContentCntr();
        mSmartInfoPage = ttNewsCardView.getSmartInfoPage();
    }

    public void initDPWidgetFragment(Activity activity) {
        mIsFragmentAdded = true;
    }

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    public abstract void onDestroy();

    public abstract boolean onBackPressed();

    public void show(boolean anim) {

    }


    public void hide() {

    }


    /**
     * Returns null only when the map itself is null; a missing key or null value yields the
     * four-character text "null" from String.valueOf.
     */
    public static String getValue(Map<String, Object> map, String key) {
        if (map != null) {
            return String.valueOf(map.get(key));
        }
        return null;
    }


    /**
     * Unseen ad ids read as 0, so callers need no null check.
     */
    protected int getClickCount(String adId) {
        Integer value = mDramaAdClickCount.get(adId);
        if (value != null) {
            return value;
        }
        return 0;
    }

    /**
     * Overwrites rather than adds: addClickCount("a", 3) then getClickCount("a") gives 3, not a
     * running total. A null id is ignored.
     */
    protected void addClickCount(String adId, int count) {
        if (adId != null) {
            mDramaAdClickCount.put(adId, count);
        }
    }


}
