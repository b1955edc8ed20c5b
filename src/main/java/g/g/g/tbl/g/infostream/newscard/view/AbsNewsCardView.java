/*
 * Base view for a card on an info page. It keeps the owning page, the channel and the channel's
 * position id, taken once at construction. It also tracks two visibility flags that show and hide
 * set. The many lifecycle hooks do nothing by default and are for subclasses to override.
 */
package g.g.g.tbl.g.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.entity.MultiChannel;

/**
 * 资讯卡片基类
 */
public abstract class AbsNewsCardView extends RelativeLayout {

    protected final SmartInfoPage mSmartInfoPage;//卡片所属的资讯页面
    protected final MultiChannel mMultiChannel;
    /**
     * Copied from the channel in the constructor, so a later change to the channel's position id
     * does not reach getPositionId.
     */
    private final String mPositionId;
    private boolean mIsResume = false;
    private boolean mIsForeground = false;

    public AbsNewsCardView(Context context,
                           @NonNull MultiChannel multiChannel,
                           @NonNull SmartInfoPage smartInfoPage) {
        super(context);

        //初始化的时候确定 卡片属性
        mPositionId = multiChannel.getPositionId();

        //卡片页面
        mSmartInfoPage = smartInfoPage;

        mMultiChannel = multiChannel;
    }

    public SmartInfoPage getSmartInfoPage() {
        return mSmartInfoPage;
    }


    /**
     * 卡片创建，但不一定发生了页面绘制/异步数据填充
     */
    public void onCardCreateNoLoad() {
    }

    /**
     * 为了暗黑模式下的深色皮肤提供支持，仅对有需要的卡片进行覆写
     */
    public void setDarkMode(boolean enable) {

    }

    /**
     * 完成卡片创建。
     */
    @Deprecated
    public void create() {

    }

    /**
     * 释放卡片资源。
     */
    public void destroy() {

    }

    /**
     * 卡片显示
     */
    public void show(boolean resumeVideo) {
        // Both flags are written here, so a subclass that overrides show or hide must call super
        // or isCardResume and isCardForeground go stale. For example, show(false) leaves the card
        // resumed but not in the foreground, while hide clears both.
        mIsForeground = resumeVideo;
        mIsResume = true;
    }

    /**
     * 卡片隐藏
     */
    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    /**
     * 恢复卡片业务
     */
    @Deprecated
    public void resume() {

    }

    /**
     * 暂停卡片中的业务
     */
    @Deprecated
    public void pause() {

    }

    /**
     * 停止卡片中的业务
     */
    @Deprecated
    public void stop() {

    }

    public void releaseCard() {

    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    public boolean onBackPressed(boolean isSystemBackKey) {
        // By default the back press is not consumed.
        return false;
    }

    @NonNull
    public MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    /**
     * 广告ID-相关
     */
    @NonNull
    public final String getPositionId() {
        return mPositionId;
    }

    /**
     * 卡片是否显示
     */
    public final boolean isCardResume() {
        return mIsResume;
    }

    /**
     * 卡片显示并且可见
     */
    public final boolean isCardForeground() {
        return mIsForeground;
    }
}
