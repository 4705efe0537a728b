/*
 * Shows hot-ranked artists in a five-column focus grid, or a no-network panel with a refresh
 * button when loading fails. onCreate builds the grid and queues a FetchHotRankArtistsJob, whose
 * loaded or failed event, handled on the main thread, decides through displayView which of the two
 * views is shown. dataDirty starts true and is set again whenever artists arrive while the
 * activity is not visible; onResume turns it into mbNeedRefresh and clears it.
 */
package com.selvanix.tv.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.adapters.GridAdapter;
import com.selvanix.tv.jobs.FetchHotRankArtistsJob;
import com.selvanix.tv.views.MyFocusFlipGridView;
import com.yunos.tv.app.widget.focus.FocusButton;

public class HotRankArtistsActivity extends AbstractPlayActivity {
    static final int FADE_POSITION = 10;
    MyFocusFlipGridView mGridView;
    GridAdapter mRankAdapter;
    private View mNoNetworkView;
    private FocusButton mBtnRefresh;
    boolean mbNeedRefresh;
    private boolean dataDirty =true;
    final int COLUMN_COUNT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview);

        // The focus manager is prepared before the views are wired, and the last step of onCreate
        // names the grid as its first focus child.
        initFocusManager();
        enableTitleBar(false, true);
        initMask();

        TextView titleView = (TextView) findViewById(R.id.title_bar_name);
        titleView.setText(R.string.hot_rank_artists);

        mGridView = (MyFocusFlipGridView) findViewById(R.id.grid);
        mRankAdapter = new GridAdapter(getLayoutInflater());
        mGridView.setAdapter(mRankAdapter);
        mGridView.setSelector(R.drawable.selector_grid);
        mGridView.setHorizontalScrollBarEnabled(false);
        mGridView.setVerticalScrollBarEnabled(false);
        mGridView.setNumColumns(COLUMN_COUNT);

        mGridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.main_item_interval));
        mGridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.main_item_interval));

        mGridView.setOnItemClickListener(new HotRankArtistClickListener(this));
        mGridView.setOnItemSelectedListener(new HotRankArtistSelectedListener(this));
        mGridView.setOnFocusFlipGridViewListener(new RankLayoutListener(this));
        mGridView.setClipToPadding(false);

        mNoNetworkView = findViewById(R.id.hot_rank_artists_without_net);
        mBtnRefresh = (FocusButton) findViewById(R.id.btn_refresh);
        mBtnRefresh.setOnClickListener(new HotRankArtistsClickListener(this));

        // Loading is asynchronous, so the grid stays empty until a RankArtistsLoadedEvent or
        // RankArtistsFailedEvent arrives.
        addJob(new FetchHotRankArtistsJob(1));

        focusManager.setFirstFocusChild(mGridView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dataDirty starts true, so the first resume always raises mbNeedRefresh; later resumes
        // raise it only after a load landed while hidden.
        if (dataDirty ) {
            mbNeedRefresh = true;
            dataDirty = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the grid's link to the adapter and the adapter's items are dropped, so neither
        // keeps the loaded artists after destroy.
        if (mGridView != null) {
            mGridView.setAdapter(null);
        }

        if (mRankAdapter != null) {
            mRankAdapter.clearItems();
        }
    }

    public void onEventMainThread(FetchHotRankArtistsJob.RankArtistsLoadedEvent event) {
        displayView(true);
        mRankAdapter.replaceItems(event.getArtists());
        // Items are replaced even while hidden; the dirty flag lets the next onResume raise
        // mbNeedRefresh.
        if (!isVisible()) {
            dataDirty = true;
        }
    }

    public void onEventMainThread(FetchHotRankArtistsJob.RankArtistsFailedEvent event) {
        displayView(false);
    }

    void displayView(boolean bSuccess) {
        if (bSuccess) {
            mGridView.setVisibility(View.VISIBLE);
            mNoNetworkView.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.GONE);
            mNoNetworkView.setVisibility(View.VISIBLE);
            // The grid is now gone, so focus is reset and moved onto the refresh button for the
            // remote's D-pad.
            focusManager.resetFocused();
            focusManager.requestFocus(mBtnRefresh, View.FOCUS_DOWN);
        }
    }
}
