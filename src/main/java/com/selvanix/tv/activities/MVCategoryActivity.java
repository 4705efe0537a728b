/*
 * Shows a category list of music videos on the left and, beside it, one two-column flip grid per
 * category, each built on its first loaded result and kept for reuse. On create it wires the list,
 * focuses it and queues a fetch for the recommend list, page 1; loaded and failed events come back
 * on the main thread. Each loaded result is checked against the accepted category and the current
 * page before it fills or extends that category's grid. The list and grid listeners are all
 * constructed with this activity, and mPage, mMore and mLastSelected hold the state that fetching
 * and paging depend on.
 */
package com.selvanix.tv.activities;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.adapters.MvAdapter;
import com.selvanix.tv.adapters.StringArrayAdapter;
import com.selvanix.tv.controllers.MVController.Type;
import com.selvanix.tv.entities.MV;
import com.selvanix.tv.jobs.FetchMVListJob;
import com.selvanix.tv.views.MyFocusFlipGridView;
import com.selvanix.tv.views.MyFocusListView;
import com.yunos.tv.app.widget.focus.FocusButton;
import com.yunos.tv.app.widget.focus.FocusFlipGridView;
import com.yunos.tv.app.widget.focus.StaticFocusDrawable;

import java.util.List;

public class MVCategoryActivity extends AbstractPlayActivity {

	MyFocusListView mCategoryList;

	private FrameLayout mFlipGridViewContainer;

	/**
	 * Grids keyed by a category's string resource id; each is added to the container once, on
	 * creation.
	 */
	SparseArray<FocusFlipGridView> mGridViews = new SparseArray<FocusFlipGridView>();

	/**
	 * String resource id of the category whose results are accepted; -1 until the first loaded
	 * result claims it.
	 */
	int mLastSelected = -1;
	
	static final int COLUMN_COUNT = 2; 

	/**
	 * Last page applied to a grid; loadMore requests the one after it.
	 */
	int mPage = 1;

	/**
	 * Set from result.first on each accepted result, telling whether further pages exist.
	 */
	boolean mMore;

	private View mErrorView;

	FocusButton mRefresh;

	private View mLoading;

	View mLastSelectView;
	
