/*
 * Shows children's albums and banners in a five-column focus grid. onCreate queues
 * FetchChildrenAlbumsJob for page 1. The success event stores both lists and refreshes the grid at
 * once if the activity is visible; otherwise it sets dataDirty so onResume refreshes later. A
 * failure event hides the grid, shows the no-network view and moves focus to the refresh button.
 */
package com.selvanix.tv.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.adapters.GridAdapter2;
import com.selvanix.tv.entities.Album;
import com.selvanix.tv.entities.Banner;
import com.selvanix.tv.jobs.FetchChildrenAlbumsJob;
import com.selvanix.tv.views.MyFocusFlipGridView;
import com.yunos.tv.app.widget.focus.FocusButton;

import java.util.List;

public class ChildrenSongActivity extends AbstractMainActivity {

    static final int FADE_POSITION = 10;
    GridAdapter2 mGridAdapter;
    MyFocusFlipGridView mGridView;
    View mLastSelectView;
    /**
     * Starts true so the first onResume calls refreshUi even before the fetch has answered.
     */
    private boolean dataDirty = true;
    final int COLUMN_COUNT = 5;//每一排有5个item
    private List<Album> mAlbumList;
    private List<Banner> mBannerList;
    private FocusButton mBtnRefresh;
    private View mNoNetworkView;
    boolean mbNeedRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview);

        initFocusManager();
        enableTitleBar(false, true);
        initMask();

        TextView title = (TextView) findViewById(R.id.title_bar_name);
        title.setText(R.string.children_title);

        mNoNetworkView = findViewById(R.id.hot_rank_artists_without_net);
        mBtnRefresh = (FocusButton) findViewById(R.id.btn_refresh);

        mGridAdapter = new GridAdapter2(getLayoutInflater());
        mGridView = (MyFocusFlipGridView) findViewById(R.id.grid);
        mGridView.setAdapter(mGridAdapter);

        mGridView.setNumColumns(COLUMN_COUNT);
        mGridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.main_item_interval));
        mGridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.main_item_interval));

        mGridView.setOnItemClickListener(new ChildrenItemClickListener(this));
        mGridView.setOnFocusStateListener(new ChildrenFocusFinishedListener(this));
        mGridView.setOnItemSelectedListener(new ChildrenItemSelectedListener(this));
        mGridView.setOnFocusFlipGridViewListener(new ChildrenLayoutListener(this));
        mGridView.setOnFocusChangeListener(new ChildrenFocusChangeListener(this));

        addJob(new FetchChildrenAlbumsJob(1));

        mBtnRefresh.setOnClickListener(new ChildrenLoadMoreClickListener(this));
        // The grid is the first view to receive focus when the screen opens.
        focusManager.setFirstFocusChild(mGridView);
    }

    protected void onResume() {
        super.onResume();
        // Only an event that arrived while the activity was hidden, or the first resume, triggers
        // a refresh; mbNeedRefresh is set each time this happens.
        if (dataDirty) {
            mbNeedRefresh = true;
            refreshUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGridAdapter != null) {
            mGridView.setAdapter(null);
        }
        if (mGridAdapter != null) {
            mGridAdapter.clear();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FetchChildrenAlbumsJob.ChildrenAlbumsEvent event) {
        mAlbumList = event.getAlbums();
        mBannerList = event.getBanners();
        if (isVisible()) {
            refreshUi();
        } else {
            dataDirty = true;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FetchChildrenAlbumsJob.ChildrenAlbumsFailedEvent event) {
        showError();
    }

    /**
     * Focus is moved to the refresh button so the remote can reach it while the grid is gone.
     */
    private void showError() {
        mNoNetworkView.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        focusManager.resetFocused();
        focusManager.requestFocus(mBtnRefresh, View.FOCUS_DOWN);
    }

    /**
     * Clears the dirty flag first, then pushes banners and albums into the adapter. The grid is
     * shown, and the no-network view hidden, only when the adapter reports at least one item; with
     * zero items the views stay as they were.
     */
    private void refreshUi() {
        dataDirty = false;
        mGridAdapter.updateData(mBannerList, mAlbumList);
        if (mGridAdapter.getCount() > 0) {
            mGridView.setVisibility(View.VISIBLE);
            mNoNetworkView.setVisibility(View.GONE);
        }
    }
}
