/*
 * Holds the state shared by wrappers that put third-party feed content inside a news card view.
 * The constructor copies the channel, error view, content container and page out of the given
 * TTNewsCardView, so subclasses reach them through fields. A per-key click counter and a flag that
 * records whether the widget fragment has been set up are kept here. Subclasses override
 * initDPWidgetFragment and call super to set that flag, and must supply back-press and destroy
 * handling; show and hide do nothing here.
 */
package b.b.b.tbl.b.a.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import b.b.b.tbl.b.a.infostream.SmartInfoPage;
import b.b.b.tbl.b.a.infostream.entity.ChannelBean;
import b.b.b.tbl.b.a.infostream.newscard.view.TTNewsCardView;
import b.b.b.tbl.b.a.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

/**
 * 穿山甲柔性布局内容区域封装
 *
 */
public abstract class TTContentWrapper {

    /**
     * Click counts keyed by string, read and written only through getClickCount and addClickCount
     * below.
     */
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

    protected Activity mActivity;

    protected boolean mIsFragmentAdded;

    protected ChannelBean mChannel;

    protected TTNewsCardView mNewsCardView;

    protected NewsCardPagerErrorView mErrorView;

    protected final SmartInfoPage mSmartInfoPage;

    protected FrameLayout mContentCntr;

    public TTContentWrapper(Activity activity, TTNewsCardView view) {
        mActivity = activity;
        mChannel = view.getChannelBean();
        mNewsCardView = view;
        mErrorView = view.getErrorView();
        mContentCntr = view.getContentCntr();
        mSmartInfoPage = view.getSmartInfoPage();
    }

    /**
     * Returns null only when params is null; a missing key or null value gives the text "null",
     * because String.valueOf on a null object yields that string.
     */
    public static String getValue(Map<String, Object> params, String key) {
        if (null != params) {
            return String.valueOf(params.get(key));
        }
        return null;
    }

    /**
     * An unknown key counts as 0, so a caller can do addClickCount(k, getClickCount(k) + 1) and
     * get 1 on the first click.
     */
    protected int getClickCount(String key) {
        Integer count = mDramaAdClickCount.get(key);
        if (count != null) {
            return count;
        }
        return 0;
    }

    /**
     * Stores the given total, replacing any earlier one; a null key is ignored.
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

    public abstract boolean onBackPressed();

    public abstract void onDestroy();

    public void show(boolean param) {
        return;
    }

    public void hide() {
        return;
    }

}
