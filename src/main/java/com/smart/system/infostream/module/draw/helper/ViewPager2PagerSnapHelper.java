/*
 * Picks the page a paged RecyclerView settles on after a drag or fling, using the usual
 * center-snap method but ignoring any child whose view tag under smart_info_viewpager2_jump_item
 * is Boolean true. findSnapView finds the eligible child nearest the container center.
 * calculateDistanceToFinalSnap turns a chosen view into the x/y scroll still needed to center it.
 * findTargetSnapPosition chooses an adapter position from the fling direction. Orientation helpers
 * are cached in two fields and rebuilt whenever a different layout manager is passed in, and a
 * one-shot smart_info_first_unable_slide tag on the current page makes the next forward fling stay
 * on that page.
 */
package com.smart.system.infostream.module.draw.helper;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.infostream.R;
import com.smart.system.infostream.common.debug.DebugLogUtil;

import custom.androidx.viewpager2.widget.d_2;

/**
 * ViewPager2 的分页吸附辅助类，查找吸附页面时跳过标记为跳转的条目;
 */
public class ViewPager2PagerSnapHelper implements d_2 {

    private static final String TAG="ViewPager2PagerSnapHelper";


    /**
     * Cached helpers, created lazily by getVerticalHelper and getHorizontalHelper and replaced
     * when the layout manager they wrap differs from the one passed in.
     */
    @Nullable
    private OrientationHelper mVerticalHelper;
    @Nullable
    private OrientationHelper mHorizontalHelper;


    /**
     *   获取指定view中心距离容器(去除padding后)中心的距离
     */
    private int distanceToCenter(@NonNull View targetView, OrientationHelper helper) {
            //找到要滑动的view,的中心位置
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);

        //获取rv 中心位置
        final int totalSpace = helper.getTotalSpace();
        final int containerCenter = helper.getStartAfterPadding() + totalSpace / 2;

