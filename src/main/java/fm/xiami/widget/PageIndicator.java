package fm.xiami.widget;

import android.support.v4.view.ViewPager;

/**
 * Indicator kept in step with a ViewPager. Being a page-change listener, it receives the pager's
 * events and forwards them to any listener set through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{
    
    /**
     * Bind the indicator to a ViewPager. <p/> indicator will follow ViewPager position
     *
     * @param view
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager. <p/> indicator will follow ViewPager position
     *
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p> <p/> <p>This <strong>must</strong> be used if you
     * need to set the page before the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify about changing in indicated ViewPager and underlying adapter.
     */
    public void notifyDataSetChanged();
    
    public void hide();
}
