// Stand-in (outside code): the TV widget SDK's horizontal list with its fling; this stand-in
// scrolls its content sideways, by AbsListView's fling along the other axis.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AbsHListView extends AbsListView {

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

    class FlingRunnable extends AbsListView.FlingRunnable {
        final AbsHListView hListView = AbsHListView.this;

        @Override
        Runnable newCheckFlywheel() {
            return new HListFlingRunnable(this);
        }

        @Override
        void fling(int velocityX) {
            scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }

        @Override
        int scrollStep(int lastX) {
            int x = scroller.getCurrX();
            scrollBy(x - lastX, 0);
            return x;
        }
    }
}
