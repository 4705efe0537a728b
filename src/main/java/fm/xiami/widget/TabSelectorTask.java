package fm.xiami.widget;

import android.view.View;

/**
 * Scrolls the indicator so that the tab is centred, then clears the pending selector.
 */
class TabSelectorTask implements Runnable {
	final TabPageIndicator indicator;
	final View tabView;

	TabSelectorTask(TabPageIndicator indicator, View tabView) {
		this.indicator = indicator;
		this.tabView = tabView;
	}

	public void run() {
		final int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.mTabSelector = null;
	}
}
