package com.selrelia.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Because the indicator is itself a page change listener, callers receive those events through
 * setOnPageChangeListener, which forwards them.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     */
    public void setViewPager(ViewPager view);
    
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param initialPosition The position to jump to initially for indicators
     * that have a concept of initial focus
     */
    public void setViewPager(ViewPager view, int initialPosition);
    
    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * 
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     */
    public void setCurrentItem(int item);
    
    /**
     * Set a page change listener which will receive forwarded events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();
}
