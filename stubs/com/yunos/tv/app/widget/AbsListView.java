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
        private final Runnable mCheckFlywheel = new ListFlingRunnable(this);
        private int mLastY;

        void start(int velocityY) {
            mLastY = 0;
            scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            mTouchMode = 4;
            reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
            postOnAnimation(this);
            postDelayed(mCheckFlywheel, 40L);
        }

        @Override
        public void run() {
            if (mTouchMode != 4) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                scrollListBy(y - mLastY);
                mLastY = y;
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
