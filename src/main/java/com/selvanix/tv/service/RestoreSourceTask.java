/*
 * Restores the saved playlist: reads play mode and position from PreferenceStore (default 0 for
 * both), loads the stored source, applies both to it, and hands it to RestoreSourceCallback via
 * service.handler, so setPlaySource runs on that handler's thread.
 */
package com.selvanix.tv.service;

import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.source.AbstractOnlineSource;

import fm.xiami.exception.ExternalStorageException;

class RestoreSourceTask implements Runnable {

    final PlayService service;

    RestoreSourceTask(PlayService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            // 获取当前播放模式.
            service.playMode = PreferenceStore.getInstance().getInt2("key.play_mode", 0);
            AbstractOnlineSource source = service.loadSource();
            if (source != null) {
                // 获取播放位置
                int pos = PreferenceStore.getInstance().getInt2("key.play_pos", 0);
                source.setCurrentPosition(pos);
                source.setPlayMode(service.playMode);
                service.handler.post(new RestoreSourceCallback(this, source));
            }
        } catch (ExternalStorageException e) {
            // A storage failure is only printed, leaving the current source unchanged.
            e.printStackTrace();
        }
    }
}
