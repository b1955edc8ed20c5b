package f.f.f.tbl.f.infostream.viewpagerindicator;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Number of pages whose icons can be requested through getIconResId.
     */
    int getCount();
}
