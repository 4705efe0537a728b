/*
 * Switches the album grid shown under the category tab strip as tabs gain or lose selection. Each
 * tab is matched by comparing its item_text label with a string resource (hot, mood, style, movie,
 * time), and the same resource id keys the activity's mGridViews cache and mLastSelected. A grid
 * is built on first use and added to mFlipGridViewContainer; if it is already cached, it is raised
 * and animated back in. The grid recorded in mLastSelected is then animated out, and mLastSelected
 * moves to the new tab. FlipGridViewListener, when attached to a grid, hides it once its out
 * animation ends.
 */
package com.selvanix.tv.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.adapters.AlbumAdapter;
import com.yunos.tv.app.widget.focus.FocusFlipGridView;
import com.yunos.tv.app.widget.focus.StaticFocusDrawable;
import com.yunos.tv.app.widget.focus.listener.ItemSelectedListener;

class CategoryTabSelectedListener implements ItemSelectedListener {

    final MusicCategoryActivity activity;

    CategoryTabSelectedListener(MusicCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View item, int position, boolean isSelected, View parent) {
        // A null item means there is nothing to restyle or switch.
        if (item != null) {
            // isSelected true: the tab strip's own selector is used. isSelected false: the plain focus drawable is
            // used and the tab text is dimmed to half-transparent white.
            if (isSelected) {
                item.setActivated(false);
                activity.focusManager.setSelector(activity.getTabBgSelector());
            } else {
                activity.focusManager.setSelector(new StaticFocusDrawable(activity.getResources()
                        .getDrawable(R.drawable.focus_selector)));
                item.setActivated(false);
                TextView tv = (TextView) item.findViewById(R.id.item_text);
                if (tv != null) {
                    tv.setTextColor(Color.parseColor("#80ffffff"));
                }
            }
            TextView textView = (TextView) item.findViewById(R.id.item_text);
            // The label decides which grid is shown. A deselected tab only has its label's
            // selected state cleared, and no grid changes.
            if (!isSelected) {
                textView.setSelected(false);
            } else if (textView.getText()
                    .equals(activity.getResources().getString(R.string.hot))
                    && activity.mLastSelected != R.string.hot) {
                // This is the hot tab, unless hot is already current. The mLastSelected check
                // keeps a re-selected tab from replaying its animations. A missing grid is built
                // from the local hot arrays.
                FocusFlipGridView mNext = activity.mGridViews.get(R.string.hot);
                if (mNext == null) {
                    AlbumAdapter adapter = new AlbumAdapter(activity.getLayoutInflater());
                    adapter.setLocalItems(activity.mHotDrawables, activity.mHotTitles, activity.mHotRadios);
                    mNext = activity.createFocusFlipGridView(adapter);
                    activity.mGridViews.put(R.string.hot, mNext);
                    activity.mFlipGridViewContainer.addView(mNext);
                } else {
                    // For a cached grid: bring it to front so it draws over the outgoing one, and
                    // cancel any out animation left from an earlier switch. It is then made
                    // visible again, since it may have been hidden after its last out animation,
                    // before the in animation starts.
                    mNext.bringToFront();
                    mNext.stopOutAnimation();
                    mNext.setVisibility(View.VISIBLE);
                    mNext.startInAnimation();
                }
                // Looks up the outgoing grid by the previous tab id. It is null when that tab
                // never had a grid built.
                mNext = activity.mGridViews.get(activity.mLastSelected);
                if (mNext != null) {
                    mNext.stopFlip();
                    mNext.startOutAnimation();
                }
                // The new tab is recorded only after the outgoing grid is looked up, because that
                // lookup needs the old value.
                activity.mLastSelected = R.string.hot;
            } else if (textView.getText()
                    .equals(activity.getResources().getString(R.string.mood))
                    && activity.mLastSelected != R.string.mood) {
                // The mood tab follows the same steps, filled from the mood drawable, title and
                // radio arrays.
                FocusFlipGridView mNext = activity.mGridViews.get(R.string.mood);
                if (mNext == null) {
                    AlbumAdapter adapter = new AlbumAdapter(activity.getLayoutInflater());
                    adapter.setLocalItems(activity.mMoodDrawables, activity.mMoodTitles, activity.mMoodRadios);
                    mNext = activity.createFocusFlipGridView(adapter);
                    activity.mGridViews.put(R.string.mood, mNext);
                    activity.mFlipGridViewContainer.addView(mNext);
                } else {
                    mNext.bringToFront();
                    mNext.stopOutAnimation();
                    mNext.setVisibility(View.VISIBLE);
                    mNext.startInAnimation();
                }

                // The previous tab's grid, if one was built, stops flipping and animates out.
                mNext = activity.mGridViews.get(activity.mLastSelected);
                if (mNext != null) {
                    mNext.stopFlip();
                    mNext.startOutAnimation();
                }
                activity.mLastSelected = R.string.mood;
            } else if (textView.getText()
                    .equals(activity.getResources().getString(R.string.style))
                    && activity.mLastSelected != R.string.style) {
                // The style tab follows the same steps, filled from the style drawable, title and
                // radio arrays.
                FocusFlipGridView mNext = activity.mGridViews.get(R.string.style);
                if (mNext == null) {
                    AlbumAdapter adapter = new AlbumAdapter(activity.getLayoutInflater());
                    adapter.setLocalItems(activity.mStyleDrawables, activity.mStyleTitles, activity.mStyleRadios);
                    mNext = activity.createFocusFlipGridView(adapter);
                    activity.mGridViews.put(R.string.style, mNext);
                    activity.mFlipGridViewContainer.addView(mNext);
                } else {
                    mNext.bringToFront();
                    mNext.stopOutAnimation();
                    mNext.setVisibility(View.VISIBLE);
                    mNext.startInAnimation();
                }
                mNext = activity.mGridViews.get(activity.mLastSelected);
                if (mNext != null) {
                    mNext.stopFlip();
                    mNext.startOutAnimation();
                }
                activity.mLastSelected = R.string.style;

            } else if (textView.getText()
                    .equals(activity.getResources().getString(R.string.movie))
                    && activity.mLastSelected != R.string.movie
                    ) {
                // The movie tab differs from the others. Its adapter is given the film album list
                // through setAlbums instead of the local drawable, title and radio arrays.
                FocusFlipGridView mNext = activity.mGridViews.get(R.string.movie);
                if (mNext == null) {
                    AlbumAdapter adapter = new AlbumAdapter(activity.getLayoutInflater());
                    adapter.setAlbums(activity.mFilmAlbums);
                    mNext = activity.createFocusFlipGridView(adapter);
                    activity.mGridViews.put(R.string.movie, mNext);
                    activity.mFlipGridViewContainer.addView(mNext);
                } else {
                    mNext.bringToFront();
                    mNext.stopOutAnimation();
                    mNext.setVisibility(View.VISIBLE);
                    mNext.startInAnimation();
                }

                mNext = activity.mGridViews.get(activity.mLastSelected);
                if (mNext != null) {
                    mNext.stopFlip();
                    mNext.startOutAnimation();
                }
                activity.mLastSelected = R.string.movie;
            } else if (textView.getText()
                    .equals(activity.getResources().getString(R.string.time))
                    && activity.mLastSelected != R.string.time) {
                // The time tab follows the same steps, filled from the time drawable, title and
                // radio arrays.
                FocusFlipGridView mNext = activity.mGridViews.get(R.string.time);
                if (mNext == null) {
                    AlbumAdapter adapter = new AlbumAdapter(activity.getLayoutInflater());
                    adapter.setLocalItems(activity.mTimeDrawables, activity.mTimeTitles, activity.mTimeRadios);
                    mNext = activity.createFocusFlipGridView(adapter);
                    activity.mGridViews.put(R.string.time, mNext);
                    activity.mFlipGridViewContainer.addView(mNext);
                } else {
                    mNext.bringToFront();
                    mNext.stopOutAnimation();
                    mNext.setVisibility(View.VISIBLE);
                    mNext.startInAnimation();
                }
                mNext = activity.mGridViews.get(activity.mLastSelected);
                if (mNext != null) {
                    mNext.stopFlip();
                    mNext.startOutAnimation();
                }
                activity.mLastSelected = R.string.time;
            }
        }
    }

}
