/*
 * Opens ArtistDetailActivity for a clicked artist in the search results. It reads the Artist at
 * that position and passes its artist id as the long extra "extra_artist_id"; any other item,
 * including null, is ignored.
 */
package com.selvanix.tv.activities;

import android.content.Intent;
import android.view.View;

import com.selvanix.tv.entities.Artist;
import com.yunos.tv.app.widget.AdapterView;

class SearchArtistClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;
    SearchArtistClickListener(SearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        final Object obj = parent.getItemAtPosition(position);
        if (obj != null && obj instanceof Artist) {
            final long artistId = ((Artist) obj).getArtistId();
            Intent intent = new Intent(activity, ArtistDetailActivity.class);
            intent.putExtra("extra_artist_id", artistId);
            activity.startActivity(intent);
        }

    }
}
