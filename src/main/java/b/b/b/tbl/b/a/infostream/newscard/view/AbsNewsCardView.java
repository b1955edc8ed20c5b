/*
 * Base view for a news card. It holds its channel config, the page it belongs to, a fixed position
 * id and two state flags. show(isForeground) marks the card resumed and records the foreground
 * state; hide() clears both flags, and isCardResume and isCardForeground read them back. The other
 * lifecycle hooks are empty defaults for subclasses to override.
 */
package b.b.b.tbl.b.a.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import b.b.b.tbl.b.a.infostream.SmartInfoPage;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;

/**
 * 新闻卡片
 */
public abstract class AbsNewsCardView extends RelativeLayout {

    private final String mPositionId;
    protected final SmartInfoPage mSmartInfoPage;
    protected final MultiChannel mMultiChannel;

    //state
    private boolean mIsResume = false;//暂停或resume
    private boolean mIsForeground = false;//前台还是后台

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        // The id is copied out once, so getPositionId keeps returning this value even if the
        // channel's id changes later.
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    /**
     * 创建卡片
     */
    @Deprecated
    public void create(){};

    /**
     * 卡片使用完毕
     */
    public void destroy(){};

    /**
     * 卡片获取配置参数
     */
    @NonNull
    public MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    /**
     * 卡片的唯一ID
     */
    @NonNull
    public final String getPositionId(){
        return mPositionId;
    }

    public SmartInfoPage getSmartInfoPage() {
        return mSmartInfoPage;
    }

    /**
     * 卡片是属于前台还是后台
     */
    public final boolean isCardForeground(){
        return mIsForeground;
    }

    /**
     * 卡片是否可见
     */
    public final boolean isCardResume(){
        return mIsResume;
    }

    /**
     * 是否消耗返回事件
     */
    public boolean onBackPressed(boolean activityBackPressed){
        return false;
    }

    /**
     * 卡片已经创建，但无需加载
     */
    public void onCardCreateNoLoad() {}

    /**
     * 权限结果回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    /**
     * 页面不可见时调用
     */
    @Deprecated
    public void pause() {}

    /**
     * 回收卡片数据资源
     */
    public void releaseCard() {}

    /**
     * 页面可见时调用
     */
    @CallSuper
    @Deprecated
    public void resume() {}

    /**
     * 夜间模式
     */
    public void setDarkMode(boolean isDarkMode) {}

    /**
     * 在下一页或隐藏卡片时调用
     */
    @Deprecated
    public void stop(){};

    /**
     * Both flags are reset together, so after hide both isCardResume and isCardForeground return
     * false, whatever show last recorded.
     */
    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    /**
     * 页面展示时调用
     */
    @CallSuper
    public void show(boolean isForeground) {
        // Subclasses must call super.show, as CallSuper marks, or these flags go stale. A
        // background show still counts as resumed: show(false) gives isCardResume true and
        // isCardForeground false.
        mIsForeground = isForeground;
        mIsResume = true;
    }

}
