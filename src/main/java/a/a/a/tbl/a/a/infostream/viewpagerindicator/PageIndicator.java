package a.a.a.tbl.a.a.infostream.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Indicator that follows a ViewPager; as a page change listener it receives the pager's scroll and
 * selection events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 */
	void setViewPager(ViewPager view, int initialPosition);
	
	void notifyDataSetChanged();

	/**
	 * Set the current page of both the ViewPager and indicator.
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
