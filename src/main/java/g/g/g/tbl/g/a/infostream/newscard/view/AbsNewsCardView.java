/*
 * Base view for a news card hosted in a SmartInfoPage for one MultiChannel. It keeps the page, the
 * channel and the channel's position id, and tracks two flags. show sets the foreground flag from
 * its argument and marks the card resumed; hide clears both flags. The remaining lifecycle and
 * event hooks, including the deprecated ones, are empty here, and onBackPressed returns false, so
 * a subclass overrides only those it needs.
 */
package g.g.g.tbl.g.a.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import g.g.g.tbl.g.a.infostream.SmartInfoPage;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;

public abstract class AbsNewsCardView extends RelativeLayout {
    protected final SmartInfoPage mSmartInfoPage;
    protected final MultiChannel mMultiChannel;
    private final String mPositionId;

    private boolean mIsResume = false;
    private boolean mIsForeground = false;

    public AbsNewsCardView(Context context,
                           @NonNull MultiChannel multiChannel,
                           @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        // The position id is read once here, so a later change to the channel's id would not show
        // up in getPositionId.
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    /**
     * 页面被隐藏
     */
    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    /**
     * 卡片显示
     */
    public void show(boolean isForeground) {
        mIsForeground = isForeground;
        mIsResume = true;
    }

    /**
     * 初始化卡片
     */
    @Deprecated
    public void create() {
    }

    @Deprecated
    public void stop() {
    }

    /**
     * 释放卡片
     */
    @Deprecated
    public void destroy() {

    }

    @Deprecated
    public void pause() {
    }

    @Deprecated
    public void resume() {
    }

    /**
     * 不加载数据下的创建
     */
    public void onCardCreateNoLoad() {
    }

    /**
     * 释放卡片中数据
     */
    public void releaseCard() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void setDarkMode(boolean isDarkMode) {

    }

    /**
     * 后退键
     */
    public boolean onBackPressed(boolean isGesture) {
        return false;
    }

    @NonNull
    public MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    /**
     * Both flag getters are final, so subclasses that override show or hide must call super to
     * keep the flags accurate.
     */
    public final boolean isCardResume() {
        return mIsResume;
    }

    public final boolean isCardForeground() {
        return mIsForeground;
    }

    @NonNull
    public final String getPositionId() {
        return mPositionId;
    }

    public SmartInfoPage getSmartInfoPage() {
        return mSmartInfoPage;
    }

}
