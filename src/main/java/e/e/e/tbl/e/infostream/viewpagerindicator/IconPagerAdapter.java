package e.e.e.tbl.e.infostream.viewpagerindicator;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Number of pages the adapter exposes.
     */
    int getCount();
}
