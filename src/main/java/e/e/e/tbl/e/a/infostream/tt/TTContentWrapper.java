/*
 * Base for content hosted inside a news card. The constructor copies the card's channel, error
 * view, content container and page into protected fields for subclasses to use.
 * initDPWidgetFragment only marks the fragment as added, and subclasses supply back-press and
 * destroy handling. It also keeps a per-key click counter, and a static helper reads map values as
 * strings.
 */
package e.e.e.tbl.e.a.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import e.e.e.tbl.e.a.infostream.SmartInfoPage;
import e.e.e.tbl.e.a.infostream.entity.ChannelBean;
import e.e.e.tbl.e.a.infostream.newscard.view.TTNewsCardView;
import e.e.e.tbl.e.a.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {

    /**
     * The associated Activity
     */
    protected Activity mActivity;

    /**
     * The associated SmartInfoPage
     */
    protected final SmartInfoPage mSmartInfoPage;

    /**
     * The news card view hosting this content
     */
    protected TTNewsCardView mNewsCardView;

    /**
     * The news card view's error view
     */
    protected NewsCardPagerErrorView mErrorView;

    protected FrameLayout mContentCntr;

    protected ChannelBean mChannel;

    /**
     * Whether the wrapped Fragment was added
     */
    protected boolean mIsFragmentAdded;

    /**
     * The card must be non-null; its parts are read once here, so later changes on the card are
     * not seen.
     */
    public TTContentWrapper(Activity activity, TTNewsCardView newsCardView) {
        mActivity = activity;
        mChannel = newsCardView.getChannelBean();
        mNewsCardView = newsCardView;
        mErrorView = newsCardView.getErrorView();
        mContentCntr = newsCardView.getContentCntr();
        mSmartInfoPage = newsCardView.getSmartInfoPage();
    }

    public void initDPWidgetFragment(Activity activity) {
        mIsFragmentAdded = true;
    }

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    public void show(boolean show) {
    }

    public void hide() {
    }

    public abstract boolean onBackPressed();

    public abstract void onDestroy();

    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

    /**
     * A missing key or a null value gives the string "null" through String.valueOf. Only a null
     * map gives null.
     */
    public static String getValue(Map<String, Object> map, String key) {
        if (map != null) {
            return String.valueOf(map.get(key));
        }
        return null;
    }

    /**
     * An unknown mark reads as 0.
     */
    protected int getClickCount(String mark) {
        Integer integer = mDramaAdClickCount.get(mark);
        return integer != null ? integer : 0;
    }

    /**
     * Stores count as given and replaces any earlier value rather than adding to it. A null mark
     * is ignored.
     */
    protected void addClickCount(String mark, int count) {
        if (mark != null) {
            mDramaAdClickCount.put(mark, count);
        }
    }
}
