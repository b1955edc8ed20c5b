/*
 * Scrolls child views leftward across stacked horizontal lanes at a constant speed, like a
 * marquee. addLaneItem adds an item's view as a child and stores the item in the view's tag, and
 * onMeasure then rebuilds each Lane queue from those tags and places every unplaced item in the
 * lane whose last item ends earliest, just beyond the right edge. A long, endlessly repeating
 * ValueAnimator is used only as a frame tick: each onAnimationUpdate moves every item by elapsed
 * time times speed and posts the removal of items that have left the screen. updateRunning starts
 * or cancels that animator whenever start/cancel, pause/resume, attachment, window visibility or
 * the amount of content changes.
 */
package c.c.c.tbl.c.a.infostream.ui.ad;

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

import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;

import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车道view
 */
public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Log tag, also used as the suffix of the stack-trace log tag in updateRunning.
     */
    static String TAG = "LaneView";
    /**
     * Its animated value is never read: the 12 hour duration with infinite RESTART repeats keeps
     * update callbacks coming while running, and distance is computed from the clock instead.
     */
    private final ValueAnimator mAnimator;
    //滚动速度 dp/s
    private final float mSpeed;
    //间距
    private final int mHorizontalGap;
    //车道间距
    private final int mVerticalGap;
    /**
     * Lanes considered when placing new items, so lane ids run from 0 to mLaneNum - 1.
     */
    private int mLaneNum = 2;
    /**
     * elapsedRealtime of the previous frame; reset when the animator starts so the first frame
     * after a pause does not jump by the paused time.
     */
    private long mLastUpdateTime;
    private boolean mStarted = false;
    private boolean mVisible = false;
    private boolean mUserPresent = true;
    /**
     * State last applied to the animator; updateRunning only starts or cancels it when the
     * computed state differs.
     */
    private boolean mRunning = false;
    /**
     * Scratch list reused by onMeasure for items that have no lane yet.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Acts as a set: each reason is stored once, and motion stays paused while any reason remains.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    /**
     * Cleared and rebuilt from the children on every measure pass.
     */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();
    /**
     * Main-thread handler used to defer removeView and onRunCompleted until after the current
     * animation frame.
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
     * Fixes the gaps at 24dp between items in a lane and 6dp between lanes; all the other
     * constructors funnel into this one.
     */
    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHorizontalGap = ScreenUtils.dp2px(context, 24);
        mVerticalGap = ScreenUtils.dp2px(context, 6);
        mSpeed = ScreenUtils.dp2px(context, 60);

        //开启动画
        ValueAnimator animator = ValueAnimator
                //无意义
                .ofInt(0, 100)
                //执行时间12个小时
                .setDuration(1000 * 60 * 60 * 12);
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

    /**
     * Single place that decides whether scrolling runs; every state change calls it.
     */
    private void updateRunning() {
        DebugLogUtil.d(TAG, "updateRunning mStarted:" + mStarted
                + ", mVisible:" + mVisible
                + ", mUserPresent:" + mUserPresent
                + ", isAttachedToWindow:" + isAttachedToWindow()
                + ", isEmpty:" + mLaneMap.isEmpty()
                + ", getChildCount:" + getChildCount()
                + ", mPausedReasons:" + mPausedReasons);
        // Motion needs all of: started, visible, user present, attached, something to move, and no
        // pause reason.
        boolean running = mStarted && mVisible && mUserPresent && isAttachedToWindow() && (!mLaneMap.isEmpty() || getChildCount() > 0) && mPausedReasons.isEmpty();
        // When logcat output is enabled, logs the caller's stack trace to show which event
        // triggered the recomputation.
        if (DebugLogUtil.isLogcatEnable()) Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
        if (running != mRunning) {
            if (running) {
                // Resets the clock before starting so the first frame measures only time since
                // now.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = running;
        }
    }

    /**
     * The view is added with wrap_content, and the null lane id makes the next measure pass treat
     * it as new and place it at the right edge; clearing the removed flag lets an item that
     * already scrolled off be queued again.
     */
    public void addLaneItem(AbsLaneItem laneItem) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View view = laneItem.getView();
        view.setTag(laneItem);
        laneItem.setRemoved(false);
        laneItem.setLaneId(null);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        laneItem.addRepeatCount();
        // Adding a child can turn the "something to move" condition true, so the running state is
        // recomputed.
        updateRunning();
    }

    public void cancel() {
        DebugLogUtil.d(TAG, "cancel");
        mStarted = false;
        updateRunning();
    }

    /**
     * Example: at 180 px/s a 16 ms frame gives 0.016 * 180 = 2.88 px of movement for every live
     * item.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With nothing left to move, updateRunning sees the empty state and cancels the animator.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        //两次动画时间差
        long diff = (currentTime - mLastUpdateTime);
        //计算移动距离
        float distance = (diff / 1000f) * mSpeed;
        mLastUpdateTime = currentTime;
        for (Map.Entry<Integer, Lane> entry : mLaneMap.entrySet()) {
            Lane lane = entry.getValue();
            //倒序遍历
            for (int i = lane.getQueue().size() - 1; i >= 0; i--) {
                AbsLaneItem item = lane.getQueue().get(i);
                if (!item.isRemoved()) {
                    View view = item.getView();
                    float x = view.getTranslationX() - distance;
                    // Gone once the right edge passes x = 0; for example a 200 px wide view
                    // disappears at translation -200.
                    boolean disappear = x <= -view.getMeasuredWidth();
                    if (disappear) {
                        // The view is removed later on the handler, but the item is marked removed
                        // and dropped from its lane now, so later frames and getLastItem skip it.
                        postRemoveLaneItem(view, item);
                        item.setRemoved(true);
                        lane.remove(item);
                    } else {
                        view.setTranslationX(x);
                    }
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

    /**
     * Lane placement happens here because it needs each child's measured width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新归类
        mLaneMap.clear();
        int childCount = getChildCount();
        mLsNoLane.clear();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Relies on every child carrying an AbsLaneItem tag, as addLaneItem sets.
            AbsLaneItem item = (AbsLaneItem) view.getTag();
            if (!item.isRemoved()) {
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
        }
        int width = getMeasuredWidth();
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        // For each unplaced item, the first empty lane is taken at once; otherwise the lane whose
        // last item has the smallest right edge (width + translationX) wins.
        while (mLsNoLane.size() > 0) {
            int shortestLaneId = 0;
            // Sentinel larger than any real lane end, so the first non-empty lane always replaces
            // it.
            float shortestLaneWidth = Integer.MAX_VALUE;
            for (int i = 0; i < mLaneNum; i++) {
                Lane lane = mLaneMap.get(i);
                if (lane != null && !CommonUtils.isEmpty(lane.getQueue())) {
                    AbsLaneItem lastLaneItem = lane.getLastItem();
                    if (lastLaneItem != null) {
                        View lastView = lastLaneItem.getView();
                        float laneWidth = lastView.getMeasuredWidth() + lastView.getTranslationX();
                        DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]", i, laneWidth, shortestLaneWidth, lastLaneItem);
                        if (laneWidth < shortestLaneWidth) {
                            shortestLaneId = i;
                            shortestLaneWidth = laneWidth;
                        }
                        // Skips the empty-lane fallback below; it is reached only when a lane has
                        // no live item.
                        continue;
                    }
                }
                //空车道直接选用
                shortestLaneId = i;
                shortestLaneWidth = 0f;
                break;
            }
            AbsLaneItem item = mLsNoLane.remove(0);
            View view = item.getView();
            Lane lane = mLaneMap.get(shortestLaneId);
            if (lane == null) {
                lane = new Lane(shortestLaneId);
                mLaneMap.put(shortestLaneId, lane);
            }
            // Example: a lane ending at 650 px, a 72 px gap and a width of 1080 give max(722,
            // 1080) = 1080, just off screen; a lane ending at 1200 gives 1272, queued behind.
            view.setTranslationX(Math.max(shortestLaneWidth + mHorizontalGap, width));
            item.setLaneId(shortestLaneId);
            lane.add(item);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            // Lane k sits k * (this view's height + vertical gap) from the top; for example with
            // 90 px and 18 px, lane 1 gets 108.
            lp.topMargin = view.getMeasuredHeight() * shortestLaneId + mVerticalGap * shortestLaneId;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId + ", shortestLaneWidth:" + shortestLaneWidth);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        updateRunning();
    }

    /**
     * Pausing again with the same reason adds nothing, so a single resume with that reason clears
     * it.
     */
    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    /**
     * Runs on the main handler after the frame, removing the view first and then telling the item
     * that its run is complete.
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
     * Pairs a view with its lane state. addRepeatCount is called on every addLaneItem, and
     * onRunCompleted is called after the view has scrolled off and been removed.
     */
    public abstract static class AbsLaneItem {
        private final View view;
        private boolean removed;
        //车道id
        private Integer laneId;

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
    }

    /**
     * Items in one lane in placement order, so later entries sit further to the right.
     */
    static class Lane {
        final int laneIndex;
        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        /**
         * Rightmost item still on screen, skipping ones already marked removed; null if none.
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

    /**
     * Removes at once, without setting the removed flag or calling onRunCompleted as the
     * scroll-off path does.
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
     * Removes one stored reason; an unknown reason changes nothing.
     */
    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        mPausedReasons.remove(reason);
        updateRunning();
    }

    /**
     * Motion also needs the other conditions in updateRunning, so it may not begin right away.
     */
    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();
    }
}
