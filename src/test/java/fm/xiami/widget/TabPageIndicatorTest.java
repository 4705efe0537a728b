/*
 * Attaches a TabPageIndicator to a ViewPager with a three-page adapter that only supplies titles.
 * It checks that the two stay in sync both ways. The indicator builds one tab labelled with each
 * page title and marks the current page's tab as selected. It follows setCurrentItem on the pager,
 * and clicking a tab moves the pager.
 */
package fm.xiami.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabPageIndicatorTest {

    /**
     * Supplies three pages titled "Page 0" to "Page 2"; isViewFromObject compares by identity, as
     * the PagerAdapter contract expects.
     */
    private static class TitleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void tabsFollowThePagerAndMoveIt() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new TitleAdapter());
        TabPageIndicator indicator = new TabPageIndicator(context);
        indicator.setViewPager(pager);

        assertEquals("Page 2", ((TextView) indicator.getChildTabView(2)).getText().toString());
        // With no setCurrentItem call, the pager sits on page 0 and the indicator selects tab 0.
        assertTrue(indicator.getChildTabView(0).isSelected());

        // Changing the pager alone moves the selection from tab 0 to tab 2, so the indicator
        // tracks page changes.
        pager.setCurrentItem(2);
        assertTrue(indicator.getChildTabView(2).isSelected());
        assertFalse(indicator.getChildTabView(0).isSelected());

        // A tab click goes the other way: it sets the pager's current item and reselects that tab.
        indicator.getChildTabView(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(indicator.getChildTabView(1).isSelected());
    }
}
