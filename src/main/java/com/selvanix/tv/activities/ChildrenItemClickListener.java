/*
 * Dispatches a click in the children's grid by item type: a Banner opens its URL through the
 * activity's handleUrl, an Album starts album playback by its id, and any other item, including
 * null, is ignored.
 */
package com.selvanix.tv.activities;

import android.view.View;

import com.selvanix.tv.entities.Album;
import com.selvanix.tv.entities.Banner;
import com.yunos.tv.app.widget.AdapterView;

class ChildrenItemClickListener implements AdapterView.OnItemClickListener {
    final ChildrenSongActivity activity;
    ChildrenItemClickListener(ChildrenSongActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof Banner) {
            Banner b = (Banner)obj;
            activity.handleUrl(b.getUrl());
        } else if (obj instanceof Album) {
            Album a = (Album)obj;
            activity.playAlbum(a.getAlbumId());
        }
    }
}
