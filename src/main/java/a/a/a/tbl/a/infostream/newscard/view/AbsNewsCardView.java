/*
 * Base RelativeLayout for full-page cards in the info stream. It holds the page and channel the
 * card belongs to, plus two flags that only show and hide change. Most hooks here are empty
 * defaults for subclasses: create without load, release, destroy, dark mode, back press and
 * permission results. A subclass that overrides show or hide must call super, or isCardResume and
 * isCardForeground go stale.
 */
package a.a.a.tbl.a.infostream.newscard.view;

import a.a.a.tbl.a.infostream.SmartInfoPage;
import a.a.a.tbl.a.infostream.entity.MultiChannel;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public abstract class AbsNewsCardView extends RelativeLayout {
    protected final SmartInfoPage mSmartInfoPage;
    protected final MultiChannel mMultiChannel;
    /**
     * Captured once from the channel in the constructor, so the id reported later is the one the
     * channel had at that moment.
     */
    private final String mPositionId;

    /**
     * True from show until the next hide; both flags start false, so a card never shown reports
     * neither state.
     */
    private boolean mIsResume = false;
    private boolean mIsForeground = false;

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    public void onCardCreateNoLoad() {
    }

    /**
     * 释放Card的内容
     * 在子类中实现具体的资源释放
     */
    public void releaseCard() {
    }

    /**
     * 隐藏卡片的时候会调用
     */
    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    /**
     * 显示卡片的时候会调用
     */
    public void show(boolean isForeground) {
        // Being shown and being in the foreground are separate. For example, show(false) leaves
        // the card resumed but not in the foreground.
        mIsForeground = isForeground;
        mIsResume = true;
    }

    /**
     * 创建Card的
     * 一般用来初始化逻辑和变量
     */
    @Deprecated
    public void create() {
    }

    /**
     * 销毁信息流的时候
     * 一般用来释放资源
     */
    public void destroy() {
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

    /**
     * 是否处于显示状态
     */
    public final boolean isCardResume() {
        return mIsResume;
    }

    /**
     * 判断是否是前台
     */
    public final boolean isCardForeground() {
        return mIsForeground;
    }

    /**
     * 返回该卡片的MultiChannel
     */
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
     * 黑夜模式变换时会调用
     *
     * @param isDarkMode 当前模式
     */
    public void setDarkMode(boolean isDarkMode) {
    }

    /**
     * 返回true，表示被子卡片消耗掉了
     */
    public boolean onBackPressed(boolean isForeground) {
        // The default consumes nothing. A subclass returns true only when it handled the back
        // press itself.
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
