/*
 * Base view for a news card hosted in a page, holding its channel, its page and two visibility
 * flags. show and hide are the only calls that change the flags, and isCardResume and
 * isCardForeground read them back. The other lifecycle methods are empty hooks for subclasses.
 */
package e.e.e.tbl.e.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import e.e.e.tbl.e.infostream.SmartInfoPage;
import e.e.e.tbl.e.infostream.entity.MultiChannel;

public abstract class AbsNewsCardView extends RelativeLayout {

    @NonNull
    protected final MultiChannel mMultiChannel;
    @NonNull
    private final String mPositionId;
    protected final SmartInfoPage mSmartInfoPage;

    private boolean mIsResume = false;
    private boolean mIsForeground = false;

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        // The position id is read once here, so getPositionId keeps this value even if the
        // channel's id changes later.
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    /**
     * 卡片隐藏
     */
    public void hide() {
        // Hiding clears both flags, so a hidden card is never reported as being in the foreground.
        mIsResume = false;
        mIsForeground = false;
    }

    /**
     * 卡片显示
     */
    public void show(boolean isForeground) {
        // Showing always sets resume to true, while foreground follows the argument. For example,
        // show(false) gives a resumed card that is not in the foreground.
        mIsForeground = isForeground;
        mIsResume = true;
    }

    /**
     * 该方法已经废弃，生命周期全部由外面统一调用
     */
    @Deprecated
    public void create() {
    }

    /**
     * 该方法已经废弃，生命周期全部由外面统一调用
     */
    @Deprecated
    public void resume() {
    }

    /**
     * 该方法已经废弃，生命周期全部由外面统一调用
     */
    @Deprecated
    public void pause() {
    }

    /**
     * 该方法已经废弃，生命周期全部由外面统一调用
     */
    @Deprecated
    public void stop() {
    }

    public void destroy() {

    }

    /**
     * 只执行create 准备阶段，但不触发数据获取
     */
    public void onCardCreateNoLoad() {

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

    public SmartInfoPage getSmartInfoPage() {
        return mSmartInfoPage;
    }

    /**
     * 返回true, 则不再向上传递给其他人
     *
     * @return 返回true, 则不再向上传递给其他人
     */
    public boolean onBackPressed(boolean backKeyPressed) {
        // The default lets back presses pass on.
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 是否为黑暗主题
     */
    public void setDarkMode(boolean darkTheme) {

    }

    /**
     * 卡片是否处于前台
     */
    public final boolean isCardForeground() {
        return mIsForeground;
    }

    /**
     * 卡片是否处于resume状态
     */
    public final boolean isCardResume() {
        return mIsResume;
    }


}
