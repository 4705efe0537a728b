/*
 * Opens MVActivity for a clicked grid item when the adapter entry at that position is an MV. The
 * video URL, title and first artist name are passed as intent extras. Other entry types are
 * ignored.
 */
package com.selvanix.tv.activities;

import android.content.Intent;
import android.view.View;

import com.selvanix.tv.entities.MV;
import com.yunos.tv.app.widget.AdapterView;

class MVCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final MVCategoryActivity activity;

    MVCategoryItemClickListener(MVCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof MV) {
            MV mv = (MV) obj;
            Intent intent = new Intent(activity, MVActivity.class);
            // Extras are added only when their source exists, so MVActivity can receive an intent
            // without mv_url or without mv_artist.
            if (mv.getVideo() != null) {
                intent.putExtra("mv_url", mv.getVideo().getUrl());
            }
            intent.putExtra("mv_title", mv.getTitle());
            // An empty or null artist list leaves mv_artist out rather than failing on get(0).
            if (mv.getArtistList() != null && mv.getArtistList().size() > 0) {
                intent.putExtra("mv_artist", mv.getArtistList().get(0).getArtistName());
            }
            activity.startActivity(intent);
        }
    }
}
