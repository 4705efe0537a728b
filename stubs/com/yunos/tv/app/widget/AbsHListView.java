// Stand-in (outside code): the TV widget SDK's horizontal list with its fling; this stand-in
// scrolls its content sideways.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AbsHListView extends AbsBaseListView {

    public AbsHListView(Context context) {
        super(context);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Runnable newPressRunnable(View child, PerformClick click) {
        return new HListPressRunnable(this, child, click);
    }

    /**
     * Scrolls the list by a fling of the given speed until it stops or endFling() is called.
     */
    class FlingRunnable implements Runnable {
        final AbsHListView hListView = AbsHListView.this;
        final OverScroller scroller = new OverScroller(getContext());
        private final Runnable mCheckFlywheel = new HListFlingRunnable(this);
        private int mLastX;

        void start(int velocityX) {
            mLastX = 0;
            scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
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
                int x = scroller.getCurrX();
                scrollBy(x - mLastX, 0);
                mLastX = x;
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
