/*
 * Base RelativeLayout for a channel card in the info stream page. It keeps the channel, the page
 * and the channel's position id from construction, and tracks two lifecycle flags that only show
 * and hide write. The other lifecycle, back-press, permission and release hooks are empty here, so
 * each card type overrides only what it needs.
 */
package d.d.d.tbl.d.a.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import d.d.d.tbl.d.a.infostream.SmartInfoPage;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;

/**
 * @ClassName：AbsNewsCardView
 * @Description 内容卡片的基类，所有卡片类型都需要继承自此类
 */
public abstract class AbsNewsCardView extends RelativeLayout {

    /**
     * 该卡片所在的位置 id
     */
    private final String mPositionId;

    protected final SmartInfoPage mSmartInfoPage;

    /**
     * 该卡片所属的频道
     */
    protected final MultiChannel mMultiChannel;

    /**
     * 该卡片是否已进入卡片页面（调用过show方法且未调用hide）
     */
    private boolean mIsResume = false;

    /**
     * 该卡片是否处于前台
     */
    private boolean mIsForeground = false;


    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        // The position id is read from the channel once, and getPositionId keeps returning this
        // value. multiChannel must not be null, or this line throws.
        this.mPositionId = multiChannel.getPositionId();
        this.mSmartInfoPage = smartInfoPage;
        this.mMultiChannel = multiChannel;
    }

    /**
     * 更换皮肤
     */
    public void setDarkMode(boolean isNightMode) {

    }

    @NonNull
    public MultiChannel getMultiChannel() {
        return mMultiChannel;
    }

    @NonNull
    public final String getPositionId() {
        return mPositionId;
    }

    public SmartInfoPage getSmartInfoPage(){
        return mSmartInfoPage;
    }
    /**
     * 是否处于前台展示
     * @return
     */
    public final boolean isCardForeground() {
        // Can be true only while isCardResume is true: show(true) sets both, hide clears both, and
        // nothing else writes these private flags.
        return mIsForeground;
    }

    /**
     * 是否进入到卡片页面(调用过show方法)
     * 调用hide方法后会被置为false
     * @return
     */
    public final boolean isCardResume(){
        return mIsResume;
    }

    /**
     * 当该卡片被创建的时候调用
     */
    @Deprecated
    public void create() {

    }

    /**
     * 当该卡片被隐藏的时候调用
     */
    public void hide() {
        // Subclasses that override hide or show must call super, or these flags go stale.
        mIsResume = false;
        mIsForeground = false;
    }

    /**
     * 当该卡片页面重新显示时被调用
     */
    public void show(boolean isForeground) {
        // show(false) marks the card as entered but in the background, while show(true) marks it
        // as entered and in the foreground.
        mIsForeground = isForeground;
        mIsResume = true;
    }

    /**
     * 当该卡片被暂停的时候调用
     */
    @Deprecated
    public void pause() {

    }

    /**
     * 当该卡片恢复时被调用
     */
    @Deprecated
    public void resume() {

    }

    /**
     * 当该卡片页面停止的时候被调用
     */
    @Deprecated
    public void stop() {

    }

    /**
     * 当该卡片页面被销毁的时候被调用
     */
    public void destroy() {

    }

    /**
     * @param fromBackKey 是否是点击返回键触发此操作
     * @return true 表示拦截并自行处理返回逻辑，false 表示不拦截，信息流列表会处理返回逻辑
     */
    public boolean onBackPressed(boolean fromBackKey){
        // By default the card never intercepts, so the stream list handles the back action.
        return false;
    }

    /**
     * Request permission result.
     * @param requestCode The request code.
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    //销毁资源的方法
    public void releaseCard() {

    }

    /**
     * 卡片创建但尚未加载数据时调用
     */
    public void onCardCreateNoLoad(){
    }

}
