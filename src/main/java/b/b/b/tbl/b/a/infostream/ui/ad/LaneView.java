/*
 * A FrameLayout that scrolls its child views from right to left in horizontal lanes, two by
 * default. addLaneItem adds each item as a child with no lane, and the next onMeasure gives it the
 * lane whose last item ends furthest left, placing it just past the right edge. While running, an
 * endless ValueAnimator calls onAnimationUpdate on every frame; it shifts each item left by
 * elapsed time times speed and, once an item is fully off screen, removes its view on the main
 * handler. updateRunning is the single place that starts or cancels the animator, and every state
 * change (start, cancel, pause, resume, attach, visibility, add) goes through it.
 */
package b.b.b.tbl.b.a.infostream.ui.ad;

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

import sdk.lib.feed.tbl.core.base.infostream.common.debug.DebugLogUtil;
import sdk.lib.feed.tbl.core.base.infostream.common.util.CommonUtils;

import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.Map;

public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    static String TAG = "LaneView";
    //默认通道数
    private int mLaneNum = 2;
    //通道间距
    private final int mHorizontalGap;

    /**
     * Added once per lane index to the top margin, so lanes stack with this spacing between them.
     */
    private final int mVerticalGap;
    /**
     * Set by start() and cleared by cancel().
     */
    private boolean mStarted = false;//控制是否要滚动
    /**
     * Follows window visibility and attach state; false after detaching.
     */
    private boolean mVisible = false;
    /**
     * Starts true and is another condition updateRunning requires.
     */
    private boolean mUserPresent = true;
    /**
     * Last result of updateRunning, so the animator is started or cancelled only when the result
     * changes.
     */
    private boolean mRunning = false;
    /**
     * Scratch list used only inside onMeasure; it holds items whose laneId is null and is drained
     * as each one gets a lane.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Distinct reasons from pause(); any entry stops scrolling until resume() removes that same
     * string.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    /**
     * Lane index to Lane, rebuilt from the children's laneIds on every measure.
     */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();

    /**
     * Used only as a per-frame tick; its int value is ignored because movement is computed from
     * the clock.
     */
    private final ValueAnimator mAnimator;
    /**
     * elapsedRealtime of the previous frame; reset on each start so the first step doesn't include
     * time spent stopped.
     */
    private long mLastUpdateTime;
    /**
     * Pixels per second.
     */
    private final float mSpeed;
    /**
     * Main-thread handler used to defer view removal until after the current animation frame.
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
     * The other constructors end here. The gaps and speed are converted from dp, so at density 2
     * the horizontal gap is 48 px, the vertical gap 12 px and the speed 120 px per second.
     */
    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHorizontalGap = ScreenUtils.dp2px(context, 24);
        mVerticalGap = ScreenUtils.dp2px(context, 6);
        mSpeed = ScreenUtils.dp2px(context, 60);//1秒移动60dp

        // The long cycle and RESTART don't affect motion, since each step is measured from the
        // clock rather than the animated value.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100).setDuration(12 * 60 * 60 * 1000);//设置12小时，那么进入12小时后复用一轮
        valueAnimator.addUpdateListener(this);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationEnd");
            }
        });
        mAnimator = valueAnimator;
    }

    /**
     * Scrolling needs every flag true, no pause reasons, and content. Content counts either a
     * built lane or any child, so an item added but not yet measured is enough. Calling this again
     * with no change in state does nothing.
     */
    private void updateRunning() {
        DebugLogUtil.d(TAG, "updateRunning " + "mStarted:" + mStarted + ", mVisible:" + mVisible
                + ", mUserPresent:" + mUserPresent + ", isAttachedToWindow:" + isAttachedToWindow()
                + ", isEmpty:" + mLaneMap.isEmpty() + ", getChildCount:" + getChildCount()
                + ", mPausedReasons:" + mPausedReasons);
        boolean running = mStarted && mVisible && mUserPresent && isAttachedToWindow()
                && (!mLaneMap.isEmpty() || getChildCount() > 0) && mPausedReasons.isEmpty();
        // When logcat is enabled, records the call stack of every evaluation together with the old
        // and new state.
        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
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

    /**
     * The view carries its item as a tag so onMeasure can find it. Clearing removed and laneId
     * makes the next measure treat it as new and give it a lane. addView requests layout, which is
     * what triggers that measure.
     */
    public void addLaneItem(AbsLaneItem laneItem) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View laneItemView = laneItem.getView();
        laneItemView.setTag(laneItem);
        laneItem.setRemoved(false);
        laneItem.setLaneId(null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(laneItemView, lp);
        // Runs on every add, including re-adding an item that has already scrolled through.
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
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        float step = (elapsedRealtime - mLastUpdateTime) / 1000.0f * mSpeed;
        mLastUpdateTime = elapsedRealtime;

        for (Map.Entry<Integer, Lane> integerLaneEntry : mLaneMap.entrySet()) {
            Lane lane = integerLaneEntry.getValue();
            // Walks each queue backwards so that removing the current item doesn't skip the next
            // one.
            for (int i = lane.getQueue().size() - 1; i >= 0; i--) {
                AbsLaneItem laneItem = lane.getQueue().get(i);
                if (laneItem.isRemoved()) {
                    continue;
                }
                View view = laneItem.getView();
                float x = view.getTranslationX();
                float left = x - step;
                // An item is out once its right edge reaches the left edge: with a width of 200
                // and a translation of -199, a step of 2 gives -201, which is out.
                boolean out = left <= -view.getMeasuredWidth();
                if (out) {//出了屏幕
                    // The view is removed later through the handler. Marking the item removed now
                    // keeps onMeasure and getLastItem from counting it before that removal runs.
                    postRemoveLaneItem(view, laneItem);
                    laneItem.setRemoved(true);
                    lane.remove(laneItem);
                } else {
                    view.setTranslationX(left);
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

    /**
     * After the normal measure, lanes are rebuilt from the children in child order, so each queue
     * is in add order and its last entry is the most recently placed item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mLaneMap.clear();
        int childCount = getChildCount();
        mLsNoLane.clear();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Every child is expected to carry its AbsLaneItem as its tag, as addLaneItem sets it.
            AbsLaneItem laneItem = (AbsLaneItem) childAt.getTag();
            if (laneItem.isRemoved()) {
                continue;
            }
            Integer laneIndex = laneItem.getLaneId();
            if (laneIndex != null) {
                Lane lane = mLaneMap.get(laneIndex);
                if (lane == null) {
                    lane = new Lane(laneIndex);
                    mLaneMap.put(laneIndex, lane);
                }
                lane.add(laneItem);
            } else {
                mLsNoLane.add(laneItem);
            }
        }
        int parentWidth = getMeasuredWidth();
        int laneNum = mLaneNum;
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        int shortestLaneIndex;//最短通道
        float shortestLaneWidth;
        // Each unassigned item in turn picks a lane. The first empty lane in index order wins at
        // once; otherwise the lane whose last item has the smallest right edge wins. On a tie the
        // lower index is kept, because the comparison is strict.
        while (mLsNoLane.size() > 0) {
            //找到末尾最短
            shortestLaneIndex = 0;
            shortestLaneWidth = Integer.MAX_VALUE;
            for (int laneIndex = 0; laneIndex < laneNum; laneIndex++) {
                Lane lane = mLaneMap.get(laneIndex);
                if (lane == null || CommonUtils.isEmpty(lane.getQueue())) {
                    shortestLaneIndex = laneIndex;
                    shortestLaneWidth = 0;
                    break;
                }
                AbsLaneItem lastLaneItem = lane.getLastItem();
                if (lastLaneItem == null) {
                    shortestLaneIndex = laneIndex;
                    shortestLaneWidth = 0;
                    break;
                }
                View lastView = lastLaneItem.getView();
                float laneWidth = lastView.getMeasuredWidth() + lastView.getTranslationX();
                DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]",
                        laneIndex, laneWidth, shortestLaneWidth, lastLaneItem);
                if (laneWidth < shortestLaneWidth) {
                    shortestLaneIndex = laneIndex;
                    shortestLaneWidth = laneWidth;
                }
            }

            // Items are taken in child order, and each placement changes the lane ends used for
            // the next item.
            AbsLaneItem remove = mLsNoLane.remove(0);
            View laneItemView = remove.getView();
            Lane lane = mLaneMap.get(shortestLaneIndex);
            if (lane == null) {
                lane = new Lane(shortestLaneIndex);
                mLaneMap.put(shortestLaneIndex, lane);
            }
            // Starts at the lane end plus the gap, but never left of the right edge. With a parent
            // width of 1080 and a gap of 48, a lane ending at 1200 gives 1248, while a lane ending
            // at 300, or an empty lane, gives 1080.
            laneItemView.setTranslationX(Math.max(shortestLaneWidth + mHorizontalGap, parentWidth));
            remove.setLaneId(shortestLaneIndex);
            lane.add(remove);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) laneItemView.getLayoutParams();
            // The top margin is the lane index times the item's own measured height plus the gap:
            // in lane 1, a height of 60 and a gap of 12 give 72. The size comes from
            // super.onMeasure above, and FrameLayout's layout pass reads the margin afterwards.
            lp.topMargin = shortestLaneIndex * laneItemView.getMeasuredHeight() + shortestLaneIndex * mVerticalGap;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneIndex + ", shortestLaneWidth:" + shortestLaneWidth);
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == View.VISIBLE;
        updateRunning();
    }

    /**
     * Duplicate reasons are ignored, so one resume with that reason is enough to clear it.
     */
    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    /**
     * Removes the item at once and doesn't call onRunCompleted or mark it removed.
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
        // Removing a reason that isn't present changes nothing.
        mPausedReasons.remove(reason);
        updateRunning();
    }

    public void start() {
        DebugLogUtil.d(TAG, "start");
        mStarted = true;
        updateRunning();

    }

    /**
     * Runs after the current frame callback; the view is removed first and onRunCompleted is
     * called after it.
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
     * Pairs a view with its lane state. addLaneItem calls addRepeatCount on every add, and
     * onRunCompleted is called after the item has scrolled off and been removed.
     */
    public static abstract class AbsLaneItem {
        private final View view;
        //标记AbsLaneItem是否被移除
        private boolean removed;
        /**
         * Null until onMeasure assigns a lane.
         */
        private Integer laneId;// 所在的通道ID，在这个算法里，laneId=通道索引值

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

        public void setLaneId(Integer adLaneId) {
            this.laneId = adLaneId;
        }

        public void setRemoved(boolean removed) {
            this.removed = removed;
        }
    }

    /**
     * An ordered queue of items in placement order, where the tail is the rightmost item.
     */
    static class Lane {
        final int laneIndex;//通道索引值，含义laneId
        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        /**
         * Skips removed items at the tail; returns null when the queue is empty or every item in
         * it is removed.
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
