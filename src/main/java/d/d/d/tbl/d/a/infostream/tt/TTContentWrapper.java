/*
 * Hosts an embedded content widget inside a news card's content container. The constructor copies
 * the channel, error view, container and page from the given card view so that subclasses can use
 * them. The added flag is set once initDPWidgetFragment runs, and a map keeps one stored count per
 * position key.
 */
package d.d.d.tbl.d.a.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import d.d.d.tbl.d.a.infostream.SmartInfoPage;
import d.d.d.tbl.d.a.infostream.entity.ChannelBean;
import d.d.d.tbl.d.a.infostream.newscard.view.TTNewsCardView;
import d.d.d.tbl.d.a.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {
    protected boolean mIsFragmentAdded;
    protected FrameLayout mContentCntr;
    protected NewsCardPagerErrorView mErrorView;
    protected Activity mActivity;
    protected final SmartInfoPage mSmartInfoPage;
    protected ChannelBean mChannel;
    protected TTNewsCardView mNewsCardView;
    /**
     * Maps a position key to the last count stored for it; nothing in this class increments it.
     */
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

    public TTContentWrapper(Activity activity, TTNewsCardView newsCardView) {
        this.mActivity = activity;
        this.mChannel = newsCardView.getChannelBean();
        this.mNewsCardView = newsCardView;
        this.mErrorView = newsCardView.getErrorView();
        this.mContentCntr = newsCardView.getContentCntr();
        this.mSmartInfoPage = newsCardView.getSmartInfoPage();
    }

    /**
     * A null map yields null, but a missing key or null value yields the text "null", because
     * String.valueOf(Object) turns null into "null".
     */
    public static String getValue(Map<String, Object> map, String key) {
        if (map != null) {
            return String.valueOf(map.get(key));
        } else {
            return null;
        }
    }

    /**
     * A position with no stored count reads as 0.
     */
    protected int getClickCount(String pos) {
        Integer integer = mDramaAdClickCount.get(pos);
        return integer != null ? integer : 0;
    }

    /**
     * Overwrites any earlier count for the position instead of adding to it; a null key is
     * skipped.
     */
    protected void addClickCount(String pos, int cnt) {
        if (pos != null) {
            mDramaAdClickCount.put(pos, cnt);
        }
    }

    /**
     * Only sets the flag; subclasses that build a widget call this first.
     */
    public void initDPWidgetFragment(Activity activity) {
        this.mIsFragmentAdded = true;
    }

    public abstract void onDestroy();

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    public abstract boolean onBackPressed();

    public void show(boolean hasQbFM) {

    }

    public void hide() {

    }
}
