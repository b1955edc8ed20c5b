/*
 * Base floating-ball view that folds six flags into one "shown" state: window visibility, enabled,
 * attached, expanded, dragging and suppressed. Each setter and attach, detach or window-visibility
 * callback stores its flag and then calls updateVisibility, so the flags can change in any order.
 * Subclasses react through setUserVisible, which is called only when the combined result actually
 * changes. The view also carries its BallBean and the main, first and array-index markers that
 * containers set and read back.
 */
package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.widget.DraggableFrameLayout;

public abstract class BaseBallView extends DraggableFrameLayout
{
    private final BallBean ballBean;
    private boolean mainBall;//是否主球
    private int indexOfArray;//球的数组索引
    private boolean firstBall;//是否确定为第一个球
    protected BallViewListener ballViewListener;
    protected final String tag;
    private int priority = 0;
    private int state = 1;

    private boolean shown = false;//在屏幕上是状态

    private boolean expanded = false;//收缩或展开状态
    private boolean windowVisible = false;
    private boolean dragging = false;
    private boolean enabled = true;//是否全局启用标志
    private boolean suppressed = false;//是否在全局范围暂停显示
    private boolean attached = false;

    public BaseBallView(@NonNull Context context, BallBean ballBean)
    {
        super(context);
        // The hex hash code makes log tags unique per instance, so two balls of the same class can
        // be told apart in logs.
        this.tag = this.getClass().getSimpleName() + "-" + Integer.toHexString(this.hashCode());
        this.ballBean = ballBean;
        // With clipping off, child views such as the close button can draw outside this view's
        // bounds.
        setClipChildren(false);
        setKeepRightEdge(true);
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
        updateVisibility();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        updateVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        updateVisibility();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both count as not visible.
        this.windowVisible = visibility == View.VISIBLE;
        updateVisibility();
    }

    public void setSuppressed(boolean flag)
    {
        this.suppressed = flag;
        updateVisibility();
    }

    public void disable(){// 想要隐藏球，优先于球的扩展状态
        enabled = false;
        updateVisibility();
    }

    public void enable() // 想要显示球
    {
        enabled = true;
        updateVisibility();
    }

    public void updateVisibility() {
        // Every condition must hold, and the ball must also be expanded or being dragged. For
        // example, an attached, enabled, unsuppressed ball in a visible window that is collapsed
        // and idle stays hidden until a drag starts. Because enabled is ANDed in, disable() hides
        // the ball even while it is expanded.
        boolean shouldShow = windowVisible && enabled && attached && (expanded || dragging) && !suppressed;
        // Only a real transition reaches setUserVisible, so repeated setters that give the same
        // result don't replay subclass hooks such as starting an animation.
        if (this.shown != shouldShow) {
            this.shown = shouldShow;
            setUserVisible(shouldShow);
        }
    }

    public final BallBean getBallBean()
    {
        return ballBean;
    }

    public int getIndexOfArray()
    {
        return indexOfArray;
    }

    /**
     * 刷新球的数据
     */
    public void refreshBall() {
        // does nothing by default
    }

    public boolean isFirstBall()
    {
        return firstBall;
    }

    public boolean isMainBall()
    {
        return mainBall;
    }

    /**
     * Returns the last value computed by updateVisibility, not the View's own visibility property.
     */
    public final boolean isUserVisible()
    {
        return shown;
    }

    public void setBtnCloseVisible(boolean visible)
    {
    }

    public void setFirstBall(boolean firstBall)
    {
        this.firstBall = firstBall;
    }

    public void setIndexOfArray(int indexOfArray)
    {
        this.indexOfArray = indexOfArray;
    }

    public void setMainBall(boolean mainBall)
    {
        this.mainBall = mainBall;
    }

    public void setOnBallViewListener(BallViewListener listener)
    {
        this.ballViewListener = listener;
    }

    /**
     * Does nothing here; subclasses override it to start or stop work when the ball becomes shown
     * or hidden.
     */
    public void setUserVisible(boolean visible){
    }

    @Override
    public String toString()
    {
        return super.toString() + " " + ballBean + ", mainBall:" + mainBall + ", firstBall:" + firstBall;
    }

    public interface BallViewListener
    {
        void onCloseClicked();
    }
}
