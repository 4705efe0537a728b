/*
 * Shows one artist's details, albums and hot songs on a TV screen. onCreate and onNewIntent read
 * the artist id from the intent, and loadArtist queues three fetch jobs. Each success event stores
 * its data. If the activity is visible it redraws that part of the screen; otherwise it sets
 * dataDirty so onResume redraws everything. Any failure event switches to the no-network view and
 * moves focus to the refresh button. The title text and list visibility change only once both the
 * album list and the song list have arrived, and refreshFocus picks the focus target from whatever
 * is then visible.
 */
package com.selvanix.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.adapters.GridAdapter;
import com.selvanix.tv.adapters.SongMenuAdapter;
import com.selvanix.tv.entities.Album;
import com.selvanix.tv.entities.Artist;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.images.BitmapProcessor;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.images.ImageRequest;
import com.selvanix.tv.jobs.FetchArtistAlbumsJob;
import com.selvanix.tv.jobs.FetchArtistDetailJob;
import com.selvanix.tv.jobs.FetchArtistHotSongsJob;
import com.selvanix.tv.views.MyFocusListView;
import com.yunos.tv.app.widget.focus.FocusButton;
import com.yunos.tv.app.widget.focus.FocusHListView;
import com.yunos.tv.app.widget.focus.FocusPositionManager;
import com.yunos.tv.app.widget.focus.StaticFocusDrawable;

import fm.xiami.util.Logger;

import java.util.List;

public class ArtistDetailActivity extends AbstractPlayActivity {

    TextView mTitle;
    public static final String EXTRA_ARTIST_ID = "extra_artist_id";

