/*
 * Scrolls child views from right to left across a fixed number of horizontal lanes, like a
 * marquee. addLaneItem adds a view with no lane, and the next onMeasure rebuilds the lane map from
 * the child tags. It then places each unassigned item offscreen to the right, in the lane whose
 * last item ends furthest left. An endlessly repeating ValueAnimator acts as a frame clock for
 * onAnimationUpdate, which shifts every item left by elapsed time times speed and posts the
 * removal of items that have fully left. updateRunning starts or cancels the animator whenever the
 * combined run conditions change.
 */
package f.f.f.tbl.f.a.infostream.ui.ad;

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

import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";

    /**
     * Minimum horizontal spacing, 24dp, between the right edge of a lane's last item and the start
     * position of the next item placed in that lane.
     */
    private final int mHorizontalGap;

    /**
     * Spacing between lanes; it is added once per lane index when computing an item's top margin.
     */
    private final int mVerticalGap;

    /**
     * 行
     */
    private int mLaneNum = 2;

    private boolean mStarted = false;

    private boolean mVisible = false;

    /**
     * One of the run conditions; nothing in this class changes it from true.
     */
    private boolean mUserPresent = true;

    /**
     * Last run state applied to the animator, so updateRunning calls start or cancel only on a
     * transition.
     */
    private boolean mRunning = false;

    /**
     * 没有分配车道的
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();

    /**
     * Distinct pause reasons; while any reason is present the animation stays stopped, and each
     * resume clears one reason.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();

    /**
     * Lanes keyed by lane index, cleared and rebuilt from the children on every onMeasure.
     */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();

    /**
     * Elapsed-realtime timestamp of the previous frame; each frame moves items by the time since
     * then.
     */
    private long mLastUpdateTime;

    /**
     * Main-thread handler used to remove scrolled-off views after the current animation frame
     * rather than inside it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final ValueAnimator mAnimator;

    /**
     * 速度 px/s
     */
    private final float mSpeed;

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

        // The animated 0..100 value is never read; a 12-hour duration repeated infinitely just
        // keeps update callbacks coming every frame.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100)
                .setDuration(12 * 60 * 60 * 1000);
        animator.addUpdateListener(this);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationStart");
            }
        });

        mAnimator = animator;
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

        // Running needs start() called, a visible window, user presence, attachment, at least one
        // lane or child, and no pause reason held.
        boolean running = mStarted && mVisible && mUserPresent && isAttachedToWindow() && (!mLaneMap.isEmpty() || getChildCount() > 0) && mPausedReasons.isEmpty();

        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
        }

        if (running != mRunning) {
            if (running) {
                // Resetting the timestamp before start stops the first frame from jumping items by
                // the whole time spent stopped.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = running;
        }
    }

    public void addLaneItem(AbsLaneItem laneItem) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        // The item is stored as the view's tag so onMeasure can recover it from the child;
        // clearing laneId makes the next measure pass assign a fresh lane.
        View view = laneItem.getView();
        view.setTag(laneItem);
        laneItem.setRemoved(false);
        laneItem.setLaneId(null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, params);
        laneItem.addRepeatCount();
        // Adding a view triggers a new layout pass, whose onMeasure places the item; updateRunning
        // starts the animator if this is the first content.
        updateRunning();
    }

    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        mStarted = false;
        updateRunning();
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // With nothing left to move, re-evaluating the run state cancels the animator, because the
        // has-content condition is now false.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // Example: a 16 ms frame at 3x density gives a speed of 180 px/s and a distance of 0.016 *
        // 180 = 2.88 px.
        float duration = (currentTime - mLastUpdateTime) / 1000f;
        float distance = duration * mSpeed;

        mLastUpdateTime = currentTime;

        for (Map.Entry<Integer, Lane> entry : mLaneMap.entrySet()) {
            Lane lane = entry.getValue();
            int laneSize = lane.getQueue().size();
            // Iterates backwards by index because lane.remove shrinks the queue inside the loop.
            for (int i = laneSize - 1; i >= 0; i--) {
                AbsLaneItem item = lane.getQueue().get(i);
                if (item.isRemoved()) {
                    continue;
                }
                View view = item.getView();
                float translationX = view.getTranslationX() - distance;
                // An item is gone once its right edge passes the left border; with a width of 300,
                // a translation of -301 removes it.
                boolean remove = translationX <= -view.getMeasuredWidth();
                if (remove) {
                    postRemoveLaneItem(view, item);
                    // Marking the item removed before its posted removal runs makes later frames,
                    // getLastItem and onMeasure skip it in the meantime.
                    item.setRemoved(true);
                    lane.remove(item);
                } else {
                    view.setTranslationX(translationX);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching re-reads visibility, since window visibility callbacks may not have fired yet
        // for this attachment.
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

        // Lanes are rebuilt in child order, so each lane queue keeps addView order and its last
        // live entry is the most recently placed item.
        mLaneMap.clear();
        int childCount = getChildCount();

        mLsNoLane.clear();
        // 重置车道信息
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Every child is expected to carry the AbsLaneItem tag set by addLaneItem.
            AbsLaneItem item = (AbsLaneItem) child.getTag();
            if (item.isRemoved()) {
                continue;
            }
            Integer laneId = item.getLaneId();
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

        int layoutWidth = getMeasuredWidth();

        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());

        // Each pass places the oldest unassigned item, so items added together are spread over the
        // lanes in turn.
        while (mLsNoLane.size() > 0) {
            // 找到长度最短的那条车道
            int shortestLaneId = 0;
            float shortestLaneWidth = Integer.MAX_VALUE;
            // Only lane indexes 0 to mLaneNum-1 are considered, and the first empty lane wins at
            // once. Otherwise the lane whose last item ends smallest wins: right edges of 900 and
            // 700 pick lane 1.
            for (int i = 0; i < mLaneNum; i++) {
                Lane checkLane = mLaneMap.get(i);// 已经布局好的lane
                if (checkLane == null || CommonUtils.isEmpty(checkLane.getQueue())) {
                    // 找到空的lane就第一时间返回
                    shortestLaneId = i;
                    shortestLaneWidth = 0;
                    break;
                }

                AbsLaneItem lastLaneItem = checkLane.getLastItem();
                // 至少存在 一个item
                if (lastLaneItem != null) {
                    View lastView = lastLaneItem.getView();
                    float laneWidth = lastView.getTranslationX() + lastView.getMeasuredWidth();
                    DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]", i, laneWidth, shortestLaneWidth, lastLaneItem);
                    if (laneWidth < shortestLaneWidth) {
                        shortestLaneWidth = laneWidth;
                        shortestLaneId = i;
                    }
                } else {
                    // 车道里的item都已移除，当作空车道
                    shortestLaneId = i;
                    shortestLaneWidth = 0;
                    break;
                }
            }
            // 将这个view分配到这个车道
            AbsLaneItem laneItem = mLsNoLane.remove(0);
            View view = laneItem.getView();
            Lane lane = mLaneMap.get(shortestLaneId);
            if (lane == null) {
                lane = new Lane(shortestLaneId);
                mLaneMap.put(shortestLaneId, lane);
            }

            // Start at least at the right border, and at least one gap past the lane's end. With a
            // width of 1080 and a gap of 72, an end of 1200 gives 1272, and an end of 500 gives
            // 1080.
            float translationX = Math.max(mHorizontalGap + shortestLaneWidth, layoutWidth);
            view.setTranslationX(translationX);
            laneItem.setLaneId(shortestLaneId);
            lane.add(laneItem);

            // Top margin is lane index times (item height + vertical gap); height 90 and gap 18
            // put lane 1 at 108. FrameLayout reads it when it lays out the children.
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            // update top
            lp.topMargin = shortestLaneId * view.getMeasuredHeight() + shortestLaneId * mVerticalGap;

            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId + ", shortestLaneWidth:" + shortestLaneWidth);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        updateRunning();
    }

    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        // Duplicate reasons are stored once, so a single resume with that reason releases it.
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    private void postRemoveLaneItem(View view, AbsLaneItem laneItem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG, "postRemoveLaneItem aneItem:%s", laneItem);
                removeView(view);
                // The item is notified only after its view has left the hierarchy.
                laneItem.onRunCompleted();
            }
        });
    }

    /**
     * Removes at once: out of its lane queue if it has a lane, then out of the view hierarchy;
     * onRunCompleted is not called on this path.
     */
    public void removeLaneItem(AbsLaneItem item) {
        if (item.laneId != null) {
            Lane lane = mLaneMap.get(item.laneId);
            if (lane != null) {
                lane.remove(item);
            }
        }
        removeView(item.getView());
    }

    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        // Removing a reason that was never added changes nothing beyond re-checking the run state.
        mPausedReasons.remove(reason);
        updateRunning();
    }

    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }

    /**
     * Pairs a view with its lane state; addRepeatCount runs on each addLaneItem, and
     * onRunCompleted after the view has scrolled off and been removed.
     */
    public abstract static class AbsLaneItem {

        public AbsLaneItem(View view) {
            mView = view;
        }

        /**
         * 增加重复次数
         */
        public abstract void addRepeatCount();

        public abstract void onRunCompleted();

        /**
         * Null means not yet placed in a lane; onMeasure assigns it.
         */
        private Integer laneId;

        /**
         * Set once the item scrolls off; removed items are skipped by measuring, animation and
         * getLastItem.
         */
        private boolean removed;

        private final View mView;

        public Integer getLaneId() {
            return laneId;
        }

        public View getView() {
            return mView;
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
            return "AbsLaneItem{" +
                    "removed=" + removed +
                    ", laneId=" + laneId +
                    ", getView=" + getView() +
                    '}';
        }
    }

    static class Lane {
        final int laneIndex;

        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        /**
         * Returns the newest item that is not removed, or null when the queue is empty or fully
         * removed, which onMeasure treats as an empty lane.
         */
        public AbsLaneItem getLastItem() {
            for (int i = laneQueue.size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = laneQueue.get(i);
                if (laneItem.isRemoved()) continue;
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
