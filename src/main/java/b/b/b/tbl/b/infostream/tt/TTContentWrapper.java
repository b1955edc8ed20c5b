/*
 * Holds the shared state for content embedded in a news card. The constructor copies the channel,
 * error view, content container and page from the given card view. Subclasses use these fields to
 * place their content and to report events. The class also records whether initDPWidgetFragment
 * has run, and keeps a count per string key. Subclasses must supply back-press and destroy
 * handling.
 */
package b.b.b.tbl.b.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import b.b.b.tbl.b.infostream.SmartInfoPage;
import b.b.b.tbl.b.infostream.entity.ChannelBean;
import b.b.b.tbl.b.infostream.newscard.view.TTNewsCardView;
import b.b.b.tbl.b.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :  穿山甲抽象类
 */

public abstract class TTContentWrapper {
    protected final SmartInfoPage mSmartInfoPage;
    protected Activity mActivity;
    protected ChannelBean mChannel;
    protected TTNewsCardView mNewsCardView;
    protected NewsCardPagerErrorView mErrorView;
    protected FrameLayout mContentCntr;
    protected boolean mIsFragmentAdded;
    /**
     * Per-key counts. getClickCount reads them, giving 0 for an absent key, and addClickCount
     * writes them.
     */
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

    /**
     * Returns null only when the map itself is null. A missing key or a null value becomes the
     * four-letter string "null" through String.valueOf.
     */
    public static String getValue(Map<String, Object> map, String key) {
        String result = null;
        if (map != null) {
            result = String.valueOf(map.get(key));
        }
        return result;
    }

    public TTContentWrapper(Activity activity, TTNewsCardView view) {
        mActivity = activity;
        mChannel = view.getChannelBean();
        mNewsCardView = view;
        mErrorView = view.getErrorView();
        mContentCntr = view.getContentCntr();
        mSmartInfoPage = view.getSmartInfoPage();
    }

    protected int getClickCount(String key) {
        int val = 0;
        Integer count = mDramaAdClickCount.get(key);
        if (count != null) {
            val = count;
        }
        return val;
    }

    /**
     * Overwrites rather than adds, so callers pass the new total, for example getClickCount(k) +
     * 1. A null key is ignored.
     */
    protected void addClickCount(String key, int cnt) {
        if (key != null) {
            mDramaAdClickCount.put(key, cnt);
        }
    }

    /**
     * The base version only sets the flag. Subclass overrides call super first so that
     * isFragmentAdded reports true.
     */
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

}