    long mArtistId;
    ImageView mArtistCover;
    TextView mArtistName;
    TextView mSection;
    TextView mDetailTitle;
    MyFocusListView mSongListView;
    FocusHListView mAlbumListView;
    SongMenuAdapter mSongAdapter;
    GridAdapter mAlbumAdapter;
    FocusButton mBtnPlay;
    List<Album> mAlbumList;
    List<Song> mSongList;
    Artist mArtist;
    private View mWithNetView;
    private View mWithoutNetView;
    private FocusButton mBtnRefresh;
    /**
     * Starts true so the first onResume runs refreshUI; each refresh step returns early while its
     * data is still null, so this is harmless before the jobs finish.
     */
    private boolean dataDirty=true;
    View mLastAlbumView;
    /**
     * loadArtist resets this to true and every failure event sets it false. Success events pass it
     * to disPlayView, so once one fetch fails, later successes keep the no-network view until
     * loadArtist runs again.
     */
    private boolean mbShowView = true;
    /**
     * Set true by titleBarFocus and never cleared in this class; together with mbNoContent it
     * decides whether refreshFocus sends focus to the title bar.
     */
    private boolean mbShowPlayBar=false;
    /**
     * Set true by displayRightView when the song list is empty, and cleared only by loadArtist.
     */
    private boolean mbNoContent = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail);
        enableTitleBar(false, true);
        mTitle = (TextView) findViewById(R.id.title_bar_name);
        mTitle.setText("");

        initFocusManager();
        initUI();

        // The extra defaults to -1 and only positive ids start loading, so a missing id leaves the
        // screen empty with no jobs queued.
        long id = getIntent().getLongExtra(EXTRA_ARTIST_ID, -1);
        if (id > 0) {
            mArtistId = id;
            loadArtist(id);
        }
    }

    private void initUI(){
        mBtnPlay= (FocusButton) findViewById(R.id.btn_play);
        mBtnPlay.setOnClickListener(new ArtistPlayAllClickListener(this));

        mArtistCover= (ImageView) findViewById(R.id.artist_cover);
        mArtistName= (TextView) findViewById(R.id.artist_name);
        mSection= (TextView) findViewById(R.id.section);
        mDetailTitle= (TextView) findViewById(R.id.detail_title);
        mAlbumListView= (FocusHListView) findViewById(R.id.album_list);
        mAlbumListView.setHorizontalScrollBarEnabled(false);
        mAlbumAdapter=new GridAdapter(getLayoutInflater(),R.layout.horizontal_list_item);
        mAlbumListView.setAdapter(mAlbumAdapter);

        mSongListView= (MyFocusListView) findViewById(R.id.song_list);
        mSongAdapter=new SongMenuAdapter(getLayoutInflater(),R.layout.artist_song_list_item);
        mSongListView.setAdapter(mSongAdapter);
        mSongListView.setOnItemClickListener(new ArtistSongClickListener(this));
        mAlbumListView.setOnItemClickListener(new ArtistAlbumClickListener(this));
        mAlbumListView.setOnItemSelectedListener(new ArtistAlbumFocusListener(this));
        mAlbumListView.setOnFocusChangeListener(new ArtistAlbumFocusChangeListener(this));

        mWithNetView = findViewById(R.id.artist_detail_with_net);
        mWithoutNetView = findViewById(R.id.artist_detail_without_net);
        mBtnRefresh = (FocusButton) findViewById(R.id.btn_refresh);
        mBtnRefresh.setOnClickListener(new ArtistRefreshClickListener(this));

        focusManager=(FocusPositionManager)findViewById(R.id.focus_manager);
        focusManager.setSelector(new StaticFocusDrawable(getResources().getDrawable(R.drawable.focus_selector)));

        // The play button stays hidden until displayRightView sees at least one song. Focus
        // handling is stopped here, and refreshFocus or titleBarFocus later call focusStart once
        // they have chosen a target.
        mBtnPlay.setVisibility(View.GONE);
        focusManager.focusStop();
    }

    private void refreshUI() {
        refreshArtistDetail();
        refreshAlbumList();
        refreshSongList();
    }
    private void refreshArtistDetail(){
        if (mArtist == null) {
            return;
        }
        mTitle.setText(mArtist.getArtistName());
        // The image is requested at the cover view's layout width, with a corner-crop config built
        // from the artist cover width and round corner size dimensions.
        ImageRequest request = ImageHelper.createRequest(mArtist,
                mArtistCover.getLayoutParams().width, ImageHelper.processorOptions(new BitmapProcessor.CornerCropConfig(getResources().
                        getDimensionPixelSize(R.dimen.artist_cover_width), getResources().
                        getDimensionPixelSize(R.dimen.square_round_corner_size))));
        ImageHelper.display(mArtistCover, request);
        mArtistName.setText(mArtist.getArtistName());
        mSection.setText(mArtist.getArea());
    }
    private void refreshAlbumList(){
        if(mAlbumList==null){
            return;
        }
        mAlbumAdapter.replaceItems(mAlbumList);
        // Called from both list refreshes because either fetch may finish last; both calls do
        // nothing until the album list and the song list are non-null.
        setDetailTitle();
        displayRightView();
    }
    private void refreshSongList(){
        if(mSongList==null){
            return;
        }
        mSongListView.resetList();
        mSongAdapter.replaceItems(mSongList);
        setDetailTitle();
        displayRightView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws everything only on the first resume or when an event arrived while the activity
        // was hidden.
        if (dataDirty) {
            dataDirty = false;
            refreshUI();
            refreshFocus();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new artist id queues fresh jobs; the previous artist's lists stay in the fields until
        // the new events replace them.
        long id = intent.getLongExtra(EXTRA_ARTIST_ID, -1);
        if (id > 0) {
            mArtistId = id;
            loadArtist(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cover drawable and detaches both adapters before clearing their items, so the
        // views keep no references to loaded data.
        if (mArtistCover != null) {
            mArtistCover.setImageDrawable(null);
            mArtistCover = null;
        }
        if (mAlbumListView != null) {
            mAlbumListView.setAdapter(null);
        }
        if (mSongListView != null) {
            mSongListView.setAdapter(null);
        }
        if (mAlbumAdapter != null) {
            mAlbumAdapter.clearItems();
        }
        if (mSongAdapter != null) {
            mSongAdapter.clearItems();
        }
    }

    @Override
    public void titleBarFocus() {
        mbShowPlayBar = true;
        // mbShowPlayBar was set just above, so in practice only mbNoContent decides whether focus
        // moves to the title bar.
        if(mbShowPlayBar && mbNoContent ){
            View title = findViewById(R.id.title_bar);
            if(title != null && focusManager != null){
                focusManager.resetFocused();
                focusManager.requestFocus(title, View.FOCUS_UP);
                focusManager.focusStart();
            }
        }

    }


    /**
     * Queues the detail, first album page and hot song fetches. The handlers below do not depend
     * on the order in which the results arrive, and the flags are reset so a reload can leave an
     * earlier failure or empty state.
     */
    final void loadArtist(long id) {
        addJob(new FetchArtistDetailJob(id));
        addJob(new FetchArtistAlbumsJob(id, 1));
        addJob(new FetchArtistHotSongsJob(id, false));
        mbShowView = true;
        mbNoContent = false;
    }

    @SuppressWarnings("unused")

    public void onEventMainThread(FetchArtistDetailJob.ArtistDetailEvent event) {

        // Reapplies the current network state before storing data, so a success arriving after a
        // failure does not bring the content view back.
        disPlayView(mbShowView);
        mArtist = event.getArtist();
        if(isVisible()){
            refreshArtistDetail();
            refreshFocus();
        }else{
            dataDirty=true;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FetchArtistAlbumsJob.ArtistAlbumsEvent event) {
        disPlayView(mbShowView);
        mAlbumList = event.getAlbums();
        if (isVisible()) {
            refreshAlbumList();
            refreshFocus();
        } else {
            dataDirty = true;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FetchArtistHotSongsJob.ArtistHotSongsEvent event) {
        disPlayView(mbShowView);
        mSongList = event.getSongs();
        if(isVisible()){
            refreshSongList();
            refreshFocus();
        }else{
            dataDirty = true;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FetchArtistDetailJob.ArtistDetailFailedEvent event) {
        // Each failure handler is alike: mark the load as failed, show the no-network view, and
        // let refreshFocus move focus onto the refresh button.
        mbShowView = false;
        disPlayView(mbShowView);
        refreshFocus();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FetchArtistAlbumsJob.ArtistAlbumsFailedEvent event) {
        mbShowView = false;
        disPlayView(mbShowView);
        refreshFocus();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FetchArtistHotSongsJob.ArtistHotSongsFailedEvent event) {
        mbShowView = false;
        disPlayView(mbShowView);
        refreshFocus();
    }

    /**
     * Returns until both lists exist. With zero albums and zero songs it shows the no-data text.
     * Otherwise it formats the two counts into the title string and colours each count orange.
     * Each span starts one character after where its marker string begins and runs for the
     * number's length. For example, with 12 albums, firstStr is "12", so the first span covers
     * oneIndex+1 to oneIndex+3.
     */
    private void setDetailTitle(){
        if(mAlbumList==null || mSongList == null ){
            return;
        }else if(mAlbumList.size()==0 && mSongList.size() == 0){
            mDetailTitle.setText(getResources().getString(R.string.artist_no_data_title));
        }else{
            String srcStr = getResources().getString(R.string.artist_detail_title);
            String firstStr = String.valueOf(mAlbumList.size());
            String secondStr = String.valueOf(mSongList.size());
            String totalStr = String.format(srcStr, firstStr, secondStr);
            SpannableStringBuilder builder = new SpannableStringBuilder(totalStr);
            ForegroundColorSpan greenSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
            ForegroundColorSpan greenSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));

            String srcOne = getResources().getString(R.string.total);
            String srcTwo = getResources().getString(R.string.artist_title_interval);

            int oneIndex = totalStr.indexOf(srcOne);
            int twoIndex = totalStr.indexOf(srcTwo);

            int start = firstStr.length();
            builder.setSpan(greenSpan1, oneIndex + 1, oneIndex + 1 + start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            int start2 = secondStr.length();
            builder.setSpan(greenSpan2, twoIndex + 1, twoIndex + 1 + start2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mDetailTitle.setText(builder);
        }
    }

    /**
     * Hides whichever list is empty. An empty song list also hides the play button and sets
     * mbNoContent, which makes refreshFocus prefer the title bar. A non-empty song list does not
     * clear that flag here.
     */
    void displayRightView(){
        if(mSongList==null || mAlbumList==null)
            return;
        if(mAlbumList.size()==0){
            mAlbumListView.setVisibility(View.GONE);
        }else{
            mAlbumListView.setVisibility(View.VISIBLE);
        }
        if(mSongList.size()==0){
            mSongListView.setVisibility(View.GONE);
            mBtnPlay.setVisibility(View.GONE);
            mbNoContent = true;
        }else{
            mSongListView.setVisibility(View.VISIBLE);
            mBtnPlay.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Switches between the content view and the no-network view; exactly one of them is visible
     * after each call.
     */
    void disPlayView(boolean bShow) {
        if (bShow) {
            mWithNetView.setVisibility(View.VISIBLE);
            mWithoutNetView.setVisibility(View.GONE);
        } else {
            mWithNetView.setVisibility(View.GONE);
            mWithoutNetView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Chooses focus in priority order: the refresh button when offline, else the play button when
     * songs exist. Then, if the title bar had focus and there are no songs, the title bar
     * overrides either choice.
     */
    void refreshFocus() {
        Logger.debug("refreshFocus begin");
        if (mWithoutNetView.getVisibility() == View.VISIBLE) {
            focusManager.resetFocused();
            focusManager.requestFocus(mBtnRefresh, View.FOCUS_UP);
            focusManager.focusStart();
            Logger.debug("refreshFocus 1");
        }else if(mBtnPlay.getVisibility()==View.VISIBLE){
            focusManager.resetFocused();
            focusManager.requestFocus(mBtnPlay, View.FOCUS_UP);
            focusManager.focusStart();
            Logger.debug("refreshFocus 2");
        }

        Logger.debug("refreshFocus mbShowPlayBar: " + mbShowPlayBar + " : " + mbNoContent);

        if (mbShowPlayBar && mbNoContent) {
            focusManager.resetFocused();
            focusManager.requestFocus(findViewById(R.id.title_bar), View.FOCUS_UP);
            focusManager.focusStart();
            Logger.debug("refreshFocus 3");
        }
        Logger.debug("refreshFocus end");
    }
}
