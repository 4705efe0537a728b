/*
 * Turns a click in the category grid into an action on MusicCategoryActivity. The action is chosen
 * from the string held by the grid's selected item, not from the clicked position.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.jobs.FetchFilmSongJob;
import com.selvanix.tv.jobs.FetchRadioSongsJob;
import com.yunos.tv.app.widget.AdapterView;
import com.yunos.tv.app.widget.AdapterView.OnItemClickListener;

class CategoryItemClickListener implements OnItemClickListener {

    final MusicCategoryActivity activity;

    CategoryItemClickListener(MusicCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getSelectedItem();
        // Items that are not strings are ignored.
        if (obj instanceof String) {
            String value = (String) obj;
            if (value.equals("film")) {
                // The literal "film" queues a film-song fetch job instead of a radio fetch.
                activity.addJob(new FetchFilmSongJob());
            } else if (!value.equals("")) {
                // item tag holds two comma-separated ids
                String [] parts = value.split(",");
                // Both parts must be integers, e.g. "12,3" gives rid 12 and cid 3. A non-numeric
                // part makes parseInt throw NumberFormatException.
                int rid = Integer.parseInt(parts[0]);
                int cid = Integer.parseInt(parts[1]);
                activity.addJob(new FetchRadioSongsJob(rid, cid));
            } else {
                // An empty string means the item stands for an album, so the grid's selected item
                // id is passed on as the album id to play.
                long albumId = parent.getSelectedItemId();
                activity.playAlbum(albumId);
            }
        }
    }

}
