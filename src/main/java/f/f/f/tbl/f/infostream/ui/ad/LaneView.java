/*
 * A FrameLayout that scrolls its child views from right to left in horizontal lanes, one lane
 * stacked below another. addLaneItem adds an item's view with the item as its tag. Each onMeasure
 * rebuilds the Lane map from the children and puts every unassigned item into the lane whose last
 * item ends furthest left, just past the right edge. While running, a ValueAnimator fires once per
 * frame and each tick moves every item left by speed times elapsed time. An item that has fully
 * left the view is flagged removed, and its view is removed in a later main-thread message.
 */
package f.f.f.tbl.f.infostream.ui.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.ScreenUtils;

import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车道 view
 */
public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Used both as the DebugLogUtil tag and inside the "Smart_Info_" logcat tag in updateRunning.
     */
    static String TAG = "LaneView";

    /** number of lanes */
    private int mLaneNum = 2;
    /**
     * Set by start() and cleared by cancel(); it is only one of the gates that updateRunning
     * checks before the animator runs.
     */
    private boolean mStarted = false;
    private boolean mVisible = false;
    /**
     * One of the updateRunning gates; it starts true and no method here assigns it.
     */
    private boolean mUserPresent = true;
    /**
     * The last value updateRunning acted on, so the animator is started or cancelled only when the
     * result changes.
     */
    private boolean mRunning = false;
    /**
     * Scratch list for onMeasure, holding children with no lane id; it is cleared at the start of
     * each pass and drained by the end.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Reasons currently holding the animation; pause never adds a duplicate, and any entry at all
     * keeps it stopped.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    private final int mHorizontalGap;
    private final int mVerticalGap;
    private final float mSpeed;
    private final ValueAnimator mAnimator;
    /**
     * elapsedRealtime of the previous frame; each tick moves items by the time since this value.
     */
    private long mLastUpdateTime;

    /** lane is stored against the id of the lane */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();
    /**
     * Bound to the main looper so a view leaves the layout after the current animation callback
     * returns.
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

    /**
     * All shorter constructors end here, so gaps, speed and the animator are set up the same way
     * whatever the inflation path.
     */
    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //lane  gap
        mHorizontalGap = ScreenUtils.dp2px(context, 24);
        //vertically spaced
        mVerticalGap = ScreenUtils.dp2px(context, 6);
        //movement speed:dp/s
        mSpeed = ScreenUtils.dp2px(context, 60);
        // The animated int is never read; with a 12-hour duration and infinite restarts, the
        // animator only acts as a per-frame tick.
        mAnimator = ValueAnimator.ofInt(0, 100).setDuration(DateUtils.HOUR_IN_MILLIS * 12);
        mAnimator.addUpdateListener(this);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Only logs start and end; movement itself is driven from onAnimationUpdate.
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

    /**
     * Only enables movement; the animator starts only if updateRunning also finds the view
     * visible, attached, non-empty and not paused.
     */
    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }

    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        mStarted = false;
        updateRunning();
    }

    /**
     * Called after any change to a gate. It works out whether items should move and starts or
     * cancels the animator only on a transition.
     */
    private void updateRunning() {
        DebugLogUtil.d(TAG, "updateRunning mStarted:" + mStarted + ", mVisible:" + mVisible + ", mUserPresent:" + mUserPresent + ", isAttachedToWindow:" + isAttachedToWindow() + ", isEmpty:" + mLaneMap.isEmpty() + ", getChildCount:" + getChildCount() + ", mPausedReasons:" + mPausedReasons);
        boolean running = mStarted              //if enable
                && mVisible                     //If it is visible
                && mUserPresent                 //if the user is present
                && isAttachedToWindow()         //if attached to the window
                && ((!mLaneMap.isEmpty()) || getChildCount() > 0) //There are child view
                && mPausedReasons.isEmpty();    //No pause
        // Logs a stack trace so each call site that flips the running state can be traced in
        // logcat.
        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
        }
        // Acting only on a change keeps repeated calls from restarting a running animator.
        if (running != mRunning) {
            if (running) {
                // Resetting the clock before start stops the first tick from moving items by the
                // whole time spent stopped.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = running;
        }
    }

    /**
     * Runs on every layout request and regroups the children into lanes. Items that already have a
     * lane id keep their lane and translation, and new items get a lane and a start position here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mLaneMap.clear();
        final int childCount = getChildCount();
        //First fetch all elements
        mLsNoLane.clear();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Each child's tag must be the AbsLaneItem set by addLaneItem; a child added any other
            // way makes the cast or the isRemoved call fail.
            Object lp = view.getTag();
            AbsLaneItem laneItem = (AbsLaneItem) lp;

            //Skip items already removed
            if (laneItem.isRemoved()) {
                continue;
            }

            // A lane id set by an earlier pass or by the placement loop below keeps the item in
            // its lane across re-measures.
            @Nullable Integer laneId = laneItem.getLaneId();
            if (laneId != null) {
                @Nullable Lane lane = mLaneMap.get(laneId);
                if (lane == null) {
                    mLaneMap.put(laneId, (lane = new Lane(laneId)));
                }
                lane.add(laneItem);
            } else {
                mLsNoLane.add(laneItem);
            }
        }
        final int thisMeasuredWidth = getMeasuredWidth();
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        // Items are placed one at a time, so an item placed in this loop becomes its lane's last
        // item for the next one.
        while (mLsNoLane.size() > 0) {
            //Find the shortest lane for the next unassigned element
            int shortestLaneId = 0;
            // Starting at Integer.MAX_VALUE means the first non-empty lane checked always becomes
            // the candidate.
            float shortestLaneWidth = Integer.MAX_VALUE;
            // Only lane ids below mLaneNum are searched. The first empty lane wins at once, and
            // ties keep the lower index because the test below is a strict less-than.
            for (int i = 0; i < mLaneNum; i++) {
                @Nullable Lane lane = mLaneMap.get(i);
                if (lane == null || CommonUtils.isEmpty(lane.getQueue())) { //lane is empty, selected directly
                    shortestLaneId = i;
                    shortestLaneWidth = 0;
                    break;
                }
                AbsLaneItem lastLaneItem = lane.getLastItem();
                if (lastLaneItem == null) {
                    shortestLaneId = i;
                    shortestLaneWidth = 0;
                    break;
                }
                View view = lastLaneItem.getView();
                // The lane's right edge in this view's coordinates, which is the last item's
                // translation plus its width.
                float laneWidth = view.getTranslationX() + view.getMeasuredWidth();
                DebugLogUtil.d(TAG, "onMeasure \u6cf3\u9053[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]", i, laneWidth, shortestLaneWidth, lastLaneItem);
                if (laneWidth < shortestLaneWidth) {
                    shortestLaneWidth = laneWidth;
                    shortestLaneId = i;
                }
            }

            //Find the element and place it in the corresponding lane
            AbsLaneItem laneItem = mLsNoLane.remove(0);
            View view = laneItem.getView();
            @Nullable Lane lane = mLaneMap.get(shortestLaneId);
            if (lane == null) {
                mLaneMap.put(shortestLaneId, (lane = new Lane(shortestLaneId)));
            }
            // Example: with measured width 1080, gap 72 and a lane ending at 1200, tx = max(1272,
            // 1080) = 1272. For an empty lane, tx = max(72, 1080) = 1080, so the item starts just
            // beyond the right edge.
            float tx = Math.max(mHorizontalGap + shortestLaneWidth, thisMeasuredWidth);
            view.setTranslationX(tx);
            // Recording the lane id makes later passes keep this item where it is instead of
            // placing it again.
            laneItem.setLaneId(shortestLaneId);
            lane.add(laneItem);
            ((MarginLayoutParams) view.getLayoutParams()).topMargin = (view.getMeasuredHeight() * shortestLaneId) + (mVerticalGap * shortestLaneId);
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId + ", shortestLaneWidth:" + shortestLaneWidth);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes the view's own visibility here, and after that window visibility changes update
        // the flag.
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
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == View.VISIBLE;
        updateRunning();
    }

    /**
     * Per-frame tick. Items move only through mLaneMap, so children added since the last onMeasure
     * stay still until a measure pass puts them in a lane.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With no lanes and no children, updateRunning finds nothing to show and cancels the
        // animator.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }
        long curTime = SystemClock.elapsedRealtime();
        long delta = curTime - mLastUpdateTime;
        // Example: 16 ms since the last frame at 180 px/s moves every item 16 / 1000 * 180 = 2.88
        // px.
        float distance = delta / 1000f * mSpeed;
        mLastUpdateTime = curTime;
        for (Map.Entry<Integer, Lane> entry : mLaneMap.entrySet()) {
            Lane lane = entry.getValue();
            // Iterates backwards because lane.remove below shrinks the queue during the loop.
            for (int i = lane.getQueue().size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = lane.getQueue().get(i);

                //Skip items already removed
                if (laneItem.isRemoved()) {
                    continue;
                }

                View view = laneItem.getView();
                float newTx = view.getTranslationX() - distance;
                // True once the item's right edge reaches or passes the left edge of this view.
                boolean isOver = newTx <= -view.getMeasuredWidth();
                if (isOver) {
                    //Remove completed elements from the lane
                    postRemoveLaneItem(view, laneItem);
                    laneItem.setRemoved(true);
                    lane.remove(laneItem);
                } else {
                    view.setTranslationX(newTx);
                }
            }
        }

    }

    /**
     * Detaches the view first and then calls onRunCompleted, both on the main thread after the
     * current frame callback.
     */
    private void postRemoveLaneItem(View view, AbsLaneItem laneItem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG, "postRemoveLaneItem aneItem:%s", laneItem);
                removeView(view);
                laneItem.onRunCompleted();
            }
        });
    }

    /**
     * Resets the item so the next measure pass treats it as new and gives it a lane and a start
     * position off the right edge. addView throws if the view still has a parent, so a finished
     * item can only come back after its posted removal has run. addRepeatCount is called on every
     * add.
     */
    public void addLaneItem(AbsLaneItem laneItem) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View view = laneItem.getView();
        view.setTag(laneItem);
        laneItem.setRemoved(false);
        laneItem.setLaneId(null);
        // WRAP_CONTENT is a MarginLayoutParams, which onMeasure needs so it can set topMargin.
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        laneItem.addRepeatCount();
        updateRunning();
    }

    /**
     * Removes the item from its lane and from the view at once. Its removed flag is left unset,
     * and the lane map is rebuilt on the next measure pass.
     */
    public void removeLaneItem(AbsLaneItem laneItem) {
        if (laneItem.laneId != null) {
            Lane lane = mLaneMap.get(laneItem.laneId);
            if (lane != null) {
                lane.remove(laneItem);
            }
        }
        removeView(laneItem.getView());
    }

    /**
     * Reasons stack up, so movement resumes only after resume has been called for every distinct
     * reason added.
     */
    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    /**
     * Removes one matching reason; an unknown reason changes nothing, but the running state is
     * still checked again.
     */
    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        mPausedReasons.remove(reason);
        updateRunning();
    }


    /**
     * Items that share one lane id, in the order they were added, so the last entry is the lane's
     * rightmost item.
     */
    static class Lane {
        final int laneIndex;
        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        public ArrayList<AbsLaneItem> getQueue() {
            return laneQueue;
        }

        public void add(AbsLaneItem laneItem) {
            laneQueue.add(laneItem);
        }

        public void remove(AbsLaneItem laneItem) {
            laneQueue.remove(laneItem);
        }

        /**
         * Returns the newest item not flagged removed, or null when the queue is empty or every
         * item in it is removed.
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

    }


    /**
     * Per-item state that LaneView keeps. The view is set once, laneId stays null until onMeasure
     * assigns a lane, and removed marks an item that has finished its run or is being taken out.
     */
    public abstract static class AbsLaneItem {
        private boolean removed;
        private final View view;
        private Integer laneId;

        public AbsLaneItem(View view) {
            this.view = view;
        }

        @Override
        public String toString() {
            return "AbsLaneItem{" +
                    "removed=" + removed +
                    ", laneId=" + laneId +
                    ", getView=" + getView() +
                    '}';
        }

        public boolean isRemoved() {
            return removed;
        }

        public void setRemoved(boolean removed) {
            this.removed = removed;
        }

        public View getView() {
            return view;
        }

        public Integer getLaneId() {
            return laneId;
        }

        public void setLaneId(Integer laneId) {
            this.laneId = laneId;
        }

        /**
         * Called each time the item is added through addLaneItem.
         */
        public abstract void addRepeatCount();

        /**
         * Called after the item's view has been removed once it has scrolled fully off the left
         * edge.
         */
        public abstract void onRunCompleted();


    }

}
