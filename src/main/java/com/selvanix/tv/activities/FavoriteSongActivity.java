/*
 * Lists the signed-in user's favourite songs and lets the remote mark rows with left and right
 * keys; marked songs are removed from favourites when the activity pauses. onResume loads
 * favourites through a local job that posts SongListEvent. The handler stores the list and
 * refreshUI fills the adapter and the orange count title, or shows the empty view. onPause runs a
 * job that removes each selected song that is still a favourite, requests a push sync and sets
 * needReload so the next resume loads the list again. SongPlayEvent also triggers a reload,
 * deferred through needReload while the activity is hidden.
 */
package com.selvanix.tv.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvanix.tv.R;
import com.selvanix.tv.adapters.SongListAdapter;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.events.SongListEvent;
import com.selvanix.tv.events.SongPlayEvent;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.jobs.SimpleLocalJob;
import com.selvanix.tv.jobs.SyncFavoriteSongJob;
import com.selvanix.tv.models.SongModel;
import com.selvanix.tv.models.UserModel;
import com.selvanix.tv.utils.JobHelper;
import com.selvanix.tv.views.MyFocusListView;
import com.yunos.tv.app.widget.focus.FocusButton;
import com.yunos.tv.app.widget.focus.FocusTextView;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;
import fm.xiami.util.ToastUtil;

import java.io.IOException;
import java.util.List;

public class FavoriteSongActivity extends AbstractPlayActivity {

