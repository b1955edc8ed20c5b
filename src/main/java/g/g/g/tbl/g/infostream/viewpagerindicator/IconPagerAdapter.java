package g.g.g.tbl.g.infostream.viewpagerindicator;

/**
 * Supplies an icon resource for each page, alongside the page count.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
