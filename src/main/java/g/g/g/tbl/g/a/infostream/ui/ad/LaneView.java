/*
 * Scrolls ad item views from right to left across a fixed number of horizontal lanes, like a
 * bullet-comment feed. addLaneItem adds an item's view as a child. Each onMeasure rebuilds the
 * lanes from the children and queues new items behind the lane whose tail ends furthest left. A
 * long repeating ValueAnimator acts as a frame tick: onAnimationUpdate shifts every lane item left
 * by elapsed time times speed, and removes items once they have fully left the view. updateRunning
 * starts or cancels that tick from shared flags that start, cancel, pause, resume and the attach
 * and visibility callbacks all change.
 */
package g.g.g.tbl.g.a.infostream.ui.ad;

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

import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";
    private final ValueAnimator mAnimator;
    /**
     * Lanes keyed by lane index, from 0 to mLaneNum - 1; onMeasure clears and refills this map
     * from the children on every measure pass.
     */
    private ArrayMap<Integer, Lane> mLaneMap;
    private int mLaneNum;
    private boolean mStarted = false;
    private boolean mVisible = false;
    private boolean mUserPresent = true;
    private boolean mRunning = false;
    /**
     * Scratch list that onMeasure refills with items that have no lane yet; it is emptied again
     * before onMeasure returns.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Each distinct pause reason is stored once; the lane moves only while this list is empty.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    private final int mHorizontalGap;
    private final int mVerticalGap;
    /**
     * Scroll speed in pixels per second, taken from ScreenUtils.dp2px(context, 60).
     */
    private final float mSpeed;
    /**
     * Time of the previous frame, or of the last start, used to turn frame time into distance.
     */
    private long mLastUpdateTime;
    private Handler mHandler;

    public LaneView(@NonNull Context context) {
        this(context, null);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mLaneNum = 2;
        mLaneMap = new ArrayMap<>();
        mHandler = new Handler(Looper.getMainLooper());

        mHorizontalGap = ScreenUtils.dp2px(context, 24);
        mVerticalGap = ScreenUtils.dp2px(context, 6);

        mSpeed = ScreenUtils.dp2px(context,60);

        // The animated values are never read; the animator only serves as a frame callback.
        // 3600_000 * 12 ms is 12 hours per cycle, and with infinite repeats it runs until it is
        // cancelled.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(3600_000 * 12);
        animator.addUpdateListener(this);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogUtil.d(TAG,"onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogUtil.d(TAG,"onAnimationEnd");
            }
        });
        mAnimator = animator;
    }

    /**
     * The view's tag holds the item so onMeasure can map each child back to its item. The lane ID
     * is cleared so the next measure pass places the item in a lane. The child count becomes
     * non-zero, so updateRunning is called and may start the tick.
     */
    public void addLaneItem(AbsLaneItem laneItem) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View view = laneItem.getView();
        view.setTag(laneItem);
        laneItem.setRemoved(false);
        laneItem.setLaneId(null);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        laneItem.addRepeatCount();
        updateRunning();
    }

    /**
     * 取消车道
     */
    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        //停掉动画
        mStarted = false;
        updateRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Nothing is left to move, so updateRunning is called and finds shouldRun false, which
        // cancels the tick.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long deltaTime = now - mLastUpdateTime;
        // For example, a 16 ms frame at mSpeed = 180 px/s gives deltaX = 0.016 * 180 = 2.88 px.
        float deltaX = deltaTime / 1000f * mSpeed;
        mLastUpdateTime = now;
        //按车道移动,
        //遍历每条车道的队列元素进行移动
        for (Map.Entry<Integer, Lane> integerLaneEntry : mLaneMap.entrySet()) {
            Lane lane = (Lane) integerLaneEntry.getValue();
            // The loop runs backwards because lane.remove can shrink laneQueue during the loop,
            // and going backwards keeps the lower indices valid.
            for (int i = lane.laneQueue.size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = lane.laneQueue.get(i);
                if (laneItem.isRemoved()) {
                    continue;
                }
                View view = laneItem.getView();
                float newX = view.getTranslationX() - deltaX;
                // The item is gone once its right edge, newX + width, is at or left of the view's
                // left edge.
                boolean isRemove = newX <= -(view.getMeasuredWidth());
                if (isRemove) {
                    // Removing the view and calling onRunCompleted are posted to a later
                    // main-thread message. Marking the item removed and dropping it from its lane
                    // now makes later frames and measure passes skip it until then.
                    postRemoveLaneItem(view, laneItem);
                    laneItem.setRemoved(true);
                    lane.remove(laneItem);
                } else {
                    view.setTranslationX(newX);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
        // Lanes are rebuilt from the children alone, so an item that keeps its lane ID stays in
        // the same lane across measure passes.
        mLaneMap.clear();
        int childCount = getChildCount();
        mLsNoLane.clear();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Every child must carry an AbsLaneItem tag, which addLaneItem sets.
            AbsLaneItem laneItem = (AbsLaneItem) view.getTag();
            if (laneItem.isRemoved()) {
                continue;
            }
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
        final int measuredWidth = getMeasuredWidth();
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        //剩下的没有指定车道的
        while (mLsNoLane.size() > 0) {
            //找到出队尾部时间最短的lane
            float shortestLaneWidth = Integer.MAX_VALUE;
            int shortestLaneId = 0;
            // The first lane that has no queue, or no tail item that is not removed, is taken at
            // once with width 0. Otherwise the lane whose tail ends furthest left wins. For
            // example, tails ending at 500 and 300 pick lane 1.
            for (int i = 0; i < mLaneNum; i++) {
                Lane lane = mLaneMap.get(i);
                float lastLaneWidth;
                if (lane != null && !CommonUtils.isEmpty(lane.laneQueue)) {
                    AbsLaneItem lastLaneItem = lane.getLastItem();
                    if (lastLaneItem != null) {
                        View view = lastLaneItem.getView();
                        // The right edge of the tail view, in this view's coordinates.
                        lastLaneWidth = view.getMeasuredWidth() + view.getTranslationX();
                        DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]",
                                i, lastLaneWidth, shortestLaneWidth, lastLaneItem);
                    } else {
                        //空车道直接使用
                        shortestLaneWidth = 0;
                        shortestLaneId = i;
                        break;
                    }
                } else {
                    //空车道直接使用
                    shortestLaneWidth = 0;
                    shortestLaneId = i;
                    break;
                }
                if (lastLaneWidth < shortestLaneWidth) {
                    shortestLaneWidth = lastLaneWidth;
                    shortestLaneId = i;
                }
            }

            //取出未排队的item
            AbsLaneItem laneItem = mLsNoLane.remove(0);
            View view = laneItem.getView();
            //加到最短车道的队尾
            Lane lane = mLaneMap.get(shortestLaneId);
            if (lane == null) {
                lane = new Lane(shortestLaneId);
                mLaneMap.put(shortestLaneId, lane);
            }
            //没有车也要在父view的最右边进入
            view.setTranslationX(Math.max(shortestLaneWidth + mHorizontalGap, measuredWidth));
            laneItem.setLaneId(shortestLaneId);
            lane.add(laneItem);
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            // Stacks the lanes vertically: lane n sits n * (item height + vertical gap) from the
            // top.
            lp.topMargin = shortestLaneId * view.getMeasuredHeight() + shortestLaneId * mVerticalGap;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId
                    + ", shortestLaneWidth:" + shortestLaneWidth);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        updateRunning();
    }

    /**
     * 按原因暂停，所有原因都恢复后才继续
     */
    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        // Repeated calls with the same reason count once, so a single resume with that reason
        // clears it.
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    /**
     * Takes the item out of its lane and removes its view. Unlike removal at the left edge, this
     * does not call onRunCompleted.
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
     * 控制恢复
     */
    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        // Removes the reason if it is present; an unknown reason changes nothing, and
        // updateRunning restarts the tick only when no reasons are left.
        mPausedReasons.remove(reason);
        updateRunning();
    }

    /**
     * 控制开始
     */
    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }

    private void postRemoveLaneItem(final View view, final AbsLaneItem laneItem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG, "postRemoveLaneItem aneItem:%s", laneItem);
                removeView(view);
                laneItem.onRunCompleted();
            }
        });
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
        // The tick runs only if every condition holds: started, visible, user present, attached,
        // at least one lane or child, and no pause reasons.
        boolean shouldRun = mStarted && mVisible && mUserPresent && isAttachedToWindow()
                && (!mLaneMap.isEmpty() || getChildCount() > 0)
                && mPausedReasons.isEmpty();
        if (DebugLogUtil.isLogcatEnable()) {
            // When logcat output is enabled, every call logs a stack trace, which shows the caller
            // behind each change in the running state.
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + shouldRun + " -> " + mRunning)));
        }
        // The animator is touched only when the state flips, so repeated calls with the same
        // result cost nothing.
        if (shouldRun != mRunning) {
            if (shouldRun) {
                // The timestamp is reset before starting so the first frame does not count the
                // time spent stopped as distance.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = shouldRun;
        }
    }

    static class Lane {
        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();
        final int laneIndex;

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        /**
         * Walks back from the tail past items already marked removed; returns null when every
         * queued item is removed or the queue is empty.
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

    public abstract static class AbsLaneItem {
        private final View view;
        private boolean removed;
        private Integer laneId;

        public AbsLaneItem(View view) {
            this.view = view;
        }

        /**
         * Called each time the item is added through addLaneItem.
         */
        public abstract void addRepeatCount();

        public Integer getLaneId() {
            return laneId;
        }

        public void setLaneId(Integer laneId) {
            this.laneId = laneId;
        }

        public View getView() {
            return view;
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

        /**
         * Called on the main thread after the view has scrolled fully off the left edge and has
         * been removed.
         */
        public abstract void onRunCompleted();
    }
}
