/*
 * Scrolls a set of views leftward across horizontal lanes, like a marquee. addLaneItem adds an
 * item's view as a child. The measure pass that follows groups the children into lanes by their
 * lane id. It then sends each item without a lane to the lane whose last item ends furthest left,
 * starting it past the right edge. A repeating ValueAnimator serves only as a per-frame tick: each
 * frame moves every item left by elapsed time times speed, and an item whose right edge passes the
 * left border is removed on a posted task that then calls its onRunCompleted. updateRunning starts
 * or cancels that tick whenever one of its conditions changes.
 */
package com.smart.system.infostream.ui.ad;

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

import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;

import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.Map;

public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";

    /**
     * Space in px (24dp) left between the end of a lane's last item and the start of the next item
     * placed in that lane.
     */
    private final int mHorizontalGap;

    /**
     * Scroll speed in px per second (60dp); at density 3 that is 180px/s, so a 16ms frame moves
     * items 0.016 × 180 = 2.88px.
     */
    private final float mSpeed;

    /**
     * Space in px (6dp) between lanes, added once per lane index to an item's top margin.
     */
    private final int mVerticalGap;

    /**
     * Ticks once per frame, with a 12-hour cycle repeated forever; onAnimationUpdate ignores its
     * animated value and measures distance from SystemClock.elapsedRealtime, so a late frame still
     * moves items the right amount.
     */
    private final ValueAnimator mAnimator;

    /**
     * Main-looper handler that defers removing a finished item's view until after the frame
     * callback that found it.
     */
    private Handler mHandler;

    /**
     * Number of lanes new items are spread over; lane ids run from 0 to this minus 1.
     */
    private int mLaneNum = 2;

    /**
     * Lanes by id, rebuilt from the children's lane ids on every measure and walked by each
     * animation frame.
     */
    private ArrayMap<Integer, Lane> mLaneMap;

    /**
     * elapsedRealtime of the previous frame, or of the moment the tick started, so the first
     * frame's distance counts only from then.
     */
    private long mLastUpdateTime;

    /**
     * Scratch list for one measure pass: the children still waiting for a lane, in child order.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();

    /**
     * Distinct reasons the scrolling is paused; it can run only while this is empty.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();

    /**
     * The state last applied, so start and cancel of the animator are each called only on a
     * change.
     */
    private boolean mRunning = false;

    private boolean mStarted = false;

    private boolean mUserPresent = true;

    /**
     * Window visibility, or the view's own visibility when attached; false once detached.
     */
    private boolean mVisible = false;

    public LaneView(@NonNull Context context) {
        this(context, null);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mLaneMap = new ArrayMap<>();
        mHandler = new Handler(Looper.getMainLooper());
        mHorizontalGap = ScreenUtils.dp2px(context, 24);
        mVerticalGap = ScreenUtils.dp2px(context, 6);
        mSpeed = ScreenUtils.dp2px(context, 60);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration((long) 12 * 60 * 60 * 1000);
        valueAnimator.addUpdateListener(this);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                DebugLogUtil.d(TAG,"onAnimationEnd");
            }

            @Override
            public void onAnimationStart(Animator animator) {
                DebugLogUtil.d(TAG,"onAnimationStart");
            }
        });
        mAnimator = valueAnimator;
    }

    /**
     * Items move only when start was called, the view is visible, attached and user-present, there
     * is at least one lane or child, and no pause reason is held. On a switch to running,
     * mLastUpdateTime is reset before the tick starts, so the time spent stopped is not turned
     * into one big jump.
     */
    private void updateRunning() {
        DebugLogUtil.d(TAG,"updateRunning mStarted:" + mStarted + ", mVisible:" + mVisible
            + ", mUserPresent:" + mUserPresent + ", isAttachedToWindow:" + isAttachedToWindow()
            + ", isEmpty:" + mLaneMap.isEmpty() + ", getChildCount:" + getChildCount()
            + ", mPausedReasons:" + mPausedReasons);
        boolean running =
            mStarted && mVisible && mUserPresent && isAttachedToWindow() && (!mLaneMap.isEmpty()
                || getChildCount() > 0) && mPausedReasons.isEmpty();

        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG,
                Log.getStackTraceString(new Throwable("updateRunning " + running + " -> "
                    + mRunning)));
        }

        if (running != mRunning) {
            if (running) {
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = running;
        }
    }

    public void addLaneItem(@NonNull AbsLaneItem laneItem) {
        DebugLogUtil.d(TAG,"addLaneItem " + getChildCount());
        final View view = laneItem.getView();
        // The tag lets onMeasure map the child back to this item. Clearing the removed flag and
        // lane id lets a reused item be placed afresh, and adding the child requests the layout
        // whose measure pass places it.
        view.setTag(laneItem);
        laneItem.setRemoved(false);
        laneItem.setLaneId(null);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // Called on every add, including repeated adds of the same item.
        laneItem.addRepeatCount();
        updateRunning();
    }

    public void cancel() {
        DebugLogUtil.d(TAG,"cancel");
        mStarted = false;
        updateRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // With nothing left to move, updateRunning sees the same empty state and cancels the tick.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG,"onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        float distance = (currentTime - mLastUpdateTime) / 1000f * mSpeed;
        mLastUpdateTime = currentTime;

        for (Map.Entry<Integer, Lane> laneEntry : mLaneMap.entrySet()) {
            final Lane lane = laneEntry.getValue();
            ArrayList<AbsLaneItem> queue = lane.laneQueue;
            // Walks each queue from its end, so removing the current item does not shift the
            // entries still to visit.
            for (int i = queue.size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = queue.get(i);
                // Items already finished, whose view removal is still pending, are skipped.
                if (laneItem.isRemoved()) {
                    continue;
                }
                View view = laneItem.getView();
                float translationX = view.getTranslationX();
                // Finished once the new left edge would be at or beyond minus its width, meaning
                // its right edge has reached the left border; e.g. a 300px item at -298 with a 3px
                // step gives -301 <= -300.
                boolean outsideLeftBorder = view.getTranslationX() - distance <= -view
                    .getMeasuredWidth();
                if (outsideLeftBorder) {
                    // The item is marked removed and dropped from its lane now, while the view
                    // itself leaves on the posted task.
                    postRemoveLaneItem(view, laneItem);
                    laneItem.setRemoved(true);
                    lane.remove(laneItem);
                } else {
                    view.setTranslationX(translationX - distance);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts from the view's own visibility; onWindowVisibilityChanged updates it afterwards.
        mVisible = getVisibility() == View.VISIBLE;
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

        // Lanes are rebuilt from scratch on each measure. Children with a lane id go back into
        // their lane in child order, and children without one wait in mLsNoLane.
        mLaneMap.clear();
        final int childCount = getChildCount();

        mLsNoLane.clear();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is expected to carry the AbsLaneItem tag set by addLaneItem.
            AbsLaneItem laneItem = (AbsLaneItem) child.getTag();
            if (laneItem.isRemoved()) {
                continue;
            }
            Integer laneId = laneItem.getLaneId();
            if (laneId == null) {
                mLsNoLane.add(laneItem);
            } else {
                Lane lane = mLaneMap.get(laneId);
                if (lane == null) {
                    lane = new Lane(laneId);
                    mLaneMap.put(laneId, lane);
                }
                lane.add(laneItem);
            }
        }

        final int width = getMeasuredWidth();
        DebugLogUtil.d(TAG,"onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        // Place each item without a lane into the lane whose last item ends first
        while (mLsNoLane.size() > 0) {
            // An empty lane, or one whose items are all marked removed, wins at once with width 0.
            // Otherwise the lane whose last item has the smallest right edge wins, and ties keep
            // the lower index.
            int shortestLaneId = 0;
            float shortestLaneWidth = Integer.MAX_VALUE;

            for (int i = 0; i < mLaneNum; ++i) {
                Lane lane = mLaneMap.get(i);
                if (lane == null || CommonUtils.isEmpty(lane.laneQueue)) {
                    shortestLaneId = i;
                    shortestLaneWidth = 0;
                    break;
                }
                AbsLaneItem lastLaneItem = lane.getLastItem();
                if (lastLaneItem == null) {
                    shortestLaneId = i;
                    shortestLaneWidth = 0;
                    break;
                } else {
                    View view = lastLaneItem.getView();
                    // Right edge of the lane's last item in this view's coordinates, e.g.
                    // translation 900 plus width 300 gives 1200.
                    final float laneWidth = view.getTranslationX() + view.getMeasuredWidth();
                    DebugLogUtil.d(TAG,"onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]",i, laneWidth,shortestLaneWidth,lastLaneItem);
                    if (laneWidth < shortestLaneWidth) {
                        shortestLaneWidth = laneWidth;
                        shortestLaneId = i;
                    }
                }
            }

            AbsLaneItem laneItem = mLsNoLane.remove(0);
            View view = laneItem.getView();

            Lane lane = mLaneMap.get(shortestLaneId);
            if (lane == null) {
                lane = new Lane(shortestLaneId);
                mLaneMap.put(shortestLaneId, lane);
            }
            // Starts one gap after that edge but never left of the right border: with width 1080
            // and gap 72, a lane ending at 900 gives max(972, 1080) = 1080, and one ending at 1200
            // gives 1272.
            view.setTranslationX(Math.max(mHorizontalGap + shortestLaneWidth, width));
            // Lane id and queue entry are set at once, so the next waiting item sees this one as
            // the lane's last.
            laneItem.setLaneId(shortestLaneId);
            lane.add(laneItem);
            ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Stacks lanes by the item's own height, so lanes line up only when items share a
            // height; e.g. lane 1 with 60px items and an 18px gap gets a 78px margin. The layout
            // pass after this measure reads the margin.
            layoutParams.topMargin = view.getMeasuredHeight() * shortestLaneId + mVerticalGap * shortestLaneId;
            DebugLogUtil.d(TAG,"shortestLaneId:"+shortestLaneId+", shortestLaneWidth:"+shortestLaneWidth);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == View.VISIBLE;
        updateRunning();
    }

    public void pause(String reason) {
        DebugLogUtil.d(TAG,"pause reason:" + reason + ", ls:" + mPausedReasons);
        // A reason is stored once, so a single resume with it lifts that pause however many times
        // it was given.
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    private void postRemoveLaneItem(final View view, final AbsLaneItem laneItem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper after the current frame; onRunCompleted comes only after
                // the view is gone.
                DebugLogUtil.d(TAG,"postRemoveLaneItem aneItem:%s", laneItem);
                removeView(view);
                laneItem.onRunCompleted();
            }
        });
    }

    /**
     * Takes an item out at once, from its lane and as a child, without marking it removed or
     * calling onRunCompleted.
     */
    public void removeLaneItem(AbsLaneItem laneItem) {
        if (laneItem.laneId != null) {
            Lane lane = mLaneMap.get(laneItem.laneId);
            if (lane != null) {
                lane.remove(laneItem);
            }
        }
        View view = laneItem.getView();
        removeView(view);
    }

    public void resume(String reason) {
        DebugLogUtil.d(TAG,"resume reason:" + reason + ", ls:" + mPausedReasons);
        // Removing a reason that is not held changes nothing but still re-evaluates running.
        mPausedReasons.remove(reason);
        updateRunning();
    }

    /**
     * How many lanes items are spread over; set before items are added.
     */
    public void setLaneNum(int laneNum) {
        // Lanes with an index at or above the new count keep their current items but receive no
        // new ones.
        mLaneNum = laneNum;
    }

    public void start() {
        DebugLogUtil.d(TAG,"start");
        mStarted = true;
        updateRunning();
    }

    /**
     * An item to scroll: its view plus the lane state this view keeps on it. addRepeatCount is
     * called on each add, and onRunCompleted is called after its view has been removed at the left
     * border.
     */
    public abstract static class AbsLaneItem {

        /**
         * Lane the item was placed in, or null until the next measure places it.
         */
        private Integer laneId;
        /**
         * Set once the item has passed the left border, before its view is actually removed.
         */
        private boolean removed;
        private final View view;

        public AbsLaneItem(View view) {
            this.view = view;
        }

        public abstract void addRepeatCount();

        @Override
        public String toString() {
            return "AbsLaneItem{" +
                    "removed=" + removed +
                    ", laneId=" + laneId +
                    ", getView=" + getView() +
                    '}';
        }

        public Integer getLaneId() {
            return laneId;
        }

        public View getView() {
            return view;
        }

        public boolean isRemoved() {
            return removed;
        }

        public abstract void onRunCompleted();

        public void setLaneId(Integer laneId) {
            this.laneId = laneId;
        }

        public void setRemoved(boolean removed) {
            this.removed = removed;
        }
    }

    /**
     * Items of one lane in child order; getLastItem takes the last one not yet removed as the
     * lane's end.
     */
    static class Lane {

        final int laneIndex;

        private ArrayList<AbsLaneItem> laneQueue;

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
            this.laneQueue = new ArrayList<>();
        }

        /**
         * Returns null when the queue is empty or every entry is marked removed.
         */
        public AbsLaneItem getLastItem() {
            for (int i = laneQueue.size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = laneQueue.get(i);
                if (laneItem.isRemoved()) {
                    continue;
                }
                return laneItem;
            }

            return null;
        }

        public void add(AbsLaneItem laneItem) {
            laneQueue.add(laneItem);
        }

        public ArrayList<AbsLaneItem> getQueue() {
            return laneQueue;
        }

        public void remove(AbsLaneItem laneItem) {
            laneQueue.remove(laneItem);
        }
    }
}
