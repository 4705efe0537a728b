/*
 * Connects AbstractPlayActivity to PlayService. On connection it stores the service and syncs the
 * current song, play source and play bar state from it. It then hands over the jobs queued in
 * mSerUnconnectedJobList while no service was bound. On disconnection only the service reference
 * is cleared.
 */
package com.selvanix.tv.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selvanix.tv.jobs.AbstractBaseJob;
import com.selvanix.tv.service.PlayService;

import fm.xiami.util.Logger;

class PlayServiceConnection implements ServiceConnection {

    final AbstractPlayActivity activity;

    PlayServiceConnection(AbstractPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the binder to be a PlayService.LocalBinder, as returned by a service
        // running in the same process.
        activity.playService = ((PlayService.LocalBinder) service).getService();

        activity.updateCurrentSong(activity.playService.getCurrentSong());
        activity.onPlaySourceUpdated();

        if (activity.mPlayBar != null) {
            activity.mPlayBar.setPlaying(activity.playService.isPlaying());
        }
        // hand over the jobs queued while the service was not connected
        Logger.debug("on service connected mbServiceConnected="
                + activity.mbServiceConnected);
        // The flag is set before the queued jobs are passed to addJob.
        activity.mbServiceConnected = true;
        for (AbstractBaseJob job : activity.mSerUnconnectedJobList) {
            activity.addJob(job);
            Logger.debug("begin add to real joblist and wait to run");
        }
        // The queue is emptied after the loop, so no job is handed over twice.
        activity.mSerUnconnectedJobList.clear();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playService = null;
    }

}
