/*
 * Base for content widgets hosted in a TTNewsCardView. The constructor caches the card's channel,
 * error view and content container. start marks the widget as added through initDPWidgetFragment,
 * and destroy empties the content container. The pause, resume and back-press methods do nothing
 * at this level, and a per-key click count map is kept for subclasses.
 */
package com.smart.system.infostream.sdks.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.newscard.view.TTNewsCardView;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one content widget of the TT (Pangle) content SDK inside a TTNewsCardView: started once the
 * SDK is up, then paused, resumed and destroyed with the card.
 */
public abstract class TTContentWrapper {

    /**
     * Counts per key; a key that was never stored reads as 0.
     */
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

    protected Activity mActivity;

    protected boolean mIsFragmentAdded;

    protected ChannelBean mChannel;

    protected TTNewsCardView mNewsCardView;

    protected NewsCardPagerErrorView mErrorView;

    protected FrameLayout mContentCntr;

    public TTContentWrapper(Activity activity, TTNewsCardView view) {
        mActivity = activity;
        mChannel = view.getChannelBean();
        mNewsCardView = view;
        mErrorView = view.getErrorView();
        mContentCntr = view.getContentContainer();
    }

    /**
     * String.valueOf turns a missing or null entry into the text "null", not a null reference;
     * only a null map gives null.
     */
    public static String getValue(Map<String, Object> params, String key) {
        if (null != params) {
            return String.valueOf(params.get(key));
        }
        return null;
    }

    protected int getClickCount(String key) {
        Integer count = mDramaAdClickCount.get(key);
        if (count != null) {
            return count;
        }
        return 0;
    }

    /**
     * Stores count as the new value rather than adding to it; a null key is ignored.
     */
    protected void addClickCount(String key, int count) {
        if (key != null) {
            mDramaAdClickCount.put(key, count);
        }
    }

    public void initDPWidgetFragment(Activity activity) {
        mIsFragmentAdded = true;
    }

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    /**
     * Creates the widget in the card once.
     */
    public void start(Activity activity) {
        initDPWidgetFragment(activity);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        mContentCntr.removeAllViews();
    }
}
