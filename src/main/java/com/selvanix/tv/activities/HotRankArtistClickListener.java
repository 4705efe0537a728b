/*
 * Opens ArtistDetailActivity for the clicked entry in the hot-rank artist list, passing an artist
 * id to it as the long extra "extra_artist_id".
 */
package com.selvanix.tv.activities;

import android.content.Intent;
import android.view.View;

import com.yunos.tv.app.widget.AdapterView;

class HotRankArtistClickListener implements AdapterView.OnItemClickListener {
    final HotRankArtistsActivity activity;
    HotRankArtistClickListener(HotRankArtistsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The adapter's item id for the clicked position is used as the artist id; the list
        // position itself is not passed.
        final long artistId = parent.getAdapter().getItemId(position);
        Intent intent = new Intent(activity, ArtistDetailActivity.class);
        intent.putExtra("extra_artist_id", artistId);
        activity.startActivity(intent);
    }

}
