/*
 * Abstract base for a content wrapper that hosts an SDK feed inside a news card. The constructor
 * copies the card's channel, error view, content container and page into protected fields that
 * subclasses use. It also keeps a per-key click counter and a flag that is set once the widget
 * fragment has been requested.
 */
package g.g.g.tbl.g.a.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import g.g.g.tbl.g.a.infostream.SmartInfoPage;
import g.g.g.tbl.g.a.infostream.entity.ChannelBean;
import g.g.g.tbl.g.a.infostream.newscard.view.TTNewsCardView;
import g.g.g.tbl.g.a.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {

  protected TTNewsCardView mNewsCardView;
  protected ChannelBean mChannel;
  protected Activity mActivity;
  protected FrameLayout mContentCntr;
  protected boolean mIsFragmentAdded;
  protected final SmartInfoPage mSmartInfoPage;
  protected NewsCardPagerErrorView mErrorView;
  private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

  /**
   * The card's getters are read only here, so the channel, container and error view a wrapper uses
   * stay the ones the card held at construction.
   */
  public TTContentWrapper(Activity activity, TTNewsCardView newsCardView) {
    mActivity = activity;
    mChannel = newsCardView.getChannelBean();
    mNewsCardView = newsCardView;
    mErrorView = mNewsCardView.getErrorView();
    mContentCntr = newsCardView.getContentCntr();
    mSmartInfoPage = newsCardView.getSmartInfoPage();
  }

  /** Returns the string form of the value stored under the key, or null when the map is null. */
  public static String getValue(Map<String, Object> map, String key) {
    if (map != null) {
      // A key that is missing, or maps to null, yields the text "null" rather than null, since
      // String.valueOf turns a null object into that string.
      return String.valueOf(map.get(key));
    }

    return null;
  }

  /**
   * Unknown keys count as 0, so callers can read before any count has been stored.
   */
  protected int getClickCount(String key) {
    Integer count = mDramaAdClickCount.get(key);

    if (count != null) {
      return count;
    }

    return 0;
  }

  protected void addClickCount(String key, int clickCount) {
    // The value replaces any earlier count and is not added to it, so callers pass the new total;
    // a null key is ignored.
    if (key != null) {
      mDramaAdClickCount.put(key, clickCount);
    }
  }

  public abstract void onDestroy();

  public void hide() {
  }

  public abstract boolean onBackPressed();

  public void show(boolean isPositiveScreen) {

  }

  public void initDPWidgetFragment(Activity activity) {
    // Subclasses call this first, so isFragmentAdded reports true even if building or attaching
    // their fragment later fails.
    mIsFragmentAdded = true;
  }

  public boolean isFragmentAdded() {
    return mIsFragmentAdded;
  }

}
