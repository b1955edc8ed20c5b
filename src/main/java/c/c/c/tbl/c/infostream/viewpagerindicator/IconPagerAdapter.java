package c.c.c.tbl.c.infostream.viewpagerindicator;

/**
 * Adapter side of an icon indicator: gives one drawable resource id per page index, alongside the
 * page count.
 */
public interface IconPagerAdapter
{
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
