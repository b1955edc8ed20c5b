/*
 * Base RelativeLayout for a news card tied to one MultiChannel and one SmartInfoPage. It stores
 * the channel's position id at construction and keeps two flags that show sets and hide clears.
 * Most lifecycle hooks are no-ops for subclasses to override. A subclass that overrides show or
 * hide must call super, or isCardResume and isCardForeground go stale.
 */
package c.c.c.tbl.c.a.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import c.c.c.tbl.c.a.infostream.SmartInfoPage;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;

public abstract class AbsNewsCardView extends RelativeLayout {
    private final String mPositionId;
    private boolean mIsResume = false;
    private boolean mIsForeground = false;
    protected final SmartInfoPage mSmartInfoPage;
    protected final MultiChannel mMultiChannel;

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        // Read once here, so getPositionId keeps returning the value the channel had when the card
        // was built.
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    public SmartInfoPage getSmartInfoPage(){
        return mSmartInfoPage;
    }

    @NonNull
    public MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    public void setDarkMode(boolean isDarkMode){

    }

    @Deprecated
    public void create(){

    }

    public void onCardCreateNoLoad(){

    }

    public void releaseCard() {

    }

    @Deprecated
    public void resume(){

    }

    @Deprecated
    public void pause(){

    }

    @Deprecated
    public void stop(){

    }

    /**
     * Any show marks the card resumed, even show(false); only the foreground flag follows the
     * argument.
     */
    public void show(boolean isForeground) {
        mIsForeground = isForeground;
        mIsResume = true;
    }

    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    public void destroy(){

    }

    /** 如果新闻卡片消耗了返回按键，返回true */
    public boolean onBackPressed(boolean isConsume) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

    }

    public final boolean isCardResume(){
        return mIsResume;
    }

    public final boolean isCardForeground(){
        return mIsForeground;
    }

    @NonNull
    public final String getPositionId(){
        return mPositionId;
    }
}
