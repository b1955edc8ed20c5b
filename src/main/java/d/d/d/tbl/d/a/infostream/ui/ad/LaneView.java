/*
 * Scrolls child views right to left in horizontal lanes. addLaneItem adds each item's view as a
 * child and tags it with its item. Each measure pass rebuilds the lanes from those tags and gives
 * every unplaced item a lane and a start position at or past the right edge. A very long,
 * infinitely repeating ValueAnimator serves only as a frame tick: each update moves every live
 * item left by elapsed time times speed, and drops items that have fully left. updateRunning
 * starts or cancels that tick whenever start/cancel, attach, visibility, content or pause reasons
 * change.
 */
package d.d.d.tbl.d.a.infostream.ui.ad;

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
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.ScreenUtils;

import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.a.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";
    /**
     * Horizontal gap (24dp) between the end of one item and the start of the next in the same
     * lane.
     */
    private final int mHorizontalGap;
    /**
     * Vertical gap (6dp) between lanes, used when computing each item's top margin.
     */
    private final int mVerticalGap;
    /**
     * Scroll speed in pixels per second (60dp converted), multiplied by elapsed seconds on every
     * frame.
     */
    private final float mSpeed;
    private final ValueAnimator mAnimator;
    private boolean mStarted = false;
    private boolean mVisible = false;
    private boolean mUserPresent = true;
    private boolean mRunning = false;
    /**
     * Number of lanes searched when placing a new item, so lane ids run from 0 to mLaneNum - 1.
     */
    private int mLaneNum = 2;
    /**
     * Lanes keyed by lane id, cleared and rebuilt from the children on every onMeasure.
     */
    private ArrayMap<Integer, Lane> mLaneMap;
    /**
     * Scratch list of items that have no lane id yet, filled and drained within one onMeasure
     * call.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Time of the previous frame; reset when the animator starts so the first frame does not
     * include the stopped time.
     */
    private long mLastUpdateTime;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The view runs only while this is empty; a reason is stored once, so one resume clears it
     * however many pauses used it.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();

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
        mLaneMap = new ArrayMap<>();

        mHorizontalGap = ScreenUtils.dp2px(context, 24);
        mVerticalGap = ScreenUtils.dp2px(context, 6);
        mSpeed = ScreenUtils.dp2px(context, 60);
        // The animated value is never read; distance comes from the clock, so the 12-hour infinite
        // loop just delivers frame callbacks.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(12 * 60 * 60 * 1000);
        animator.addUpdateListener(this);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationEnd");
            }
        });
        mAnimator = animator;
    }

    private void updateRunning() {
        DebugLogUtil.d(TAG, "updateRunning mStarted:" + mStarted + ", mVisible:" + mVisible + ", mUserPresent:" + mUserPresent + ", isAttachedToWindow:" + isAttachedToWindow() + ", isEmpty:" + mLaneMap.isEmpty() + ", getChildCount:" + getChildCount() + ", mPausedReasons:" + mPausedReasons);
        // Every condition must hold, so for example a pending pause reason keeps the view stopped
        // even after start() and attach.
        boolean running = mStarted && mVisible && mUserPresent && isAttachedToWindow() && (!mLaneMap.isEmpty() || getChildCount() > 0) && mPausedReasons.isEmpty();
        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
        }
        // The animator is touched only on a change of state, so repeated calls neither restart it
        // nor reset the frame clock.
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


    public void addLaneItem(AbsLaneItem absLaneItem) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View laneItemView = absLaneItem.getView();
        // The tag is how onMeasure recovers the item from each child view.
        laneItemView.setTag(absLaneItem);
        absLaneItem.setRemoved(false);
        // Clearing the lane id and removed flag lets a reused item be placed again; the layout
        // that addView requests runs onMeasure, which assigns its lane.
        absLaneItem.setLaneId(null);
        addView(laneItemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        absLaneItem.addRepeatCount();
        updateRunning();
    }

    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        mStarted = false;
        updateRunning();
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // With nothing left to move, updateRunning sees the empty state and cancels the animator.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // Example: a 16 ms frame at mSpeed 180 px/s (60dp at density 3) moves every item 0.016 ×
        // 180 = 2.88 px left.
        float distance = (currentTime - mLastUpdateTime) / 1000f * mSpeed;
        mLastUpdateTime = currentTime;

        for (Map.Entry<Integer, Lane> integerLaneEntry : mLaneMap.entrySet()) {
            Lane lane = integerLaneEntry.getValue();
            // Walks backwards because lane.remove shrinks the queue inside the loop.
            for (int j = lane.getQueue().size() - 1; j >= 0; j--) {
                AbsLaneItem laneItem = lane.getQueue().get(j);
                if (!laneItem.isRemoved()) {
                    View laneView = laneItem.getView();
                    float translationX = laneView.getTranslationX() - distance;

                    // An item leaves once its right edge passes the left edge: a 300 px wide view
                    // goes at translationX -300 or less.
                    boolean remove = translationX <= -laneView.getMeasuredWidth();
                    if (remove) {
                        // The view is removed later on the main handler, while the item is marked
                        // removed at once so later frames and onMeasure skip it.
                        postRemoveLaneItem(laneView, laneItem);
                        laneItem.setRemoved(true);
                        lane.remove(laneItem);
                    } else {
                        laneView.setTranslationX(translationX);
                    }
                }
            }
        }
    }

    /**
     * Removes the view, then reports completion to the item through onRunCompleted.
     */
    private void postRemoveLaneItem(View laneView, AbsLaneItem laneItem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG, "postRemoveLaneItem aneItem:%s", laneItem);
                removeView(laneView);
                laneItem.onRunCompleted();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach the view's own visibility decides; later window visibility changes overwrite
        // it.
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
        // Lanes are not kept between passes; each pass regroups the live children by their stored
        // lane id.
        mLaneMap.clear();
        int childCount = getChildCount();
        mLsNoLane.clear();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Every child must carry an AbsLaneItem tag, as addLaneItem sets.
            AbsLaneItem laneItem = (AbsLaneItem) childAt.getTag();
            if (!laneItem.isRemoved()) {
                Integer laneId = laneItem.getLaneId();
                if (laneId != null) {
                    Lane lane = mLaneMap.get(laneId);
                    if (lane == null) {
                        lane = new Lane(laneId);
                        mLaneMap.put(laneId, lane);
                    }
                    lane.add(laneItem);
                } else {
                    mLsNoLane.add(laneItem);
                }
            }

        }
        int width = getMeasuredWidth();
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        // 未分配泳道的item放入第一个空泳道, 否则放入末尾最靠前的泳道
        while (!mLsNoLane.isEmpty()) {
            // A lane's end is its last live item's measured width plus translationX. Example: lane
            // 0 ends at 900 and lane 1 at 700, so lane 1 wins.
            float shortestLaneWidth = Integer.MAX_VALUE;
            int shortestLaneId = 0;
            for (int i = 0; i < mLaneNum; i++) {
                Lane lane = mLaneMap.get(i);
                // A lane id with no entry, or with an empty queue, counts as empty and stops the
                // search at once with end 0.
                if (lane == null || CommonUtils.isEmpty(lane.getQueue())) {
                    shortestLaneWidth = 0;
                    shortestLaneId = i;
                    break;
                }

                AbsLaneItem lastLaneItem = lane.getLastItem();
                if (lastLaneItem == null) {
                    shortestLaneWidth = 0;
                    shortestLaneId = i;
                    break;
                }

                View lastLaneItemView = lastLaneItem.getView();
                float laneWidth = lastLaneItemView.getMeasuredWidth() + lastLaneItemView.getTranslationX();
                DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]", i, laneWidth, shortestLaneWidth, lastLaneItem);
                if (laneWidth < shortestLaneWidth) {
                    shortestLaneWidth = laneWidth;
                    shortestLaneId = i;
                }
            }
            // Items are placed in child order; each placement updates its lane, so the next item
            // sees the new lane end.
            AbsLaneItem laneItem = mLsNoLane.remove(0);

            View laneItemView = laneItem.getView();
            Lane lane = mLaneMap.get(shortestLaneId);
            if (lane == null) {
                lane = new Lane(shortestLaneId);
                mLaneMap.put(shortestLaneId, lane);
            }
            // Start is one gap behind the lane end, but never inside the view: with gap 72, end
            // 700 and width 1080, max(772, 1080) = 1080.
            laneItemView.setTranslationX(Math.max(mHorizontalGap + shortestLaneWidth, width));
            laneItem.setLaneId(shortestLaneId);
            lane.add(laneItem);
            MarginLayoutParams layoutParams = (MarginLayoutParams) laneItemView.getLayoutParams();
            // Lane i sits at i × (item height + vertical gap), using this item's height; with
            // height 40 and gap 18, lane 1 gets top margin 58.
            layoutParams.topMargin = shortestLaneId * laneItemView.getMeasuredHeight() + shortestLaneId * mVerticalGap;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId + ", shortestLaneWidth:" + shortestLaneWidth);
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility changes overwrite the flag set on attach.
        mVisible = visibility == VISIBLE;
        updateRunning();
    }

    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        if (!mPausedReasons.contains(reason)) mPausedReasons.add(reason);
        updateRunning();
    }


    /**
     * Drops the item from its lane and removes its view directly, without marking it removed,
     * calling onRunCompleted or updating the running state.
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

    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        // Removing a reason that was never added changes nothing.
        mPausedReasons.remove(reason);
        updateRunning();
    }

    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }

    /**
     * Items in placement order; the last one not marked removed marks where the lane ends.
     */
    static class Lane {
        final int laneIndex;

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();

        /**
         * Skips removed items, returning null when none is live.
         */
        public AbsLaneItem getLastItem() {
            for (int i = laneQueue.size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = laneQueue.get(i);
                if (laneItem.isRemoved()) continue;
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

    /**
     * Wraps one scrolling view; LaneView owns its removed flag and lane id. addRepeatCount runs on
     * each add, and onRunCompleted runs after the view is removed.
     */
    public abstract static class AbsLaneItem {
        private final View view;
        private boolean removed;
        private Integer laneId;

        public AbsLaneItem(View view) {
            this.view = view;
        }

        abstract public void addRepeatCount();

        abstract public void onRunCompleted();

        public Integer getLaneId() {
            return laneId;
        }

        public View getView() {
            return view;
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


        @Override
        public String toString() {
            return "AbsLaneItem{" + "removed=" + removed + ", laneId=" + laneId + ", getView=" + getView() + '}';
        }
    }
}
