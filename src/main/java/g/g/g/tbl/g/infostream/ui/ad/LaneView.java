/*
 * Scrolls child views from right to left in horizontal lanes, one row per lane. Each child is
 * registered through addLaneItem, with its AbsLaneItem stored as the view tag. On each pass,
 * onMeasure regroups the children into Lane queues by lane id. It also places each child that has
 * no lane yet behind the lane whose last item ends furthest left. A ValueAnimator that never ends
 * serves as a per-frame tick: onAnimationUpdate moves every live item left by elapsed time times
 * speed, and retires items once they are fully off the left edge. updateRunning starts or cancels
 * that tick whenever start, cancel, pause, resume, attachment or visibility changes.
 */
package g.g.g.tbl.g.infostream.ui.ad;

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

import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";
    /**
     * Space in pixels between one item and the next in the same lane (24 dp); mVerticalGap is the
     * space between lane rows (6 dp).
     */
    private final int mHorizontalGap;
    private final int mVerticalGap;
    /**
     * Only lane indices 0 to mLaneNum - 1 are offered to new items in onMeasure.
     */
    private int mLaneNum = 2;
    private boolean mStarted = false;
    private boolean mVisible = false;
    private boolean mUserPresent = true;
    /**
     * Scroll speed in pixels per second: 60 dp converted for the screen density.
     */
    private final float mSpeed;
    private final ValueAnimator mAnimator;
    /**
     * Last state applied to the animator, so updateRunning only starts or cancels it when the
     * state changes.
     */
    private boolean mRunning = false;
    /**
     * Time of the previous frame in elapsedRealtime milliseconds; the gap from it to now decides
     * how far items move.
     */
    private long mLastUpdateTime;
    /**
     * Scratch list, reused by each onMeasure pass, for children that have no lane yet.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Each distinct reason passed to pause; scrolling stays stopped while any reason remains.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    /**
     * Lane index to lane, rebuilt from the children on every measure pass.
     */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();
    /**
     * Main-thread handler used to defer removing views that have finished their run.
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
        mSpeed = ScreenUtils.dp2px(context, 60);

        // The animated 0 to 100 value is never read; the animator only supplies frame callbacks.
        // Its 12-hour duration with infinite RESTART repeats keeps those callbacks coming until it
        // is cancelled.
        final ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(43200000);
        animator.addUpdateListener(this);
        animator.setRepeatCount(-1);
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
        // 已启动、可见、用户在场、已附着、有内容且无暂停原因时才运行
        DebugLogUtil.d(TAG, "updateRunning mStarted:" + mStarted +
                ", mVisible:" + mVisible + ", mUserPresent:" + mUserPresent +
                ", isAttachedToWindow:" + isAttachedToWindow() +
                ", isEmpty:" + mLaneMap.isEmpty() +
                ", getChildCount:" + getChildCount() +
                ", mPausedReasons:" + mPausedReasons);
        // Scrolling needs every condition at once. The content check also counts children without
        // a lane, since lanes are only built on the next measure pass.
        boolean running = mStarted
                && mVisible
                && mUserPresent
                && isAttachedToWindow()
                && (!mLaneMap.isEmpty() || getChildCount() > 0)
                && mPausedReasons.isEmpty();
        // When logcat output is on, the call stack is logged so each running-state check can be
        // traced to its caller.
        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
        }

        if (running != mRunning) {
            if (running) {
                // Resetting the frame clock before starting stops the first frame from moving
                // items by the whole time spent stopped.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = running;
        }
    }

    /**
     * 加入到通道
     */
    public void addLaneItem(AbsLaneItem laneItem) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View view = laneItem.getView();
        // The tag is how onMeasure finds the item behind each child view.
        view.setTag(laneItem);
        laneItem.setRemoved(false);
        // Clearing the lane id makes the next measure pass treat the item as new and place it in a
        // lane, even if it has run before.
        laneItem.setLaneId(null);
        // Adding the view requests a layout, and that measure pass gives the item a lane and a
        // start position; both sizes wrap content.
        addView(view, new FrameLayout.LayoutParams(-2, -2));
        laneItem.addRepeatCount();
        updateRunning();
    }

    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        mStarted = false;
        updateRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With nothing to scroll, updateRunning sees the same empty state and cancels the
        // animator.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // Distance follows real elapsed time, not frame count: at an mSpeed of 180 px, a 16 ms
        // frame moves items 2.88 px.
        float offset = ((now - mLastUpdateTime) / 1000f) * mSpeed;
        mLastUpdateTime = now;
        for (Map.Entry<Integer, Lane> entry : mLaneMap.entrySet()) {
            final Lane lane = entry.getValue();
            final ArrayList<AbsLaneItem> laneQueue = lane.laneQueue;
            // 从尾巴向前遍历
            for (int i = laneQueue.size() - 1; i >= 0; i--) {
                // Walking backward lets lane.remove drop the current entry without shifting the
                // entries still to visit.
                final AbsLaneItem laneItem = laneQueue.get(i);
                // Items that are already retired, whose view removal is still pending, are
                // skipped.
                if (laneItem.isRemoved()) {
                    continue;
                }
                final View view = laneItem.getView();

                final float translationX = view.getTranslationX() - offset;
                // An item is done once its right edge passes the left edge of this view, that is,
                // when translationX reaches minus its width.
                boolean runCompleted = translationX <= -view.getMeasuredWidth();
                if (runCompleted) {
                    // 运行完毕，移除视图
                    postRemoveLaneItem(view, laneItem);
                    // The view itself goes away later on the main looper; marking the item removed
                    // now keeps both this loop and onMeasure from touching it in the meantime.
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
        // On attach, visibility is taken from this view; onWindowVisibilityChanged tracks the
        // window after that.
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

        // Lanes are rebuilt from the lane ids the items carry, and translationX is left alone, so
        // a placed child keeps its lane and position across passes.
        mLaneMap.clear();
        final int childCount = getChildCount();
        mLsNoLane.clear();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Every child must carry its AbsLaneItem as its tag, as addLaneItem sets it.
            AbsLaneItem laneItem = (AbsLaneItem) child.getTag();
            if (laneItem.isRemoved()) {
                continue;
            }
            // 两种情况：
            // 1、重新测量的子元素中属于某条车道的元素
            // 2、新对象，未划分车道
            Integer laneId = laneItem.getLaneId();

            if (laneId != null) {
                // 属于某条车道的元素
                Lane lane = mLaneMap.get(laneId);
                if (lane == null) {
                    lane = new Lane(laneId);
                    mLaneMap.put(laneId, lane);
                }
                // Children are visited in add order, so each lane queue ends with its most
                // recently added item.
                lane.add(laneItem);
            } else {
                // 新对象，未划分车道
                mLsNoLane.add(laneItem);
            }
        }

        // The view's own width becomes the minimum start position of a new item, so that item
        // enters from off screen.
        int width = getMeasuredWidth();

        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        // New items are placed one at a time, and each placement updates the lane before the next
        // item is placed, so several new items spread across the lanes.
        while (mLsNoLane.size() > 0) {
            int shortestLaneIndex = 0;
            // A lane with nothing live in it wins at once with width 0. Otherwise the lane whose
            // last live item ends furthest left wins, and a tie goes to the lower index.
            float shortestLaneWidth = Integer.MAX_VALUE;
            for (int laneIndex = 0; laneIndex < mLaneNum; laneIndex++) {
                Lane lane = mLaneMap.get(laneIndex);
                if (lane == null || CommonUtils.isEmpty(lane.getQueue())) {
                    shortestLaneIndex = laneIndex;
                    shortestLaneWidth = 0;
                    break;
                }
                AbsLaneItem laneItem = lane.getLastItem();
                if (laneItem == null) {
                    shortestLaneIndex = laneIndex;
                    shortestLaneWidth = 0;
                    break;
                }
                final View view = laneItem.getView();
                // This is the right edge of the lane's last item, measured from this view's left:
                // its width plus its current shift.
                final float laneWidth = view.getMeasuredWidth() + view.getTranslationX();
                DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]", laneIndex, laneWidth, shortestLaneWidth, laneItem);
                if (laneWidth < shortestLaneWidth) {
                    shortestLaneIndex = laneIndex;
                    shortestLaneWidth = laneWidth;
                }
            }

            final AbsLaneItem laneItem = mLsNoLane.remove(0);
            final View view = laneItem.getView();
            Lane lane = mLaneMap.get(shortestLaneIndex);
            if (lane == null) {
                lane = new Lane(shortestLaneIndex);
                mLaneMap.put(shortestLaneIndex, lane);
            }
            // With width 1080 and a gap of 72, a last item ending at 1300 puts the new item at
            // 1372, right behind it; one ending at 200 puts it at 1080, just off the right edge.
            view.setTranslationX(Math.max(shortestLaneWidth + mHorizontalGap, width));
            laneItem.setLaneId(shortestLaneIndex);
            // The item then joins the lane and is pushed down to its row: the lane index times
            // (item height plus vertical gap), so lane 1 with 120 px items and an 18 px gap sits
            // 138 px down.
            lane.add(laneItem);
            // 设置边距
            ((MarginLayoutParams) view.getLayoutParams()).topMargin = shortestLaneIndex * view.getMeasuredHeight() + shortestLaneIndex * mVerticalGap;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneIndex + ", shortestLaneWidth:" + shortestLaneWidth);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any window visibility other than VISIBLE stops scrolling.
        mVisible = (visibility == VISIBLE);
        updateRunning();
    }

    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        // Each reason is kept only once, so a single resume with that reason undoes any number of
        // pauses made with it.
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    private void postRemoveLaneItem(View view, AbsLaneItem laneItem) {
        // Removal is deferred to a later main-thread message, outside the animation callback that
        // walks the lanes; onRunCompleted runs right after the view is removed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG, "postRemoveLaneItem aneItem:%s", laneItem);
                removeView(view);
                laneItem.onRunCompleted();
            }
        });
    }

    public void removeLaneItem(AbsLaneItem laneItem) {
        // Unlike a finished run, this takes the view out at once, does not mark the item removed
        // and does not call onRunCompleted.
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
        // Removes the reason if it is present. An unknown reason changes nothing, but the running
        // state is still checked again.
        mPausedReasons.remove(reason);
        updateRunning();
    }

    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }

    /**
     * 泳道项
     */
    public static abstract class AbsLaneItem {
        private final View view;
        private Integer laneId;
        private boolean removed;

        /**
         * @param v 子元素
         */
        public AbsLaneItem(View v) {
            this.view = v;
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
     * 车道
     */
    static class Lane {
        final int laneIndex;
        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        /**
         * Returns the newest item that is not yet retired, or null if the queue is empty or every
         * item is retired; onMeasure uses it to find how far the lane reaches.
         */
        public AbsLaneItem getLastItem() {
            for (int i = laneQueue.size() - 1; i >= 0; i--) {
                AbsLaneItem item = laneQueue.get(i);
                if (!item.isRemoved()) {
                    return item;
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
}
