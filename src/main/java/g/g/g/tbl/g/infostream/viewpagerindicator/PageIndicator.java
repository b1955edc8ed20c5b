package g.g.g.tbl.g.infostream.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Because this extends OnPageChangeListener, an implementation receives the pager's scroll and
 * selection callbacks itself; setOnPageChangeListener is how those events reach another listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view 设置指示器ViewPager
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view    设置指示器ViewPager
     * @param initialPosition 指示器初始化位置
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item 指定需要显示的页面 (从 0 开始).
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener 设置监听对象
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
