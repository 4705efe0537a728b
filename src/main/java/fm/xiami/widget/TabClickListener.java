/*
 * Click handler shared by all tabs of a TabPageIndicator. Every view it is attached to must be a
 * TabView, because onClick casts without checking.
 */
package fm.xiami.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    public void onClick(View view) {
        // Change the current display page; report a click on the already selected tab
        TabPageIndicator.TabView tabView = (TabPageIndicator.TabView) view;
        // With no pager bound, clicks are ignored.
        if (indicator.mViewPager != null) {
            // Read before moving the pager, so the comparison sees the page that was showing at
            // the time of the click.
            int oldSelected = indicator.mViewPager.getCurrentItem();
            int newSelected = tabView.getTabIndex();
            indicator.mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && indicator.mTabReselectedListener != null) {
                indicator.mTabReselectedListener.onTabReselected(newSelected);
            }
        }
    }
}
