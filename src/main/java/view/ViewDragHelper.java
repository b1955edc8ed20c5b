/*
 * Watches the touches that pass through a frame. When a pull goes downward past the touch slop and
 * is steeper than it is sideways, it asks the callback whether a drag may begin. Once dragging,
 * the frame intercepts the gesture. Its onTouchEvent then reports each move as an offset from the
 * touch-down, and reports the release at up or cancel.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A frame that hands a downward pull on its content to a {@link ViewDragCallback} (the video detail
 * page pulls its full-screen player down this way) once the callback allows the drag to start.
 */
public class ViewDragHelper extends FrameLayout {

    /** Told of a pull: whether it may start, its moves (distance from the touch-down) and its release. */
    public abstract static class ViewDragCallback {
        public abstract boolean canStartDrag();

        public abstract void onDragStart();

        public void onDragMove(float moveX, float moveY) {
        }

        public abstract void onDragRelease(float releaseX, float releaseY, Runnable onEndRunnable);
    }

    private final int touchSlop;
    private boolean pullDownEnabled;
    @Nullable
    private ViewDragCallback callback;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewDragHelper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop is the distance in pixels a finger may wander before a move counts
        // as a scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullDownEnabled(boolean enabled) {
        this.pullDownEnabled = enabled;
    }

    public void setViewDragCallback(@Nullable ViewDragCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without pull-down enabled or a callback, the frame behaves like a plain FrameLayout.
        if (!pullDownEnabled || callback == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // Example with a slop of 24 px: a move of dx 10, dy 30 starts a drag, while dx 40, dy
            // 30 does not, because that pull is more sideways than down.
            if (dy > touchSlop && dy > Math.abs(dx) && callback.canStartDrag()) {
                dragging = true;
                callback.onDragStart();
            }
        }
        // While the drag flag is set, every event is intercepted, including the next ACTION_DOWN.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || callback == null) {
            return super.onTouchEvent(ev);
        }
        float moveX = ev.getX() - downX;
        float moveY = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                callback.onDragMove(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the runnable clears the drag flag, so the frame keeps intercepting until
                // the callback runs it.
                callback.onDragRelease(moveX, moveY, () -> dragging = false);
                break;
            default:
                break;
        }
        return true;
    }
}
