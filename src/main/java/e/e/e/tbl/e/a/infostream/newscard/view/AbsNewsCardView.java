/*
 * Base class for card views built on RelativeLayout. It keeps the channel, the channel's position
 * id and the page, and tracks two flags driven by show and hide. Subclasses override the empty
 * lifecycle hooks and read the flags through final getters, so the flag logic stays here. For
 * example, show(false) leaves the card resumed but not in the foreground, and hide clears both
 * flags.
 */
package e.e.e.tbl.e.a.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.sdk.feed.tbl.lib.core.infostream.SmartInfoPage;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;

/**
 * 新闻卡片视图的基类
 */
public abstract class AbsNewsCardView extends RelativeLayout {
    /**
     * This value is read from the channel once in the constructor; getPositionId returns it rather
     * than reading the channel again.
     */
    @NonNull
    private final String mPositionId;
    protected final SmartInfoPage mSmartInfoPage;
    @NonNull
    protected final MultiChannel mMultiChannel;

    private boolean mIsResume = false;
    private boolean mIsForeground = false;

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    /**
     * 卡片创建时的方法
     */
    @Deprecated
    public void create(){
    }

    /**
     * 创建但是不做任何加载
     */
    public void onCardCreateNoLoad(){

    }

    /**
     * 展示卡片的方法
     *  hide 方法中会置 isResume 为 false，show 方法中置为 true
     */
    public void show(boolean isForeground){
        // Foreground follows the argument while resume is always set, so a card can be resumed in
        // the background.
        mIsForeground = isForeground;
        mIsResume = true;
    }

    /**
     * 隐藏卡片的方法
     */
    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    /**
     * 卡片释放资源方法
     */
    public void releaseCard() {
    }

    /**
     * 卡片销毁的方法
     */
    public void destroy() {
    }

    @Deprecated
    public void resume() {}

    @Deprecated
    public void pause() {}

    @Deprecated
    public void stop() {}

    public boolean onBackPressed(boolean isFullScreen) {
        return false;
    }

    public void setDarkMode(boolean isDarkMode) {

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

    public final boolean isCardResume() {
        return mIsResume;
    }

    public final boolean isCardForeground() {
        return mIsForeground;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

}
