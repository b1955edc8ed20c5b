package a.a.a.tbl.a.a.infostream.viewpagerindicator;

/**
 * Brings support for icons to <code>PagerAdapter</code>.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at <code>index</code>.
	 * 
	 * @param index The page index within the adapter.
	 * @return Resource ID.
	 */
	int getIconResId(int index);
	
	/**
	 * Get the number of pages in the adapter.
	 * 
	 * @return Number of pages.
	 */
	int getCount();	
}
