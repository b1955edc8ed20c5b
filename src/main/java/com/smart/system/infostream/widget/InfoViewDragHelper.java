/*
 * Detects vertical drags for a parent ViewGroup and reports them to a Callback.
 * shouldInterceptTouchEvent watches the stream until a drag starts, and processTouchEvent then
 * tracks it. The state goes from IDLE to DRAGGING once vertical movement passes the touch slop in
 * a tracked direction. On release it becomes SETTLING and stays there until the callback runs the
 * end Runnable, then returns to IDLE. Both entry points do nothing while dragging is off, while
 * settling, or when the callback's canDrag returns false.
 */
package com.smart.system.infostream.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.common.debug.DebugLogUtil;

/**
 * 拖拽处理
 */
public class InfoViewDragHelper {
    private static final String TAG = "InfoViewDragHelper";

    private static final int INVALID_POINTER = -1;

    /**
     * Edge bits can be combined; startDragging checks only EDGE_BOTTOM, for a downward drag, and
     * EDGE_TOP, for an upward one.
     */
    public static final int EDGE_LEFT = 1 << 0; //1 左边
    public static final int EDGE_RIGHT = 1 << 1;//2 右边
    public static final int EDGE_TOP = 1 << 2;  //4 上边
    public static final int EDGE_BOTTOM = 1 << 3;//8 底边

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private int mDragState = STATE_IDLE;

    private final int mTouchSlop;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * Y where the drag actually began; the distances passed to the callback are measured from
     * here.
     */
    private float mInitialMotionY;
    /**
     * The down position from shouldInterceptTouchEvent; the slop test measures movement from this
     * point.
     */
    private float mInitialDownX;
    private float mInitialDownY;

    /**
     * Y of the previous event, used for the per-move delta dy.
     */
    private float mLastMotionY;

    private boolean mDragEnabled = true;

    private int mActivePointerId = INVALID_POINTER;

    private int mTrackingEdges = EDGE_BOTTOM;

    private Callback mCallback;


    private InfoViewDragHelper(@NonNull Context context, int trackingEdges, @Nullable Callback callback) {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mCallback = callback;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mTrackingEdges = trackingEdges;
    }

    /**
     * When the active pointer lifts, tracking moves to the other of the first two pointers. If the
     * pointer at index 0 lifts, the one at index 1 becomes active, and the reverse.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private String dragStateToString(int state) {
        if (state == STATE_IDLE) {
            return "STATE_IDLE";
        } else if (state == STATE_DRAGGING) {
            return "STATE_DRAGGING";
        } else if (state == STATE_SETTLING) {
            return "STATE_SETTLING";
        } else {
            return "UNKNOWN";
        }
    }

    /**
     * Uses the total offset since the down event and does nothing once already dragging. The move
     * must be more vertical than horizontal and pass the slop in a tracked direction. With a slop
     * of 24, a down at y=100, a move to y=130 and an x change of 5, a downward drag starts with
     * EDGE_BOTTOM set.
     */
    private void startDragging(String type, float x, float y) {
        final float xDiff = x - mInitialDownX;
        final float yDiff = y - mInitialDownY;

        DebugLogUtil.d(TAG, "startDragging [%s], xDiff[%s], yDiff[%s], mTouchSlop[%s], %s", type, xDiff, yDiff, mTouchSlop, Integer.toHexString(mTrackingEdges));

        if (mDragState == STATE_DRAGGING) {
            return;
        }

        boolean shouldStartDrag = false;
        final float adx = Math.abs(xDiff);
        final float ady = Math.abs(yDiff);
        if (ady > adx) { //说明是纵向的滑动
            if ((mTrackingEdges & EDGE_BOTTOM) != 0) {
                if (yDiff > mTouchSlop) { //向下滑动
                    DebugLogUtil.d(TAG, "startDragging [%s], 向下滑动", type);
                    shouldStartDrag = true;
                }
            }
            if ((mTrackingEdges & EDGE_TOP) != 0) {
                if (yDiff < -mTouchSlop) { //向上滑动
                    DebugLogUtil.d(TAG, "startDragging [%s], 向上滑动", type);
                    shouldStartDrag = true;
                }
            }
        }

        if (shouldStartDrag) {
            // The origin is the point that passed the slop, so the reported distance starts near 0
            // instead of jumping by the slop.
            mInitialMotionY = y;
            mDragState = STATE_DRAGGING;
            DebugLogUtil.d(TAG, "onDragStart");

            if (mCallback != null) {
                mCallback.onDragStart();
            }
        }
    }

    /**
     * Returns true once a drag has started, which tells the parent to take over the events.
     */
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (DebugLogUtil.isLogcatEnable()) {
            DebugLogUtil.d(TAG, "shouldInterceptTouchEvent <start> %s, mDragState[%s]", MotionEvent.actionToString(ev.getAction()), dragStateToString(mDragState));
        }
        if (!mDragEnabled) {
            return false;
        }

        // 当处于结束动画的时候，屏蔽事件拦截
        if (mDragState == STATE_SETTLING) {
            return false;
        }

        if (mCallback != null) {
            if (!mCallback.canDrag()) {
                return false;
            }
        }

        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture resets the state and makes the first pointer active.
                mActivePointerId = ev.getPointerId(0);
                mDragState = STATE_IDLE;

                final int index = ev.findPointerIndex(mActivePointerId);
                // findPointerIndex returns a negative value when the id is not in the event.
                if (index < 0) {
                    return false;
                }