	private StaticFocusDrawable tabBgSelector;
	/** activity oncreate()时调用 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mv_category);
		initFocusManager();
		enableTitleBar(false,true);
		initMask();
        TextView title = (TextView) findViewById(R.id.title_bar_name);
        title.setText(R.string.main_item_mv);
        mFlipGridViewContainer = (FrameLayout) findViewById(R.id.flip_gridView_container);
        mRefresh = (FocusButton) findViewById(R.id.btn_refresh);
		mErrorView = findViewById(R.id.view_without_net);
		mRefresh.setOnClickListener(new MVCategoryRetryClickListener(this));
		mLoading = findViewById(R.id.loading);
		initCateList();
		focusManager.setFirstFocusChild(mCategoryList);
		focusManager.resetFocused();
		focusManager.requestFocus(mCategoryList, View.FOCUS_DOWN);
		// The first request matches mPage's starting value of 1.
		addJob(new FetchMVListJob(Type.RECOMMEND, mPage));
	}

	private void initCateList() {
		mCategoryList = (MyFocusListView) findViewById(R.id.category_list);
		mCategoryList.setOwnFocusBackground(true);
		mCategoryList.setAdapter(new StringArrayAdapter(getLayoutInflater(), R.array.mv_cate));
		mCategoryList.setOnItemSelectedListener(new MVCategoryItemSelectedListener(this));
		mCategoryList.setOnFocusChangeListener(new MVCategoryFocusChangeListener(this));
		mCategoryList.setOnFocusStateListener(new MVCategoryFocusStateListener(this));
	}

	public void onEventMainThread(FetchMVListJob.MVListLoadedEvent mvListLoadedEvent) {
		if (mvListLoadedEvent == null) {
			return;
		}

		// Events arriving while not visible are dropped and the loading state is left as it is.
		if (!isVisible()) {
			return;
		}
		loading(false);
		refreshUi(mvListLoadedEvent.getType(), mvListLoadedEvent.getResult(), mvListLoadedEvent.getPage());
	}

	public void onEventMainThread(FetchMVListJob.MVListFailedEvent event) {
		showErrorView(true);
	}

	private void refreshUi(final Type type, final Pair<Boolean, List<MV>> result, final int page) {
		if (result == null) {
			return;
		}

		final int newClickId;
		if (type == Type.RECOMMEND) {
			newClickId = R.string.mv_recommend;
		} else if (type == Type.HOT) {
			newClickId = R.string.mv_hot;
		} else if (type == Type.NEW) {
			newClickId = R.string.mv_new;
		} else {
			return;
		}

		// Example: if the first result is HOT, mLastSelected becomes R.string.mv_hot, and a later
		// RECOMMEND result then returns here until mLastSelected changes.
		if (mLastSelected == -1) {
			mLastSelected = newClickId;
		} else if (mLastSelected != newClickId) {
			return;
		}

		// Drops a repeat of the page already applied, such as page 3 arriving twice; a repeated
		// page 1 still passes and replaces the list.
		if (this.mPage > 1 && this.mPage == page) {
			return;
		}

		this.mPage = page;
		this.mMore = result.first.booleanValue();

		// A new grid takes the items directly; an existing one is reset on page 1 and appended to
		// on later pages.
		FocusFlipGridView focusFlipGridView = mGridViews.get(newClickId);
		
		if (focusFlipGridView == null) {
			MvAdapter mvAdapter = new MvAdapter(getLayoutInflater());
			mvAdapter.setMvs(result.second);
			focusFlipGridView = createFocusFlipGridView(mvAdapter);
			mGridViews.put(newClickId, focusFlipGridView);
			mFlipGridViewContainer.addView(focusFlipGridView);
		} else {
			if (focusFlipGridView.getAdapter() instanceof MvAdapter) {
				MvAdapter mvAdapter = (MvAdapter) focusFlipGridView.getAdapter();
				if (this.mPage == 1) {
					mvAdapter.setMvs(result.second);
				} else {
					mvAdapter.appendMvs(result.second);
				}
			}
		}
	}

	final void loading(boolean loading) {
		if (loading) {
			mFlipGridViewContainer.setVisibility(View.INVISIBLE);
			mLoading.setVisibility(View.VISIBLE);
		} else {
			mFlipGridViewContainer.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.INVISIBLE);
		}
	}

	final void loadMore() {
		// RECOMMEND also covers mLastSelected still being -1.
		Type moreType = Type.RECOMMEND;
		if (mLastSelected == R.string.mv_hot) {
			moreType = Type.HOT;
		} else if (mLastSelected == R.string.mv_new) {
			moreType = Type.NEW;
		}
		// mPage itself advances only when refreshUi accepts the returned page.
		addJob(new FetchMVListJob(moreType, this.mPage + 1));
	}

	final void showErrorView(boolean show) {
		if (show) {
			mErrorView.setVisibility(View.VISIBLE);
			mFlipGridViewContainer.setVisibility(View.GONE);
			mLoading.setVisibility(View.GONE);
			// Focus moves to the refresh button so the retry can be pressed straight away.
			focusManager.resetFocused();
			focusManager.requestFocus(mRefresh, View.FOCUS_DOWN);
		} else {
			mErrorView.setVisibility(View.GONE);
			mFlipGridViewContainer.setVisibility(View.VISIBLE);
			focusManager.resetFocused();
			focusManager.requestFocus(mCategoryList, View.FOCUS_LEFT);
		}
	}

	final StaticFocusDrawable getTabBgSelector(){
		// Created lazily once and then returned on every later call.
		if (null == tabBgSelector) {
			tabBgSelector = new StaticFocusDrawable(this.getResources().getDrawable(R.drawable.tab_bg_focus));
		}
		
		return tabBgSelector;
	}
	
	private FocusFlipGridView createFocusFlipGridView(MvAdapter mvAdapter){
		FocusFlipGridView focusFlipGridView = new MyFocusFlipGridView(MVCategoryActivity.this);
		// Top and bottom padding both use grid_padding_top; with clipping off, items can still
		// draw into that padding.
		focusFlipGridView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.grid_padding_top), 0, getResources().getDimensionPixelSize(R.dimen.grid_padding_top));
		focusFlipGridView.setClipToPadding(false);
		focusFlipGridView.setAdapter(mvAdapter);
		focusFlipGridView.setNumColumns(COLUMN_COUNT);
		focusFlipGridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.mv_item_gap));
		focusFlipGridView.setHorizontalSpacing(0);
		focusFlipGridView.setOnFocusFlipGridViewListener(new MVCategoryGridViewListener(this, focusFlipGridView));
		focusFlipGridView.setOnItemClickListener(new MVCategoryItemClickListener(this));
		focusFlipGridView.setOnFocusChangeListener(new MVCategorySelectFocusListener(this));
		focusFlipGridView.setOnFocusStateListener(new MVCategoryHighlightFocusListener(this));
		focusFlipGridView.setOnItemSelectedListener(new MVCategoryScrollListener(this, mvAdapter));
		return focusFlipGridView;
	}
}
