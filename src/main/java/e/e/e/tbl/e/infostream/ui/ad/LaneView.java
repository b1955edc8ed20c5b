/*
 * Scrolls item views from right to left in horizontal lanes, like a marquee with several rows.
 * Items are added as child views through addLaneItem. Each measure pass groups the children into
 * lanes and gives any item without a lane the emptiest lane, a start position off the right edge
 * and a top margin for its row. An endless ValueAnimator serves only as a frame clock: on each
 * tick every live item shifts left by speed times elapsed time, and items that have fully left the
 * view are removed in a posted task. The clock runs only while start has been called, the view is
 * attached and visible, it has content and no pause reason is held.
 */
package e.e.e.tbl.e.infostream.ui.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.ScreenUtils;

import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 *  多车道列表展示View
 */
public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";
    // 车道总数
    private int mLaneNum = 2;
    /**
     * Scratch list of items that have no lane yet and still need one; each onMeasure refills it.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane;
    // 上次刷新的时间
    private long mLastUpdateTime;
    /**
     * Maps lane id to lane. It is rebuilt from the children on every measure pass, so it is only
     * as current as the last layout.
     */
    private ArrayMap<Integer, Lane> mLaneMap;
    // 水平之间的间隔
    private final int mHorizontalGap;
    /**
     * Vertical space between rows, added once per lane index to an item's top margin.
     */
    private final int mVerticalGap;
    private final ValueAnimator mAnimator;
    /**
     * Scroll speed in pixels per second, converted from 60 dp.
     */
    private final float mSpeed;
    /**
     * mStarted, mVisible and mUserPresent, together with attachment, content and an empty pause
     * list, decide whether the animator runs. mRunning records the last decision, so the animator
     * is started or cancelled only when that decision changes.
     */
    private boolean mStarted;
    private boolean mVisible;
    private boolean mUserPresent;
    private boolean mRunning;
    // 暂停原因
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    /**
     * Main-thread handler used to detach finished views after the current frame's pass over the
     * lanes, not during it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LaneView(@NonNull Context context) {
        this(context, null);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mStarted = false;
        mVisible = false;
        mUserPresent = true;
        mRunning = false;
        mLsNoLane = new ArrayList<>();
        mLaneMap = new ArrayMap<>();
        mHorizontalGap = ScreenUtils.dp2px(context , 24);
        mVerticalGap = ScreenUtils.dp2px(context , 6);
        mSpeed = ScreenUtils.dp2px(context , 60);;
        // The animated value is never read. The 12-hour duration with infinite repeat only keeps
        // frame callbacks coming until the animator is cancelled.
        mAnimator = ValueAnimator.ofInt(0, 100).setDuration(60 * 60 * 1000 * 12);
        mAnimator.addUpdateListener(this);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationStart");
            }
        });
    }

    /**
     * 暂停刷新
     */
    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        // Reasons act as a set: pausing twice with the same reason needs only one resume with it,
        // and any reason still held keeps the animator stopped.
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    /**
     * 恢复刷新
     */
    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        // Removing a reason that was never added changes nothing. Scrolling resumes only once the
        // list is empty and the other conditions hold.
        mPausedReasons.remove(reason);
        updateRunning();
    }

    private void updateRunning() {
        DebugLogUtil.d(TAG, "updateRunning mStarted:" + mStarted
                + ", mVisible:" + mVisible
                + ", mUserPresent:" + mUserPresent
                + ", isAttachedToWindow:" + isAttachedToWindow()
                + ", isEmpty:" + mLaneMap.isEmpty()
                + ", getChildCount:" + getChildCount()
                + ", mPausedReasons:" + mPausedReasons
        );
        // Content counts as either a built lane map or children not yet measured, so an item added
        // before its first measure can already start the clock.
        boolean running = mStarted && mVisible && mUserPresent
                && isAttachedToWindow()
                && (!mLaneMap.isEmpty() || getChildCount() > 0)
                && mPausedReasons.isEmpty()
        ;
        // The logged stack trace shows which caller triggered each state check.
        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
        }
        // Acting only on a change keeps repeated calls from restarting the animator.
        if (running != mRunning) {
            if (running) {
                // Resetting the time stamp before starting keeps the first frame from jumping by
                // the whole time spent stopped.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = running;
        }
    }

    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        mStarted = false;
        updateRunning();
    }

    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With nothing to scroll, re-evaluating the state cancels the animator instead of letting
        // it tick idly.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            // 为空，不刷新
            updateRunning();
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // Distance for this frame: for example, 16 ms at a speed of 180 px/s gives 0.016 * 180 =
        // 2.88 px.
        float s = (currentTime - mLastUpdateTime) / 1000f * mSpeed;
        mLastUpdateTime = currentTime;
        Set<Map.Entry<Integer, Lane>> entries = mLaneMap.entrySet();
        for (Map.Entry<Integer, Lane> entry : entries) {
            Lane lane = entry.getValue();
            int size = lane.laneQueue.size();
            // Walking each queue backwards lets lane.remove drop the current item without shifting
            // the ones still to visit.
            for (int i = size - 1; i >= 0; i--) {
                AbsLaneItem laneItem = lane.laneQueue.get(i);
                if (laneItem.isRemoved()) {
                    continue;
                }
                final View view = laneItem.getView();
                float x = view.getTranslationX();
                x = x - s;
                // An item is gone once its right edge passes the left border: a width of 300 and a
                // translation of -290, minus a 12 px step, gives -302, which is at most -300.
                boolean isRemove = x <= -view.getMeasuredWidth();
                if (isRemove) {
                    // The view is detached later on the main handler. Marking the item removed now
                    // keeps later frames and the next measure pass from touching it.
                    postRemoveLaneItem(view, laneItem);
                    laneItem.setRemoved(true);
                    lane.remove(laneItem);
                } else {
                    view.setTranslationX(x);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view's own visibility sets the initial visible flag, because being attached is not
        // enough on its own.
        mVisible = getVisibility() == VISIBLE;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVisible = false;
        updateRunning();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Lanes are rebuilt from scratch on every measure. Children that already have a lane id
        // rejoin that lane in child order, and children without one are collected for placement.
        // Every child must carry its AbsLaneItem as its tag, which addLaneItem sets.
        mLaneMap.clear();
        final int childCount = getChildCount();
        int laneId;
        Lane lane;
        mLsNoLane.clear();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            AbsLaneItem laneItem = ((AbsLaneItem)child.getTag());
            if (laneItem.isRemoved()) {
                continue;
            }
            final Integer itemLaneId = laneItem.getLaneId();
            if (itemLaneId != null) {
                lane = mLaneMap.get(itemLaneId);
                if (lane == null) {
                    lane = new Lane(itemLaneId);
                    mLaneMap.put(itemLaneId, lane);
                }
                lane.add(laneItem);
            } else {
                mLsNoLane.add(laneItem);
            }
        }
        final int minWidth = getMeasuredWidth();
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        // Each unplaced item takes the first lane in 0 to mLaneNum-1 that is missing or empty. If
        // none is, it takes the lane whose last live item has the smallest right edge, measured as
        // width plus translation.
        while (mLsNoLane.size() > 0) {
            int shortestLaneId = 0;
            float shortestLaneWidth = Integer.MAX_VALUE;
            for (int i = 0; i < mLaneNum; i++) {
                laneId = i;
                lane = mLaneMap.get(laneId);
                if (lane == null || CommonUtils.isEmpty(lane.laneQueue)) {
                    shortestLaneId = laneId;
                    shortestLaneWidth = 0;
                    break;
                } else {
                    final AbsLaneItem lastLaneItem = lane.getLastItem();
                    if (lastLaneItem != null) {
                        final View lastView = lastLaneItem.getView();
                        final float laneWidth = lastView.getMeasuredWidth() + lastView.getTranslationX();
                        DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]",
                                laneId, laneWidth, shortestLaneWidth, lastLaneItem
                                );
                        if (laneWidth < shortestLaneWidth) {
                            shortestLaneId = laneId;
                            shortestLaneWidth = laneWidth;
                        }
                    } else {
                        // A lane whose items are all marked removed counts as empty.
                        shortestLaneId = laneId;
                        shortestLaneWidth = 0;
                        break;
                    }
                }
            }
            AbsLaneItem laneItem = mLsNoLane.remove(0);
            final View child = laneItem.getView();
            lane = mLaneMap.get(shortestLaneId);
            if (lane == null) {
                lane = new Lane(shortestLaneId);
                mLaneMap.put(shortestLaneId, lane);
            }
            // The item starts after the lane's last item plus the gap, but never inside the view:
            // with a view width of 1080, a last right edge of 500 and a gap of 72, max(572, 1080)
            // puts it at 1080, just off the right edge.
            child.setTranslationX(Math.max(shortestLaneWidth + mHorizontalGap, minWidth));
            laneItem.setLaneId(shortestLaneId);
            lane.add(laneItem);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            // Rows stack by lane index: in lane 1, with 40 px items and a 6 px gap, an item gets a
            // top margin of 46.
            layoutParams.topMargin = shortestLaneId * child.getMeasuredHeight() + shortestLaneId * mVerticalGap;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId + ", shortestLaneWidth:" + shortestLaneWidth);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility overrides the flag, so hiding the window stops scrolling even while
        // the view stays attached.
        mVisible = visibility == VISIBLE;
        updateRunning();
    }

    public void addLaneItem(AbsLaneItem laneItem) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        final View view = laneItem.getView();
        // The tag is how onMeasure finds the item for each child. Clearing the removed flag and
        // the lane id lets an item be reused and placed again.
        view.setTag(laneItem);
        laneItem.setRemoved(false);
        laneItem.setLaneId(null);
        // Adding the view requests a new layout, and that layout's measure pass assigns the lane.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        laneItem.addRepeatCount();
        updateRunning();
    }

    public void removeLaneItem(AbsLaneItem laneItem) {
        // Takes the item out of its lane and detaches the view at once, without marking the item
        // removed or calling onRunCompleted.
        if (laneItem.laneId != null) {
            final Lane lane = mLaneMap.get(laneItem.laneId);
            if (lane != null) {
                lane.remove(laneItem);
            }
        }
        removeView(laneItem.getView());
    }

    /**
     * Ordered queue of the items in one lane, oldest first; the tail decides where the next item
     * starts.
     */
    static class Lane {
        final int laneIndex;
        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();
        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }
        public void add(AbsLaneItem laneItem) {
            laneQueue.add(laneItem);
        }
        public void remove(AbsLaneItem laneItem) {
            laneQueue.remove(laneItem);
        }
        /**
         * Returns the newest item not marked removed, or null if the queue is empty or every item
         * in it is removed.
         */
        public AbsLaneItem getLastItem() {
            int size = laneQueue.size();
            for (int i = size - 1; i >= 0; i--) {
                final AbsLaneItem laneItem = laneQueue.get(i);
                if (!laneItem.isRemoved()) {
                    return laneItem;
                }
            }
            return null;
        }
        public ArrayList<AbsLaneItem> getQueue() {
            return laneQueue;
        }
    }

    /**
     * Binds one view to its lane state. laneId stays null until a measure pass places the item.
     * removed is set once the item has scrolled off, and addLaneItem resets it.
     */
    public static abstract class AbsLaneItem {
        private Integer laneId;
        private final View view;
        private boolean removed;

        public AbsLaneItem(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public Integer getLaneId() {
            return laneId;
        }

        public boolean isRemoved() {
            return removed;
        }

        public void setLaneId(Integer laneId) {
            this.laneId = laneId;
        }

        public void setRemoved(boolean removed) {
            this.removed = removed;
        }

        /**
         * Called by addLaneItem each time the item is added to the view.
         */
        public abstract void addRepeatCount();

        /**
         * Called on the main thread right after the view is detached for having scrolled off the
         * left edge.
         */
        public abstract void onRunCompleted();

        @Override
        public String toString() {
            return "AbsLaneItem{" +
                    "removed=" + removed +
                    ", laneId=" + laneId +
                    ", getView=" + getView() +
                    '}';
        }
    }

    private void postRemoveLaneItem(View view, AbsLaneItem laneItem) {
        // Posting defers removeView and the completion callback until the current animation frame
        // has finished moving the lanes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG, "postRemoveLaneItem aneItem:%s", laneItem);
                removeView(view);
                laneItem.onRunCompleted();
            }
        });
    }
}
