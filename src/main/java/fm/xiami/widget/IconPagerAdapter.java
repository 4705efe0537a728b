package fm.xiami.widget;

/**
 * A pager adapter that also gives an icon per page; TabPageIndicator shows it above the title.
 */
public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();
}
