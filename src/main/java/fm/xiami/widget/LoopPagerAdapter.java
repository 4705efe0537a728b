/*
 * Pager adapter that adds one extra page at each end of the real pages and maps pager positions
 * back to real page indexes.
 */
package fm.xiami.widget;

import android.support.v4.view.PagerAdapter;

public abstract class LoopPagerAdapter extends PagerAdapter {

	public abstract int getRealCount();

	@Override
	public int getCount() {
		return getRealCount() + 2;
	}

	/**
	 * With 3 real pages (count 5), position 0 maps to 2, position 4 maps to 0, and position 2 maps
	 * to 1.
	 */
	public int getLoopPosition(int position) {
		int count = getCount();
		if (position == 0) {
			return count-- - 2 - 1;
		} else if (position == count - 1) {
			return 0;
		} else {
			return position - 1;
		}
	}
}
