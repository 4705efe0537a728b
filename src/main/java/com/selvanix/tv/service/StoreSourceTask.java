/*
 * Persists the given playlist source through service.saveSource when run; a null source is skipped
 * without logging or saving.
 */
package com.selvanix.tv.service;

import com.selvanix.tv.source.AbstractOnlineSource;

import fm.xiami.util.Logger;

class StoreSourceTask implements Runnable {

    final PlayService service;
    final AbstractOnlineSource source;

    StoreSourceTask(PlayService service, AbstractOnlineSource source) {
        this.service = service;
        this.source = source;
    }

    @Override
    public void run() {
        if (source != null) {
            Logger.debug("STORE source size=" + source.getSongs().size());
            service.saveSource(source);
        }
    }
}
