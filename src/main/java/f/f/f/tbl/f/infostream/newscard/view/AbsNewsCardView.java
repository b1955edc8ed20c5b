/*
 * Base for cards placed on an info page. Each card keeps the page and channel it belongs to and
 * reads the channel's position id once in its constructor. It tracks two flags: whether it is
 * shown and whether it is in the foreground. show and hide set these flags and are marked
 * CallSuper, so overriding subclasses must call them to keep the flags right. The other lifecycle
 * hooks are empty defaults for subclasses to override.
 */
package f.f.f.tbl.f.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.entity.MultiChannel;

public abstract class AbsNewsCardView extends RelativeLayout {

    @NonNull
    protected final SmartInfoPage mSmartInfoPage;
    protected final MultiChannel mMultiChannel;
    private boolean mIsResume = false;
    private boolean mIsForeground = false;

    /**
     * getPositionId returns this value read at construction, not a fresh read from the channel.
     */
    private final String mPositionId;

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        mPositionId = multiChannel.getPositionId();
        this.mSmartInfoPage = smartInfoPage;
        this.mMultiChannel = multiChannel;
    }

    /*隐藏卡片*/
    @CallSuper
    public void hide() {
        // Both flags drop together, so a hidden card never reports itself as foreground.
        this.mIsResume = false;
        this.mIsForeground = false;
    }


    /*显示卡片*/
    @CallSuper
    public void show(boolean isForeground) {
        // The foreground flag is whatever the caller passes, while the shown flag is always set to
        // true.
        this.mIsForeground = isForeground;
        this.mIsResume = true;
    }


    /*释放资源*/
    @SuppressWarnings("unused")
    public void releaseCard() {
    }

    /*添加卡片时创建,但暂不加载数据*/
    public void onCardCreateNoLoad() {
    }

    /*释放资源*/
    public void destroy() {
    }

    /*预留黑夜模式*/
    public void setDarkMode(boolean isDarkMode) {
    }

    /*处理权限回调*/
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /*处理物理返回键*/
    public boolean onBackPressed(boolean isBackBtnClick) {
        return false;
    }

    /*卡片所属频道*/
    @NonNull
    public MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    /*卡片所属频道的位置Id*/
    @NonNull
    public final String getPositionId() {
        return mPositionId;
    }

    /**
     * 所属页面
     *
     * @return 资讯页的返回 SmartInfoPage
     */
    public SmartInfoPage getSmartInfoPage() {
        return mSmartInfoPage;
    }

    /*管理生命周期*/
    @Deprecated
    public void create() {
    }

    @Deprecated
    public void resume() {
    }

    @Deprecated
    public void pause() {
    }

    @Deprecated
    public void stop() {
    }

    /*当前卡片是否处于显示状态*/
    public final boolean isCardResume() {
        return this.mIsResume;
    }

    /**
     * 当前卡片是否在前台显示
     *
     * @return show时传入的前台标记
     */
    public final boolean isCardForeground() {
        return this.mIsForeground;
    }
}
