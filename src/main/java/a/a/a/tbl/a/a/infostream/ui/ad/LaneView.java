/*
 * Scrolls item views from right to left in horizontal lanes. Callers add items with addLaneItem,
 * and each onMeasure regroups the child views into lanes by their stored lane id and places any
 * item without one behind the lane that ends first. A 12-hour, endlessly repeating ValueAnimator
 * works as a frame tick: each update moves every live item left by elapsed time times speed. An
 * item that has fully left the left edge is flagged removed and detached on a later main-thread
 * message. start, cancel, pause, resume, attachment and visibility changes all go through
 * updateRunning, which starts or cancels the animator only when the combined run state flips.
 */
package a.a.a.tbl.a.a.infostream.ui.ad;

import app.sdk.core.tbl.lib.base.infostream.common.debug.DebugLogUtil;
import app.sdk.core.tbl.lib.base.infostream.common.util.CommonUtils;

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

import java.util.ArrayList;
import java.util.Map;

public class LaneView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Number of lanes onMeasure chooses among; only lane ids 0 to mLaneNum - 1 receive new items.
     */
    private int mLaneNum = 2;
    /**
     * Minimum pixel gap between the end of a lane's last item and the start of the next item
     * placed behind it.
     */
    private final int mHorizontalGap;
    /**
     * Pixel gap between lanes, used with the item height to compute each lane's top margin.
     */
    private final int mVerticalGap;
    /**
     * Scroll speed in pixels per second.
     */
    private final float mSpeed;
    /**
     * Time of the previous frame; each update moves items by the time since this. updateRunning
     * resets it on start so paused time is not counted as movement.
     */
    private long mLastUpdateTime;
    private final ValueAnimator mAnimator;
    private boolean mStarted = false;
    private boolean mVisible = false;
    private boolean mUserPresent = true;
    /**
     * Last value computed by updateRunning; the animator is only started or cancelled when a new
     * value differs from this.
     */
    private boolean mRunning = false;
    /**
     * Scratch list, refilled on each onMeasure with live items that have no lane yet.
     */
    private final ArrayList<AbsLaneItem> mLsNoLane = new ArrayList<>();
    /**
     * Open pause reasons; any entry keeps the view stopped, and each reason is stored once.
     */
    private final ArrayList<String> mPausedReasons = new ArrayList<>();
    /**
     * Lane index to lane, rebuilt from the child views on every onMeasure.
     */
    private ArrayMap<Integer, Lane> mLaneMap = new ArrayMap<>();
    /**
     * Main-thread handler used to defer child removal out of the frame callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LaneView(@NonNull Context context) {
        this(context,null);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LaneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHorizontalGap = ScreenUtils.dp2px(context, 24);
        mVerticalGap = ScreenUtils.dp2px(context, 6);
        mSpeed = ScreenUtils.dp2px(context, 60);
        // The int values 0 to 100 are never read; the animator only supplies frame callbacks, and
        // with a 12-hour duration repeated infinitely it keeps ticking until cancelled.
        ValueAnimator animators = ValueAnimator.ofInt(0, 100).setDuration(3600 * 12 * 1000);
        animators.addUpdateListener(this);
        animators.setRepeatCount(ValueAnimator.INFINITE);
        animators.setRepeatMode(ValueAnimator.RESTART);
        animators.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogUtil.d(TAG, "onAnimationEnd");
            }
        });
        mAnimator = animators;
    }

    /**
     * Computes whether scrolling should run: started, visible, user present, attached, with lanes
     * or children, and no pause reason open. Only a change of this value starts or cancels the
     * animator, so repeated calls with the same state have no effect.
     */
    private void updateRunning() {
        DebugLogUtil.d(TAG,"updateRunning mStarted:"+mStarted+", " + "mVisible:"+mVisible+", " +"mUserPresent:"+mUserPresent+", isAttachedToWindow:"+isAttachedToWindow()+", " +"isEmpty:"+mLaneMap.isEmpty()+", getChildCount:"+getChildCount()+", mPausedReasons:"+mPausedReasons);
        boolean isRunning = mStarted && mVisible && mUserPresent && isAttachedToWindow() &&
                (!mLaneMap.isEmpty() || getChildCount() > 0) && mPausedReasons.isEmpty();
        // When logcat output is enabled, logs a stack trace showing which caller triggered the
        // check.
        if (DebugLogUtil.isLogcatEnable()) {
            Log.d("Smart_Info_" + TAG, Log.getStackTraceString(new Throwable("updateRunning "+isRunning+" -> "+ mRunning)));
        }
        if (isRunning != this.mRunning) {
            if (isRunning) {
                // Reset before starting so the first frame's delta covers only the time since the
                // restart.
                mLastUpdateTime = SystemClock.elapsedRealtime();
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
            mRunning = isRunning;
        }
    }

    /**
     * Adds an item as a wrap_content child view. The tag links the view back to its item, which
     * onMeasure relies on. Clearing the removed flag and the lane id makes the next onMeasure
     * treat the item as new and place it behind the shortest lane. An item that already scrolled
     * off can be re-added the same way, and addRepeatCount is called on every add.
     */
    public void addLaneItem(AbsLaneItem laneItem){
        DebugLogUtil.d(TAG,"addLaneItem "+getChildCount());
        View view = laneItem.getView();
        view.setTag(laneItem);
        laneItem.setRemoved(false);
        laneItem.setLaneId(null);
        addView(view,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        laneItem.addRepeatCount();
        // Adding a child can make the content non-empty, so the run state is rechecked.
        updateRunning();
    }

    /**
     * Clears the started flag, which stops the animator through updateRunning; pause reasons are
     * kept.
     */
    public void cancel() {
        DebugLogUtil.d(TAG,"cancel");
        this.mStarted = false;
        this.updateRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // With no lanes and no children nothing can move, and updateRunning sees the same empty
        // state and cancels the animator.
        if (this.mLaneMap.isEmpty() && getChildCount() == 0) {
            DebugLogUtil.d(TAG, "onAnimationUpdate mLaneMap.isEmpty()");
            this.updateRunning();
            return;
        }
        long current = SystemClock.elapsedRealtime();
        float delta = (float)(current - this.mLastUpdateTime) / 1000.0F * this.mSpeed;
        this.mLastUpdateTime = current;
        for (Map.Entry<Integer, Lane> entry : this.mLaneMap.entrySet()) {
            Lane lane = entry.getValue();

            // Walks the queue from the end so removing index i does not shift the items still to
            // be visited.
            for(int i = lane.laneQueue.size() - 1; i >= 0; --i) {
                AbsLaneItem laneItem = lane.laneQueue.get(i);
                if (!laneItem.isRemoved()) {
                    View view = laneItem.getView();
                    float x = view.getTranslationX() - delta;
                    // An item is gone once its right edge, translationX plus width, is at or left
                    // of zero; for example, a 200 px wide view is out at x = -200.
                    boolean isOutScreen = x <= (float)(-view.getMeasuredWidth());
                    if (isOutScreen) {
                        // The view is detached later on the main handler. The removed flag and the
                        // lane removal take effect at once, so this loop, getLastItem and
                        // onMeasure skip the item meanwhile.
                        this.postRemoveLaneItem(view, laneItem);
                        laneItem.setRemoved(true);
                        lane.remove(laneItem);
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
        // Visibility here comes from the view's own visibility, while onWindowVisibilityChanged
        // uses the window's visibility.
        this.mVisible = this.getVisibility() == View.VISIBLE;
        this.updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mVisible = false;
        this.updateRunning();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.mLaneMap.clear();
        int childCount = this.getChildCount();
        this.mLsNoLane.clear();

        int i;
        for(i = 0; i < childCount; ++i) {
            View view = this.getChildAt(i);
            AbsLaneItem item = (AbsLaneItem)view.getTag();
            if (!item.isRemoved()) {
                Integer laneId = item.getLaneId();
                if (laneId != null) {
                    Lane lane = (Lane)this.mLaneMap.get(laneId);
                    if (lane == null) {
                        lane = new Lane(laneId);
                        this.mLaneMap.put(laneId, lane);
                    }
                    lane.add(item);
                } else {
                    this.mLsNoLane.add(item);
                }
            }
        }

        int width = this.getMeasuredWidth();
        DebugLogUtil.d(TAG, "onMeasure mLsNoLane.size[%d]", new Object[]{this.mLsNoLane.size()});

        // Places unassigned items one at a time in child order, so each choice sees the lanes as
        // updated by the previous placement.
        while(this.mLsNoLane.size() > 0) {
            // Large starting value that any real lane width is smaller than. An empty lane, or one
            // with only removed items, sets it to 0 and stops the search at once.
            float shortestLaneWidth = 2.14748365E9F;
            int shortestLaneId = 0;

            int j;
            Lane lane;
            for(j = 0; j < this.mLaneNum; ++j) {
                Lane lane2 = (Lane)this.mLaneMap.get(j);
                // A missing or empty lane wins immediately, so lower indices fill first; with two
                // empty lanes, the first item goes to lane 0 and the second to lane 1.
                if (lane2 == null || CommonUtils.isEmpty(lane2.laneQueue)) {
                    shortestLaneWidth = 0.0F;
                    shortestLaneId = j;
                    break;
                }

                AbsLaneItem lastLaneItem = lane2.getLastItem();
                if (lastLaneItem == null) {
                    shortestLaneWidth = 0.0F;
                    shortestLaneId = j;
                    break;
                }

                View lastView = lastLaneItem.getView();
                lane = (Lane)this.mLaneMap.get(j);
                // A lane's width is the right edge of its last live item. Example: lane 0 ends at
                // 300 + 500 = 800 and lane 1 at 200 + 700 = 900, so lane 0 is chosen.
                float laneWidth = (float)lastView.getMeasuredWidth() + lastView.getTranslationX();
                DebugLogUtil.d(TAG, "onMeasure 泳道[%d], laneWidth[%.2f] shortestLaneWidth[%.2f] lastLaneItem[%s]", new Object[]{lane.laneIndex, laneWidth, shortestLaneWidth, lastLaneItem});
                if (laneWidth < shortestLaneWidth) {
                    shortestLaneWidth = laneWidth;
                    shortestLaneId = j;
                }
            }

            i = shortestLaneId;
            AbsLaneItem laneItem = (AbsLaneItem)this.mLsNoLane.remove(0);
            View view = laneItem.getView();
            Lane targetLane = (Lane)this.mLaneMap.get(i);
            lane = targetLane;
            if (targetLane == null) {
                lane = new Lane(i);
                this.mLaneMap.put(i, lane);
            }
            // The item starts behind the lane's last item plus the gap, but never before this
            // view's right edge. Continuing the example with a 72 px gap and a 1080 px wide view,
            // max(872, 1080) gives 1080; an empty lane also gives 1080.
            view.setTranslationX(Math.max(shortestLaneWidth+ (float)this.mHorizontalGap, (float)width));
            laneItem.setLaneId(i);
            lane.add(laneItem);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            // Stacks lanes by the item's own height; with a 100 px tall item and an 18 px gap,
            // lane 1 gets a top margin of 118 and lane 0 a top margin of 0.
            lp.topMargin = view.getMeasuredHeight() * i + this.mVerticalGap * i;
            DebugLogUtil.d(TAG, "shortestLaneId:" + shortestLaneId + ", shortestLaneWidth:" + shortestLaneWidth);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.mVisible = visibility == View.VISIBLE;
        this.updateRunning();
    }

    /**
     * Adds a named reason to stop scrolling. A reason already present is not added twice, so a
     * single resume with it clears it.
     */
    public void pause(String reason){
        DebugLogUtil.d(TAG,"pause reason:" + reason + ", ls:" + this.mPausedReasons);
        if (!this.mPausedReasons.contains(reason)) {
            this.mPausedReasons.add(reason);
        }

        this.updateRunning();
    }

    /**
     * Detaches an item from its lane and removes its view without calling onRunCompleted or
     * setting the removed flag.
     */
    public void removeLaneItem(AbsLaneItem laneItem){
        if (laneItem.laneId != null) {
            Lane lane = this.mLaneMap.get(laneItem.laneId);
            if (lane != null) {
                lane.remove(laneItem);
            }
        }

        this.removeView(laneItem.getView());
    }

    /**
     * Drops one reason; scrolling resumes only once no reason is left and the other conditions
     * hold. An unknown reason changes nothing.
     */
    public void resume(String reason){
        DebugLogUtil.d(TAG,"resume reason:" + reason + ", ls:" + this.mPausedReasons);
        this.mPausedReasons.remove(reason);
        this.updateRunning();
    }

    /**
     * Marks the view as started; the animator runs only when the other conditions in updateRunning
     * also hold.
     */
    public void start(){
        DebugLogUtil.d(TAG,"start");
        this.mStarted = true;
        this.updateRunning();
    }

    /**
     * Posted rather than run inline so the child list is not changed inside the animation
     * callback; onRunCompleted runs right after the view is removed.
     */
    private void postRemoveLaneItem(final View view, final AbsLaneItem laneItem) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                DebugLogUtil.d(TAG,"postRemoveLaneItem aneItem:%s", new Object[]{laneItem});
                removeView(view);
                laneItem.onRunCompleted();
            }
        });
    }

    static String TAG="LaneView";

    /**
     * One horizontal lane with its items in placement order; the last live entry is the one new
     * items queue behind.
     */
    static class Lane{

        public Lane(int laneIndex){
            this.laneIndex = laneIndex;
        }

        private ArrayList<AbsLaneItem> laneQueue = new ArrayList();
        final int laneIndex;
        /**
         * Returns the newest item not flagged removed, or null if the queue is empty or every item
         * is flagged.
         */
        public AbsLaneItem getLastItem() {
            for (int i = laneQueue.size() - 1; i >= 0; --i) {
                AbsLaneItem laneItem = laneQueue.get(i);
                if (!laneItem.isRemoved()) {
                    return laneItem;
                }
            }

            return null;
        }

        public void add(AbsLaneItem item) {
            this.laneQueue.add(item);
        }

        public ArrayList<AbsLaneItem> getQueue() {
            return this.laneQueue;
        }

        public void remove(AbsLaneItem item) {
            this.laneQueue.remove(item);
        }
    }

    /**
     * Pairs a view with its lane state: a null laneId means not yet placed, and removed is set
     * once the item scrolls off. Subclasses supply addRepeatCount, called on each add, and
     * onRunCompleted, called after the view is removed at the end of a run.
     */
    public static  abstract class AbsLaneItem {
        private boolean removed;
        private Integer laneId;
        private final View view;

        public abstract void addRepeatCount();

        public abstract void onRunCompleted();

        public Integer getLaneId() {
            return this.laneId;
        }

        public View getView() {
            return this.view;
        }

        public boolean isRemoved() {
            return this.removed;
        }

        public void setLaneId(Integer laneId) {
            this.laneId = laneId;
        }

        public void setRemoved(boolean removed) {
            this.removed = removed;
        }


        @Override
        public String toString() {
            return "AbsLaneItem{removed="+this.removed+", laneId="+this.laneId+", getView="+this.getView()+"}";
        }

        public AbsLaneItem(View view) {
            this.view = view;
        }
    }
}
