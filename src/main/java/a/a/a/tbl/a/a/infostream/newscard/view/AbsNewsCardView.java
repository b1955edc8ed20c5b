/*
 * Base layout for a news card hosted in a SmartInfoPage, holding the card's MultiChannel, its page
 * and its position id. show and hide keep two flags, resumed and foreground, that the final
 * getters report. Every other lifecycle and event hook is empty here, for subclasses to override.
 */
package a.a.a.tbl.a.a.infostream.newscard.view;

import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public abstract class AbsNewsCardView extends RelativeLayout {
    private boolean mIsResume = false;
    private boolean mIsForeground = false;
    protected final MultiChannel mMultiChannel;
    protected final SmartInfoPage mSmartInfoPage;
    /**
     * Copied once from the channel at construction, so getPositionId keeps returning that value
     * whatever the channel later returns.
     */
    private final String mPositionId;

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    public void onCardCreateNoLoad() {

    }

    @Deprecated
    public void create() {

    }

    /**
     * Subclasses that override show or hide must call super, or isCardResume and isCardForeground
     * stop tracking the card. Before the first show, both are false.
     */
    public void show(boolean isForeground) {
        mIsForeground = isForeground;
        mIsResume = true;
    }

    public final boolean isCardResume() {
        return mIsResume;
    }

    public final boolean isCardForeground() {
        return mIsForeground;
    }

    @Deprecated
    public void resume() {

    }

    @Deprecated
    public void pause() {


    }

    /**
     * Clears both flags together, so after hide the card is neither resumed nor foreground.
     */
    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    @Deprecated
    public void stop() {

    }

    public void destroy() {
    }

    public void releaseCard() {
    }

    @NonNull
    public MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    @NonNull
    public final String getPositionId() {
        return mPositionId;
    }

    /**
     * The default declines the back press whatever consumed says; subclasses return true to claim
     * it.
     */
    public boolean onBackPressed(boolean consumed) {
        return false;
    }

    public SmartInfoPage getSmartInfoPage() {
        return mSmartInfoPage;
    }

    public void setDarkMode(boolean darkMode) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
