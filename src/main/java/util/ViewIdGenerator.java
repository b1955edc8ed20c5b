package util;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.smart.system.commonlib.ScreenUtils;

/** View ids and view helpers of the detail screens; the rest comes from {@link ScreenUtils}. */
public class ViewIdGenerator extends ScreenUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * The list's visible adapter positions {first completely visible, last completely visible,
     * first visible, last visible} (the list's focus rules judge the running card by the first
     * two and look for the next one in the last two), written into {@code out} when it holds four
     * ints; -1 each when the layout manager is unknown.
     */
    public static int[] getRvVisiblePosition(RecyclerView recyclerView, @Nullable int[] out) {
        int[] result = out != null && out.length >= 4 ? out : new int[4];
        java.util.Arrays.fill(result, -1);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            result[0] = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
            result[1] = ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();
            result[2] = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            result[3] = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sg = (StaggeredGridLayoutManager) lm;
            int[] first = sg.findFirstVisibleItemPositions(null);
            int[] last = sg.findLastVisibleItemPositions(null);
            int[] firstFull = sg.findFirstCompletelyVisibleItemPositions(null);
            int[] lastFull = sg.findLastCompletelyVisibleItemPositions(null);
            int min = Integer.MAX_VALUE;
            int max = -1;
            int minFull = Integer.MAX_VALUE;
            int maxFull = -1;
            for (int v : first) {
                if (v >= 0) {
                    min = Math.min(min, v);
                }
            }
            for (int v : last) {
                max = Math.max(max, v);
            }
            for (int v : firstFull) {
                if (v >= 0) {
                    minFull = Math.min(minFull, v);
                }
            }
            for (int v : lastFull) {
                maxFull = Math.max(maxFull, v);
            }
            result[0] = minFull == Integer.MAX_VALUE ? -1 : minFull;
            result[1] = maxFull;
            result[2] = min == Integer.MAX_VALUE ? -1 : min;
            result[3] = max;
        }
        return result;
    }
}
