/*
 * Base for the cards that fill one channel page of the news stream. The channel, page and position
 * id are captured at construction and stay fixed for the card's life. show and hide drive two
 * flags that subclasses and callers read through isCardResume and isCardForeground. The remaining
 * lifecycle hooks are empty defaults for subclasses to override; the deprecated ones are kept only
 * as no-ops.
 */
package d.d.d.tbl.d.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.sdk.news.tbl.feed.infostream.SmartInfoPage;
import d.d.d.tbl.d.infostream.entity.MultiChannel;

/**
 * 新闻流卡片
 */

public abstract class AbsNewsCardView extends RelativeLayout {
    protected final SmartInfoPage mSmartInfoPage;
    protected final MultiChannel mMultiChannel;
    /**
     * Copied from the channel once, so a later change to the channel's position id does not reach
     * this card.
     */
    private final String mPositionId;
    private boolean mIsResume = false; // show 到 hide 之间为true，反之为false
    private boolean mIsForeground = false;  // 返回当前卡片是当前页面的前台卡片

    // 卡片所有信息初始化放到构造方法里
    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    @Deprecated
    public void create() {
    }

    public void onCardCreateNoLoad() {
    }

    /**
     * Resume always becomes true, while foreground follows the argument; for example, show(false)
     * marks the card resumed but in the background.
     */
    public void show(boolean isCurrentCard) {
        mIsForeground = isCurrentCard;
        mIsResume = true;
    }

    @Deprecated
    public void resume() {
    }

    @Deprecated
    public void stop() {
    }

    @Deprecated
    public void pause() {
    }

    /**
     * Both flags drop together, so a hidden card never reports itself as foreground.
     */
    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    public void destroy() {
    }

    public void releaseCard() {
    }

    /**
     * The default returns false, leaving the back press to the caller; subclasses return true to
     * consume it.
     */
    public boolean onBackPressed(boolean isFromKey) {
        return false;
    }

    @NonNull
    public MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    @NonNull
    public final String getPositionId() {
        return mPositionId;
    }

    public SmartInfoPage getSmartInfoPage() {
        return mSmartInfoPage;
    }

    public final boolean isCardForeground() {
        return mIsForeground;
    }

    public final boolean isCardResume() {
        return mIsResume;
    }

    public void setDarkMode(boolean isDarkMode) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
