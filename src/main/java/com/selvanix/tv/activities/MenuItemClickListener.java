/*
 * Plays the clicked menu entry. It moves the play service's playlist source to the clicked
 * position and calls playCurrent. The list position is used directly as the playlist index. If
 * there is no service or no playlist source yet, the click does nothing.
 */
package com.selvanix.tv.activities;

import android.view.View;
import android.widget.AdapterView;

import com.selvanix.tv.service.PlayService;
import com.selvanix.tv.source.AbstractOnlineSource;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MenuActivity activity;

    MenuItemClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayService service = activity.getPlayService();
            if (service != null) {
                AbstractOnlineSource playListSource = service.getPlaylistSource();
                if (playListSource != null) {
                    playListSource.setCurrentPosition(position);
                    service.playCurrent();
                }
            }
    }
}
