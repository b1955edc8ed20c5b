/*
 * Base for a content page hosted in a news card view. The constructor pulls the channel, error
 * view, content container and page object from the card, so the card must have them set first.
 * Subclasses override initDPWidgetFragment, call super to raise the added flag, and then attach
 * their own content; show and hide do nothing here unless overridden.
 */
package c.c.c.tbl.c.a.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import c.c.c.tbl.c.a.infostream.SmartInfoPage;
import c.c.c.tbl.c.a.infostream.entity.ChannelBean;
import c.c.c.tbl.c.a.infostream.newscard.view.TTNewsCardView;
import c.c.c.tbl.c.a.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：内容页面抽象基类
 */
public abstract class TTContentWrapper {

    /**
     * Last stored click count per channel id; a new value overwrites the old one rather than
     * adding to it.
     */
    private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();
    protected boolean mIsFragmentAdded;
    protected ChannelBean mChannel;
    protected TTNewsCardView mNewsCardView;
    protected NewsCardPagerErrorView mErrorView;
    protected FrameLayout mContentCntr;
    protected final SmartInfoPage mSmartInfoPage;
    protected Activity mActivity;


    public TTContentWrapper(Activity activity, TTNewsCardView newsCardView) {
        mActivity = activity;
        mChannel = newsCardView.getChannelBean();
        mNewsCardView =newsCardView;
        mErrorView = newsCardView.getErrorView();
        mContentCntr = newsCardView.getContentCntr();
        mSmartInfoPage = newsCardView.getSmartInfoPage();
    }

    public void initDPWidgetFragment(final Activity activity) {
        mIsFragmentAdded = true;
    }



    /**
     * If the map is present but the key is missing, the result is the string "null", not null,
     * because String.valueOf formats a null object that way; only a null map returns null.
     */
    public static String getValue(Map<String, Object> map, String key){
        if (map != null) {
            return String.valueOf(map.get(key));
        }
        return null;
    }

    /**
     * Channel ids never stored read as 0.
     */
    protected int getClickCount(String channelId) {
        Integer count = mDramaAdClickCount.get(channelId);
        if (count != null) {
            return count;
        }
        return 0;
    }

    /**
     * Stores the count exactly as given, replacing any earlier value; a null channel id is
     * silently dropped.
     */
    protected void addClickCount(String channelId, int count) {
        if (channelId != null) {
            mDramaAdClickCount.put(channelId, count);
        }
    }


    public boolean isFragmentAdded() {
        return mIsFragmentAdded;
    }

    public void show(boolean detailPageFlag) {

    }

    public void hide() {
    }

    public abstract void onDestroy();

    public abstract boolean onBackPressed();

}
