/*
 * Base view for a channel card on the info page. It keeps the channel, the page and the channel's
 * position id, which is read once at construction. It also tracks two flags: show(isForeground)
 * marks the card as resumed with the given foreground state, and hide() clears both. As a result,
 * isCardResume is true only between a show and the next hide. The remaining lifecycle hooks are
 * empty defaults for subclasses to override.
 */
package f.f.f.tbl.f.a.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import f.f.f.tbl.f.a.infostream.SmartInfoPage;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;

public abstract class AbsNewsCardView extends RelativeLayout {
    private final String mPositionId;
    protected final MultiChannel mMultiChannel;
    protected final SmartInfoPage mSmartInfoPage;
    private boolean mIsResume = false;
    private boolean mIsForeground = false;

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);

        // The position id is copied here, so getPositionId keeps returning this value even if the
        // channel later reports a different one.
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    /**
     * 隐藏当前视图
     */
    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    /**
     * 当前视图展示的回调
     * @param isForeground 是否处于前台
     */
    public void show(boolean isForeground) {
        // Subclasses that override show or hide need to call super to keep isCardResume and
        // isCardForeground in step.
        mIsForeground = isForeground;
        mIsResume = true;
    }

    public void setDarkMode(boolean isDarkMode) {
    }

    @Deprecated
    public void create() {
    }

    public void onCardCreateNoLoad() {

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
     * 卡片销毁
     */
    public void destroy() {
    }

    /**
     * 回收卡片自身加载的资源
     */
    public void releaseCard() {
    }

    public boolean onBackPressed(boolean backKey) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 获取该视图对应的频道信息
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
    public final boolean isCardForeground() {
        return mIsForeground;
    }

    public final boolean isCardResume() {
        return mIsResume;
    }
}
