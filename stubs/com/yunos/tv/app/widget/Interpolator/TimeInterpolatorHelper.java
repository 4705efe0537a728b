// Stand-in (outside code): the TV widget SDK's clock for a tween. start() runs it towards the
// target, reverse() back towards the start from wherever it is; track() advances it by the time
// passed. Status: 0 idle, 1 running forward, 2 at the target, 3 running back, 4 back at the start.
package com.yunos.tv.app.widget.Interpolator;

import android.os.SystemClock;

public class TimeInterpolatorHelper {
    private final TweenInterpolator mTween;
    private int mStatus = 0;
    private float mFraction = 0f;
    private float mRunFraction;
    private long mRunStart;

    public TimeInterpolatorHelper(TweenInterpolator tween) {
        mTween = tween;
    }

    public void start() {
        run(1);
    }

    public void reverse() {
        run(3);
    }

    private void run(int status) {
        track();
        mRunFraction = mFraction;
        mRunStart = SystemClock.uptimeMillis();
        mStatus = status;
    }

    /**
     * Advances a running tween to now; false when it is not running.
     */
    public boolean track() {
        if (!isRunning()) {
            return false;
        }
        int duration = mTween.getDuration();
        float step = duration <= 0 ? 1f : (SystemClock.uptimeMillis() - mRunStart) / (float) duration;
        if (mStatus == 1) {
            mFraction = Math.min(1f, mRunFraction + step);
            if (mFraction >= 1f) {
                mStatus = 2;
            }
        } else {
            mFraction = Math.max(0f, mRunFraction - step);
            if (mFraction <= 0f) {
                mStatus = 4;
            }
        }
        return true;
    }

    public float getCurrent() {
        return mTween.getValue(mFraction);
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Where the current run ends: the target going forward, else the start.
     */
    public float getStatusTarget() {
        return mStatus == 1 || mStatus == 2 ? mTween.getTarget() : mTween.getStart();
    }

    public boolean isRunning() {
        return mStatus == 1 || mStatus == 3;
    }
}
