/*
 * Scrolls child views leftward across a fixed number of stacked lanes, like a ticker. addLaneItem
 * adds an item's view with no lane, and the next onMeasure rebuilds mLaneMap from the children and
 * puts each unassigned item at the tail of the shortest lane, to the right of the view or of that
 * lane's last item. An endless ValueAnimator serves only as a frame tick: each update moves every
 * lane item left by elapsed time times mSpeed. Once an item is fully past the left edge, its view
 * removal and onRunCompleted are posted. updateRunning starts or cancels that tick whenever the
 * started, visibility, attachment, content or pause state changes.
 */
package e.e.e.tbl.e.a.infostream.ui.ad;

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

import vendor.sdk.embed.tbl.feed.core.infostream.common.debug.DebugLogUtil;
import vendor.sdk.embed.tbl.feed.core.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the update listener itself, so the animator built in the constructor calls
 * onAnimationUpdate on every frame.
 */
public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    static String TAG = "LaneView";
    private final int mHorizontalGap;//水平间隔
    private final int mVerticalGap;//垂直间隔

    /**
     * Pixels per second that items move, set from 60 dp in the constructor.
     */
    private final float mSpeed;//运行速度
    /**
     * Scratch list, refilled on each onMeasure, of children that have no lane yet, kept in child
     * order.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Reasons currently holding motion; each reason is stored once, and motion can resume only
     * when the list is empty.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    /**
     * Lanes are indices 0 to mLaneNum - 1; new items are only placed within this range.
     */
    private int mLaneNum = 2;
    private boolean mStarted = false;
    private boolean mVisible = false;
    private boolean mUserPresent = true;
    /**
     * Mirrors whether mAnimator was last started or cancelled, so updateRunning acts only on
     * changes.
     */
    private boolean mRunning = false;//动画是否运行中
    /**
     * Maps a lane index to its lane, rebuilt from scratch in each onMeasure.
     */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();
    /**
     * Elapsed-realtime timestamp of the previous frame, used to turn each frame's delay into a
     * distance.
     */
    private long mLastUpdateTime;
    /**
     * Main-looper handler used to defer view removal out of the animation callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final ValueAnimator mAnimator;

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

        // Duration is 43,200,000 ms with infinite restarts; onAnimationUpdate never reads the 0 to
        // 100 value, only the per-frame callback matters.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(1000 * 60 * 60 * 12);
        animator.addUpdateListener(this);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DebugLogUtil.d(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DebugLogUtil.d(TAG, "onAnimationStart");
            }
        });
        mAnimator = animator;
    }

    /**
     * start and cancel only flip the started flag; motion also needs visibility, attachment,
     * content and no pause reason.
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
     * Pausing twice with the same reason stores it once, so a single resume with that reason
     * undoes both.
     */
    public void pause(String reason) {
        DebugLogUtil.d(TAG, "pause reason:" + reason + ", ls:" + mPausedReasons);
        if (!mPausedReasons.contains(reason)) {
            mPausedReasons.add(reason);
        }
        updateRunning();
    }

    public void resume(String reason) {
        DebugLogUtil.d(TAG, "resume reason:" + reason + ", ls:" + mPausedReasons);
        // Removes by string equality; a reason that was never paused changes nothing.
        mPausedReasons.remove(reason);
        updateRunning();
    }

    /**
     * Combines every condition into one flag and touches mAnimator only when that flag differs
     * from mRunning.
     */
    private void updateRunning() {
        DebugLogUtil.d(TAG, "updateRunning mStarted:" + mStarted + ", mVisible:" + mVisible + ", mUserPresent:" + mUserPresent + ", isAttachedToWindow:" + isAttachedToWindow() + ", isEmpty:" + mLaneMap.isEmpty() + ", getChildCount:" + getChildCount() + ", mPausedReasons:" + mPausedReasons);
        // Content counts as present when either lanes or children exist, because lanes are only
        // built in onMeasure, after newly added children are measured.
        boolean running = mStarted && mVisible && mUserPresent && isAttachedToWindow() && (!mLaneMap.isEmpty() || getChildCount() > 0) && mPausedReasons.isEmpty();
        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning " + running + " -> " + mRunning)));
        }
        if (running != mRunning) {
            if (running) {
                // Resetting the timestamp before starting keeps the time spent stopped out of the
                // first frame's distance; otherwise items would jump left by the whole paused
                // span.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = running;
        }
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // With nothing to move, updateRunning now finds no content and cancels the animator.
        if (mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            updateRunning();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Example: if 16 ms passed and mSpeed is 180 px/s, distance is 0.016 × 180 = 2.88 px.
        float dt = (now - mLastUpdateTime) / 1000.0f;
        float distance = dt * mSpeed;
        mLastUpdateTime = now;
        for (Map.Entry<Integer, Lane> entry : mLaneMap.entrySet()) {
            Lane lane = entry.getValue();
            final ArrayList<AbsLaneItem> laneQueue = lane.getQueue();
            // Walks each queue backwards so lane.remove inside the loop does not skip the
            // following item.
            for (int i = laneQueue.size() - 1; i >= 0; i--) {
                final AbsLaneItem item = laneQueue.get(i);
                if (!item.isRemoved()) {
                    final View v = item.getView();
                    final float curX = v.getTranslationX();
                    final float newX = curX - distance;
                    // An item is done when its right edge, translationX plus width, reaches 0;
                    // e.g. width 300 at -299 moving 3 px lands at -302 and is removed.
                    final boolean removed = newX <= -v.getMeasuredWidth();
                    if (removed) {
                        postRemoveLaneItem(v, item);
                        // Marking it removed at once hides the item from later frames, onMeasure
                        // and getLastItem while its view waits for the posted removal.
                        item.setRemoved(true);
                        lane.remove(item);
                    } else {
                        v.setTranslationX(newX);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses the view's own visibility here; later changes arrive through
        // onWindowVisibilityChanged.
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
        // Lanes are rebuilt from the children on each measure pass, so removed items drop out and
        // child order sets each lane's queue order.
        mLaneMap.clear();
        int count = getChildCount();
        mLsNoLane.clear();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            // Every child must carry its AbsLaneItem as tag, as addLaneItem sets; any other child
            // would fail this cast.
            AbsLaneItem item = (AbsLaneItem) childAt.getTag();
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
        // The measured width is the starting x for new items, so they begin just past the right
        // edge.
        int viewWidth = getMeasuredWidth();
        float nearRight;
        int shortestLaneId;
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", mLsNoLane.size());
        while (mLsNoLane.size() > 0) {
            // 找出最短的泳道，空泳道优先
            float shortestLaneRight = Integer.MAX_VALUE;
            shortestLaneId = 0;
            // An empty or missing lane is taken at once; otherwise a lane's length is the right
            // edge of its last live item and the smallest wins, e.g. lane 0 ending at 900 and lane
            // 1 at 650 picks lane 1. Ties keep the lower index because the test is strictly less
            // than.
            for (int laneIndex = 0; laneIndex < mLaneNum; laneIndex++) {
                Lane lane = mLaneMap.get(laneIndex);
                if (lane == null || CommonUtils.isEmpty(lane.getQueue())) {
                    shortestLaneRight = 0;
                    shortestLaneId = laneIndex;
                    break;
                }
                AbsLaneItem laneItem = lane.getLastItem();
                if (laneItem == null) {
                    shortestLaneRight = 0;
                    shortestLaneId = laneIndex;
                    break;
                } else {
                    View lastView = laneItem.getView();
                    float laneWidth = lastView.getMeasuredWidth() + lastView.getTranslationX();
                    DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]", laneIndex, laneWidth, shortestLaneRight, laneItem);
                    if (laneWidth < shortestLaneRight) {
                        shortestLaneRight = laneWidth;
                        shortestLaneId = laneIndex;
                    }
                }
            }
            // Items are placed one per loop in child order, and each placement changes the lane
            // lengths the next item sees.
            AbsLaneItem remove = mLsNoLane.remove(0);
            View childAt = remove.getView();
            Lane newLane = mLaneMap.get(shortestLaneId);
            if (newLane == null) {
                newLane = new Lane(shortestLaneId);
                mLaneMap.put(shortestLaneId, newLane);
            }
            // Starts at the lane's end plus mHorizontalGap, but never left of the view's right
            // edge; e.g. with width 1080 and gap 72, a lane ending at 650 gives max(722, 1080) =
            // 1080, one ending at 1200 gives 1272.
            nearRight = Math.max(mHorizontalGap + shortestLaneRight, viewWidth);
            childAt.setTranslationX(nearRight);
            remove.setLaneId(shortestLaneId);
            newLane.add(remove);

            MarginLayoutParams mlp = (MarginLayoutParams) childAt.getLayoutParams();
            // Lanes stack downward by child height plus mVerticalGap; e.g. lane 1 with height 60
            // and gap 18 gets topMargin 78.
            mlp.topMargin = shortestLaneId * childAt.getMeasuredHeight() + shortestLaneId * mVerticalGap;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId + ", shortestLaneWidth:" + shortestLaneRight);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Tracks window visibility, so motion stops while the window is hidden and restarts when
        // it shows again.
        mVisible = visibility == VISIBLE;
        updateRunning();
    }

    /**
     * Resets removed and laneId so the next onMeasure treats the item as new and gives it a lane;
     * the view's tag links it back to the item.
     */
    public void addLaneItem(AbsLaneItem item) {
        DebugLogUtil.d(TAG, "addLaneItem " + getChildCount());
        View view = item.getView();
        view.setTag(item);
        item.setRemoved(false);
        item.setLaneId(null);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Called on every add, including when the same item is added again after it finished.
        item.addRepeatCount();
        // A child now exists, so motion can start if the other conditions hold.
        updateRunning();
    }

    /**
     * Removes at once, unlike the posted removal when an item scrolls out, and does not call
     * onRunCompleted.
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

    /**
     * Pairs a view with its lane state; subclasses decide what addRepeatCount and onRunCompleted
     * do. onRunCompleted runs on the main looper after the view has scrolled fully out and been
     * removed.
     */
    public static abstract class AbsLaneItem {
        private final View view;
        private boolean removed;
        private Integer laneId;

        public AbsLaneItem(View view) {
            this.view = view;
        }

        public abstract void addRepeatCount();

        public void setLaneId(Integer laneId) {
            this.laneId = laneId;
        }

        public Integer getLaneId() {
            return laneId;
        }

        public View getView() {
            return view;
        }

        public void setRemoved(boolean removed) {
            this.removed = removed;
        }

        public boolean isRemoved() {
            return removed;
        }

        @Override
        public String toString() {
            return "AbsLaneItem{" +
                    "removed=" + removed +
                    ", laneId=" + laneId +
                    ", getView=" + getView() +
                    '}';
        }

        public abstract void onRunCompleted();
    }

    /**
     * Holds one lane's items in the order they were placed, with the newest at the end.
     */
    static class Lane {
        private ArrayList<AbsLaneItem> laneQueue = new ArrayList<>();
        final int laneIndex;

        public Lane(int laneIndex) {
            this.laneIndex = laneIndex;
        }

        /**
         * Returns the newest live item, or null when the queue is empty or all items are removed;
         * onMeasure reads its right edge as the lane's length.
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

    /**
     * Posting runs the removal after the current update pass, outside the loop over the lanes.
     */
    private void postRemoveLaneItem(final View v, final AbsLaneItem laneItem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG, "postRemoveLaneItem aneItem:%s", laneItem);
                removeView(v);
                laneItem.onRunCompleted();
            }
        });
    }
}
