package b.b.b.tbl.b.a.infostream.viewpagerindicator;

/**
 * Adapter that supplies an icon resource for each page along with the page count.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
