/*
 * Base class for a content page hosted inside a TTNewsCardView. The constructor copies the card's
 * channel, error view, content container and SmartInfoPage into protected fields, which subclasses
 * share as their working state. initDPWidgetFragment only raises the added flag that
 * isFragmentAdded reports, so overriding subclasses call super first. A private map keeps a per-id
 * click count for subclasses.
 */
package f.f.f.tbl.f.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.entity.ChannelBean;
import f.f.f.tbl.f.infostream.newscard.view.TTNewsCardView;
import f.f.f.tbl.f.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {
    protected Activity mActivity;
    protected ChannelBean mChannel;
    protected NewsCardPagerErrorView mErrorView;
    protected TTNewsCardView mNewsCardView;
    protected FrameLayout mContentCntr;
    protected boolean mIsFragmentAdded;
    /**
     * Keyed by id. Missing ids read as 0 through getClickCount, and null ids are never stored.
     */
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();
    protected final SmartInfoPage mSmartInfoPage;

    public TTContentWrapper(Activity activity, TTNewsCardView newsCardView) {
        mActivity = activity;
        mChannel = newsCardView.getChannelBean();
        mNewsCardView = newsCardView;
        mErrorView = newsCardView.getErrorView();
        mContentCntr = newsCardView.getContentCntr();
        mSmartInfoPage = newsCardView.getSmartInfoPage();
    }

    /**
     * A null map gives null. For a missing key or a null value, String.valueOf(Object) gives the
     * text "null", not null.
     */
    public static String getValue(Map<String, Object> params, String key) {
        if (params != null) {
            return String.valueOf(params.get(key));
        }
        return null;
    }

    protected int getClickCount(String id) {
        Integer count = mDramaAdClickCount.get(id);
        return count != null ? count : 0;
    }

    /**
     * Stores count as the new total and replaces any earlier value; it does not add to it. A null
     * id is ignored.
     */
    protected void addClickCount(String id, int count) {
        if (id != null) {
            mDramaAdClickCount.put(id, count);
        }
    }


    /**
     * Default does nothing; subclasses override when showing needs work.
     */
    public void show(boolean isShow) {

    }

    public void hide() {

    }

    public abstract boolean onBackPressed();

    /**
     * Only records that a fragment was requested. Subclasses attach the real fragment after
     * calling super.
     */
    public void initDPWidgetFragment(Activity activity) {
        mIsFragmentAdded = true;
    }

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    public abstract void onDestroy();

}
