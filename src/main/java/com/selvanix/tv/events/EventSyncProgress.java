/*
 * Wraps one SyncProgress stage: START, PAGE_DONE or FINISH. The stage is set at construction and
 * can be replaced later through setProgress.
 */
package com.selvanix.tv.events;

/**
 * Events at music synchronizing process
 */
public class EventSyncProgress {
    public enum SyncProgress {
        START,
        PAGE_DONE,
        FINISH
    }

    SyncProgress progress;

    public EventSyncProgress(SyncProgress p) {
        progress = p;
    }

    public void setProgress(SyncProgress progress) {
        this.progress = progress;
    }

}
