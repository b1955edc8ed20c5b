/*
 * Base view for one card in the info stream. It holds the channel the card shows, the page that
 * hosts it, and two lifecycle flags. show marks the card resumed and records whether it is in the
 * foreground, and hide clears both flags. Subclasses that override these must call up so that
 * isCardResume and isCardForeground stay accurate. The other lifecycle and event hooks do nothing
 * here and exist for subclasses to override.
 */
package b.b.b.tbl.b.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import b.b.b.tbl.b.infostream.SmartInfoPage;
import b.b.b.tbl.b.infostream.entity.MultiChannel;

/**
 * 卡片View
 */
public abstract class AbsNewsCardView extends RelativeLayout {
    private boolean mIsResume = false;
    private boolean mIsForeground = false;
    private final String mPositionId;
    protected final SmartInfoPage mSmartInfoPage;
    protected final MultiChannel mMultiChannel;

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        // The position id is read once, at construction. Later reassigning it on the channel
        // object does not change what getPositionId returns.
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    @Deprecated
    public void stop() {

    }

    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    @Deprecated
    public void pause() {

    }

    @Deprecated
    public void resume() {

    }

    public void show(boolean isForeground) {
        mIsForeground = isForeground;
        mIsResume = true;
    }

    public void destroy() {

    }

    @Deprecated
    public void create() {
    }

    public void releaseCard() {

    }

    public void onCardCreateNoLoad() {
    }

    public @NonNull
    MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    public final @NonNull String getPositionId() {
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


    public boolean onBackPressed(boolean home) {
        return false;
    }


    /**
     * 将皮肤设置为夜间模式
     */
    public void setDarkMode(boolean night) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
    }

}
