/*
 * A FrameLayout that scrolls its child views from right to left across a fixed number of
 * horizontal lanes, stacked top to bottom. addLaneItem adds an item's view without a lane. The
 * next onMeasure regroups the children by lane id and gives each unplaced item the lane whose
 * newest item ends furthest left, starting it off the right edge. A never-ending ValueAnimator
 * acts as a frame tick: on each frame onAnimationUpdate shifts every live item left by elapsed
 * time times speed, then posts removal once an item has left the screen. updateRunning starts or
 * cancels the animator whenever the start, visibility, attach, content or pause state changes.
 */
package a.a.a.tbl.a.infostream.ui.ad;

import sdk.core.lib.tbl.feed.infostream.common.debug.DebugLogUtil;
import sdk.core.lib.tbl.feed.infostream.common.util.CommonUtils;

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

import java.util.ArrayList;
import java.util.Map;

/**
 * The animator's own value is never read; onAnimationUpdate only uses each callback as a frame
 * tick and measures motion from the wall clock.
 */
public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";
    /**
     * Pixels per second; at a density of 3, 60dp gives 180 px/s.
     */
    private final float mSpeed;
    private final int mHorizontalGap;
    private final int mVerticalGap;
    /**
     * Scratch list, refilled in every onMeasure with the items that have no lane yet and fully
     * drained by the placement loop there.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    private final ValueAnimator mAnimator;
    /**
     * 上一次在onAnimationUpdate方法里触发UI刷新的时间
     */
    private long mLastUpdateTime;

    /**
     * 泳道数量
     */
    private int mLaneNum = 2;

    /**
     * Set by start and cleared by cancel; it is one of the conditions updateRunning checks.
     */
    private boolean mStarted = false;
    private boolean mVisible = false;
    private boolean mUserPresent = true;
    /**
     * Last state applied to the animator, so updateRunning calls start or cancel only when the
     * state changes and repeated calls do nothing.
     */
    private boolean mRunning = false;

    /**
     * Holds each distinct reason at most once; while any reason remains, the animation stays
     * stopped, so two different reasons need two matching resume calls.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    /**
     * key:laneIndex  value:第这条泳道上的所有元素
     */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();
    /**
     * Main-looper handler that runs view removal after the current animation callback has
     * finished.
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
        mHorizontalGap = ScreenUtils.dp2px(context, 24);
        mVerticalGap = ScreenUtils.dp2px(context, 6);
        //水平方向滚动速度，60dp/s
        mSpeed = ScreenUtils.dp2px(context, 60);
        // A 12-hour duration with infinite restarts keeps the tick running for as long as it is
        // started.
        mAnimator = ValueAnimator.ofInt(0, 100)
                .setDuration(12 * 60 * 60 * 1000L);
        mAnimator.addUpdateListener(this);
        //无限循环播放
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        // The listener only logs start and end.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationEnd");
            }
        });
    }

    private void updateRunning() {
        DebugLogUtil.d(TAG, "updateRunning mStarted:" + mStarted + ", mVisible:" + mVisible + ", mUserPresent:" + mUserPresent
                + ", isAttachedToWindow:" + isAttachedToWindow() + ", isEmpty:" + mLaneMap.isEmpty()
                + ", getChildCount:" + getChildCount() + ", mPausedReasons:" + mPausedReasons);
        // All six conditions must hold at once; an empty view with no lanes and no children stops
        // the tick.
        boolean running = mStarted && mVisible && mUserPresent && isAttachedToWindow()
                && (!mLaneMap.isEmpty() || getChildCount() > 0)
                && mPausedReasons.isEmpty();
        if (DebugLogUtil.isLogcatEnable()) {
            // The Throwable is only built to log the caller's stack when logcat output is on;
            // nothing is thrown.
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
        }
        if (running != mRunning) {
            if (running) {
                // Resetting the timestamp on start means the first frame moves only by the time
                // since start; otherwise a 5 s pause would jump items 5 × mSpeed pixels at once.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = running;
        }
    }

    /**
     * 添加一条元素
     */
    public void addLaneItem(AbsLaneItem laneItem) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View view = laneItem.getView();
        // The tag lets onMeasure recover the item from its child view.
        view.setTag(laneItem);
        laneItem.setRemoved(false);
        // A null lane id marks the item for placement in the next onMeasure, and clearing removed
        // lets a finished item run again.
        laneItem.setLaneId(null);
        // addView requests a new layout, which triggers the onMeasure that assigns the lane and
        // the starting position.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        laneItem.addRepeatCount();
        // The new child can satisfy the content condition and start the tick.
        updateRunning();
    }

    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        // Items keep their current translation, so a later start continues from where they
        // stopped.
        mStarted = false;
        updateRunning();
    }

    /**
     * 动画进度变化时触发UI刷新
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With nothing left to move, re-evaluating the state cancels the animator.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Distance is time-based, not frame-based: a 16 ms frame at 180 px/s moves items 2.88 px.
        float offset = (now - mLastUpdateTime) / 1000f * mSpeed;
        mLastUpdateTime = now;
        for (Map.Entry<Integer, Lane> entry : mLaneMap.entrySet()) {
            Lane lane = entry.getValue();
            // Walking backwards lets lane.remove drop the current index without skipping the next
            // item.
            for (int i = lane.getQueue().size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = lane.getQueue().get(i);
                if (laneItem.isRemoved()) {
                    continue;
                }
                View child = laneItem.getView();
                float translationX = child.getTranslationX() - offset;
                // An item is gone once its right edge passes x = 0; for example, a 200 px wide
                // view at translation -201.
                boolean hideInvisible = translationX <= -child.getMeasuredWidth();
                if (hideInvisible) {
                    // The item is marked removed right away so getLastItem and onMeasure skip it
                    // before the posted removeView runs.
                    postRemoveLaneItem(child, laneItem);
                    laneItem.setRemoved(true);
                    lane.remove(laneItem);
                } else {
                    //修改移动后的位置
                    child.setTranslationX(translationX);
                }
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach, visibility comes from the view's own flag; onWindowVisibilityChanged
        // overrides it later.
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
        // Lanes are rebuilt in child order, which is the order items were added, so each lane's
        // queue runs from oldest to newest.
        mLaneMap.clear();
        final int childCount = getChildCount();
        mLsNoLane.clear();
        //布局时为元素指定其位于第几条泳道上
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child must carry an AbsLaneItem tag, as addLaneItem sets it; items already
            // marked removed are left out of every lane.
            AbsLaneItem lift = (AbsLaneItem) child.getTag();
            if (lift.isRemoved()) {
                continue;
            }
            Integer laneIndex = lift.getLaneId();
            if (laneIndex != null) {
                Lane lane = mLaneMap.get(laneIndex);
                if (lane == null) {
                    lane = new Lane(laneIndex);
                    mLaneMap.put(laneIndex, lane);
                }
                lane.add(lift);
            } else {
                mLsNoLane.add(lift);
            }
        }
        final int parentWidth = getMeasuredWidth();
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        // Items are placed one at a time, so each placement sees the lanes filled by the ones
        // before it.
        while (mLsNoLane.size() > 0) {
            // Starting at Integer.MAX_VALUE means the first lane measured always wins the first
            // comparison.
            float shortestLaneWidth = Integer.MAX_VALUE;
            int shortestLaneId = 0;
            // Only lanes 0 to mLaneNum - 1 are used; a missing or empty lane, or one whose items
            // are all removed, is taken at once with width 0.
            for (int i = 0; i < mLaneNum; i++) {
                Lane lane = mLaneMap.get(i);
                if (lane == null || CommonUtils.isEmpty(lane.getQueue())) {
                    shortestLaneWidth = 0;
                    shortestLaneId = i;
                    break;
                }
                //找出最短的那一条泳道
                AbsLaneItem lastLaneItem = lane.getLastItem();
                if (lastLaneItem == null) {
                    shortestLaneWidth = 0;
                    shortestLaneId = i;
                    break;
                }
                View lastLaneView = lastLaneItem.getView();
                // Right edge of the lane's newest live item. For example, if lane 0 ends at 500
                // and lane 1 at 320, lane 1 is chosen.
                float laneWidth = lastLaneView.getMeasuredWidth() + lastLaneView.getTranslationX();
                DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]",
                        i, laneWidth, shortestLaneWidth, lastLaneItem);
                if (laneWidth < shortestLaneWidth) {
                    shortestLaneWidth = laneWidth;
                    shortestLaneId = i;
                }
            }
            AbsLaneItem absLaneItem = mLsNoLane.remove(0);
            View child = absLaneItem.getView();
            Lane shortestIssLane = mLaneMap.get(shortestLaneId);
            if (shortestIssLane == null) {
                shortestIssLane = new Lane(shortestLaneId);
                mLaneMap.put(shortestLaneId, shortestIssLane);
            }
            // The item starts one gap after the lane's end but never left of the right edge: with
            // parentWidth 1080, a lane end of 320 gives max(344, 1080) = 1080, and a lane end of
            // 1200 gives 1224.
            child.setTranslationX(Math.max(shortestLaneWidth + mHorizontalGap, parentWidth));
            // With a lane id set, later measure passes keep the item in its lane and leave its
            // position alone.
            absLaneItem.setLaneId(shortestLaneId);
            shortestIssLane.add(absLaneItem);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            // Lanes stack by index × (child height + gap); lane 1 with a 40 px child and an 18 px
            // gap gets topMargin 58. FrameLayout reads this margin when it lays out the children
            // after this measure.
            layoutParams.topMargin = shortestLaneId * child.getMeasuredHeight() + shortestLaneId * mVerticalGap;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId + ", shortestLaneWidth:" + shortestLaneWidth);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == View.VISIBLE;
        updateRunning();
    }

    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        // Repeating the same reason does not add it twice, so one resume clears it.
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    public void removeLaneItem(AbsLaneItem laneItem) {
        // Unlike the scroll-out path, this removes the view at once and neither marks the item
        // removed nor calls onRunCompleted.
        if (laneItem.laneId != null) {
            Lane lane = mLaneMap.get(laneItem.laneId);
            if (lane != null) {
                lane.remove(laneItem);
            }
        }
        removeView(laneItem.getView());
    }

    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        // Removes the matching reason if present; an unknown reason changes nothing.
        mPausedReasons.remove(reason);
        updateRunning();
    }

    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }

    /**
     * Pairs a child view with its lane state. addLaneItem calls addRepeatCount each time the item
     * is added, and onRunCompleted runs after the item has scrolled off and its view has been
     * removed.
     */
    public abstract static class AbsLaneItem {
        /**
         * 是否已被移除
         */
        private boolean removed;

        /**
         * Null means the item has not been placed in a lane yet.
         */
        private Integer laneId;
        private final View view;

        public AbsLaneItem(View view) {
            this.view = view;
        }

        public abstract void addRepeatCount();

        public abstract void onRunCompleted();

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

        public void setLaneId(Integer laneId) {
            this.laneId = laneId;
        }

        public View getView() {
            return view;
        }

        public boolean isRemoved() {
            return removed;
        }

        public void setRemoved(boolean removed) {
            this.removed = removed;
        }

    }

    /**
     * Ordered queue of one lane's items, oldest first; removal is by object identity through
     * ArrayList.remove.
     */
    static class Lane {
        final int laneIndex;

        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        /**
         * Returns the newest item not marked removed, or null when the queue is empty or all its
         * items are removed; onMeasure treats null as an empty lane.
         */
        public AbsLaneItem getLastItem() {
            for (int i = laneQueue.size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = laneQueue.get(i);
                if (!laneItem.isRemoved()) {
                    return laneItem;
                }
            }
            return null;
        }

        public void add(AbsLaneItem liftInfoStreamAdItem) {
            laneQueue.add(liftInfoStreamAdItem);
        }

        public ArrayList<AbsLaneItem> getQueue() {
            return laneQueue;
        }

        public void remove(AbsLaneItem laneItem) {
            laneQueue.remove(laneItem);
        }
    }

    private void postRemoveLaneItem(View view, AbsLaneItem laneItem) {
        // Runs on the main looper after the current frame's callback. onRunCompleted comes after
        // removeView, so the item can be added again from there.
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
