/*
 * Base RelativeLayout for a news card tied to one channel and one page. It keeps the channel, the
 * page and the channel's position id, all taken at construction. It also tracks two flags: whether
 * the card has been shown, and whether it was shown in the foreground. show sets both flags and
 * hide clears both. The other lifecycle hooks are empty for subclasses to override.
 */
package c.c.c.tbl.c.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import c.c.c.tbl.c.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.entity.MultiChannel;

/**
 * 描    述：新闻卡片
 */
public abstract class AbsNewsCardView extends RelativeLayout {
    private boolean mIsResume = false;//页面生命周期是否处于执行resume后
    private boolean mIsForeground = false;//页面生命周期是否处于前台可见，获焦
    private final String mPositionId;
    protected final SmartInfoPage mSmartInfoPage;
    protected final MultiChannel mMultiChannel;

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull SmartInfoPage smartInfoPage) {
        super(context);
        // The position id is read once here. getPositionId() returns this copy even if the channel
        // object later reports a different id.
        mPositionId = multiChannel.getPositionId();
        mSmartInfoPage = smartInfoPage;
        mMultiChannel = multiChannel;
    }

    /**
     * 该方法只是在Item创建时调用，不加载数据
     */
    public void onCardCreateNoLoad() {
    }

    @Deprecated
    public  void create() {
    }

    public void destroy(){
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

    public final boolean isCardForeground() {
        return mIsForeground;
    }

    public final boolean isCardResume() {
        return mIsResume;
    }
    public boolean onBackPressed(boolean isActivityFinish) {
        // The default returns false on every call, whatever isActivityFinish is.
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Deprecated
    public void pause() {
    }

    public void releaseCard() {
    }

    @Deprecated
    public void resume() {
    }

    public void setDarkMode(boolean isDarkMode) {
    }

    /**
     * 卡片隐藏时调用，清除resume和前台状态
     */
    public void hide() {
        mIsResume = false;
        mIsForeground = false;
    }

    /**
     * 卡片显示时调用，标记为resume状态并记录是否处于前台
     */
    public void show(boolean isForeground) {
        // The two flags can differ. For example, show(false) leaves isCardResume() true and
        // isCardForeground() false until hide() clears both.
        mIsForeground = isForeground;
        mIsResume = true;
    }

    @Deprecated
    public void stop() {
    }

}
