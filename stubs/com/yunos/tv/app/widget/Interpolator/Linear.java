// Stand-in (outside code): the TV widget SDK's linear tweens.
package com.yunos.tv.app.widget.Interpolator;

public class Linear {

    /**
     * Moves at a constant speed from start to target.
     */
    public static class EaseNone implements TweenInterpolator {
        private int mDuration;
        private float mStart;
        private float mTarget;

        @Override
        public void setDuration(int duration) {
            mDuration = duration;
        }

        @Override
        public int getDuration() {
            return mDuration;
        }

        @Override
        public void setStartAndTarget(float start, float target) {
            mStart = start;
            mTarget = target;
        }

        @Override
        public float getStart() {
            return mStart;
        }

        @Override
        public float getTarget() {
            return mTarget;
        }

        @Override
        public float getValue(float fraction) {
            return mStart + (mTarget - mStart) * fraction;
        }
    }
}
