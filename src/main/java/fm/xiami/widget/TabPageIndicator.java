/*
 * Shows a horizontally scrolling row of text tabs, one per page of the bound ViewPager.
 * setViewPager registers this view as the pager's page change listener and calls
 * notifyDataSetChanged, which rebuilds the tabs from the adapter's titles and optional icons.
 * setCurrentItem keeps everything in step: it moves the pager, marks the selected tab, posts a
 * TabSelectorTask for it, and recolours the tab text when enabled. Page changes coming from the
 * pager return through onPageSelected and are forwarded to an optional outer listener.
 * setCurrentItem throws until a pager is bound.
 */
package fm.xiami.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fm.xiami.res.AppResources;

public class TabPageIndicator extends HorizontalScrollView implements
		PageIndicator {

	/**
	 * Holds the tab views in page order, so a child index equals a page index.
	 */
	private final TabStrip mTabLayout;
	ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	OnTabReselectedListener mTabReselectedListener;
	/**
	 * Pending selector task, kept so it can be cancelled or posted again when the view is
	 * attached.
	 */
	Runnable mTabSelector;
	private final OnClickListener mTabClickListener = new TabClickListener(this);
	// 最大Tab的宽度,不限制时为-1
	private int mMaxTabWidth;
	/**
	 * Last index passed to setCurrentItem; notifyDataSetChanged clamps it to the page count.
	 */
	private int mSelectedTabIndex;

	/**
	 * Sized to the page count in notifyDataSetChanged and emptied by clearTab.
	 */
	private TabView[] mTabView;

	/**
	 * Both tab colours are applied only when canChangeTextColor is set.
	 */
	private int tabTextColor = 0xff909091;// defaultColor
	private int tabTextIndicatorColor = 0xffeaeaea;
	// textcolor in the indicator
	private boolean isCanChangeSubTextColor = false;
	/**
	 * Given in sp and converted to pixels in the constructors, for example 28 at a scaled density
	 * of 2.
	 */
	private int tabSubTextSize = 14;
	private int tabSubTextColor = 0xff888888;
	private static final CharSequence EMPTY_TITLE = "";

	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	/**
	 * Converts the sub-text size and then adds the strip as the scroller's only child. The strip
	 * has wrap-content width so it can grow wider than the view and scroll.
	 */
	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);

		tabSubTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, tabSubTextSize, getResources()
						.getDisplayMetrics());

		mTabLayout = new TabStrip(context, AppResources.Attr.tabPageIndicatorStyle);
		addView(mTabLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Same setup as the two-argument constructor; the tab strip always uses the fixed
	 * tabPageIndicatorStyle attribute whatever defStyle is.
	 */
	public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);

		tabSubTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, tabSubTextSize, getResources()
						.getDisplayMetrics());

		mTabLayout = new TabStrip(context, AppResources.Attr.tabPageIndicatorStyle);
		addView(mTabLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabReselectedListener(
			OnTabReselectedListener tabReselectedListener) {
		mTabReselectedListener = tabReselectedListener;
	}

	private boolean canChangeTextColor = false;

	public void setCanChangeTextColor(boolean isCan) {
		canChangeTextColor = isCan;
	}

	public void setIsCanChangeSubTextColor(boolean isCan) {
		isCanChangeSubTextColor = isCan;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an exact width, the strip is stretched to fill the viewport.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = mTabLayout.getChildCount();
		// Caps each tab at 40% of the width when there are more than two tabs and at half when
		// there are two; otherwise -1 removes the cap. For example, 720 pixels gives 288 with
		// three tabs and 360 with two.
		if (childCount > 1
				&& (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			mMaxTabWidth = -1;
		}

		// Widths are compared before and after measuring, so a size change in exact mode reselects
		// the current tab.
		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		if (lockedExpanded && oldWidth != newWidth) {
			// Recenter the tab display if we're at a new (scrollable) size.
			setCurrentItem(mSelectedTabIndex);
		}
	}

	/**
	 * Cancels any selector task still queued, so only the latest selection's task runs.
	 */
	private void animateToTab(final int position) {
		final View tabView = mTabLayout.getChildAt(position);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new TabSelectorTask(this, tabView);
		post(mTabSelector);
	}

	public View getChildTabView(int id) {
		return mTabLayout.getChildAt(id);
	}

	/**
	 * The replacement keeps the index but gets no click listener from this class. If it is not a
	 * TabView, setCurrentItem changes only its selected state.
	 */
	public void setChildTabView(View v, int id) {
		mTabLayout.removeViewAt(id);
		mTabLayout.addView(v, id);
	}

	/**
	 * Posts the pending selector again, since detaching removes it.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTabSelector != null) {
			post(mTabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the tab array and removes the queued selector task when the view leaves the
		// window.
		clearTab();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	/**
	 * For "Songs(12)", "(12)" gets the sub-text colour and size; text without "(" is returned
	 * unstyled.
	 */
	private SpannableStringBuilder ChangeTextStyle(CharSequence txt) {
		int idx = txt.toString().indexOf("(");
		SpannableStringBuilder sp = new SpannableStringBuilder(txt);
		if (idx >= 0) {
			sp.setSpan(new ForegroundColorSpan(tabSubTextColor), idx,
					txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan(tabSubTextSize), idx, txt.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

	private void addTab(int index, CharSequence text, int iconResId) {
		final TabView tabView = new TabView(getContext());
		// This index is what TabClickListener passes to the pager.
		tabView.tabIndex = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);

		if (isCanChangeSubTextColor) {
			tabView.setText(ChangeTextStyle(text));
		} else {
			tabView.setText(text);
		}
		// An id of 0 means no icon; otherwise the icon sits above the text with 8 pixels of top
		// padding and 9 of bottom padding.
		if (iconResId != 0) {
			tabView.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
			tabView.setCompoundDrawablePadding(0);
			tabView.setPadding(0, 8, 0, 9);
		}

		// Zero width with weight 1 makes the tabs share the strip width equally, and -1 is
		// MATCH_PARENT height.
		mTabLayout
				.addView(tabView, new LinearLayout.LayoutParams(0, -1, 1.0f));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * Keeps the tabs in step with the page the pager settled on, then forwards the event.
	 */
	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		if (view != null) {
			final PagerAdapter adapter = view.getAdapter();
			if (adapter == null) {
				throw new IllegalStateException(
						"ViewPager does not have adapter instance.");
			}
			view.setOnPageChangeListener(this);
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes compound drawables from every stored tab and empties the array.
	 */
	void clearTab() {
		if (mTabView != null) {
			for (int i = 0; i < mTabView.length; i++) {
				if (mTabView[i] != null) {
					mTabView[i].setCompoundDrawables(null, null, null, null);
					mTabView[i] = null;
				}
			}
		}
	}

	/**
	 * The strip is emptied even when no pager is bound; tabs are rebuilt only with a pager.
	 */
	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		clearTab();
		IconPagerAdapter iconAdapter;
		CharSequence title;
		if (mViewPager != null) {
			final PagerAdapter adapter = mViewPager.getAdapter();
			if (adapter instanceof IconPagerAdapter) {
				iconAdapter = (IconPagerAdapter) adapter;
			} else {
				iconAdapter = null;
			}
			int count = adapter.getCount();
			mTabView = new TabView[count];
			for (int i = 0; i < count; i++) {
				title = adapter.getPageTitle(i);
				// A null page title becomes an empty tab title.
				if (title == null) {
					title = EMPTY_TITLE;
				}
				int resId = 0;
				if (iconAdapter != null) {
					resId = iconAdapter.getIconResId(i);
				}
				addTab(i, title, resId);
			}
			// A stale index is clamped to the last page, for example 5 becomes 2 when there are 3
			// pages.
			if (count > 0 && mSelectedTabIndex >= count) {
				mSelectedTabIndex = count - 1;
			}
			setCurrentItem(mSelectedTabIndex);
			requestLayout();
		}
	}

	/**
	 * If view is null, the pager ends up unbound and setCurrentItem throws IllegalStateException.
	 */
	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);

		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = mTabLayout.getChildAt(i);
			// Iterates over the strip's children, so replaced views set through setChildTabView
			// are included.
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
			// Colours are set only on TabView children and only when canChangeTextColor is set. In
			// that case the sub-text styling is reapplied to the current text each time.
			if (child instanceof TabView && canChangeTextColor) {
				if (isSelected) {
					((TextView) child).setTextColor(tabTextIndicatorColor);
				} else {
					((TextView) child).setTextColor(tabTextColor);
				}

				if (isCanChangeSubTextColor) {
					((TextView) child)
							.setText(ChangeTextStyle(((TextView) child)
									.getText()));
				}
			}
		}
	}

	/**
	 * The listener set here receives every pager event this view forwards.
	 */
	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Hiding has no effect for this indicator.
	 */
	@Override
	public void hide() {
	}

	/**
	 * Tab label styled with tabPageIndicatorStyle that remembers its page index for the click
	 * listener.
	 */
	class TabView extends TextView {

		private int tabIndex;

		public TabView(Context context) {
			super(context, null,
					AppResources.Attr.tabPageIndicatorStyle);
		}

		/**
		 * Measures the tab naturally and remeasures it at exactly mMaxTabWidth when it is wider,
		 * for example 350 becomes 288.
		 */
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
				super.onMeasure(
						MeasureSpec.makeMeasureSpec(mMaxTabWidth,
								MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}

		public int getTabIndex() {
			return tabIndex;
		}
	}
}