                final float x = ev.getX(index);
                final float y = ev.getY(index);
                // Down positions are recorded only here; processTouchEvent's own down handling
                // does not set them.
                mInitialDownX = x;
                mInitialDownY = y;
                mLastMotionY = y;

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                DebugLogUtil.d(TAG, "shouldInterceptTouchEvent ACTION_MOVE");
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    DebugLogUtil.d(TAG, "Got ACTION_MOVE event but don't have an active pointer id. 1");
                    return false;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    DebugLogUtil.d(TAG, "Got ACTION_MOVE event but have an invalid active pointer id. 3");
                    return false;
                }

                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                startDragging("shouldInterceptTouchEvent", x, y);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture ends here, so the state and the active pointer are cleared.
                mDragState = STATE_IDLE;
                mActivePointerId = INVALID_POINTER;
                break;
        }
        DebugLogUtil.d(TAG, "shouldInterceptTouchEvent %s, mDragState[%s]", MotionEvent.actionToString(ev.getAction()), dragStateToString(mDragState));

        result = mDragState == STATE_DRAGGING;
        return result;
    }

    /**
     * Handles events once they are delivered. It returns true to keep getting the stream, and
     * false on up, on cancel and on early exits.
     */
    public boolean processTouchEvent(MotionEvent ev) {
        DebugLogUtil.d(TAG, "processTouchEvent <start> %s, mDragState[%s]", MotionEvent.actionToString(ev.getAction()), dragStateToString(mDragState));
        if (!mDragEnabled) {
            return false;
        }

        if (mDragState == STATE_SETTLING) {
            return false;
        }

        if (mCallback != null) {
            if (!mCallback.canDrag()) {
                return false;
            }
        }

        // The tracker is obtained lazily and is fed every event, including the down.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = ev.getPointerId(0);
                mDragState = STATE_IDLE;

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex < 0) {
                    DebugLogUtil.d(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                // The last Y is read before it is updated, so dy is the change since the previous
                // move. With an origin of 130, a previous Y of 150 and a new Y of 160, distanceY
                // is 30 and dy is 10.
                final float lastY = mLastMotionY;
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                mLastMotionY = y;

                // A drag can also start here if the intercept pass never started one.
                startDragging("processTouchEvent", x, y);
                if (mDragState == STATE_DRAGGING) {
                    final float distanceY = y - mInitialMotionY;
                    final float dy = y - lastY;

                    DebugLogUtil.d(TAG, "onDragging distanceY[%.2f], dy[%.2f]", distanceY, dy);
                    if (mCallback != null) {
                        mCallback.onDragging(distanceY, dy);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int actionIndex = ev.getActionIndex();
                if (actionIndex < 0) {
                    DebugLogUtil.d(TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }

                // A newly pressed pointer becomes the one that is tracked.
                mActivePointerId = ev.getPointerId(actionIndex);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP: {
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex < 0) {
                    DebugLogUtil.d(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }
                if (mDragState == STATE_DRAGGING) {
                    VelocityTracker vt = mVelocityTracker;
                    // Velocity is in pixels per second (1000 ms units), capped at the platform's
                    // maximum fling speed.
                    vt.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float yvel = vt.getYVelocity(mActivePointerId);

                    final float y = ev.getY(pointerIndex);
                    final float distanceY = y - mInitialMotionY;
                    DebugLogUtil.d(TAG, "onDragEnd distanceY[%.2f], yvel[%.2f]", distanceY, yvel);

                    if (mCallback != null) {
                        // SETTLING blocks both entry points until the callback runs endRunnable.
                        // With no callback set, the state stays DRAGGING.
                        mDragState = STATE_SETTLING;
                        mCallback.onDragEnd(distanceY, yvel, new Runnable() {
                            @Override
                            public void run() {
                                mDragState = STATE_IDLE;
                            }
                        });
                    }
                }

                mActivePointerId = INVALID_POINTER;
                // The tracker is released at the end of each gesture and obtained again on the
                // next event.
                recycleVelocityTracker();

                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the tracker and never calls onDragEnd.
                recycleVelocityTracker();
                return false;
        }

        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * The parent is used only for its Context, which sizes the slop and the fling limit.
     */
    public static InfoViewDragHelper create(@NonNull ViewGroup forParent, int trackingEdges, Callback callback) {
        return new InfoViewDragHelper(forParent.getContext(), trackingEdges, callback);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Replaces the whole edge mask rather than adding bits to it.
     */
    public void setEdgeTrackingEnabled(int trackingEdges) {
        this.mTrackingEdges = trackingEdges;
    }

    /**
     * All hooks are no-ops, and canDrag returns false by default, so nothing is dragged until a
     * subclass overrides it. An onDragEnd override must run endRunnable when its animation ends,
     * or the helper stays in SETTLING.
     */
    public static abstract class Callback {

        // 是否可以拖动
        public boolean canDrag() {
            return false;
        }

        public void onDragStart() {
        }

        /**
         * distanceY is measured from the drag origin, and dy is the change since the previous
         * move.
         */
        public void onDragging(float distanceY, float dy) {
        }

        //  @param distanceY 距离y方向偏移量
        //  @param yvel 滑动速度
        //  @param endRunnable 动画执行完成
        public void onDragEnd(float distanceY, float yvel, Runnable endRunnable) {
        }
    }
}
