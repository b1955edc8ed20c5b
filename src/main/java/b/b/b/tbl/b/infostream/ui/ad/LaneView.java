/*
 * Scrolls child views from right to left across a fixed number of horizontal lanes, so that items
 * in the same lane never overlap. addLaneItem adds an item's view as a child with no lane. The
 * next onMeasure rebuilds the lane map from the child tags. It then gives each unassigned item
 * either the first empty lane or the lane whose last item ends furthest left, and places the item
 * past the right edge after a gap. An endless ValueAnimator acts as a frame ticker:
 * onAnimationUpdate shifts every live item left by elapsed time times speed. Once an item has
 * passed the left edge, it is marked removed and its view removal is posted. updateRunning starts
 * or cancels the ticker whenever the start flag, visibility, attachment, content or pause reasons
 * change.
 */
package b.b.b.tbl.b.infostream.ui.ad;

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

import app.core.lib.tbl.sdk.infostream.common.debug.DebugLogUtil;
import app.core.lib.tbl.sdk.infostream.common.util.CommonUtils;

import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 专门用来处理横向不重叠的
 */
public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";
    private final int mHorizontalGap;
    private final int mVerticalGap;
    /**
     * Pixels per second, because onAnimationUpdate multiplies it by elapsed seconds; at a density
     * of 3 it is about 180, so a 16 ms frame moves items about 2.9 px.
     */
    private final float mSpeed;
    /**
     * Only its update callbacks are used; the animated int value is never read, because movement
     * comes from wall-clock time.
     */
    private final ValueAnimator mAnimator;
    /**
     * Time of the last frame, which the next frame measures its elapsed time from.
     */
    private long mLastUpdateTime;
    /**
     * Number of lanes onMeasure spreads items over; lane ids run from 0 to mLaneNum - 1.
     */
    private int mLaneNum = 2;
    private boolean mStarted = false; // 是否已经调用了 start 方法
    private boolean mVisible = false; // 是否可见
    private boolean mUserPresent = true; // 是否已解锁
    private boolean mRunning = false; // 是否正在运行
    /**
     * Scratch list refilled on every measure with the live children that have no lane yet.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Every reason listed here keeps the ticker stopped; reasons are not stored twice, so one
     * resume with the same reason clears it.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    /**
     * Lane id to lane, rebuilt from the child tags on every measure.
     */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();

    /**
     * Main-thread handler used to remove finished views after the current frame callback has
     * returned.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LaneView(@NonNull Context context) {
        this(context, null);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Acts only on a change of the computed state, so repeated calls neither restart nor re-cancel
     * the animator.
     */
    private void updateRunning() {
        DebugLogUtil.d(TAG, "updateRunning mStarted:" + mStarted + ", mVisible:" + mVisible + ", mUserPresent:" + mUserPresent
                + ", isAttachedToWindow:" + isAttachedToWindow() + ", isEmpty:" + mLaneMap.isEmpty() + ", getChildCount:" + getChildCount()
                + ", mPausedReasons:" + mPausedReasons);
        // The child count is checked as well as the lanes, because newly added items have no lane
        // until the next measure.
        boolean isRunning = mStarted && mVisible && mUserPresent && isAttachedToWindow()
                && (!mLaneMap.isEmpty() || getChildCount() > 0)
                && mPausedReasons.isEmpty();
        // When logcat output is enabled, logs a stack trace so the caller that changed the state
        // can be found.
        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + isRunning + " -> " + mRunning)));
        }
        if (isRunning != mRunning) {
            if (isRunning) {
                // Reset before starting so the first frame does not jump by the whole time spent
                // stopped.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = isRunning;
        }
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs,
                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHorizontalGap = ScreenUtils.dp2px(context, 24);
        mVerticalGap = ScreenUtils.dp2px(context, 6);
        mSpeed = ScreenUtils.dp2px(context, 60);// 速度 60dp/s
        // The 12-hour duration with infinite restart keeps update callbacks coming for as long as
        // it runs.
        mAnimator = ValueAnimator.ofInt(0, 100).setDuration(12 * 3600 * 1000); // 每轮12小时，无限重复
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
     * The item is stored as the view's tag, because onMeasure casts every child's tag back to
     * AbsLaneItem. The removed flag and lane are cleared so that an item can be added again after
     * a run. Its lane is picked on the next measure, which addView requests.
     */
    public void addLaneItem(AbsLaneItem item) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View view = item.getView();
        view.setTag(item);
        item.setRemoved(false);
        item.setLaneId(null);
        this.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        item.addRepeatCount();
        updateRunning();

    }

    /**
     * Stops the ticker only; items keep their current positions and children.
     */
    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        mStarted = false;
        updateRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With nothing left to move, updateRunning sees no content and cancels the animator.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }
        long curTime = SystemClock.elapsedRealtime();
        // Elapsed seconds, for example 50 ms gives 0.05 s, which is 9 px at 180 px/s.
        float timeOffset = (curTime - mLastUpdateTime) / 1000.0f;
        float dx = timeOffset * mSpeed;
        mLastUpdateTime = curTime;
        for (Map.Entry<Integer, Lane> entry : mLaneMap.entrySet()) {
            Lane lane = entry.getValue();
            ArrayList<AbsLaneItem> queue = lane.getQueue();
            // Walks backwards because lane.remove shrinks the queue inside the loop.
            for (int i = queue.size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = queue.get(i);
                if (laneItem.isRemoved()) {
                    continue;
                }
                View view = laneItem.getView();
                float translationX = view.getTranslationX() - dx;
                // Finished once its right edge passes the left edge: a 300 px wide view ends at a
                // translation of -300 or less.
                boolean runOver = translationX <= -view.getMeasuredWidth();
                if (runOver) {
                    // The flag is set at once, so later frames and onMeasure skip the item before
                    // the posted removeView runs.
                    postRemoveLaneItem(view, laneItem);
                    laneItem.setRemoved(true);
                    lane.remove(laneItem);
                } else {
                    view.setTranslationX(translationX);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
        // Lanes are rebuilt from the actual children each time, so views removed by any path drop
        // out of their lanes.
        mLaneMap.clear();
        int childCount = getChildCount();
        mLsNoLane.clear();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            AbsLaneItem laneItem = (AbsLaneItem) child.getTag();
            if (laneItem.isRemoved()) {
                continue;
            }
            // Children that already have a lane keep it, in child order, so a lane's last item is
            // its newest.
            Integer laneId = laneItem.getLaneId();
            if (laneId != null) {
                Lane lane = mLaneMap.get(laneId);
                if (lane == null) {
                    mLaneMap.put(laneId, lane = new Lane(laneId));
                }
                lane.add(laneItem);
            } else {
                mLsNoLane.add(laneItem);
            }
        }

        int width = getMeasuredWidth();
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        // Each pass takes the first empty lane found, or else the lane whose last item's right
        // edge is smallest.
        while (mLsNoLane.size() > 0) {
            // Starts at Integer.MAX_VALUE so that any real end position is smaller.
            float shortestLaneWidth = Integer.MAX_VALUE;
            int shortestLaneId = 0;
            for (int i = 0; i < mLaneNum; i++) {
                Lane lane = mLaneMap.get(i);
                AbsLaneItem lastLaneItem = (lane == null || CommonUtils.isEmpty(lane.getQueue())) ? null : lane.getLastItem();
                // 空泳道优先使用
                if (lastLaneItem == null) {
                    shortestLaneWidth = 0;
                    shortestLaneId = i;
                    break;
                }
                View lastView = lastLaneItem.getView();
                // Right edge of the lane's newest view in this container's coordinates: for
                // example, width 200 at translation 500 gives 700.
                float laneWidth = lastView.getMeasuredWidth() + lastView.getTranslationX();
                DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]", i, laneWidth, shortestLaneWidth,
                        lastLaneItem);
                if (laneWidth < shortestLaneWidth) {
                    shortestLaneWidth = laneWidth;
                    shortestLaneId = i;
                }
            }
            AbsLaneItem laneItem = mLsNoLane.remove(0);
            View view = laneItem.getView();
            Lane lane = mLaneMap.get(shortestLaneId);
            if (lane == null) {
                mLaneMap.put(shortestLaneId, lane = new Lane(shortestLaneId));
            }
            // Starts at the later of the last item's end plus the gap, or the container width.
            // With an end of 700, a 72 px gap and a width of 1080, it starts at 1080, just off
            // screen. With an end of 1200, it starts at 1272.
            view.setTranslationX(Math.max(mHorizontalGap + shortestLaneWidth, width));
            laneItem.setLaneId(shortestLaneId);
            lane.add(laneItem);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Stacks lanes by index: in lane 1, with a 60 px high view and an 18 px gap, the top
            // margin is 78. FrameLayout reads the margin in its layout pass.
            layoutParams.topMargin = view.getMeasuredHeight() * shortestLaneId + mVerticalGap * shortestLaneId;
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
     * Reasons let several callers pause independently; the ticker runs again only when all have
     * resumed.
     */
    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    /**
     * Drops the item from its lane and removes its view, without setting the removed flag or
     * calling onRunCompleted.
     */
    public void removeLaneItem(AbsLaneItem laneItem) {
        if (laneItem.laneId != null) {
            Lane lane = mLaneMap.get(laneItem.laneId);
            if (lane != null) {
                lane.remove(laneItem);
            }
        }
        this.removeView(laneItem.getView());
    }

    /**
     * Removes one reason; the ticker restarts only if no other reason remains and the other
     * conditions hold.
     */
    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        mPausedReasons.remove(reason);
        updateRunning();
    }

    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }

    /**
     * Runs on the main looper after the current callback, then tells the item that its run has
     * finished.
     */
    private void postRemoveLaneItem(View view, AbsLaneItem laneItem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG, "postRemoveLaneItem aneItem:%s", laneItem);
                LaneView.this.removeView(view);
                laneItem.onRunCompleted();
            }
        });
    }

    /**
     * One view plus the lane bookkeeping that LaneView keeps for it; the removed flag and lane id
     * are set by LaneView during add, measure and frames.
     */
    public abstract static class AbsLaneItem {
        private final View view;
        private boolean removed;
        private Integer laneId;

        public AbsLaneItem(View view) {
            this.view = view;
        }

        /**
         * Called each time the item is added to a LaneView.
         */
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

        /**
         * Called after the item's view has scrolled off the left edge and been removed from the
         * LaneView.
         */
        public abstract void onRunCompleted();

        public void setLaneId(Integer laneId) {
            this.laneId = laneId;
        }

        public void setRemoved(boolean removed) {
            this.removed = removed;
        }

        @Override
        public String toString() {
            return "AbsLaneItem{"
                    + "removed=" + removed
                    + ", laneId=" + laneId
                    + ", getView=" + getView()
                    + '}';
        }
    }

    /**
     * Items in one lane in the order they were added, oldest first.
     */
    static class Lane {
        final int laneIndex;
        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();


        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        /**
         * Returns the newest item not yet marked removed, or null if the lane is empty or every
         * item is removed.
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

        public void add(AbsLaneItem item) {
            laneQueue.add(item);
        }

        public ArrayList<AbsLaneItem> getQueue() {
            return laneQueue;
        }

        public void remove(AbsLaneItem item) {
            laneQueue.remove(item);
        }
    }
}