    SongListAdapter mAdapter;
    MyFocusListView mListView;
    private FocusButton mPlayAll;
    private FocusTextView mTotalSong;
    private View mNoSongsCollectView;
    private View mHaveSongsCollectView;
    View mSelectedView;
    Song mCurSelectSong;
    List<Song> mSongs;
    /**
     * Set when a SongListEvent arrives while the activity is hidden, so onResume redraws with the
     * stored list.
     */
    private boolean dataDirty = true;
    /**
     * Starts true so the first onResume loads favourites; the pause job and SongPlayEvent set it
     * again.
     */
    boolean needReload = true;
    protected boolean mIsNotifyDataSetChanged = false;
    private static int FADE_POSITION = 0;
    /**
     * Row index that refreshUI remaps through the adapter's countSelectedBefore when it is zero or
     * more; -1 means no row to remap.
     */
    int mSelectedRow = -1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_song);

        initFocusManager();
        enableTitleBar(false, true);
        initMask();

        TextView title = (TextView) findViewById(R.id.title_bar_name);
        title.setText(R.string.collect_title);

        mTotalSong= (FocusTextView) findViewById(R.id.total_collect);
        mPlayAll= (FocusButton) findViewById(R.id.play_collect_songs);
        mPlayAll.setOnClickListener(new FavoritePlayAllClickListener(this));

        mListView= (MyFocusListView) findViewById(R.id.collect_song_list);
        mListView.setDivider(getResources().getDrawable(R.drawable.divider_line));

        mAdapter=new SongListAdapter(getLayoutInflater(),R.layout.favorite_song_list_item);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new FavoriteItemClickListener(this));
        mListView.setOnItemSelectedListener(new FavoriteItemSelectedListener(this));
        mListView.setOnFocusChangeListener(new FavoriteFocusChangeListener(this));
        mListView.setFocusLayoutDown(new FavoriteLayoutDownListener(this));

        mNoSongsCollectView= findViewById(R.id.no_song_collect_view);
        mHaveSongsCollectView= findViewById(R.id.collect_songs_view);

        focusManager.setFirstFocusChild(mListView);
        focusManager.requestFocus();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            Logger.debug("onResume loadFavSongs begin");
            loadFavSongs();
            needReload = false;
        }
        if (dataDirty) {
            Logger.debug("onResume refreshUI begin");
            refreshUI();
            dataDirty=false;
        }
        checkSync();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The removal runs inside a SimpleLocalJob. Only songs that SongModel still reports as
        // favourites are removed, and a sync in justPush mode is queued only when at least one
        // song was selected.
        JobHelper.addJob(new SimpleLocalJob() {
            @Override
            public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
                super.onRun();
                List<Song> selected = mAdapter.getSelectedSongs();
                for (Song song : selected) {
                    if (SongModel.getInstance().isFavourate(song)) {
                        SongModel.getInstance().removeFavoriteSong(song);
                    }
                }
                if (selected.size() > 0) {
                    needReload = true;
                    JobHelper.addJob(new SyncFavoriteSongJob(SyncFavoriteSongJob.SyncMode.justPush));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mListView != null) {
            mListView.setAdapter(null);
        }
        if (mAdapter != null) {
            mAdapter.clearItems();
        }
    }

    private void checkSync() {
        if (UserModel.getInstance().getUser() == null) {
            return;
        }
        // The first-sync flag is written back as false after it is read, so the synced toast
        // appears at most once per flag set. The toast is skipped when the stored account is null.
        boolean firstSync = PreferenceStore.getInstance().getBoolean2("favorite_song_first_sync", false);
        if (firstSync) {
            String msg = getString(R.string.favorite_song_synced);
            String email = PreferenceStore.getInstance().getString2("user_login_account", "");
            if (email != null) {
                msg += email;
                ToastUtil.showToast(this, msg, Toast.LENGTH_LONG);
            }
            PreferenceStore.getInstance().putBoolean("favorite_song_first_sync", false);
        }
    }

    private void refreshUI() {
        // A null or empty list shows the no-songs view, makes the list container unfocusable and
        // hands focus to the title bar.
        if (mSongs == null || mSongs.size() == 0) {
            mNoSongsCollectView.setVisibility(View.VISIBLE);
            mHaveSongsCollectView.setVisibility(View.GONE);
            mHaveSongsCollectView.setFocusable(false);
            gainFocusToTitleBar();
            return;
        }
        Logger.debug("favSong refreshUI getSelectedRow begin: " + mSelectedRow);
        // The saved row is remapped against the adapter before the new list replaces its items.
        if (mSelectedRow >= 0) {
            mSelectedRow = mAdapter.countSelectedBefore(mSelectedRow);
        }
        Logger.debug("favSong refreshUI getSelectedRow end: " + mSelectedRow);

        mAdapter.updateItemsSilently(mSongs);
        mAdapter.notifyDataSetChanged();

        String srcOne = getResources().getString(R.string.total);
        String firstStr = String.valueOf(mSongs.size());
        String srcTwo = getResources().getString(R.string.songs);
        // Builds text such as "<total> 25 <songs>" and colours the first occurrence of the count.
        // For 25 songs, b is the index of "25" and end is b+2.
        String totalStr = String.format("%s %s %s", srcOne, firstStr, srcTwo);

        int b = totalStr.indexOf(firstStr);
        int end = b + firstStr.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(totalStr);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
        builder.setSpan(greenSpan, b, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTotalSong.setText(builder);
        mHaveSongsCollectView.setVisibility(View.VISIBLE);
        mHaveSongsCollectView.setFocusable(true);
        mNoSongsCollectView.setVisibility(View.GONE);

        mIsNotifyDataSetChanged = true;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SongListEvent event) {
        // The list is always stored; it is drawn now if visible, otherwise on the next onResume.
        mSongs = event.getSongs();
        if (isVisible()) {
            refreshUI();
            dataDirty = false;
        } else {
            dataDirty = true;
        }
    }

    @Override
    public void onEventMainThread(SongPlayEvent event) {
        if (isVisible()) {
            loadFavSongs();
            needReload = false;
        } else {
            needReload = true;
        }
    }

    /**
     * Handles left and right only while the list has focus and a row and song are selected. It
     * then returns true for every key action, so both the down and the up event are consumed, but
     * the icon flips only on ACTION_UP. Icon level 0 becomes 1 and the song is deselected; any
     * other level becomes 0 and the song is selected.
     */
    private boolean onOwnKeyUP(int keyCode,KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.debug("favSong favoriteActivity onOwnKeyUP focus " + mCurSelectSong);
                Logger.debug("favSong favoriteActivity onOwnKeyUP focus" + mSelectedView + "  mListView.hasFocus(): " + mListView.hasFocus());
                if (null != mCurSelectSong && null != mSelectedView && mListView.hasFocus()) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            ImageView icon = (ImageView) mSelectedView.findViewById(R.id.favIcon);
                            if (icon != null) {
                                int curLevel = icon.getDrawable().getLevel();
                                Logger.debug("favSong favoriteActivity onOwnKeyUP really fav or unFav" + mListView.hasFocus() + " curLevel: " + curLevel);
                                if (curLevel == 0) { // 原来是收藏...
                                    icon.setImageLevel(1);
                                    mAdapter.deselectSong(mCurSelectSong);
                                } else {
                                    icon.setImageLevel(0);
                                    mAdapter.selectSong(mCurSelectSong);
                                }

                            }
                            break;
                    }
                    result = true;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Reads favourites in a local job and posts them as a SongListEvent, which
     * onEventMainThread(SongListEvent) stores and draws.
     */
    private void loadFavSongs() {
        addJob(new SimpleLocalJob() {
            @Override
            public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
                super.onRun();
                List<Song> result = SongModel.getInstance().getFavoriteSongs();
                postEvent(new SongListEvent(result));
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode= event.getKeyCode();

        // The activity's own left and right handling runs first; normal dispatch happens only when
        // it does not consume the key.
        return onOwnKeyUP(keyCode,event)?true:super.dispatchKeyEvent(event);
    }
}
