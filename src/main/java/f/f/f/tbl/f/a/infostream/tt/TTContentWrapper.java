/*
 * Base for content that fills a news card: the constructor copies the card's channel, error view,
 * content container and page, and subclasses supply back handling and teardown. It also keeps a
 * per-key click count map and a flag that initDPWidgetFragment sets, while show and hide do
 * nothing unless overridden.
 */
package f.f.f.tbl.f.a.infostream.tt;

import android.app.Activity;
import android.widget.FrameLayout;

import f.f.f.tbl.f.a.infostream.SmartInfoPage;
import f.f.f.tbl.f.a.infostream.entity.ChannelBean;
import f.f.f.tbl.f.a.infostream.newscard.view.TTNewsCardView;
import f.f.f.tbl.f.a.infostream.widget.NewsCardPagerErrorView;

import java.util.HashMap;
import java.util.Map;

public abstract class TTContentWrapper {
  protected Activity mActivity;
  protected ChannelBean mChannel;
  protected FrameLayout mContentCntr;
  protected NewsCardPagerErrorView mErrorView;
  protected TTNewsCardView mNewsCardView;
  protected final SmartInfoPage mSmartInfoPage;

  protected boolean mIsFragmentAdded;

  public TTContentWrapper(final Activity activity, TTNewsCardView cardView) {
    this.mActivity = activity;
    this.mChannel = cardView.getChannelBean();
    this.mNewsCardView = cardView;
    this.mErrorView = cardView.getErrorView();
    this.mContentCntr = cardView.getContentCntr();
    this.mSmartInfoPage = cardView.getSmartInfoPage();
  }

  public abstract boolean onBackPressed();

  public abstract void onDestroy();

  /**
   * A null map gives null, but a missing key or a null value gives the four-character string
   * "null", because String.valueOf(Object) turns null into that text.
   */
  public static String getValue(Map<String, Object> m, String key) {
    return null == m ? null : String.valueOf(m.get(key));
  }

  private HashMap<String, Integer> mDramaAdClickCount = new HashMap<>();

  /**
   * A key that was never stored reads as 0.
   */
  protected int getClickCount(String t) {
    Integer count = mDramaAdClickCount.get(t);
    return count != null ? count : 0;
  }

  /**
   * The stored value replaces any earlier count rather than adding to it. A null key is ignored,
   * so getClickCount(null) keeps returning 0.
   */
  protected void addClickCount(String t, int count) {
    if (t != null) {
      mDramaAdClickCount.put(t, count);
    }
  }

  public void show(boolean b) {

  }

  public void hide() {

  }

  /**
   * Overrides should call super so that isFragmentAdded reports true.
   */
  public void initDPWidgetFragment(Activity activity) {
    mIsFragmentAdded = true;
  }

  public boolean isFragmentAdded() {
    return mIsFragmentAdded;
  }
}
