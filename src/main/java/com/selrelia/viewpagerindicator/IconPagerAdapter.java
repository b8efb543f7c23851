package com.selrelia.viewpagerindicator;

/**
 * Interface for a PagerAdapter to supply an icon for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
