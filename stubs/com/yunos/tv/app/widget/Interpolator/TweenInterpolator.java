// Stand-in (outside code): the TV widget SDK's tween, a value eased from a start to a target over
// a duration.
package com.yunos.tv.app.widget.Interpolator;

public interface TweenInterpolator {

    void setDuration(int duration);

    int getDuration();

    void setStartAndTarget(float start, float target);

    float getStart();

    float getTarget();

    /**
     * The value after the given fraction (0..1) of the way from start to target.
     */
    float getValue(float fraction);
}
