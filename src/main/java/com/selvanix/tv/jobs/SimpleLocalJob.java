/*
 * Base for local jobs that share one queue group, so subclasses run one at a time.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;

public abstract class SimpleLocalJob extends AbstractBaseJob {
    public SimpleLocalJob() {
        super(new Params(JobDelays.longDelay).groupBy("SimpleLocalJob"));
    }
}
