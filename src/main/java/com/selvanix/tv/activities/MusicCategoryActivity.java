/*
 * Shows the music category screen: a focusable tab list built from the music_category string
 * array, plus album flip grids built by createFocusFlipGridView and held in mGridViews by int key.
 * onCreate reads per-category request values, titles and drawable ids, then wires the tab list's
 * listeners and gives it first focus. onStart queues a film album fetch whenever mFilmAlbums is
 * empty. The success event fills that list and leaves the loading and error states; the failure
 * event shows the error view with focus on the refresh button. mIsShowErrorView, set by
 * showErrorView, stops song-loaded events from running the play command while the error view is
 * up.
 */
package com.selvanix.tv.activities;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.adapters.AlbumAdapter;
import com.selvanix.tv.adapters.StringArrayAdapter;
import com.selvanix.tv.entities.Album;
import com.selvanix.tv.jobs.FetchFilmAlbumJob;
import com.selvanix.tv.jobs.FetchFilmSongJob;
import com.selvanix.tv.jobs.FetchRadioSongsJob;
import com.selvanix.tv.utils.LoadResourceUtil;
import com.selvanix.tv.views.MyFocusFlipGridView;
import com.selvanix.tv.views.MyFocusListView;
import com.yunos.tv.app.widget.focus.FocusButton;
import com.yunos.tv.app.widget.focus.FocusFlipGridView;
import com.yunos.tv.app.widget.focus.StaticFocusDrawable;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryActivity extends AbstractPlayActivity {
    SparseArray<FocusFlipGridView> mGridViews = new SparseArray<FocusFlipGridView>();
    FrameLayout mFlipGridViewContainer;
    View mLastSelectView;
    int mLastSelected = -1;//上次在左侧选择的侧边栏的ID
    MyFocusListView mCategoryList;
    private StaticFocusDrawable tabBgSelector;
    String[] mHotRadios,mMoodRadios,mStyleRadios,mTimeRadios,//请求数据api
            mHotTitles,mMoodTitles,mStyleTitles,mTimeTitles;//请求数据标题
    int[] mHotDrawables,mMoodDrawables,mStyleDrawables,mTimeDrawables;//请求数据图片资源ID
    private final int FADE_POSITION = 4;
    FocusButton mRefresh;
    private View mErrorView;
    private View mLoading;
    List<Album> mFilmAlbums = new ArrayList<Album>();
    /**
     * Column count for every grid made by createFocusFlipGridView.
     */
    final int COLUMN_COUNT = 4;
    private final int TAB_LIST_FADE_COUNT = 2;
    private boolean mIsShowErrorView = false;
    boolean mIsFirstInit = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // The focus manager must exist before the focus calls at the end of onCreate, and
        // setContentView must come before any findViewById.
        initFocusManager();
        enableTitleBar(false,true);
        initConfig();
        initMask();
        ((TextView)findViewById(R.id.title_bar_name)).setText(R.string.main_item_category);
        mFlipGridViewContainer = (FrameLayout)findViewById(R.id.flip_gridView_container);
        mRefresh = (FocusButton)findViewById(R.id.btn_refresh);
        mErrorView = findViewById(R.id.view_without_net);
        mRefresh.setOnClickListener(new RetryClickListener(this));
        mLoading = findViewById(R.id.loading);
        mCategoryList = (MyFocusListView)findViewById(R.id.category_list);
        mCategoryList.setOwnFocusBackground(true);
        mCategoryList.setAdapter(new StringArrayAdapter(getLayoutInflater(), R.array.music_category));
        mCategoryList.setOnItemSelectedListener(new CategoryTabSelectedListener(this));
        mCategoryList.setOnFocusChangeListener(new CategoryListFocusListener(this));
        mCategoryList.setOnFocusStateListener(new CategoryFocusStateListener(this));
        // The tab list is made the first focus child and focused, so D-pad input starts on the
        // categories.
        focusManager.setFirstFocusChild(mCategoryList);
        focusManager.resetFocused();
        focusManager.requestFocus(mCategoryList, View.FOCUS_DOWN);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Skips the fetch when albums are already held, so returning to the screen reuses them.
        if (mFilmAlbums.isEmpty())
            addJob(new FetchFilmAlbumJob(1));
        setBottomMask(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the list here is why the album-loaded handler recreates it when it
        // is null.
        if (mFilmAlbums != null) {
            mFilmAlbums.clear();
            mFilmAlbums = null;
        }

    }

    /**
     * Both song-loaded events run the currentPlay command with no argument, but only while the
     * error view is hidden.
     */
    public void onEventMainThread(FetchRadioSongsJob.RadioSongsLoadedEvent event) {
        if(!mIsShowErrorView) {
            handlerCommand(Command.currentPlay, null);
        }
    }
    public void onEventMainThread(FetchFilmSongJob.FilmSongEvent event) {
        if(!mIsShowErrorView) {
            handlerCommand(Command.currentPlay, null);
        }
    }



    public void onEventMainThread(FetchFilmAlbumJob.FilmAlbumEvent event) {
        // Success hides the error view, which also moves focus back to the tab list, and ends
        // loading before the album list is replaced.
        this.showErrorView(false);
        loading(false);
        if (mFilmAlbums == null)
            mFilmAlbums = new ArrayList<Album>();
        // Cleared before addAll, so a repeated event replaces the albums instead of appending
        // duplicates.
        mFilmAlbums.clear();
        mFilmAlbums.addAll(event.getAlbums());
    }

    public void onEventMainThread(FetchFilmAlbumJob.FilmAlbumFailedEvent event) {
        showErrorView(true);
    }


    final void showErrorView(boolean isShow) {
        // Stored first so the song-loaded handlers see the new state. The error branch hides the
        // grids and loading view and sends focus to the refresh button; the other branch shows the
        // grids and returns focus to the tab list but leaves the loading view as it is.
        mIsShowErrorView = isShow;
        if (isShow) {
            mErrorView.setVisibility(View.VISIBLE);
            mFlipGridViewContainer.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            focusManager.resetFocused();
            focusManager.requestFocus(mRefresh, View.FOCUS_DOWN);
        } else {
            mErrorView.setVisibility(View.GONE);
            mFlipGridViewContainer.setVisibility(View.VISIBLE);
            focusManager.resetFocused();
            focusManager.requestFocus(mCategoryList, View.FOCUS_LEFT);
        }
    }

    private void initConfig(){
        // Each of the four categories gets three arrays from the same LoadResourceUtil instance:
        // request values, titles and drawable ids.
        mHotRadios = LoadResourceUtil.getInstance().getAttrValues(LoadResourceUtil.AttrType.HOT);
        mMoodRadios = LoadResourceUtil.getInstance().getAttrValues(LoadResourceUtil.AttrType.MOOD);
        mStyleRadios = LoadResourceUtil.getInstance().getAttrValues(LoadResourceUtil.AttrType.STYLE);
        mTimeRadios = LoadResourceUtil.getInstance().getAttrValues(LoadResourceUtil.AttrType.TIME);

        mHotTitles = LoadResourceUtil.getInstance().getTitles(LoadResourceUtil.AttrType.HOT);
        mMoodTitles = LoadResourceUtil.getInstance().getTitles(LoadResourceUtil.AttrType.MOOD);
        mStyleTitles = LoadResourceUtil.getInstance().getTitles(LoadResourceUtil.AttrType.STYLE);
        mTimeTitles = LoadResourceUtil.getInstance().getTitles(LoadResourceUtil.AttrType.TIME);

        mHotDrawables = LoadResourceUtil.getInstance().getDrawableIds(LoadResourceUtil.AttrType.HOT);
        mMoodDrawables = LoadResourceUtil.getInstance().getDrawableIds(LoadResourceUtil.AttrType.MOOD);
        mStyleDrawables = LoadResourceUtil.getInstance().getDrawableIds(LoadResourceUtil.AttrType.STYLE);
        mTimeDrawables = LoadResourceUtil.getInstance().getDrawableIds(LoadResourceUtil.AttrType.TIME);
    }


    final void loading(boolean isLoading){
        if (isLoading) {
            // INVISIBLE rather than GONE keeps the grid container's layout space while loading;
            // showErrorView uses GONE instead.
            mFlipGridViewContainer.setVisibility(View.INVISIBLE);
            mLoading.setVisibility(View.VISIBLE);
        } else {
            mFlipGridViewContainer.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.INVISIBLE);
        }
    }

    final FocusFlipGridView createFocusFlipGridView(AlbumAdapter adapter) {
        FocusFlipGridView gridView = new MyFocusFlipGridView(this);
        // The top padding dimension is used for both top and bottom, and clipToPadding false lets
        // items scrolled into that padding still be drawn.
        gridView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.grid_padding_top), 0, getResources().getDimensionPixelSize(R.dimen.grid_padding_top));
        gridView.setClipToPadding(false);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(COLUMN_COUNT);
        gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.main_item_gap));
        gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.main_item_gap));
        // The flip listener gets this grid and the selection listener its adapter, so each
        // listener instance belongs to the one grid being built.
        gridView.setOnFocusFlipGridViewListener(new FlipGridViewListener(this, gridView));
        gridView.setOnItemClickListener(new CategoryItemClickListener(this));
        gridView.setOnFocusChangeListener(new PlayIconFocusListener(this));
        gridView.setOnFocusStateListener(new PlayIconFocusStateListener(this));
        gridView.setOnItemSelectedListener(new LastItemSelectedListener(this, adapter));
        return gridView;
    }



    final StaticFocusDrawable getTabBgSelector() {
        // Created on the first call and reused for every later call.
        if(tabBgSelector == null) {
            tabBgSelector = new StaticFocusDrawable(this.getResources().getDrawable(R.drawable.tab_bg_focus));
        }

        return tabBgSelector;
    }
}
