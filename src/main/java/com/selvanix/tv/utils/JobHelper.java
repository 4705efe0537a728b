/*
 * A static wrapper around one JobManager. init must run before addJob, addJobInBackground or
 * cancelAll, because until then the field is null.
 */
package com.selvanix.tv.utils;

import android.content.Context;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

/**
 * The app's single job queue.
 */
public class JobHelper {
    private static JobManager jobManager;

    public static void init(Context context) {
        // One to three consumer threads, with more added as the queued jobs per consumer pass the
        // load factor of 3.
        Configuration config = new Configuration.Builder(context)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        jobManager = new JobManager(context, config);
    }

    public static long addJob(Job job) {
        return jobManager.addJob(job);
    }

    public static void addJobInBackground(Job job) {
        jobManager.addJobInBackground(job);
    }

    /** Drops every queued job that has not started. */
    public static void cancelAll() {
        jobManager.clear();
    }
}
