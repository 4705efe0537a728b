// Stand-in (outside code): the TV widget SDK's vertical list with its fling.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AbsListView extends AbsBaseListView {

    public AbsListView(Context context) {
        super(context);
    }

    public AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Runnable newPressRunnable(View child, PerformClick click) {
        return new ListPressRunnable(this, child, click);
    }

    /**
     * Scrolls the list by a fling of the given speed until it stops or endFling() is called.
     */
    class FlingRunnable implements Runnable {
        final AbsListView listView = AbsListView.this;
        final OverScroller scroller = new OverScroller(getContext());
        private final Runnable mCheckFlywheel = newCheckFlywheel();
        private int mLast;

        Runnable newCheckFlywheel() {
            return new ListFlingRunnable(this);
        }

        void start(int velocity) {
            mLast = 0;
            fling(velocity);
            mTouchMode = 4;
            reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
            postOnAnimation(this);
            postDelayed(mCheckFlywheel, 40L);
        }

        void fling(int velocityY) {
            scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }

        /**
         * Scrolls the content by what the scroller moved since the given position and returns its
         * position now. AbsHListView overrides this and fling() to scroll sideways.
         */
        int scrollStep(int lastY) {
            int y = scroller.getCurrY();
            scrollListBy(y - lastY);
            return y;
        }

        @Override
        public void run() {
            if (mTouchMode != 4) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                mLast = scrollStep(mLast);
                postOnAnimation(this);
            } else {
                endFling();
            }
        }

        void endFling() {
            mTouchMode = -1;
            removeCallbacks(this);
            removeCallbacks(mCheckFlywheel);
            scroller.abortAnimation();
            reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }
}
