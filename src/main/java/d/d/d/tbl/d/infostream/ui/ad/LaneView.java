/*
 * Scrolls child views leftward across a fixed number of horizontal lanes, one lane per row. Items
 * added through addLaneItem become children with no lane, and each onMeasure rebuilds the lane map
 * from the children's tags, then gives every unplaced item the lane whose content ends furthest
 * left and parks the item past the right edge. An infinitely repeating 12-hour ValueAnimator
 * serves only as a per-frame tick: onAnimationUpdate moves each item left by elapsed time times
 * speed, and an item that has fully left the view is marked removed and dropped from its lane at
 * once. Its view removal and onRunCompleted are posted to the main thread. updateRunning combines
 * the start, visibility, attachment, content and pause state, and it starts or cancels the
 * animator only when that combined answer changes.
 */
package d.d.d.tbl.d.infostream.ui.ad;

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

import app.sdk.lib.tbl.core.infostream.common.debug.DebugLogUtil;
import app.sdk.lib.tbl.core.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";
    private final ValueAnimator mAnimator;
    /**
     * Scroll speed in pixels per second (60 dp). At a density of 3 this is 180 px/s, so a 16 ms
     * frame moves items about 2.9 px.
     */
    private final float mSpeed;
    private final int mHorizontalGap;
    private final int mVerticalGap;
    private long mLastUpdateTime;
    /**
     * Number of lanes the placement loop in onMeasure picks from, so lane ids run from 0 to
     * mLaneNum - 1.
     */
    private int mLaneNum = 2;
    private boolean mStarted = false;
    private boolean mVisible = false;
    private boolean mUserPresent = true;
    private boolean mRunning = false;
    /**
     * Scratch list that onMeasure rebuilds with the children that have no lane yet and then drains
     * as it places them.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Any entry here stops the animation. pause never adds a reason twice, so one resume with the
     * same string clears it.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    /**
     * Lanes keyed by lane index. onMeasure rebuilds this map from scratch each time, and
     * onAnimationUpdate reads it every frame.
     */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();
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

        mSpeed = ScreenUtils.dp2px(context, 60);

        // The animated values and the duration are never read. The animator exists only for its
        // per-frame onAnimationUpdate callback, and with infinite RESTART repeats it never ends on
        // its own.
        mAnimator = ValueAnimator.ofInt(0, 100);
        mAnimator.setDuration(TimeUnit.HOURS.toMillis(12));
        mAnimator.addUpdateListener(this);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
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
     * The view runs only when it has been started, is visible, the user is present, it is
     * attached, it has lanes or children, and no pause reason is pending. The animator is touched
     * only on a change, so repeated calls with the same state do nothing.
     */
    private void updateRunning() {
        DebugLogUtil.d(TAG, "updateRunning mStarted:" + mStarted + ", mVisible:" + mVisible
                + ", mUserPresent:" + mUserPresent + ", isAttachedToWindow:" + isAttachedToWindow()
                + ", isEmpty:" + mLaneMap.isEmpty() + ", getChildCount:" + getChildCount()
                + ", mPausedReasons:" + mPausedReasons);
        boolean running = mStarted && mVisible && mUserPresent && isAttachedToWindow()
                && (!mLaneMap.isEmpty() || getChildCount() > 0)
                && mPausedReasons.isEmpty();

        // When logcat is enabled, logs the full call stack so it can be seen who changed the
        // running state.
        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
        }

        if (running != mRunning) {
            if (running) {
                // Resets the timestamp before starting, so the first frame's delta covers only one
                // frame and not the time spent stopped.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = running;
        }
    }

    /**
     * The tag links the view back to its item, because onMeasure casts each child's tag to
     * AbsLaneItem. Clearing removed and laneId makes the next measure treat the item as new and
     * place it, so an item can be reused after it has scrolled off.
     */
    public void addLaneItem(AbsLaneItem item) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View view = item.getView();
        view.setTag(item);
        item.setRemoved(false);
        item.setLaneId(null);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.addRepeatCount();
        updateRunning();
    }

    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        mStarted = false;
        updateRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }
        final long currentTime = SystemClock.elapsedRealtime();
        // Distance for this frame is elapsed milliseconds / 1000 * mSpeed. For example, 20 ms at
        // 180 px/s gives 3.6 px.
        final float delta = (currentTime - mLastUpdateTime) / 1000f * mSpeed;
        mLastUpdateTime = currentTime;
        final Set<Map.Entry<Integer, Lane>> entrySet = mLaneMap.entrySet();
        for (Map.Entry<Integer, Lane> entry : entrySet) {
            final Lane lane = entry.getValue();
            // Walks each lane backwards so that lane.remove() on an item shifts only entries that
            // have already been visited.
            for (int i = lane.laneQueue.size() - 1; i >= 0; i--) {
                final AbsLaneItem laneItem = lane.laneQueue.get(i);
                if (!laneItem.isRemoved()) {
                    final View view = laneItem.getView();
                    final float translationX = view.getTranslationX() - delta;
                    // An item is gone once its right edge (translation + width) reaches x = 0. For
                    // example, a 300 px wide view is removed at translationX <= -300.
                    final boolean removed = translationX <= -view.getMeasuredWidth();
                    if (removed) {
                        // The item is flagged and taken out of its lane now, so later frames and
                        // getLastItem skip it. Only the removal of the view waits for the posted
                        // message.
                        postRemoveLaneItem(view, laneItem);
                        laneItem.setRemoved(true);
                        lane.remove(laneItem);
                    } else {
                        view.setTranslationX(translationX);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes the current visibility, because mVisible may have been set to false by an earlier
        // detach.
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
        // Lanes are rebuilt from the children in child order, so each lane's queue keeps items in
        // the order they were added. Children whose items are already marked removed but whose
        // posted removal is still pending are left out.
        mLaneMap.clear();
        final int childCount = getChildCount();
        mLsNoLane.clear();
        for (int i = 0; i < childCount; i++) {
            final View childAt = getChildAt(i);
            final AbsLaneItem item = (AbsLaneItem) childAt.getTag();
            if (!item.isRemoved()) {
                final Integer laneId = item.getLaneId();
                if (laneId != null) {
                    Lane lane = mLaneMap.get(laneId);
                    if (lane == null) {
                        lane = new Lane(laneId);
                        mLaneMap.put(laneId, lane);
                    }
                    lane.add(item);
                } else {
                    mLsNoLane.add(item);
                }
            }
        }

        int width = getMeasuredWidth();
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        while (mLsNoLane.size() > 0) {
            // Take the first lane without a visible item, otherwise the lane whose last item ends leftmost
            float shortestLaneWidth = (float) Integer.MAX_VALUE;
            // For a lane that is missing, empty, or has only removed items, the loop stops at once
            // with width 0. Otherwise the lane's width is the right edge of its last live item
            // (measuredWidth + translationX), and the smallest width wins. For example, lane 0 at
            // 300+500=800 and lane 1 at 200+400=600 gives lane 1.
            int shortestLaneId = 0;
            for (int i = 0; i < mLaneNum; i++) {
                final Lane lane = mLaneMap.get(i);
                float laneWidth = 0;
                if (lane != null && !CommonUtils.isEmpty(lane.laneQueue)) {
                    final AbsLaneItem lastLaneItem = lane.getLastItem();
                    if (lastLaneItem != null) {
                        final View view = lastLaneItem.getView();
                        laneWidth = view.getMeasuredWidth() + view.getTranslationX();
                    } else {
                        shortestLaneWidth = 0;
                        shortestLaneId = i;
                        break;
                    }
                    DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]"
                            , i, laneWidth, shortestLaneWidth, lastLaneItem);
                    if (laneWidth < shortestLaneWidth) {
                        shortestLaneWidth = laneWidth;
                        shortestLaneId = i;
                    }
                } else {
                    shortestLaneWidth = 0;
                    shortestLaneId = i;
                    break;
                }
            }

            final AbsLaneItem item = mLsNoLane.remove(0);
            final View view = item.getView();
            Lane lane = mLaneMap.get(shortestLaneId);
            if (lane == null) {
                lane = new Lane(shortestLaneId);
                mLaneMap.put(shortestLaneId, lane);
            }

            // Starts the item at the gap past the lane's end, but never before the right edge of
            // the view. With width 1080 and a 72 px gap, a lane ending at 600 gives 1080, and one
            // ending at 1200 gives 1272.
            view.setTranslationX(Math.max(shortestLaneWidth + mHorizontalGap, width));
            item.setLaneId(shortestLaneId);
            lane.add(item);

            // Puts the item in its row with topMargin = lane * (own height + vertical gap). Lane 1
            // with a 90 px item and an 18 px gap sits at 108 px, so rows are evenly spaced when
            // the items share a height.
            final MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.topMargin = view.getMeasuredHeight() * shortestLaneId
                    + shortestLaneId * mVerticalGap;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId + ", shortestLaneWidth:" + shortestLaneWidth);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == View.VISIBLE;
        updateRunning();
    }

    /**
     * Pause reasons are tracked by string, so independent callers can pause and resume without
     * overriding each other.
     */
    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    /**
     * Removes the item at once, without setting removed and without calling onRunCompleted, unlike
     * an item that scrolls off.
     */
    public void removeLaneItem(AbsLaneItem item) {
        if (item.laneId != null) {
            final Lane lane = mLaneMap.get(item.laneId);
            if (lane != null) {
                lane.remove(item);
            }
        }
        removeView(item.getView());
    }

    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        // Removes one matching reason. Resuming with a reason that was never paused changes
        // nothing but still re-evaluates the running state.
        mPausedReasons.remove(reason);
        updateRunning();
    }


    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }

    /**
     * Wraps one scrolling view together with its placement state. laneId is null until onMeasure
     * places the item, and removed marks an item that has scrolled off and is waiting for its view
     * to be removed. addRepeatCount is called on every addLaneItem, and onRunCompleted is called
     * after the view has scrolled off and been removed.
     */
    public static abstract class AbsLaneItem {
        private final View view;
        private boolean removed;
        private Integer laneId;

        public AbsLaneItem(View view) {
            this.view = view;
        }

        public abstract void addRepeatCount();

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

        @Override
        public String toString() {
            return "AbsLaneItem{" +
                    "removed=" + removed +
                    ", laneId=" + laneId +
                    ", getView=" + getView() +
                    '}';
        }
    }

    /**
     * Ordered items of one row. Items are appended as they are placed, so the last live item is
     * the rightmost and sets where the next item starts.
     */
    static class Lane {
        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();
        final int laneIndex;

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        /**
         * Skips removed items from the end, and returns null when every item in the queue is
         * removed.
         */
        public AbsLaneItem getLastItem() {
            for (int i = laneQueue.size() - 1; i >= 0; i--) {
                final AbsLaneItem absLaneItem = laneQueue.get(i);
                if (!absLaneItem.isRemoved()) {
                    return absLaneItem;
                }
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
     * Posts the removal of the view and the onRunCompleted callback to a later main-thread
     * message, so the children are not changed inside the animation frame that detected the exit.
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
}
