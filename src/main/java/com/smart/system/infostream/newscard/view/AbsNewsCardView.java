/*
 * Base view for a card that shows one channel's content. It keeps created, resumed and destroyed
 * flags so that the final entry points ensureCreated, resumeCard and pauseCard call the
 * overridable hooks only on a real state change. Each hook, and destroy, logs and sends an
 * "info_newscard_lifecycle" analytics event tagged with the channel's data provider name and
 * channel name. Pause and resume are also forwarded to the LifecycleViewManager that callers reach
 * through getLifecycleViewManager. Dark mode, read-text and back handling are no-ops here, and
 * subclasses override them as needed.
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.entity.MultiChannel;

import app.log.Logger;

import java.util.Locale;

import app.channel.CardConfigBuilder;
import com.smart.system.infostream.ui.UiUtils;

import analytics.Analytics;

import app.infostream.media.LifecycleViewManager;

public abstract class AbsNewsCardView extends RelativeLayout {
    protected final String logTag;
    private final String positionId;
    protected final CardConfigBuilder newsCardParams;
    /**
     * 自身是否已调用过{@link #onCreateCard()}。
     */
    private boolean created;
    /**
     * 自身是否激活。
     */
    private boolean resumed;
    /**
     * 自身是否已经执行过销毁。
     */
    private boolean destroyed;
    /**
     * 多频道数据
     */
    protected final MultiChannel multiChannel;
    /**
     * Built with a null argument. onPauseCard and onResumeCard drive its pause and resume, so
     * anything registered with it follows the card's active state.
     */
    private LifecycleViewManager lifecycleManager = new LifecycleViewManager(null);

    public AbsNewsCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull CardConfigBuilder newsCardParams) {
        super(context);
        // Gives each instance its own tag: simple class name, hex identity hash, then the channel
        // name in 【】. For example, "BaiduH5CardView-1a2b3c【news】".
        logTag = String.format(Locale.getDefault(), "%s-%s【%s】", getClass().getSimpleName(), Integer.toHexString(hashCode()), multiChannel.getChannelName());
        this.positionId = multiChannel.getPositionId();
        this.newsCardParams = newsCardParams;
        this.multiChannel = multiChannel;
        this.destroyed = false;
        this.resumed = false;
        this.created = false;
    }

    /**
     * 确保自身已经执行创建
     */
    public final void ensureCreated() {
        // The flag is set before the hook runs, so onCreateCard runs at most once per instance,
        // even if the hook calls ensureCreated again.
        if (!created) {
            this.created = true;
            onCreateCard();
        }
    }

    /**
     * 自身销毁。
     */
    public void destroy() {
        Logger.d(logTag, "==destroy==");
        // Nothing guards against repeat calls, so each call to destroy logs and sends another
        // destroy event.
        this.destroyed = true;
        Analytics.onEvent(AppContext.getContext(), "info_newscard_lifecycle", DataMap.create()
                .putNullableString("lifecycle", "destroy")
                .putNullableString("startSource", multiChannel.getDataProviderName())
                .putNullableString("channelName" , multiChannel.getChannelName())
        );
    }

    /**
     * 创建自身。
     */
    protected void onCreateCard() {
        Logger.d(logTag, "onCreate");
        Analytics.onEvent(AppContext.getContext(), "info_newscard_lifecycle", DataMap.create()
                .putNullableString("lifecycle", "create")
                .putNullableString("startSource", multiChannel.getDataProviderName())
                .putNullableString("channelName" , multiChannel.getChannelName())
        );
    }

    /**
     * 自身暂停。
     */
    protected void onPauseCard() {
        Logger.df(logTag, "==onPauseV2==, parent[%s], visibility[%s]",  getParent(), UiUtils.toVisibilityString(getVisibility()));
        lifecycleManager.pause();
        Analytics.onEvent(AppContext.getContext(), "info_newscard_lifecycle", DataMap.create()
                .putNullableString("lifecycle", "pause")
                .putNullableString("startSource", multiChannel.getDataProviderName())
                .putNullableString("channelName" , multiChannel.getChannelName())
        );
    }

    /**
     * 自身回复激活。
     */
    protected void onResumeCard() {
        Logger.df(logTag, "==onResumeV2==, parent[%s], visibility[%s]", getParent(),  UiUtils.toVisibilityString(getVisibility()));
        lifecycleManager.resume();
        Analytics.onEvent(AppContext.getContext(), "info_newscard_lifecycle", DataMap.create()
                .putNullableString("lifecycle", "resume")
                .putNullableString("startSource", multiChannel.getDataProviderName())
                .putNullableString("channelName" , multiChannel.getChannelName())
        );
    }

    /**
     * 自身暂停
     */
    public final void pauseCard() {
        // A pause before any resume, or a second pause, does nothing. The flag is cleared before
        // the hook, so isResumed() already reads false inside onPauseCard.
        if (resumed) {
            resumed = false;
            onPauseCard();
        }
    }

    /**
     * 自身激活。
     */
    public final void resumeCard() {
        // The flag is set before the hook, so isResumed() already reads true inside onResumeCard
        // and in any callback it triggers.
        if (!resumed) {
            resumed = true;
            onResumeCard();
        }
    }

    /**
     * 自身是否激活。
     *
     * @return true表示激活，false表示未激活。
     */
    public final boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    /**
     * 自身激活状态。
     *
     * @return true被显示上，false实际未显示上。
     */
    public final boolean isActive() {
        // Reports the same flag as isResumed(); the card counts as shown exactly while it is
        // resumed.
        return resumed;
    }

    /**
     * 设置暗黑模式。
     */
    public void setDarkMode(boolean darkMode) {

    }

    /**
     * 设置是否支持阅读文章。
     */
    public void setSupportReadTxt(boolean supportReadTxt) {

    }

    public void setAutoReadTextEnable(boolean enable) {
        // Writes to the config builder passed in at construction, not to a field of this view.
        newsCardParams.setAutoReadTextEnable(enable);
    }

    /**
     * 是否处理了返回键。
     *
     * @return true已处理，false未处理
     */
    public boolean onBackPressed(boolean isCallContentPage) {
        // The default does not consume the back key. Subclasses return true when their content
        // handled it.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d(logTag, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(logTag, "onDetachedFromWindow");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.df(logTag, "onWindowVisibilityChanged visibility[%s]", UiUtils.toVisibilityString(visibility));
    }

    @Override
    public String toString() {
        return "AbsNewsCardView{" +
                "mMultiChannel=" + multiChannel +
                "} " + super.toString();
    }

    @NonNull
    public LifecycleViewManager getLifecycleViewManager() {
        return lifecycleManager;
    }

    @NonNull
    public MultiChannel getMultiChannel() {
        return multiChannel;
    }

    public CardConfigBuilder getNewsCardParams() {
        return newsCardParams;
    }

    @NonNull
    public final String getPositionId() {
        return this.positionId;
    }
}
