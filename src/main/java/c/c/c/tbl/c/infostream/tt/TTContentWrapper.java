/*
 * Base for a content block that lives inside a news card view. The constructor copies the card's
 * channel, error view, content container and page from the given TTNewsCardView, so subclasses
 * reach them through protected fields. Subclasses attach their content in initDPWidgetFragment and
 * call super to set the added flag. show and hide do nothing here.
 */
package c.c.c.tbl.c.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import c.c.c.tbl.c.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.entity.ChannelBean;
import c.c.c.tbl.c.infostream.newscard.view.TTNewsCardView;
import c.c.c.tbl.c.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {

    protected NewsCardPagerErrorView mErrorView;
    protected FrameLayout mContentCntr;
    protected Activity mActivity;
    protected boolean mIsFragmentAdded;
    protected TTNewsCardView mNewsCardView;
    /**
     * addClickCount overwrites values rather than summing them: put("a", 3) then put("a", 5)
     * leaves 5. A key that was never stored reads as 0 in getClickCount.
     */
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();
    protected final SmartInfoPage mSmartInfoPage;

    /**
     * <指定一个Key来存取广告点击次数>
     *
     * @param key key值，为null时忽略。
     * @param val 点击次数。
     */
    protected void addClickCount(String key, int val) {
        if (key != null) {
            mDramaAdClickCount.put(key, val);
        }
    }

    protected ChannelBean mChannel;

    public TTContentWrapper(Activity activity, TTNewsCardView newsCardView) {
        mActivity = activity;
        mChannel = newsCardView.getChannelBean();
        mNewsCardView = newsCardView;
        mErrorView = newsCardView.getErrorView();
        mContentCntr = newsCardView.getContentCntr();
        mSmartInfoPage = newsCardView.getSmartInfoPage();
    }

    /**
     * Returns null only when the map itself is null. A missing key or a null value goes through
     * String.valueOf(Object) and comes back as the string "null".
     */
    public static String getValue(Map<String, Object> map, String key) {
        if (map != null) {
            return String.valueOf(map.get(key));
        }
        return null;
    }

    /**
     * <一个Key值读取一次点击数量>
     *
     * @return 点击次数。
     */
    protected int getClickCount(String key) {
        Integer value = mDramaAdClickCount.get(key);
        if (value != null) {
            return value;
        }
        return 0;
    }

    public abstract void onDestroy();

    public void show(boolean isShow) {

    }

    public void hide() {

    }

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    /**
     * Only sets the flag. TTDoubleFeedVideo calls this first and then attaches its fragment.
     */
    public void initDPWidgetFragment(Activity activity) {
        mIsFragmentAdded = true;
    }

    public abstract boolean onBackPressed();
}
