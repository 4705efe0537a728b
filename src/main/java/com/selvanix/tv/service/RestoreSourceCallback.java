/*
 * Runs on the service handler after RestoreSourceTask loads a saved source, and installs it only
 * if the service has no source or an empty one and the loaded source holds songs, then posts
 * StopPlaybackEvent.
 */
package com.selvanix.tv.service;

import com.selvanix.tv.events.StopPlaybackEvent;
import com.selvanix.tv.source.AbstractOnlineSource;

import de.greenrobot.event.EventBus;

import fm.xiami.util.Logger;

class RestoreSourceCallback implements Runnable {

    final RestoreSourceTask task;
    final AbstractOnlineSource source;

    RestoreSourceCallback(RestoreSourceTask task, AbstractOnlineSource source) {
        this.task = task;
        this.source = source;
    }

    @Override
    public void run() {
        AbstractOnlineSource active = task.service.getPlaylistSource();
        // A non-empty source set in the meantime is kept over the restored one.
        if (active == null || (active != null && active.isEmpty())) {
            if (source.getSongs().size() > 0) {
                Logger.debug("RESTORE source SUCCESS source size=" + source.getSongs().size());
                task.service.setPlaySource(source);
                EventBus.getDefault().post(new StopPlaybackEvent());
            }
        }
    }
}
