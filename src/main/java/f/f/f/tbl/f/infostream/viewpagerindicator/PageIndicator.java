package f.f.f.tbl.f.infostream.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Extends OnPageChangeListener so the indicator itself can be registered on the pager; events also
 * go to the listener given to setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view The view.
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view        The view.
     * @param initialPosition The initial position.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * @param item The item.
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener The listener.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the data set has changed.
     */
    void notifyDataSetChanged();
}
