/*
 * Shows the play menu over the player: a list of the current source's songs with the playing song
 * selected, a play-mode button and a blurred album background. Refreshes come from lifecycle and
 * player callbacks. refreshUI runs on resume only while dataDirty is set. onPlaySourceUpdated
 * either refreshes at once when the activity is visible or sets that flag for the next resume. The
 * menu panel slides in at the end of each refreshUI and slides out on the menu key or back press,
 * but only while isEntried is true.
 */
package com.selvanix.tv.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.adapters.SongMenuAdapter;
import com.selvanix.tv.animation.ViewAnimations;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.events.AlbumBitmapEvent;
import com.selvanix.tv.service.PlayService;
import com.selvanix.tv.source.AbstractListSource;
import com.selvanix.tv.views.AnimatedListView;

public class MenuActivity extends AbstractPlayActivity implements View.OnClickListener {
    ImageView mBlurBackground;
    LinearLayout mMenuContent;
    AnimatedListView mListView;

    private TextView mBtnPlayMode;
    private View mNoSongListContent;
    private SongMenuAdapter mSongAdapter;
    /**
     * Starts true so the first onResume always builds the list; cleared at the start of refreshUI
     * and set again when the source changes while the activity is not visible.
     */
    private boolean dataDirty = true;
    /**
     * Not assigned in this class; while it stays false, menu and back presses leave the menu open.
     */
    boolean isEntried = false;//是否进入菜单

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);

        mBlurBackground = (ImageView) findViewById(R.id.blur_background);
        mMenuContent = (LinearLayout) findViewById(R.id.menu_content);
        mBtnPlayMode = (TextView) findViewById(R.id.btn_play_mode);
        mBtnPlayMode.setOnClickListener(this);
        mNoSongListContent = findViewById(R.id.no_songList_tip);

        mSongAdapter = new SongMenuAdapter(getLayoutInflater());
        mListView = (AnimatedListView) findViewById(R.id.play_list);
        mListView.setAdapter(mSongAdapter);
        mListView.setOnItemClickListener(new MenuItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataDirty) {
            refreshUI();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBlurBackground != null) {
            mBlurBackground.setImageBitmap(null);
            mBlurBackground = null;
        }
        if (mListView != null) {
            mListView.setAdapter(null);
        }
        if (mSongAdapter != null) {
            mSongAdapter.clearItems();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_mode:
                PlayService service = getPlayService();
                if (service != null) {
                    // Only asks the service to switch modes; the button's icon and text change in
                    // refreshPlayMode when onPlayModeChanged is called. With no service the click
                    // does nothing.
                    service.togglePlayMode();
                }
                break;
        }
    }

    //退出菜单
    public void exitMenu() {
        Animation animation = AnimationUtils.loadAnimation(XiamiApplication.getInstance().getApplicationContext(), R.anim.menu_slide_out);
        animation.setAnimationListener(new MenuAnimationListener(this));
        mMenuContent.startAnimation(animation);
    }

    //进入菜单
    public void entryMenu() {
        Animation animation = AnimationUtils.loadAnimation(XiamiApplication.getInstance().getApplicationContext(), R.anim.menu_slide_in);
        animation.setAnimationListener(new MenuEntryAnimationListener(this));
        mMenuContent.startAnimation(animation);
    }

    @Override
    public void onPlaySongChanged() {
        super.onPlaySongChanged();
        refreshCurrentSong();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is always reported as handled, even when isEntried is false and nothing
        // happens; every other key goes to the base class.
        boolean flag=true;
        switch (keyCode){
            case KeyEvent.KEYCODE_MENU:/* 菜單鍵*/
                if (isEntried) {
                       exitMenu();
                }
                break;
            default:
                flag = super.onKeyUp(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity from here; it only starts the
        // slide-out once the menu has been entered.
        if(isEntried){
            exitMenu();
        }

    }

    @Override
    public void onPlaySourceUpdated() {
        super.onPlaySourceUpdated();
        if (isVisible())
            refreshUI();
        else
            dataDirty = true;

    }

    private void locateToPlaying() {
        if (getCurrentSong() == null || mSongAdapter == null || mListView == null)
            return;
        int pos = mSongAdapter.selectSong(getCurrentSong());
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Offset from the list top for the selected row, so its image sits mid-way in the screen
        // area below the title bar, less the list's top margin and the item margin. For example, a
        // 1080 pixel screen with a 200 image, 100 title bar, 40 list margin and 10 item margin
        // gives (1080 - 200 - 100) / 2 - 40 - 10 = 340; a negative result on a small screen is
        // clamped to 0.
        int y = (outMetrics.heightPixels - getResources().getDimensionPixelSize(R.dimen.menu_list_image_size) - getResources().getDimensionPixelSize(R.dimen.title_bar_height)) / 2 - getResources().getDimensionPixelSize(R.dimen.menu_list_margin_top_bottom) - getResources().getDimensionPixelSize(R.dimen.menu_list_item_margin);
        if (y < 0) y = 0;
        mListView.setSelectionFromTop(pos, y);
        mListView.requestFocus();
    }

    private void refreshCurrentSong() {
        final Song currentSong = getCurrentSong();
        if (getCurrentSong() != null && mSongAdapter != null) {
            mSongAdapter.selectSong(currentSong);
        }

    }

    private void refreshPlayList() {
        if (getCurrentSource() != null && mSongAdapter != null) {
            mSongAdapter.replaceItems(getCurrentSource().getSongs());
        }
    }

    private void displayView() {
        if (mSongAdapter == null || mSongAdapter.getCount() == 0) {
            mNoSongListContent.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mNoSongListContent.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        mMenuContent.setVisibility(View.VISIBLE);
        entryMenu();
    }

    private void refreshPlayMode() {
        if (getPlayService() == null)
            return;
        // Index 1 is the top compound drawable (order left, top, right, bottom); its level picks
        // the mode icon: 0 list loop, 1 single loop, 2 shuffle. Without a top drawable neither
        // icon nor text changes.
        Drawable[] drawables = mBtnPlayMode.getCompoundDrawables();
        if (drawables == null || drawables[1] == null)
            return;
        switch (getPlayService().getPlayMode()) {
            case AbstractListSource.PLAY_MODE_LOOP_LIST:
                drawables[1].setLevel(0);
                mBtnPlayMode.setText(R.string.list_loop_mode);
                break;
            case AbstractListSource.PLAY_MODE_LOOP_SINGLE:
                drawables[1].setLevel(1);
                mBtnPlayMode.setText(R.string.single_loop_mode);
                break;
            case AbstractListSource.PLAY_MODE_SHUFFLE:
                drawables[1].setLevel(2);
                mBtnPlayMode.setText(R.string.random_mode);
                break;
            default:
                assert false;
                break;
        }
    }

    @Override
    public void onPlayModeChanged() {
        super.onPlayModeChanged();
        refreshPlayMode();
    }

    private void refreshUI() {
        // Cleared first, then the steps run in order: playlist and mode load before displayView
        // picks list or tip by item count, and locateToPlaying comes last so it selects and
        // scrolls within the newly replaced items.
        dataDirty = false;
        refreshCurrentSong();
        refreshPlayList();
        refreshPlayMode();
        displayView();
        locateToPlaying();
    }

    public void onEventMainThread(AlbumBitmapEvent event) {
        final Song song = getCurrentSong();
        // Ignore bitmaps for other albums or events without one.
        if (song == null || song.getAlbumId() != event.getAlbumId() || event.getBitmap() == null) {
            return;
        }
        final ImageView imageView = this.mBlurBackground;
        // A background that is already visible keeps its image, so only the first matching bitmap
        // is shown and faded in; later ones for the same album are dropped.
        if (imageView.getVisibility() == View.VISIBLE)
            return;
        imageView.setImageBitmap(event.getBitmap());
        ViewAnimations.fadeIn(imageView);
    }
}
