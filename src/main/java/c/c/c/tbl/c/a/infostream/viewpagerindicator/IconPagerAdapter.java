package c.c.c.tbl.c.a.infostream.viewpagerindicator;

/**
 * From PagerAdapter to supply icon resources to ViewPagerIndicator.
 * 从PagerAdapter到为ViewPagerIndicator提供图标资源。
 */
public interface IconPagerAdapter {

    /**
     * Mirrors PagerAdapter.getCount so the adapter can be read through this interface.
     */
    int getCount();

    /**
     * @return icon resource id contained in your R file
     */
    int getIconResId(int index);
}
