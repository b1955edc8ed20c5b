/*
 * Base for a channel page whose content comes from an embedded feed widget. The constructor caches
 * the channel, content container, error view and page from the news card view. Subclasses fill the
 * container in initDPWidgetFragment and implement back and destroy handling, while helpers keep
 * per-scenario click counts and read callback map values as text.
 */
package d.d.d.tbl.d.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import d.d.d.tbl.d.infostream.SmartInfoPage;
import d.d.d.tbl.d.infostream.entity.ChannelBean;
import d.d.d.tbl.d.infostream.newscard.view.TTNewsCardView;
import d.d.d.tbl.d.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {

    protected Activity mActivity;
    protected ChannelBean mChannel;
    protected TTNewsCardView mNewsCardView;
    protected FrameLayout mContentCntr;
    protected NewsCardPagerErrorView mErrorView;
    protected final SmartInfoPage mSmartInfoPage;
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

    protected boolean mIsFragmentAdded;

    public TTContentWrapper(Activity activity, TTNewsCardView newsCardView) {
        mActivity = activity;
        mChannel = newsCardView.getChannelBean();
        mNewsCardView = newsCardView;
        mErrorView = mNewsCardView.getErrorView();
        mContentCntr = mNewsCardView.getContentCntr();
        mSmartInfoPage = mNewsCardView.getSmartInfoPage();
    }

    public void show(boolean fromTab) {

    }

    public void hide() {

    }

    public void initDPWidgetFragment(Activity activity){
        mIsFragmentAdded = true;
    }

    public abstract boolean onBackPressed();

    public abstract void onDestroy();


    /**
     * Returns 0 for a scenario that has never been stored.
     */
    protected int getClickCount(String scenario) {
        Integer count = mDramaAdClickCount.get(scenario);
        if (count != null) {
            return count;
        }
        return 0;
    }

    /**
     * Replaces the stored count rather than adding to it; a null scenario is ignored.
     */
    protected void addClickCount(String scenario, int count) {
        if (scenario != null) {
            mDramaAdClickCount.put(scenario, count);
        }
    }

    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    /**
     * Only a null map gives null; a missing key gives the text "null" through String.valueOf.
     */
    public static String getValue(Map<String, Object> map, String key) {
        String value = null;
        if (map != null) {
            value = String.valueOf(map.get(key));
        }
        return value;
    }

}