        //要滑动的距离
        final int distanceToCenter = childCenter - containerCenter;
        // Positive means the child's center lies past the padded center toward the end. Example:
        // decorated start 100 and measurement 300 give childCenter 250; with startAfterPadding 0
        // and totalSpace 400 the center is 200, so 50 is returned.
        return distanceToCenter;
    }

    @Nullable
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // Returns null when nothing is laid out, and also when every child is GONE or tagged as a
        // jump item, so callers must handle having no snap view.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        final int totalSpace = helper.getTotalSpace();
        final int center = helper.getStartAfterPadding() + totalSpace / 2;
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            // The tag is read as a Boolean: a missing tag (null) counts as a normal page, and only
            // an explicit true skips the child.
            Boolean jumpTagObject = (Boolean) child.getTag(R.id.smart_info_viewpager2_jump_item);
            if(jumpTagObject != null && jumpTagObject){ //跳过的条目暂时不处理
                continue;
            }

            //距离中心的位置
            int childMeasurement = helper.getDecoratedMeasurement(child);
            int childCenterPosition = helper.getDecoratedStart(child) + (childMeasurement / 2);
            int absDistanceToCenter = Math.abs(childCenterPosition - center);
            // Strict less-than keeps the earlier child on a tie, so of two children equally far
            // from center the one with the lower child index wins.
            if (absDistanceToCenter < absClosest) {
                closestChild = child;
                absClosest = absDistanceToCenter;
            }
        }
        return closestChild;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Identity comparison: a new helper is built only when the cached one wraps a different
        // LayoutManager instance.
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    /**
     * Return the OrientationHelper for the provided LayoutManager. Will return
     * null if the layout manager is neither horizontal nor vertical.
     */
    @Nullable
    private OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a manager that scrolls both ways is measured vertically
        // here and in findSnapView, while isForwardFling reads the horizontal velocity.
        if (layoutManager.canScrollVertically()) {
            return getVerticalHelper(layoutManager);
        } else if (layoutManager.canScrollHorizontally()) {
            return getHorizontalHelper(layoutManager);
        }
        return null;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private boolean isReverseLayout(RecyclerView.LayoutManager layoutManager) {
        final int itemCount = layoutManager.getItemCount();
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // Asks for the scroll vector toward the last item; a negative component on either axis
        // means higher positions lie toward the start, which is treated as a reversed layout.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return false;
        }
        return vectorForEnd.x < 0 || vectorForEnd.y < 0;
    }


    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Each axis is filled independently and a non-scrolling axis gets 0, so a vertical pager
        // returns {0, distance}.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * 找到距离中心最近的页面作为吸附页面
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {

        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }


    /**
     * 根据滑动方向计算要吸附到的条目位置
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // An empty adapter, or a manager that scrolls neither way, gives NO_POSITION.
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final OrientationHelper orientationHelper = getOrientationHelper(layoutManager);
        if (orientationHelper == null) {
            return RecyclerView.NO_POSITION;
        }

        // A child that is exactly in the center is eligible for both before and after
        View closestBefore = null;
        // Before-distances are at most 0 and improve toward 0, after-distances are at least 0 and
        // improve toward 0. The MIN/MAX starting values are therefore replaced by the first
        // eligible child on each side.
        int distanceBefore = Integer.MIN_VALUE;
        View closestAfter = null;
        int distanceAfter = Integer.MAX_VALUE;

        // Find the first view before the center, and the first view after the center
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            final Boolean jumpItem = (Boolean) child.getTag(R.id.smart_info_viewpager2_jump_item);
            if(jumpItem != null && jumpItem){
                continue;
            }
            final int distance = distanceToCenter(child, orientationHelper);

            // Example: children at distances -300, 20 and 420 give closestBefore at -300 and
            // closestAfter at 20. A child at exactly 0 fills both.
            if (distance <= 0 && distance > distanceBefore) {
                // Child is before the center and closer then the previous best
                distanceBefore = distance;
                closestBefore = child;
            }
            if (distance >= 0 && distance < distanceAfter) {
                // Child is after the center and closer then the previous best
                distanceAfter = distance;
                closestAfter = child;
            }
        }

        // Return the position of the first child from the center, in the direction of the fling
        boolean forwardDirection = isForwardFling(layoutManager, velocityX, velocityY);
        DebugLogUtil.d(TAG, "findTargetSnapPosition forwardDirection:" + forwardDirection);
        if(forwardDirection){ //向后滚动，判断当前
            // findSnapView also skips jump items, so currentView is the eligible page nearest
            // center, which need not be closestAfter.
            final View currentView = findSnapView(layoutManager); //当前选择的
            if(null != currentView){
                Boolean firstUnableSlide = (Boolean) currentView.getTag(R.id.smart_info_first_unable_slide);
                DebugLogUtil.d(TAG, "findTargetSnapPosition firstUnableSlide:" + firstUnableSlide);
                // Only Boolean true triggers this. The tag is cleared before returning, so the
                // hold lasts for a single forward fling, which keeps the current position instead
                // of moving ahead.
                if(firstUnableSlide != null && firstUnableSlide){
                    currentView.setTag(R.id.smart_info_first_unable_slide, null); //还原
                    return layoutManager.getPosition(currentView);
                }
            }
        }

        boolean reverseLayout = isReverseLayout(layoutManager);
        final View targetView;
        // Forward takes the nearest eligible child at or past center; backward takes the nearest
        // one at or before it.
        if (forwardDirection && closestAfter != null) {
            targetView = closestAfter;
            return layoutManager.getPosition(targetView);
        } else if (!forwardDirection && closestBefore != null) {
            targetView = closestBefore;
            return layoutManager.getPosition(targetView);
        }
        //兼容一些特殊条件
        if(forwardDirection) {
            targetView = closestAfter;
        }else{
            targetView = closestBefore;
        }
        if (targetView == null) {
            return RecyclerView.NO_POSITION;
        }

        final int distance = layoutManager.getPosition(targetView);
        if (reverseLayout == forwardDirection) {
            // Snap before
            if ((distance - 1) < 0) {
                return RecyclerView.NO_POSITION;
            } else {
                return distance - 1;
            }
        } else {
            // Snap after
            if ((distance + 1) >= itemCount) {
                return RecyclerView.NO_POSITION;
            } else {
                return distance + 1;
            }
        }
    }


    /**
     * Helper method to facilitate for snap direction from a fling.
     *
     * @param layoutManager The LayoutManager that may or may not have non-zero values for
     *                      {@code velocityX} or {@code velocityY} depending on scrollability.
     * @param velocityX     Fling velocity on the horizontal axis.
     * @param velocityY     Fling velocity on the vertical axis.
     * @return true if the fling velocity along the scrollable axis (horizontal if
     * {@link RecyclerView.LayoutManager#canScrollHorizontally()} returns true, otherwise vertical)
     * is greater than 0.
     */
    private boolean isForwardFling(RecyclerView.LayoutManager layoutManager,
                                   int velocityX, int velocityY) {
        // Only one axis is consulted: the horizontal velocity when the manager scrolls
        // horizontally, otherwise the vertical one. A positive value means scrolling toward the
        // end.
        if (layoutManager.canScrollHorizontally()) {
            return velocityX > 0;
        } else {
            return velocityY > 0;
        }
    }

}
