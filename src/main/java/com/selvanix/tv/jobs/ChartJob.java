/*
 * Does no work of its own; postEvent() just posts an empty ChartEvent to the EventBus.
 */
package com.selvanix.tv.jobs;

import com.path.android.jobqueue.Params;

public class ChartJob extends AbstractBaseJob {
    public class ChartEvent {
    }

    public ChartJob() {
        super(new Params(JobDelays.longDelay).groupBy("ChartJob"));
    }

    public void postEvent() {
        postEvent(new ChartEvent());
    }
}
